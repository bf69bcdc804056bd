/*
 * Robolectric tests for the SnappyCalls store and C's date and age helpers. The store tests
 * initialise SnappyCalls against the test application, and tearDown closes it after every test.
 * The tests check that the session token and age follow the saved user, that purchases can be
 * added and removed by token, that message dates shorten for recent times, and that the connection
 * and like counters each grow by one.
 */
package sex.only;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.mvp.models.UserModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules of the local store and of C's helpers that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    @After
    public void tearDown() {
        // Also runs after the date tests, which never call init.
        SnappyCalls.close();
    }

    @Test
    public void sessionTokenFollowsTheStoredUserAndLogOutClearsIt() {
        SnappyCalls.init(RuntimeEnvironment.getApplication());
        UserModel me = new UserModel();
        me.setToken("t1");
        // The birthday is stored as a millisecond string: now minus 30×365 + 10 = 10960 days. The
        // extra 10 days outweigh the leap days that 365-day years leave out, so the true age is
        // 30.
        me.setBirthday(String.valueOf(System.currentTimeMillis() - 30 * 365L * 24 * 3600 * 1000 - 10L * 24 * 3600 * 1000));
        SnappyCalls.saveMe(me);
        assertEquals("t1", SnappyCalls.getToken());
        // This is the double overload with a delta of 1, so any age from 29 to 31 passes.
        assertEquals(30, C.getMyAge(), 1);
        // a user object without a token (a null value the store refuses) leaves the session as it was
        SnappyCalls.saveMe(new UserModel());
        assertEquals("t1", SnappyCalls.getToken());
        SnappyCalls.logOut();
        // After logOut the token reads as an empty string, not null, and the age falls to 0.
        assertEquals("", SnappyCalls.getToken());
        assertEquals(0, C.getMyAge());
    }

    @Test
    public void purchasesAreKeptAndRemoved() {
        SnappyCalls.init(RuntimeEnvironment.getApplication());
        // The purchase is keyed by its token, "tok1", which both getPurchase and removePurchase
        // use.
        SnappyCalls.addPurchase("order1", "tok1", "7", "123");
        assertEquals("order1", SnappyCalls.getPurchase("tok1").getTransactionid());
        SnappyCalls.removePurchase("tok1");
        // This reads the purchases map directly to check that the entry is gone, not only hidden
        // from getPurchase.
        assertNull(SnappyCalls.getPurchases().getPurchases().get("tok1"));
    }

    @Test
    public void messageDatesShortenForRecentTimes() {
        long now = System.currentTimeMillis();
        // One hour in milliseconds; getDateForMessages takes milliseconds.
        long hour = 3600 * 1000L;
        // The expected strings are built with SimpleDateFormat in the same default locale and time
        // zone: an hour ago gives HH:mm, and three days ago gives the short weekday name.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(now - hour)), C.getDateForMessages(now - hour));
        assertEquals(new SimpleDateFormat("EEE").format(new Date(now - 72 * hour)), C.getDateForMessages(now - 72 * hour));
        Calendar old = Calendar.getInstance();
        old.set(2017, Calendar.MAY, 3);
        // Calendar.set changes only the date fields here; older dates come back as two-digit day,
        // month and four-digit year separated by dashes.
        assertEquals("03-05-2017", C.getDateForMessages(old.getTimeInMillis()));
    }

    @Test
    public void subMessageDatesOlderThanADayNameTheDayAndTime() {
        // Seconds, not milliseconds: getDateForSubMessages takes epoch seconds, so the test
        // multiplies by 1000 only to build the expected text.
        long now = System.currentTimeMillis() / 1000;
        assertEquals(new SimpleDateFormat("EEE").format(new Date((now - 72 * 3600) * 1000)) + " AT "
                + new SimpleDateFormat("HH:mm").format(new Date((now - 72 * 3600) * 1000)), C.getDateForSubMessages(now - 72 * 3600));
        Calendar old = Calendar.getInstance();
        old.set(2017, Calendar.MAY, 3, 14, 5);
        // The expected form for an older date is the day, the short month name, "AT", then 24-hour
        // time.
        assertEquals("03 May AT 14:05", C.getDateForSubMessages(old.getTimeInMillis() / 1000));
    }

    @Test
    public void connectionAndSpyCountsGrowByOneEach() {
        SnappyCalls.init(RuntimeEnvironment.getApplication());
        UserModel me = new UserModel();
        me.setToken("t1");
        me.setFavorites("3");
        me.setConnections("5");
        me.setLikes("7");
        SnappyCalls.saveMe(me);
        // Connections go from 5 to 6, increaseSpy raises likes from 7 to 8, and favorites stay at
        // 3.
        SnappyCalls.increaseConnections();
        SnappyCalls.increaseSpy();
        me = SnappyCalls.getMe();
        assertEquals("6", me.getConnections());
        assertEquals("8", me.getLikes());
        assertEquals("3", me.getFavorites());
    }
}
