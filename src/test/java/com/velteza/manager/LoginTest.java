/*
 * Drives the login screen end to end against the stub server: a good login, refusals of empty
 * fields and of a wrong password, the stored online flag skipping the form, and a second login
 * elsewhere ending the session. Each test builds on the base class's login(), start() and next(),
 * which idle the main looper so server answers arrive before anything is checked.
 */
package com.velteza.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.velteza.manager.activity.InvalidDialog;
import com.velteza.manager.activity.LoginActivity;
import com.velteza.manager.activity.MainActivity;
import com.velteza.manager.activity.PersonalAccountActivity;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.utils.MD5Utils;
import com.velteza.manager.utils.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

public class LoginTest extends AppTestBase {

	@Test
	public void rightAccountOpensMainAndStoresUser() {
		MainActivity main = login();
		assertEquals(ACCOUNT, AppContext.getInstance().getCurrentUser().getEmployeeId());
		assertTrue(new SharePreferenceUtil(app).isOnLine());
		int[] onScreen = new int[2];
		// Idling runs the layout pass, so the insets given by statusBar() have moved the views
		// before the position is read.
		shadowOf(android.os.Looper.getMainLooper()).idle(); // lays the screen out with its insets
		main.findViewById(R.id.title_center_bar).getLocationOnScreen(onScreen);
		// The top inset is 24 dp, so at density 2 the title bar must start at y 48 px or lower.
		assertTrue("title bar under the status bar", onScreen[1] >= Math.round(24 * main.getResources().getDisplayMetrics().density));
	}

	@Test
	public void emptyFieldsAreRefusedAndWrongPasswordShowsServerMessage() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.activity_login_login_bt);
		assertEquals("账户不能为空", toast());
		type(login, R.id.activity_login_id_et, ACCOUNT);
		click(login, R.id.activity_login_login_bt);
		assertEquals("密码不能为空", toast());
		// Neither refusal reached the server or asked for a screen.
		assertNull(shadowOf(app).peekNextStartedActivity());

		type(login, R.id.activity_login_password_et, "wrong1");
		click(login, R.id.activity_login_login_bt);
		// This message comes from the server's answer, so it is waited for rather than read at
		// once.
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void onlineFlagSkipsTheLoginForm() {
		login();
		// The online flag stored by the first login makes the login screen hand over to the main
		// screen straight away.
		start(LoginActivity.class);
		next(MainActivity.class);
	}

	@Test
	public void loginElsewhereEndsTheSessionWithTheInvalidDialog() throws Exception {
		login();
		// the same account logs in on another device
		HttpURLConnection other = (HttpURLConnection) new URL(HttpClientManager.BASE_URL + "manager/userLogin").openConnection();
		other.setDoOutput(true);
		other.getOutputStream().write(("userName=" + ACCOUNT + "&password=" + MD5Utils.MD5Encode(PASSWORD)).getBytes("UTF-8"));
		assertEquals(200, other.getResponseCode());

		// This screen's request goes out under the old session, which the server now rejects, so
		// the app asks for InvalidDialog.
		start(PersonalAccountActivity.class);
		InvalidDialog dialog = next(InvalidDialog.class);
		assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录信息失效,请重新登录") != null);
		clickInDialog("确定");
		next(LoginActivity.class);
		// Confirming the dialog also cleared the online flag, so the next start shows the form.
		assertFalse(new SharePreferenceUtil(app).isOnLine());
	}
}
