/*
 * Covers the me tab's jobs end to end against the stub server: profile, name, password and phone
 * changes, the avatar from camera or album, the wallet with top-ups and history, attendance,
 * settings and logout. A test logs in, clicks through to a screen and starts whatever screen the
 * app asked for with next(). Where relevant it checks three places: the screen's text, the stub
 * server's live data and the local database. Screens started for a result are not linked here, so
 * back() hands a finished screen's result to its caller. refuses() clears the last toast first, so
 * an older toast cannot pass for the expected one.
 */
package com.velteza.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velteza.manager.activity.AboutMeActivity;
import com.velteza.manager.activity.AccountDetailsActivity;
import com.velteza.manager.activity.AttendanceActivity;
import com.velteza.manager.activity.AttendanceDetailActivity;
import com.velteza.manager.activity.ChangeNameActivity;
import com.velteza.manager.activity.ChangePassActivity;
import com.velteza.manager.activity.FeedBackActivity;
import com.velteza.manager.activity.LoginActivity;
import com.velteza.manager.activity.MainActivity;
import com.velteza.manager.activity.PersonalAccountActivity;
import com.velteza.manager.activity.PersonalPhoneSettingActivity;
import com.velteza.manager.activity.PersonalSettingActivity;
import com.velteza.manager.activity.UserInfoActivity;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.db.DBManager;
import com.velteza.manager.utils.MD5Utils;
import com.velteza.manager.utils.SharePreferenceUtil;
import com.velteza.manager.utils.TimeUtils;
import com.velteza.manager.wxapi.WXPayEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The jobs of the me tab (我的), through MineFragment in MainActivity and the screens it opens. */
public class MineTest extends AppTestBase {

	/**
	 * Clicking the tab's radio button shows MineFragment, whose views are then read through the
	 * main screen.
	 */
	private MainActivity me() {
		MainActivity m = login();
		click(m, R.id.main_me_rb);
		return m;
	}

