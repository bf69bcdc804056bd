/*
 * Checks the cold start under Robolectric. A launcher launch shows the splash fragment at once and
 * the main login fragment within ten seconds. Tapping the "Sign up" text then opens the register
 * fragment. Each test gets a new Host, whose backend is stopped afterward.
 */
package sex.only;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sex.only.start.Host;

import static org.junit.Assert.assertTrue;

/** The start: the app launched as the start command launches it reaches the main login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void launchShowsSplashThenMainLoginAndRegistration() {
        host.launch();
        assertTrue(host.screen(), host.screen().contains("fragment: splash"));
        assertTrue(host.screen(), host.waitUntil("fragment: login_main", 10000));
        host.tap("Sign up");
        assertTrue(host.screen(), host.screen().contains("fragment: register"));
    }
}
