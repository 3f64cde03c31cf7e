/*
 * Stands in as the Application in tests and wraps the app's own onCreate between the two Fresco
 * steps.
 */
package com.tortelio.android;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

/**
 * Test-only Application (named in robolectric.properties): under Robolectric ApplicationInfo.nativeLibraryDir is
 * null, so Fresco's SoLoader.init would throw; test mode installs a no-op so-source. Fresco's default pooled memory
 * is native (libimagepipeline.so), which Robolectric doesn't load, so no image fetch would end: after the app's own
 * initialisation Fresco is set up again with its Java heap pipeline. Nothing else is replaced.
 */
public class TestTorteLioApplication extends TorteLioApplication {
    @Override
    public void onCreate() {
        // This must come before super.onCreate, which is where SoLoader.init is reached.
        SoLoader.setInTestMode();
        super.onCreate();
        // The app's own onCreate has already set up Fresco, so it is shut down before being
        // initialised again.
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}
