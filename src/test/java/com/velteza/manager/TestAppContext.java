package com.velteza.manager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.velteza.manager.common.AppContext;

/**
 * The host's part under Robolectric: what Android sets for the app (its native library folder,
 * which Fresco's SoLoader reads), and Fresco without native code, which cannot load here.
 */
public class TestAppContext extends AppContext {
	@Override
	public void onCreate() {
		getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
		super.onCreate();
		Fresco.shutDown();
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
				.experiment().setNativeCodeDisabled(true).build());
	}
}