	/**
	 * next() fails unless the click asked for a screen of this class.
	 */
	private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		click(from, id);
		return next(cls);
	}

	private UserInfoActivity userInfo() {
		return open(me(), R.id.personal_go, UserInfoActivity.class);
	}

	private PersonalAccountActivity wallet() {
		PersonalAccountActivity a = open(me(), R.id.personal_account, PersonalAccountActivity.class);
		// A non-empty balance means the account request has answered, so callers compare loaded
		// values.
		waitFor(() -> text(a, R.id.account_balance).length() > 0);
		return a;
	}

	private void right(Activity a) {
		click(a, R.id.rightLayout);
	}

	/**
	 * The view must be a TextView, or the cast throws.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private JSONObject user() {
		// The first entry of the server's users array, which the tests treat as ACCOUNT's record;
		// it is the live object, so changes made by requests show in it.
		return server.data().getJSONArray("users").getJSONObject(0);
	}

	/** The finished screen's result reaches the screen that started it. */
	private void back(Activity from, Activity to) {
		// The screen finishes only after its save request has answered, which is why the server's
		// data can be checked right after this.
		waitFor(from::isFinishing);
		// Passing the request intent with the result code and data calls the caller's
		// onActivityResult, which is how the caller refreshes the shown value.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The texts of one view of each row the list's adapter makes. */
	private static List<String> rows(Activity a, int list, int id) {
		// A fresh row is made for each position (no convertView), so rows not laid out on screen
		// count too, in adapter order.
		ListView lv = (ListView) a.findViewById(list);
		List<String> r = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			r.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
		return r;
	}

	/** Clicks and waits until the screen's list has loaded. */
	private void step(Activity a, int id) {
		click(a, id);
		// Relies on the screen showing a progress dialog while its list loads, and waits for that
		// dialog to close.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static boolean dialogShows(String text) {
		return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
	}

	private void refuses(Activity a, String toast, int... clicks) {
		// With the toast record cleared, a click that shows no toast leaves null, which fails the
		// check.
		ShadowToast.reset();
		// The ids are clicked in order, e.g. a radio button and then the confirm button.
		for (int id : clicks)
			click(a, id);
		assertEquals(toast, toast());
	}

	@Test
	public void profileShowsNameIdAndPhone() {
		MainActivity m = me();
		// personal_area holds the phone number, not an area.
		assertEquals("李建华", text(m, R.id.personal_name));
		assertEquals(ACCOUNT, text(m, R.id.personal_id));
		assertEquals("13800138000", text(m, R.id.personal_area));
		UserInfoActivity u = open(m, R.id.personal_go, UserInfoActivity.class);
		assertEquals(ACCOUNT, text(u, R.id.user_id));
		assertEquals("李建华", text(u, R.id.user_change_fullname_tv));
		assertEquals("13800138000", text(u, R.id.user_phone));
	}

	@Test
	public void changeNameSavesItOnServerAndLocally() {
		UserInfoActivity u = userInfo();
		ChangeNameActivity c = open(u, R.id.user_change_name, ChangeNameActivity.class);
		// Each row holds a typed name and the toast it must raise: empty, one character, the
		// current name, and nine characters against the limit of eight.
		String[][] refused = {{"", "请输入姓名"}, {"王", "姓名过短，请至少输入2位字符"}, {"李建华", "与原姓名相同！"},
				{"王小明王小明王小明", "姓名不能超过8位字符！"}};
		for (String[] r : refused) {
			type(c, R.id.change_name_et, r[0]);
			refuses(c, r[1], R.id.rightLayout);
		}
		// No refused name reached the server.
		assertEquals("李建华", user().getString("fullName"));
		type(c, R.id.change_name_et, "王小明");
		right(c);
		back(c, u);
		assertEquals("王小明", user().getString("fullName"));
		// The saved name went to the local database as well as the server and the screen.
		assertEquals("王小明", DBManager.getInstance(app).getUser(ACCOUNT).getFullName());
		assertEquals("王小明", text(u, R.id.user_change_fullname_tv));
	}

	@Test
	public void changePasswordChecksThenLogsInWithTheNewOne() {
		ChangePassActivity c = open(userInfo(), R.id.user_change_pwd, ChangePassActivity.class);
		// Each row holds old, new and confirm passwords and the expected toast. The last row
		// passes every local check but carries a wrong old password, so the loop only types it and
		// the following click sends it.
		String[][] refused = {{"", "", "", "请输入:"}, {"123456", "abc", "abc", "新密码要求6-12数字和字母组合"},
				{"123456", "abc123", "abc", "确认密码要求6-12数字和字母组合"}, {"123456", "abc123", "abc124", "新密码不相同"},
				{"abc123", "abc123", "abc123", "新旧码相同"}, {"abc999", "abc123", "abc123", null}};
		for (String[] r : refused) {
			type(c, R.id.activity_change_oldpassword_et, r[0]);
			type(c, R.id.activity_change_newpassword_et, r[1]);
			type(c, R.id.activity_change_confirm_et, r[2]);
			if (r[3] != null)
				refuses(c, r[3], R.id.rightLayout);
		}
		right(c);
		// The server rejects the old password, and the app shows that in a dialog rather than a
		// toast.
		waitFor(() -> dialogShows("原密码错误"));
		clickInDialog("确定");
		// Closing the error dialog starts no screen and keeps the user logged in.
		assertNull(shadowOf(app).peekNextStartedActivity());
		type(c, R.id.activity_change_oldpassword_et, PASSWORD);
		right(c);
		waitFor(() -> dialogShows("密码修改成功,请重新登录"));
		// The server keeps the MD5 hex of the new password; case is ignored as the hex letters may
		// differ in case.
		assertTrue(MD5Utils.MD5Encode("abc123").equalsIgnoreCase(user().getString("password")));
		clickInDialog("确定");
		LoginActivity l = next(LoginActivity.class);
		// A changed password ends the session, and only the new password logs in again.
		assertFalse(new SharePreferenceUtil(app).isOnLine());
		type(l, R.id.activity_login_id_et, ACCOUNT);
		type(l, R.id.activity_login_password_et, "abc123");
		click(l, R.id.activity_login_login_bt);
		next(MainActivity.class);
	}

	@Test
	public void changePhoneNeedsTheServersCode() {
		UserInfoActivity u = userInfo();
		PersonalPhoneSettingActivity p = open(u, R.id.user_change_phone, PersonalPhoneSettingActivity.class);
		// Empty, then ten digits (wrong format), then eleven digits, which the server accepts.
		refuses(p, "请先输入电话号码", R.id.phone_code_get);
		type(p, R.id.phone_no_input, "1391234567");
		refuses(p, "输入电话号码格式不对", R.id.phone_code_get);
		type(p, R.id.phone_no_input, "13912345678");
		click(p, R.id.phone_code_get);
		waitFor(() -> "验证码已发送至您的手机".equals(toast()));
		// The code is read from the stub server, since the app never shows it.
		String code = server.getSmsCode("13912345678");
		assertNotNull(code);
		// While the code is pending, the button shows a countdown such as "59s".
		assertTrue(text(p, R.id.phone_code_get).matches("\\d+s"));
		// Sixty seconds of looper time run the countdown out and restore the button's text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", text(p, R.id.phone_code_get));

		// Picks a six-digit code that surely differs from the issued one: 111111 only when the
		// issued code is 000000.
		type(p, R.id.phone_code_input, code.equals("000000") ? "111111" : "000000");
		right(p);
		waitFor(() -> "修改电话号码失败".equals(toast()));
		// A wrong code leaves the server's phone number unchanged.
		assertEquals("13800138000", user().getString("phoneNo"));
		type(p, R.id.phone_code_input, code);
		right(p);
		back(p, u);
		assertEquals("13912345678", user().getString("phoneNo"));
		assertEquals("13912345678", DBManager.getInstance(app).getUser(ACCOUNT).getPhoneNo());
		assertEquals("13912345678", text(u, R.id.user_phone));
	}

	/**
	 * The host's media provider, as far as a camera start asks it (the app targets SDK 22, so
	 * Android scans the file the camera is to write and hands the camera its content uri).
	 */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://" + MediaStore.AUTHORITY + "/external/file/1"));
			return out;
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Whether the avatar of this main screen shows a red picture. */
	private static boolean redAvatar(MainActivity m) {
		// Before a picture loads, the view holds a drawable that is not a bitmap, which counts as
		// not red.
		ImageView iv = (ImageView) m.findViewById(R.id.personal_avatar);
		if (!(iv.getDrawable() instanceof BitmapDrawable))
			return false;
		Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		// Only the centre pixel is sampled; the test runs with native graphics, so the pixel holds
		// the real decoded colour.
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// The bounds leave room for JPEG loss and scaling: pure red 255,0,0 passes, and so would
		// 250,20,15.
		return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void avatarFromAlbumIsCroppedUploadedAndShown() throws Exception {
		MainActivity m = me();
		// the camera closed without a shot: nothing to crop
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		click(m, R.id.personal_avatar);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A cancelled camera returns no data at all.
		shadowOf(m).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		ShadowActivity.IntentForResult after = shadowOf(m).getNextStartedActivityForResult();
		// After a cancel, either no screen was asked for or it was not the crop screen.
		assertTrue(after == null || !"com.android.camera.action.CROP".equals(after.intent.getAction()));

		click(m, R.id.personal_avatar);
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		// the album answers with a picture
		ShadowActivity.IntentForResult pick = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A 400 by 300 red JPEG in the app's external files folder plays the picked photo.
		File photo = new File(app.getExternalFilesDir(null), "red.jpg");
		Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			red.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The album's answer carries the photo's file uri as its data.
		shadowOf(m).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// the crop screen returns the cropped picture
		ShadowActivity.IntentForResult crop = shadowOf(m).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop screen must be asked to crop the very file the album returned.
		assertEquals(Uri.fromFile(photo), crop.intent.getData());
		Bitmap cropped = Bitmap.createScaledBitmap(red, 150, 150, true);
		// The cropped picture comes back as a 150 by 150 bitmap in the "data" extra.
		shadowOf(m).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		waitFor(() -> redAvatar(m));
		String url = user().getString("picUrl");
		// The server stores the uploaded picture under BASE_URL plus "avatar/", and the same url
		// is saved locally.
		assertTrue(url.startsWith(HttpClientManager.BASE_URL + "avatar/"));
		assertEquals(url, DBManager.getInstance(app).getUser(ACCOUNT).getPicUrl());

		// the app opened again: user read anew from the database, images loaded anew
		AppContext.getInstance().resetCurrentUser();
		ImageLoader.getInstance().clearMemoryCache();
		// The stored online flag sends the login screen on to a new main screen.
		start(LoginActivity.class);
		MainActivity again = next(MainActivity.class);
		click(again, R.id.main_me_rb);
		waitFor(() -> redAvatar(again));
	}

	@Test
	public void walletShowsAccountAndBalanceAndPullRefreshes() throws Exception {
		PersonalAccountActivity a = wallet();
		// Account id and balance come from the stub server's data.
		assertEquals("A10001", text(a, R.id.account_id));
		assertEquals("690.00元", text(a, R.id.account_balance));
		// yesterday's unpaid WeChat top-up of 50 gets paid
		for (Object r : server.data().getJSONArray("accountRecords"))
			((JSONObject) r).put("status", 0);
		// The pull gesture is not simulated; the layout's private listener is read and onRefresh
		// called directly, as a pull would.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.account_refresh))).onRefresh();
		waitFor(() -> "740.00元".equals(text(a, R.id.account_balance)));
	}

	@Test
	public void topUpIsRefusedOrLeftUnpaid() {
		WXPayEntryActivity w = open(wallet(), R.id.account_charge, WXPayEntryActivity.class);
		JSONArray records = server.data().getJSONArray("accountRecords");
		int before = records.size();
		// No payment way chosen yet.
		refuses(w, "请选择充值方式！", R.id.activity_charge_confirm_bt);
		// Alipay is chosen, but no amount is typed.
		refuses(w, "请输入充值金额", R.id.activity_charge_alipay_rb, R.id.activity_charge_confirm_bt);
		type(w, R.id.activity_charge_money_et, "abc");
		refuses(w, "输入金额有误", R.id.activity_charge_confirm_bt);

		type(w, R.id.activity_charge_money_et, "100");
		// The server records the top-up before payment; the payment fails here, so the record
		// stays with status 2.
		click(w, R.id.activity_charge_confirm_bt);
		waitFor(() -> "支付失败".equals(toast()));
		// The new record is appended at the old size, so it sits at index before.
		JSONObject r = records.getJSONObject(before);
		assertEquals("支付宝充值", r.getString("useInfo"));
		assertEquals("100.00", r.getString("balance"));
		assertEquals(2, r.getIntValue("status"));

		click(w, R.id.activity_charge_weixin_rb);
		click(w, R.id.activity_charge_confirm_bt);
		waitFor(() -> "请先安装微信客户端再完成支付".equals(toast()));
		// The WeChat attempt also added a record although no WeChat client is installed: two new
		// records in all.
		assertEquals(before + 2, records.size());
		PersonalAccountActivity a = start(PersonalAccountActivity.class);
		// A new wallet screen still shows 690.00, as neither new record was paid.
		waitFor(() -> "690.00元".equals(text(a, R.id.account_balance)));
	}

	@Test
	public void accountHistoryListsThisMonthAndReloadsForADateRange() {
		AccountDetailsActivity d = open(wallet(), R.id.account_details, AccountDetailsActivity.class);
		List<String> want = new ArrayList<>();
		for (Object o : server.data().getJSONArray("accountRecords")) {
			JSONObject r = (JSONObject) o;
			// Only paid records (status 0) from this month's first day on are listed; adding each
			// at the front reverses the array's order.
			if (r.getIntValue("status") == 0 && r.getLongValue("createTime") >= TimeUtils.getMonthFirstDay())
				want.add(0, TimeUtils.getTimeFromLong(r.getLongValue("createTime")));
		}
		waitFor(() -> rows(d, R.id.content_view, R.id.account_detail_time).equals(want));
		// The header names the current month.
		assertEquals(TimeUtils.getMonthStr(), text(d, R.id.activity_account_details_date_tv));

		// The right button opens the date popup.
		right(d);
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		Calendar from = Calendar.getInstance();
		// The start date moves ten days back; the end date stays as the popup set it.
		from.add(Calendar.DATE, -10);
		((DatePicker) pop.getContentView().findViewById(R.id.startDatePicker))
				.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE));
		pop.getContentView().findViewById(R.id.okButton).performClick();
		// The records in that range from the stub data, with incoming amounts signed + and
		// outgoing ones -.
		waitFor(() -> rows(d, R.id.content_view, R.id.account_detail_amount).equals(Arrays.asList("+100.00", "-60.00", "-150.00")));
		assertEquals(Arrays.asList("支付宝充值", "订单抵扣", "提现"), rows(d, R.id.content_view, R.id.account_detail_style));
		// The header begins with the start date as yyyy-MM-dd ("%tF") followed by "至".
		assertTrue(text(d, R.id.activity_account_details_date_tv).startsWith(String.format("%tF 至", from)));
	}

	@Test
	public void attendanceSignsInAndOutWithTheDevicesLocation() {
		AttendanceActivity a = open(me(), R.id.personal_checkin, AttendanceActivity.class);
		// Waits for the working hours to load and the loading dialog to close.
		waitFor(() -> text(a, R.id.attendance_time).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(TimeUtils.getTodayAndWeek(), text(a, R.id.attendance_cur_time));
		assertEquals("上班时间 08:30,下班时间 17:30", text(a, R.id.attendance_time));
		assertEquals("上班", text(a, R.id.attendance_am_sign));

		type(a, R.id.attendance_mark, "路上堵车");
		// The sign-in click waits for a location, which the simulated GPS fix then delivers
		// through LocationManager.
		click(a, R.id.attendance_am_sign);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(121.4586);
		fix.setLatitude(31.2303);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		waitFor(() -> "上班已签到".equals(text(a, R.id.attendance_am_sign)));
		// no geocoder here: the location's address is its coordinates
		assertEquals("31.230300,121.458600", text(a, R.id.attendance_am_address));
		JSONObject today = null;
		// Finds today's record for ACCOUNT; if several match, the last one wins.
		for (Object o : server.data().getJSONArray("attendance"))
			if (ACCOUNT.equals(((JSONObject) o).getString("employeeId")) && TimeUtils.getToday().equals(((JSONObject) o).getString("signDate")))
				today = (JSONObject) o;
		assertEquals("路上堵车", today.getString("onRemark"));
		assertEquals("31.230300,121.458600", today.getString("onAddress"));
		// onX holds the longitude and onY the latitude.
		assertEquals(121.4586, today.getDoubleValue("onX"), 1e-6);
		assertEquals(31.2303, today.getDoubleValue("onY"), 1e-6);

		click(a, R.id.attendance_pm_sign);
		waitFor(() -> "下班已签到".equals(text(a, R.id.attendance_pm_sign)));
		assertEquals("31.230300,121.458600", text(a, R.id.attendance_pm_address));
		// Sign-out sent the remark typed before sign-in, and with both halves signed the remark
		// box is disabled.
		assertEquals("路上堵车", today.getString("offRemark"));
		assertFalse(a.findViewById(R.id.attendance_mark).isEnabled());
		// a signed half is not sent again
		click(a, R.id.attendance_am_sign);
		click(a, R.id.attendance_pm_sign);
		// No loading dialog shows, so neither click sent a request.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		right(a);
		AttendanceDetailActivity d = next(AttendanceDetailActivity.class);
		Calendar now = Calendar.getInstance();
		// The month is shown as yyyy-MM.
		String month = String.format("%tY-%<tm", now);
		assertEquals(month, text(d, R.id.detail_month));
		waitFor(() -> !rows(d, R.id.listView, R.id.attendance_detail_date).isEmpty());
		assertEquals(TimeUtils.getTimeWithWeek(TimeUtils.getToday()), rows(d, R.id.listView, R.id.attendance_detail_date).get(0));
		// Both times are zero-padded HH:mm, so comparing strings compares times: 08:29 counts as
		// on time, 08:31 as late.
		assertEquals(today.getString("onDutyTime").compareTo("08:30") <= 0 ? "正常" : "迟到",
				rows(d, R.id.listView, R.id.attendance_detail_on).get(0));

		// steps: no later month, a year back, a year forward, never past this month
		refuses(d, "不能查看以后的记录", R.id.detail_right);
		refuses(d, "不能查看以后的记录", R.id.detail_right_d);
		// One month back, e.g. from 2024-03 to 2024-02.
		step(d, R.id.detail_left);
		now.add(Calendar.MONTH, -1);
		String last = String.format("%tY-%<tm", now);
		assertEquals(last, text(d, R.id.detail_month));
		step(d, R.id.detail_left_d);
		// A year back keeps the month, e.g. 2024-02 becomes 2023-02, and every row in it reads
		// absent (缺勤).
		assertEquals((now.get(Calendar.YEAR) - 1) + last.substring(4), text(d, R.id.detail_month));
		assertEquals(Collections.singleton("缺勤"), new HashSet<>(rows(d, R.id.listView, R.id.attendance_detail_on)));
		// A year forward returns to last month.
		step(d, R.id.detail_right_d);
		assertEquals(last, text(d, R.id.detail_month));
		// Another year forward would pass this month, so it is refused and the month stays.
		refuses(d, "不能查看以后的记录", R.id.detail_right_d);
		assertEquals(last, text(d, R.id.detail_month));
		step(d, R.id.detail_right);
		assertEquals(month, text(d, R.id.detail_month));
		// The list reloads asynchronously, so the test waits until today's row comes first again.
		waitFor(() -> rows(d, R.id.listView, R.id.attendance_detail_date).indexOf(TimeUtils.getTimeWithWeek(TimeUtils.getToday())) == 0);
	}

	@Test
	public void settingsClearCacheSendFeedbackShowAboutAndLogOut() throws Exception {
		PersonalSettingActivity s = open(me(), R.id.personal_setting, PersonalSettingActivity.class);
		// Three kinds of cached data are planted: a file under the app's cache folder, a file in
		// the image loader's disk cache and a memory cache entry.
		File own = new File(AppContext.getInstance().getPathUrl(), "cache/a.jpg");
		own.getParentFile().mkdirs();
		File disk = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "b");
		assertTrue(own.createNewFile() && disk.createNewFile());
		ImageLoader.getInstance().getMemoryCache().put("c", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		refuses(s, "清理成功", R.id.setting_cache);
		// Clearing removes the whole velteza folder on external storage, not just the planted
		// file.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "velteza").exists());
		assertFalse(disk.exists());
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());

		FeedBackActivity f = open(s, R.id.setting_feedback, FeedBackActivity.class);
		// Empty feedback is refused without a request.
		refuses(f, "写点什么吧!!!", R.id.rightLayout);
		type(f, R.id.feedback_input, "希望增加夜间模式");
		right(f);
		waitFor(() -> "感谢您提出的反馈！".equals(toast()));
		assertEquals("希望增加夜间模式", server.data().getJSONArray("feedbacks").getJSONObject(0).getString("feedback"));
		// The feedback screen finishes after sending.
		assertTrue(f.isFinishing());

		AboutMeActivity about = open(s, R.id.setting_about, AboutMeActivity.class);
		assertEquals("V1.0", text(about, R.id.about_version));
		click(about, R.id.about_update);
		// The update check answers that the app is up to date.
		waitFor(() -> "当前已是最新版本".equals(toast()));

		click(s, R.id.setting_exit);
		// Cancelling keeps the session: no screen is asked for and LocationService stays bound.
		clickInDialog("取消");
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		click(s, R.id.setting_exit);
		// Confirming logs out: the login screen opens, the online flag is cleared and the service
		// is unbound.
		clickInDialog("确定");
		next(LoginActivity.class);
		assertFalse(new SharePreferenceUtil(app).isOnLine());
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		start(LoginActivity.class);
		// Without the flag, the login screen shows its form instead of moving on.
		assertNull(shadowOf(app).peekNextStartedActivity());
	}
}
