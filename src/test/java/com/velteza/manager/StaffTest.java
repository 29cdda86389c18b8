/*
 * Robolectric tests drive the staff tab of the main activity and the screens its tiles open: entry
 * and editing, dismissal, the status list, leave approval and leave details, attendance records,
 * and the staff map. Each test logs in, switches to the staff tab, opens a screen by clicking a
 * tile, and waits for asynchronous loads. Assertions read row texts flattened from adapter views
 * by rows() and texts(), together with records in the fake server's JSON data, which tests also
 * change directly. Results of finished screens are handed back with returnTo().
 */
package com.velteza.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.Marker;
import com.velteza.manager.activity.EmployeeDismissActivity;
import com.velteza.manager.activity.EmployeeEntryActivity;
import com.velteza.manager.activity.EmployeeFileActivity;
import com.velteza.manager.activity.EmployeeLeaveActivity;
import com.velteza.manager.activity.EmployeeLocationActivity;
import com.velteza.manager.activity.EmployeeRecordActivity;
import com.velteza.manager.activity.EmployeeStatusListActivity;
import com.velteza.manager.activity.LeaveDetailsActivity;
import com.velteza.manager.activity.LoginActivity;
import com.velteza.manager.activity.MainActivity;
import com.velteza.manager.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StaffTest extends AppTestBase {

	private MainActivity staffTab() {
		// Clicking the staff radio button switches the main screen to the staff tiles.
		MainActivity main = login();
		click(main, R.id.main_staff_rb);
		return main;
	}

	private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		// Clicks the view, then takes the activity of the given class that the click started.
		click(from, id);
		return next(cls);
	}

	private static ListView list(Activity a) {
		// Every list screen here holds its rows in an inner ListView with id content_view.
		return (ListView) a.findViewById(R.id.content_view);
	}

	/** The texts of each row the list's adapter draws, joined by spaces. */
	private static List<String> rows(Activity a) {
		ListView lv = list(a);
		List<String> r = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			r.add(texts(lv.getAdapter().getView(i, null, lv)).trim());
		return r;
	}

	private static String texts(View v) {
		// A view that is not VISIBLE adds nothing, and neither does any of its children. Each
		// TextView, including subclasses, adds its text and one space. Other leaf views add
		// nothing. A row with texts A, B and a gone C yields "A B ".
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/** Waits for a load to end (a refresh hides the list meanwhile) with n rows. */
	private void waitRows(Activity a, int n) {
		// refresh_view is INVISIBLE while a refresh runs. Both conditions are polled until they
		// hold together.
		waitFor(() -> a.findViewById(R.id.refresh_view).getVisibility() != View.INVISIBLE && list(a).getAdapter().getCount() == n);
	}

	private void clickRow(Activity a, int i) {
		list(a).performItemClick(null, i, 0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private View popup(int id) {
		PopupWindow p = shadowOf(app).getLatestPopupWindow();
		// Fails at once if the latest popup has already closed.
		assertTrue(p.isShowing());
		return p.getContentView().findViewById(id);
	}

	private void search(Activity a, int id, String q) {
		type(a, id, q);
		// Does not wait. Callers follow with waitRows or waitFor.
		click(a, R.id.search_go);
	}

	/** Hands the result of the finished screen to the one that started it, as Android would. */
	private static void returnTo(Activity caller, Activity done) {
		// The finished screen's own launching intent identifies the request to answer.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private JSONObject find(String list, String key, String id) {
		// A linear scan that returns null when no record matches. Callers dereference the result,
		// so a missing id fails with an exception.
		for (Object o : server.data().getJSONArray(list))
			if (id.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
		return null;
	}

	@Test
	public void leaveTileIsSelectedOnlyWithPendingRequests() {
		// The first login stores the signed-in state that the second start of the login screen
		// acts on.
		login();
		// signed in, a new start goes straight to the main screen, here driven to pause and resume
		start(LoginActivity.class);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		// Building the main screen from the intent it started gives a controller that can drive
		// its lifecycle.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		View leaveTv = main.get().findViewById(R.id.fragment_employee_leave_tv);
		waitFor(leaveTv::isSelected);
		for (Object o : server.data().getJSONArray("leaves"))
			((JSONObject) o).put("checkstatus", 1);
		main.pause().resume();
		waitFor(() -> !leaveTv.isSelected());
	}

	@Test
	public void entryFormSavesNewEmployeeAndFilesEditIt() {
		MainActivity main = staffTab();
		EmployeeEntryActivity entry = open(main, R.id.fragment_employee_entry_tv, EmployeeEntryActivity.class);
		click(entry, R.id.activity_entry_commit_tv);
		// Checks run in order: name first, then phone. A ten-digit number is rejected, and nothing
		// reaches the server, which keeps 24 employees.
		assertEquals("请输入姓名", toast());
		type(entry, R.id.activity_entry_name_et, "测试员工");
		type(entry, R.id.activity_entry_phone_et, "1391234567");
		click(entry, R.id.activity_entry_commit_tv);
		assertEquals("请输入正确的手机号", toast());
		assertEquals(24, server.data().getJSONArray("employees").size());

		type(entry, R.id.activity_entry_phone_et, "13912345678");
		type(entry, R.id.activity_entry_idnumber_et, "310101199001011234");
		click(entry, R.id.activity_entry_female_rb);
		click(entry, R.id.activity_entry_date_tv);
		// Committing the date popup without moving it enters today's date.
		popup(R.id.date_commit_tv).performClick();
		assertEquals(TimeUtils.getToday(), text(entry, R.id.activity_entry_date_tv));
		click(entry, R.id.activity_entry_commit_tv);
		waitFor(() -> "保存成功".equals(toast()));
		assertTrue(entry.isFinishing());
		// The new record is the 25th, E025. The female radio button is stored as gender "0".
		JSONObject e = find("employees", "employeeId", "E025");
		assertEquals("测试员工", e.getString("fullname"));
		assertEquals("0", e.getString("gender"));

		// The entry screen's right button opens the staff files. Its first page has 20 rows, and
		// the last of them shows a former employee.
		EmployeeFileActivity files = open(open(main, R.id.fragment_employee_entry_tv, EmployeeEntryActivity.class), R.id.rightLayout, EmployeeFileActivity.class);
		waitRows(files, 20);
		assertTrue(rows(files).get(19).contains("离职"));
		search(files, R.id.search_key, "测试");
		waitRows(files, 1);
		clickRow(files, 0);
		EmployeeEntryActivity edit = next(EmployeeEntryActivity.class);
		assertEquals("测试员工", text(edit, R.id.activity_entry_name_et));
		assertEquals("13912345678", text(edit, R.id.activity_entry_phone_et));
		type(edit, R.id.activity_entry_name_et, "测试员工乙");
		click(edit, R.id.activity_entry_commit_tv);
		waitFor(edit::isFinishing);
		// Returning the edit result makes the files list reload with the renamed employee first.
		returnTo(files, edit);
		waitFor(() -> rows(files).get(0).startsWith("测试员工乙"));
	}

	@Test
	public void dismissalChecksTheFormAndTakesTheEmployeeOffStaff() {
		EmployeeFileActivity files = open(staffTab(), R.id.fragment_employee_dismiss_tv, EmployeeFileActivity.class);
		// The first page holds 20 rows. Pulling up adds the single remaining one.
		waitRows(files, 20);
		pullUp(files);
		waitRows(files, 21);
		assertFalse(rows(files).toString().contains("罗慧敏"));
		search(files, R.id.search_key, "周红霞");
		waitRows(files, 1);
		clickRow(files, 0);
		EmployeeDismissActivity form = next(EmployeeDismissActivity.class);
		assertEquals("周红霞 E009 13910200136 2014-09-09", text(form, R.id.activity_dismiss_name_tv) + " " + text(form, R.id.activity_dismiss_id_tv)
				+ " " + text(form, R.id.activity_dismiss_mobile_tv) + " " + text(form, R.id.activity_dismiss_date_tv));
		click(form, R.id.activity_dismiss_commit_tv);
		// Each failed check shows its own toast. Checks run in order: leave date, items returned
		// (neither "no" nor no choice passes), then reason.
		assertEquals("请选择离职时间", toast());
		click(form, R.id.activity_dismiss_leave_date_tv);
		popup(R.id.date_commit_tv).performClick();
		// Clearing toasts here and below means the next assertion passes only on a toast shown by
		// the following click.
		ShadowToast.reset();
		click(form, R.id.activity_dismiss_commit_tv);
		assertEquals("未退还物品，不允许离职！", toast());
		click(form, R.id.activity_dismiss_no_rb);
		ShadowToast.reset();
		click(form, R.id.activity_dismiss_commit_tv);
		assertEquals("未退还物品，不允许离职！", toast());
		click(form, R.id.activity_dismiss_yes_rb);
		click(form, R.id.activity_dismiss_commit_tv);
		assertEquals("请填写离职原因", toast());
		click(form, R.id.activity_dismiss_leave_reason_tv);
		((TextView) popup(R.id.reason_content_et)).setText("回老家");
		popup(R.id.reason_commit_et).performClick();
		// Until submit the employee is still on staff, isState 1. A successful dismissal sets it
		// to 0.
		assertEquals(1, find("employees", "employeeId", "E009").getIntValue("isState"));
		click(form, R.id.activity_dismiss_commit_tv);
		waitFor(() -> "离职成功".equals(toast()));
		JSONObject e = find("employees", "employeeId", "E009");
		assertEquals(0, e.getIntValue("isState"));
		// isReturn "1" records the "yes" choice, alongside the reason and today's date.
		assertEquals("1 回老家 " + TimeUtils.getToday(), e.getString("isReturn") + " " + e.getString("turnoverReason") + " " + e.getString("leavedate"));
		returnTo(files, form);
		// The list reloads with the search still applied. The dismissed employee no longer
		// matches, so it shows no rows.
		waitRows(files, 0);
	}

	@Test
	public void statusListShowsBusySlotsOfAssignedOrders() {
		EmployeeStatusListActivity status = open(staffTab(), R.id.fragment_employee_status_tv, EmployeeStatusListActivity.class);
		waitRows(status, 21);
		// E011 has today's order O0012 (已分配, 09:00, 2 h); E002 has none
		assertEquals("徐建国 08:00-09:00  空闲\n09:00-11:00  忙碌\n11:00-18:00  空闲", rows(status).get(10));
		assertEquals("李桂兰 08:00-18:00  空闲", rows(status).get(1));
	}

	@Test
	public void leaveApprovalAgreesAndRefusesPendingRequests() {
		EmployeeLeaveActivity leave = open(staffTab(), R.id.fragment_employee_leave_tv, EmployeeLeaveActivity.class);
		// Pending requests only. The first click opens a popup with the request's details.
		waitRows(leave, 8);
		assertEquals("王秀英 病假 1天", rows(leave).get(0));
		clickRow(leave, 0);
		assertTrue(texts(popup(R.id.leave_info_name_tv).getRootView()).contains("姓名：王秀英 电话：13910172000"));
		// The commit button agrees and the cancel button refuses. Each removes the request from
		// the pending list, 8 then 7 then 6, and stores checkstatus 1 or 2.
		popup(R.id.leave_info_commit_tv).performClick();
		waitFor(() -> "请假审批成功".equals(toast()));
		waitRows(leave, 7);
		clickRow(leave, 0);
		popup(R.id.leave_info_cancel_tv).performClick();
		waitRows(leave, 6);
		assertFalse(rows(leave).toString().contains("王秀英") || rows(leave).toString().contains("李桂兰"));
		assertEquals("1 2", find("leaves", "leaveinfoId", "L001").getString("checkstatus") + " " + find("leaves", "leaveinfoId", "L002").getString("checkstatus"));
		open(leave, R.id.rightLayout, LeaveDetailsActivity.class);
	}

	@Test
	public void leaveDetailsFilterByDateRangeAndSearch() {
		LeaveDetailsActivity details = open(open(staffTab(), R.id.fragment_employee_leave_tv, EmployeeLeaveActivity.class),
				R.id.rightLayout, LeaveDetailsActivity.class);
		// The default range runs from the month's first day to one day after getToDayLong(). A
		// leave counts when it overlaps this range and belongs to ACCOUNT as superEmpId.
		long from = TimeUtils.getMonthFirstDay(), to = TimeUtils.getToDayLong() + 24 * 3600 * 1000L;
		int n = 0;
		for (Object o : server.data().getJSONArray("leaves")) {
			JSONObject l = (JSONObject) o;
			if (ACCOUNT.equals(l.getString("superEmpId")) && l.getLongValue("leavestartdate") < to && l.getLongValue("leaveenddate") >= from) n++;
		}
		waitRows(details, n);
		assertEquals(TimeUtils.getMonthStr(), text(details, R.id.activity_leave_details_date_tv));

		click(details, R.id.rightLayout);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -30);
		((DatePicker) popup(R.id.startDatePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		c.add(Calendar.DATE, 60);
		((DatePicker) popup(R.id.endDatePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		popup(R.id.okButton).performClick();
		waitRows(details, 20);
		String all = rows(details).toString();
		assertTrue(all.contains("未审核") && all.contains("已同意") && all.contains("已拒绝"));
		search(details, R.id.order_management_search_et, "病假");
		waitRows(details, 4);
		assertEquals("[黄美玲 病假 1天 未审核, 王秀英 病假 1天 未审核, 胡秀兰 病假 1天 已同意, 郑雪莲 病假 1天 已拒绝]", rows(details).toString());
		clickRow(details, 0);
		String shown = texts(popup(R.id.leave_info_name_tv).getRootView());
		// An unreviewed request's popup here carries no "同意" text.
		assertTrue(shown.contains("姓名：黄美玲") && !shown.contains("同意"));
	}

	@Test
	public void attendanceRecordsStepTheDateSearchAndShowRemarks() {
		EmployeeRecordActivity records = open(staffTab(), R.id.fragment_employee_check_work_tv, EmployeeRecordActivity.class);
		waitRows(records, 20);
		assertEquals("王秀英 上班：迟到 下班：缺勤", rows(records).get(0));
		assertEquals("马海燕 上班：缺勤 下班：缺勤", rows(records).get(12));
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		String yesterday = TimeUtils.getYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		click(records, R.id.employee_leave_left_day_iv);
		// The left day arrow steps back one day and reloads the rows.
		assertEquals(yesterday, text(records, R.id.employee_leave_date_tv));
		waitFor(() -> rows(records).get(1).equals("李桂兰 上班：正常 下班：正常"));
		// A step beyond today is refused with a toast, and the shown date stays unchanged.
		click(records, R.id.employee_leave_right_month_iv);
		assertEquals("不能查看以后的记录", toast());
		assertEquals(yesterday, text(records, R.id.employee_leave_date_tv));
		click(records, R.id.employee_leave_right_day_iv);
		waitFor(() -> rows(records).get(1).equals("李桂兰 上班：正常 下班：缺勤"));
		ShadowToast.reset();
		click(records, R.id.employee_leave_right_day_iv);
		assertEquals("不能查看以后的记录", toast());
		assertEquals(TimeUtils.getToday(), text(records, R.id.employee_leave_date_tv));
		click(records, R.id.employee_leave_left_month_iv);
		waitFor(() -> rows(records).get(0).equals("王秀英 上班：缺勤 下班：缺勤"));
		click(records, R.id.employee_leave_right_month_iv);
		// From today, one month back and one month forward returns to today.
		assertEquals(TimeUtils.getToday(), text(records, R.id.employee_leave_date_tv));
		waitFor(() -> rows(records).get(0).equals("王秀英 上班：迟到 下班：缺勤"));

		search(records, R.id.search_key, "王秀英");
		waitRows(records, 1);
		remark(records);
		// The remark icon opens a dialog with the remark, or shows a toast when there is none.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("备注 地铁晚点"));
		search(records, R.id.search_key, "李桂兰");
		waitFor(() -> rows(records).get(0).startsWith("李桂兰"));
		remark(records);
		assertEquals("没有填写备注", toast());

		// back to a 31st after a shorter month: a month step lands on that month's last day
		c = Calendar.getInstance();
		int back = 0;
		// Walks back to the latest day that is a 31st whose previous month has no 31st, counting
		// the days. Calendar.add then clamps the month step, so the 31st of a month after a 30-day
		// month lands on the 30th.
		while (c.get(Calendar.DATE) != 31 || monthBefore(c).get(Calendar.DATE) == 31) {
			c.add(Calendar.DATE, -1);
			back++;
		}
		// One left-day click per counted day brings the screen to that 31st before the month step
		// is tested.
		for (int i = 0; i < back; i++)
			click(records, R.id.employee_leave_left_day_iv);
		c = monthBefore(c);
		click(records, R.id.employee_leave_left_month_iv);
		assertEquals(TimeUtils.getYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)),
				text(records, R.id.employee_leave_date_tv));
	}

	private static Calendar monthBefore(Calendar c) {
		// Works on a clone so the caller's Calendar stays unchanged.
		Calendar m = (Calendar) c.clone();
		m.add(Calendar.MONTH, -1);
		return m;
	}

	private static void remark(Activity a) {
		ListView lv = list(a);
		// Clicks the icon on a row built by getView instead of the one on screen. The listener
		// bound there acts on row 0's data.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.record_item_remark_iv).performClick();
	}

	@Test
	public void staffMapMarksIdleAndBusyAndDialsTheSelected() {
		EmployeeLocationActivity map = open(staffTab(), R.id.fragment_employee_location_tv, EmployeeLocationActivity.class);
		// The map view's first child is the marker layer. Each of its children is a marker view
		// tagged with its Marker.
		ViewGroup layer = (ViewGroup) ((ViewGroup) map.findViewById(R.id.activity_map)).getChildAt(0);
		waitFor(() -> layer.getChildCount() == 21);
		// busy: E001, E005, E009, E014 are on orders 服务中
		assertEquals(17, icons(layer, R.mipmap.location_green));
		assertEquals(4, icons(layer, R.mipmap.location_red));
		// Selecting a second marker turns the first back from blue, so one marker at most is blue.
		// Busy markers keep red.
		layer.getChildAt(0).performClick();
		layer.getChildAt(1).performClick();
		assertEquals(1, icons(layer, R.mipmap.location_blue));
		assertEquals(R.mipmap.location_blue, ((Marker) layer.getChildAt(1).getTag()).getIcon().getResourceId());
		assertEquals(4, icons(layer, R.mipmap.location_red));
		assertEquals("李桂兰 (工号)E002 空闲中", texts(map.findViewById(R.id.activity_map_employee_info_layout)).trim());
		click(map, R.id.activity_map_call);
		Intent dial = shadowOf(app).getNextStartedActivity();
		// The call button starts a dial intent for the selected employee's phone number.
		assertEquals(Intent.ACTION_DIAL + " tel:13910175517", dial.getAction() + " " + dial.getDataString());

		click(map, R.id.activity_map_free_employee_rb);
		// The "free" filter leaves only the 17 idle markers and hides the info panel.
		assertEquals(17, layer.getChildCount());
		assertEquals(17, icons(layer, R.mipmap.location_green));
		assertEquals(View.GONE, map.findViewById(R.id.activity_map_employee_info_layout).getVisibility());
	}

	private static int icons(ViewGroup layer, int res) {
		int n = 0;
		for (int i = 0; i < layer.getChildCount(); i++)
			if (((Marker) layer.getChildAt(i).getTag()).getIcon().getResourceId() == res) n++;
		return n;
	}

	private void pullUp(Activity a) {
		ListView lv = list(a);
		lv.setSelection(lv.getCount() - 1);
		// The gesture counts as a pull-up only once the last row is visible.
		waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		View layout = a.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		// The finger moves 300 px upward, from y 400 to y 100, with every event at the same time.
		// There is no wait, so callers follow with waitRows.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
	}
}
