/*
 * Drives a Robolectric run in native graphics mode. The launcher activity comes from the package
 * manager rather than a hard-coded class, and the next screen comes from the intent the
 * application recorded as started. AppTestBase.statusBar wraps each created activity before the
 * main looper is advanced.
 */
package com.velteza.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.velteza.manager.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: opens the app from its launcher activity as Android would, lets the splash's 1.5 s
 * pass, and reports the screen reached (its activity, and a PNG under target/). Each screen gets the
 * status bar's insets, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void startsFromLauncherAndShowsLogin() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		AppTestBase.statusBar(Robolectric.buildActivity(launcher, launch).setup().get());
		// 1600 ms of looper time covers the 1.5 s splash delay with a margin, so the splash's
		// posted task runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

		// This is null if the splash has not started anything yet, which would make the next line
		// fail.
		Intent next = shadowOf(app).getNextStartedActivity();
		Activity screen = AppTestBase.statusBar(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
		// Drains posted work, such as layout, before the decor view is drawn.
		shadowOf(Looper.getMainLooper()).idle();

		View root = screen.getWindow().getDecorView();
		// Uses the decor view's laid-out size; a zero width or height would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen reached: " + screen.getClass().getName() + " (" + png.getAbsolutePath() + ")");
		assertEquals(LoginActivity.class, screen.getClass());
	}
}
