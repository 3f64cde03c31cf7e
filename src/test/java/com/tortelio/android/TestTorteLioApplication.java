package com.tortelio.android;

import com.facebook.soloader.SoLoader;

/**
 * Test-only Application (named in robolectric.properties): under Robolectric ApplicationInfo.nativeLibraryDir is
 * null, so Fresco's SoLoader.init would throw; test mode installs a no-op so-source. Nothing else is replaced.
 */
public class TestTorteLioApplication extends TorteLioApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
