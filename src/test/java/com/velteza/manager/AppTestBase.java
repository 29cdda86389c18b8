package com.velteza.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;

import com.velteza.manager.activity.LoginActivity;
import com.velteza.manager.activity.MainActivity;
import com.velteza.manager.common.AppManager;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.db.DBManager;
import com.velteza.manager.db.DbOpenHelper;
import com.velteza.manager.hleper.MessageHelper;
import com.velteza.manager.hleper.NotificationHelper;
import com.velteza.manager.service.LocationService;
import com.loopj.android.http.AsyncHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Stack;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app against the backend stand-in started in-process, and does the host's part: binds
 * LocationService, lets HTTP answers arrive on the main looper, starts the screens the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String ACCOUNT = "M0001";
	protected static final String PASSWORD = "123456";
	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() {
		server = new StubServer(0);
		server.start();
		HttpClientManager.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
		app = RuntimeEnvironment.getApplication();
		LocationService service = Robolectric.setupService(LocationService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, LocationService.class), service.onBind(null));
	}

	@After
	public void stopServer() throws Exception {
		// a screen's request still open would answer into the next test
		Field client = HttpClientManager.class.getDeclaredField("client");
		client.setAccessible(true);
		((AsyncHttpClient) client.get(null)).cancelAllRequests(true);
		server.stop();
		for (Class<?> c : new Class<?>[]{DBManager.class, DbOpenHelper.class, MessageHelper.class, NotificationHelper.class}) {
			setStatic(c, "instance", null);
		}
		setStatic(AppManager.class, "activityStack", new Stack<Activity>());
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Idles the main looper until the condition holds, as HTTP answers arrive there. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(app, cls));
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		return statusBar(Robolectric.buildActivity(cls, intent).setup().get());
	}

	/** Gives the screen the status bar's insets (24 dp at the top), as Android does for a window with a status bar. */
	static <T extends Activity> T statusBar(T a) {
		int top = Math.round(24 * a.getResources().getDisplayMetrics().density);
		a.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
				.setInsets(WindowInsets.Type.statusBars(), Insets.of(0, top, 0, 0)).build());
		return a;
	}

	/** Starts the screen the app asked for last, which must be of the given class. */
	protected <T extends Activity> T next(Class<T> cls) {
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	protected void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view showing the text in the latest dialog. */
	protected void clickInDialog(String text) {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		View v = findText(dialog.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static View findText(View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findText(g.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Logs in through the login screen and opens the main screen. */
	protected MainActivity login() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.activity_login_id_et, ACCOUNT);
		type(login, R.id.activity_login_password_et, PASSWORD);
		click(login, R.id.activity_login_login_bt);
		return next(MainActivity.class);
	}
}
