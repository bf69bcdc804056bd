package sex.only;

import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric, which uses this class in place of SexOnlyApplication:
 * Fresco's SoLoader finds no native library folder here, so it runs in test mode.
 */
public class TestSexOnlyApplication extends SexOnlyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
