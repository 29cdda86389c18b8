/*
 * Robolectric tests drive the order-management screen of the main activity against a fake server
 * whose JSON data the tests both read and change. Each test seeds or edits orders, calls open(),
 * then compares the order numbers the list draws with the same server data filtered and sorted
 * locally by orders(). From the list the tests go on to the details screen, the staff-selection
 * screen, commit or cancel, and the customer map. Loads run asynchronously, so most helpers end in
 * settle(). Screens that finish with a result are handed back to their caller by back().
 */
package com.velteza.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.jingchen.pulltorefresh.BaseRefreshAndLoadListView;
import com.velteza.manager.activity.CustomerAddressActivity;
import com.velteza.manager.activity.EmployeeSelectionActivity;
import com.velteza.manager.activity.MainActivity;
import com.velteza.manager.activity.OrderDetailsActivity;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class OrdersTest extends AppTestBase {
	/**
	 * An order counts as awaiting when directortype is 0 or 3. The default state filter shows
	 * exactly these orders.
	 */
	private static final Predicate<JSONObject> AWAITING = o -> o.getIntValue("directortype") == 0 || o.getIntValue("directortype") == 3;
	/**
	 * Set by open(). list(), loading(), nos(), pick(), search() and drag() all read it, so each
	 * test calls open() first.
	 */
	private MainActivity main;

	@Test
	public void listLoadsCategoriesThenAwaitingOrdersRefreshesAndPages() {
		open();
		assertEquals("待分配", text(main, R.id.order_management_state_tv));
		click(main, R.id.order_management_type_tv);
		assertEquals(Arrays.asList("全部", "日常保洁", "深度保洁", "家电清洗", "月嫂", "育儿嫂", "钟点工"), menu());
		popup().dismiss();
		// With no filter touched, the list is the awaiting orders in service-time order.
		assertEquals(orders(AWAITING), nos());

		// This edit comes after the first load, so it shows only after a pull-down refresh. With
		// directortype 1 the order is no longer awaiting and drops out of the expected list.
		order("DD2024300323").put("directortype", 1);
		drag(300);
		assertEquals(orders(AWAITING), nos());

		pick(R.id.order_management_state_tv, "全部");
		List<String> all = orders(o -> true);
		// The first page under "全部" holds 20 rows. The drag up that follows loads the remaining
		// orders.
		assertEquals(all.subList(0, 20), nos());
		drag(-300);
		assertEquals(all, nos());
		// A further load-more with nothing left must end loading without appending or repeating
		// rows. The count stays 28.
		drag(-300);
		assertFalse(loading());
		assertEquals(28, list().getCount());
	}

	@Test
	public void filtersAndSearchReloadTheList() {
		// This order is moved out of the default area before the first load, so the area filter
		// can be seen to exclude it.
		order("DD2024300545").put("area", "苏州市姑苏区");
		open();
		Predicate<JSONObject> assigned = o -> o.getIntValue("directortype") == 1;
		pick(R.id.order_management_state_tv, "已分配");
		// The area filter starts on a value matching the "上海市" prefix. Only after picking "全部" at
		// the area filter do the assigned orders from every area show.
		assertEquals(orders(assigned.and(o -> o.getString("area").startsWith("上海市"))), nos());
		pick(R.id.order_management_type_tv, "家电清洗");
		assertEquals(Arrays.asList("DD2024300508"), nos());
		pick(R.id.order_management_type_tv, "全部");
		pick(R.id.order_management_area_tv, "全部");
		assertEquals(orders(assigned), nos());
		pick(R.id.order_management_area_tv, "上海市");
		assertFalse(nos().contains("DD2024300545"));

		pick(R.id.order_management_state_tv, "待分配");
		pick(R.id.order_management_time_tv, "今日");
		// Passing the same day as both bounds keeps only orders whose service date is today.
		assertEquals(orders(AWAITING.and(between(day(0), day(0)))), nos());
		Calendar week = Calendar.getInstance();
		// The week runs from TimeUtils.getWeekFirstday() to six days later, both formatted as
		// yyyy-MM-dd and both inclusive.
		week.setTimeInMillis(TimeUtils.getWeekFirstday());
		String monday = fmt(week);
		week.add(Calendar.DATE, 6);
		pick(R.id.order_management_time_tv, "本周");
		assertEquals(orders(AWAITING.and(between(monday, fmt(week)))), nos());
		pick(R.id.order_management_time_tv, "自定义");
		View picker = popup().getContentView();
		// The custom range runs from yesterday to tomorrow. Choosing "自定义" leaves a popup with two
		// date pickers open, and okButton applies them.
		setDate(picker.findViewById(R.id.startDatePicker), -1);
		setDate(picker.findViewById(R.id.endDatePicker), 1);
		picker.findViewById(R.id.okButton).performClick();
		settle();
		assertEquals(orders(AWAITING.and(between(day(-1), day(1)))), nos());
		pick(R.id.order_management_time_tv, "全部");
		assertEquals(orders(AWAITING), nos());

		// A name search is submitted with the keyboard's search action, a phone search with the
		// search icon. Both paths reload the list.
		search("陈先生", true);
		assertEquals(Arrays.asList("DD2024300101"), nos());
		search("13651802713", false);
		assertEquals(Arrays.asList("DD2024300138"), nos());
	}

	@Test
	public void detailsShowTheOrderAndAreEditableOnlyWhileAwaiting() {
		// A delayTime object makes the time line carry the extension. Removing serviceperiod makes
		// the time line of the other order empty.
		order("DD2024300471").put("delayTime", JSONObject.parseObject("{\"delayTimeLength\":\"1\",\"extendedTo\":\"18:00\"}"));
		order("DD2024300138").remove("serviceperiod");
		open();
		// Index 2 of header() is the service-time text, which is empty when serviceperiod is
		// absent.
		assertEquals("", header(details("DD2024300138")).get(2));
		OrderDetailsActivity d = details("DD2024300101");
		String today = day(0);
		// For an awaiting order the time line is the service date, two spaces, then the period.
		assertEquals(Arrays.asList("DD2024300101", "日常保洁", today + "  09:00~12:00", "上海市浦东新区张杨路200号101室", "陈先生",
				"13651800000", "微信支付", "已付款", "待分配"), header(d));
		// While awaiting, the remark is editable and the button layout shows. Commit stays hidden
		// until staff are listed.
		assertTrue(d.findViewById(R.id.activity_order_details_remark_et).isEnabled());
		assertEquals(View.VISIBLE, d.findViewById(R.id.layout_btn).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.activity_order_details_commit_bt).getVisibility());

		// An awaiting order that already has staff shows "重新分配员工" in the state field, and its
		// commit button is visible.
		d = details("DD2024300397");
		assertEquals("重新分配员工", header(d).get(8));
		assertEquals(Arrays.asList("张丽华"), staff(d));
		assertEquals(View.VISIBLE, d.findViewById(R.id.activity_order_details_commit_bt).getVisibility());

		// The order opened next is assigned, so it appears only once the state filter is "已分配".
		pick(R.id.order_management_state_tv, "已分配");
		d = details("DD2024300471");
		assertEquals(today + " 14:00:00  14:00(延时至18:00)", header(d).get(2));
		assertEquals("已分配", header(d).get(8));
		assertEquals(Arrays.asList("王秀英"), staff(d));
		assertFalse(d.findViewById(R.id.activity_order_details_remark_et).isEnabled());
		assertEquals(View.GONE, d.findViewById(R.id.layout_btn).getVisibility());
		// On an assigned order, tapping a staff row's delete icon opens no dialog. The latest
		// dialog is still the very same object, compared by reference.
		Dialog before = ShadowDialog.getLatestDialog();
		staffRow(d, 0).findViewById(R.id.waiter_item_delete_iv).performClick();
		assertTrue(before == ShadowDialog.getLatestDialog());
	}

	@Test
	public void pickingStaffFiltersTogglesAndListsEachOnce() {
		open();
		OrderDetailsActivity d = details("DD2024300101");
		EmployeeSelectionActivity s = selection(d);
		RadioGroup services = (RadioGroup) s.findViewById(R.id.employee_selection_serviceValue_rg);
		// The order's service type is offered as the first of three radio buttons and starts
		// checked. The checked id is asserted as 1.
		assertEquals(3, services.getChildCount());
		assertEquals("日常保洁", ((RadioButton) services.getChildAt(0)).getText().toString());
		assertEquals(1, services.getCheckedRadioButtonId());
		List<String> names = rows(staffList(s), R.id.employee_selection_item_name_tv);
		assertTrue(names.contains("李桂兰"));
		assertFalse(names.contains("王秀英"));
		assertEquals("日常保洁、擦玻璃、卫生间清洁", rows(staffList(s), R.id.employee_selection_item_content_tv).get(names.indexOf("李桂兰")));
		assertTrue(names.containsAll(Arrays.asList("杨凤英", "高文静")));
		// Every listed staff member's service text must contain the order's service.
		for (String offered : rows(staffList(s), R.id.employee_selection_item_content_tv))
			assertTrue(offered, offered.contains("日常保洁"));

		// 杨凤英 and 高文静 offer no 擦玻璃
		assertEquals("擦玻璃", ((RadioButton) services.getChildAt(1)).getText().toString());
		// Checking the second service narrows the list to staff offering it. The two staff members
		// in the comment above therefore vanish, and the search for "高" at the next step finds
		// nobody.
		services.getChildAt(1).performClick();
		names = rows(staffList(s), R.id.employee_selection_item_name_tv);
		assertTrue(names.contains("李桂兰"));
		assertFalse(names.contains("杨凤英") || names.contains("高文静"));
		type(s, R.id.search_key, "高");
		assertTrue(rows(staffList(s), R.id.employee_selection_item_name_tv).isEmpty());
		type(s, R.id.search_key, "李");
		assertEquals(Arrays.asList("李桂兰"), rows(staffList(s), R.id.employee_selection_item_name_tv));
		// An item click toggles a selection. Rows are rebuilt through getView, so the state is
		// kept with the adapter's data and not in a view: on, off, then on again ends selected.
		toggle(s, 0);
		toggle(s, 0);
		assertFalse(selectionRow(s, 0).findViewById(R.id.employee_selection_item_tv).isSelected());
		toggle(s, 0);
		assertTrue(selectionRow(s, 0).findViewById(R.id.employee_selection_item_tv).isSelected());
		// Confirming returns the picks to the details screen, which lists them and shows the
		// commit button.
		confirm(d, s);
		assertEquals(Arrays.asList("李桂兰"), staff(d));
		assertEquals(View.VISIBLE, d.findViewById(R.id.activity_order_details_commit_bt).getVisibility());

		// a check stays with its staff member while a search hides them
		s = selection(d);
		// Both staff members end up listed even though the first was hidden by the search when the
		// second was checked.
		toggle(s, rows(staffList(s), R.id.employee_selection_item_name_tv).indexOf("赵春花"));
		type(s, R.id.search_key, "李");
		toggle(s, rows(staffList(s), R.id.employee_selection_item_name_tv).indexOf("李桂兰"));
		confirm(d, s);
		assertEquals(Arrays.asList("李桂兰", "赵春花"), staff(d));

		// Each delete asks for confirmation. Removing the last listed staff member hides the
		// commit button again.
		staffRow(d, 0).findViewById(R.id.waiter_item_delete_iv).performClick();
		assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定移除员工？") != null);
		clickInDialog("确定");
		assertEquals(Arrays.asList("赵春花"), staff(d));
		staffRow(d, 0).findViewById(R.id.waiter_item_delete_iv).performClick();
		clickInDialog("确定");
		assertEquals(View.GONE, d.findViewById(R.id.activity_order_details_commit_bt).getVisibility());
	}

	@Test
	public void commitAssignsTheListedStaffAndCancelRefuses() {
		open();
		// The state "全部" and a search by number keep the order visible after its state changes, so
		// its row can be read afterwards.
		pick(R.id.order_management_state_tv, "全部");
		search("DD2024300101", false);
		OrderDetailsActivity d = details("DD2024300101");
		EmployeeSelectionActivity s = selection(d);
		List<String> names = rows(staffList(s), R.id.employee_selection_item_name_tv);
		toggle(s, names.indexOf("李桂兰"));
		confirm(d, s);
		type(d, R.id.activity_order_details_remark_et, "请准时");

		// Index 1 of the server's employees is the staff member picked above; the assertion on
		// matchesEmpId below shows its id. With isState 0 the server refuses the commit with a
		// toast, and the details screen stays open.
		JSONObject employee = server.data().getJSONArray("employees").getJSONObject(1);
		employee.put("isState", 0);
		click(d, R.id.activity_order_details_commit_bt);
		clickInDialog("确定");
		waitFor(() -> "员工E002不存在或已离职".equals(toast()));
		assertFalse(d.isFinishing());
		// Once isState is back to 1 the same commit succeeds and the screen finishes.
		employee.put("isState", 1);
		click(d, R.id.activity_order_details_commit_bt);
		clickInDialog("确定");
		waitFor(d::isFinishing);
		assertEquals("订单已分配", toast());
		// Handing the result back makes the list reload. The single searched row then reads "已分配".
		back(main, d);
		settle();
		assertEquals(Arrays.asList("已分配"), rows(R.id.order_listview_item_state_tv));
		// The server stores the assigned employee's id and the typed remark on the order.
		assertEquals("E002", order("DD2024300101").getString("matchesEmpId"));
		assertEquals("请准时", order("DD2024300101").getString("remark"));

		search("DD2024300138", false);
		d = details("DD2024300138");
		click(d, R.id.activity_order_details_cancel_commit_bt);
		assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您确认取消分配该订单吗？") != null);
		clickInDialog("确定");
		waitFor(d::isFinishing);
		assertEquals("订单已取消分配", toast());
		back(main, d);
		settle();
		// Cancelling an assignment leaves the order in the state shown as "已拒绝".
		assertEquals(Arrays.asList("已拒绝"), rows(R.id.order_listview_item_state_tv));
	}

	@Test
	public void failedStaffLoadStillTakesPickedStaffAndCancels() {
		open();
		String base = HttpClientManager.BASE_URL;
		// The base URL is swapped only while the details screen starts, so only its initial load
		// fails. It is restored before the staff list and the cancel call are made.
		HttpClientManager.BASE_URL = "http://127.0.0.1:1/"; // nothing listens there
		OrderDetailsActivity d = details("DD2024300101");
		HttpClientManager.BASE_URL = base;
		// The order number still shows although the details load failed.
		assertEquals("DD2024300101", header(d).get(0));
		EmployeeSelectionActivity s = selection(d);
		toggle(s, rows(staffList(s), R.id.employee_selection_item_name_tv).indexOf("李桂兰"));
		confirm(d, s);
		assertEquals(Arrays.asList("李桂兰"), staff(d));
		click(d, R.id.activity_order_details_cancel_commit_bt);
		clickInDialog("确定");
		waitFor(d::isFinishing);
		assertEquals("订单已取消分配", toast());
	}

	@Test
	public void addressOpensTheMapAtTheCustomer() {
		open();
		OrderDetailsActivity d = details("DD2024300101");
		d.findViewById(R.id.id_to_nav).performClick();
		CustomerAddressActivity m = next(CustomerAddressActivity.class);
		AMap map = ((MapView) m.findViewById(R.id.activity_customer_address_map)).getMap();
		assertEquals(1, map.getMapScreenMarkers().size());
		Marker marker = map.getMapScreenMarkers().get(0);
		// The marker title is the customer name and the address joined by the platform line
		// separator.
		assertEquals("陈先生" + System.getProperty("line.separator") + "上海市浦东新区张杨路200号101室", marker.getTitle());
		assertEquals(31.2166, marker.getPosition().latitude, 1e-9);
		assertEquals(121.5327, marker.getPosition().longitude, 1e-9);
		// The camera is centred on the customer marker.
		assertEquals(marker.getPosition().latitude, map.getCameraTarget().latitude, 1e-9);
	}

	// ---- helpers

	private void open() {
		main = login();
		// Waits until the first load has ended and at least one row exists.
		waitFor(() -> !loading() && list().getCount() > 0);
	}

	private ListView list() {
		// The pull-to-refresh widget wraps an inner ListView with id content_view, which holds the
		// rows.
		return (ListView) main.findViewById(R.id.order_management_refreshlistview).findViewById(R.id.content_view);
	}

	private boolean loading() {
		try {
			// The widget's private isLoading flag is read by reflection. A reflection failure is
			// rethrown unchecked, so callers need no throws clause.
			Field f = BaseRefreshAndLoadListView.class.getDeclaredField("isLoading");
			f.setAccessible(true);
			return f.getBoolean(main.findViewById(R.id.order_management_refreshlistview));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private void settle() {
		waitFor(() -> !loading());
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	private static List<String> rows(ListView lv, int id) {
		List<String> r = new ArrayList<>();
		// Each row is built by getView with no recycled view, bound fresh from the adapter data.
		// Rows off screen are therefore included too.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			r.add(text(lv.getAdapter().getView(i, null, lv).findViewById(id)));
		return r;
	}

	private List<String> rows(int id) {
		return rows(list(), id);
	}

	private List<String> nos() {
		return rows(R.id.order_listview_item_number_tv);
	}

	private void search(String q, boolean keyboard) {
		EditText et = (EditText) main.findViewById(R.id.order_management_search_et);
		et.setText(q);
		if (keyboard)
			et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		else
			click(main, R.id.iv_search);
		settle();
	}

	private JSONObject order(String no) {
		return server.data().getJSONArray("orders").stream().map(o -> (JSONObject) o)
				.filter(o -> no.equals(o.getString("orderno"))).findFirst().get();
	}

	/** Numbers of the server's orders that match, in the list's order (service time, then number). */
	private List<String> orders(Predicate<JSONObject> p) {
		return server.data().getJSONArray("orders").stream().map(o -> (JSONObject) o).filter(p)
				.sorted(Comparator.comparing((JSONObject o) -> o.getString("reservationServiceTime")).thenComparing(o -> o.getString("orderno")))
				.map(o -> o.getString("orderno")).collect(Collectors.toList());
	}

	private static Predicate<JSONObject> between(String from, String to) {
		// Compares the first ten characters of reservationServiceTime with yyyy-MM-dd bounds,
		// inclusive at both ends. The zero-padded format makes string order match calendar order.
		return o -> o.getString("reservationServiceTime").substring(0, 10).compareTo(from) >= 0
				&& o.getString("reservationServiceTime").substring(0, 10).compareTo(to) <= 0;
	}

	private static String fmt(Calendar c) {
		// Uses the default time zone, as Calendar.getInstance() does, so both sides agree on
		// today.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls across month and year ends, so an offset of -1 on the first of a
		// month gives the previous month's last day.
		c.add(Calendar.DATE, offset);
		return fmt(c);
	}

	private static void setDate(View picker, int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		((DatePicker) picker).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	private PopupWindow popup() {
		// The most recent popup window the app has shown. Each filter label opens its menu as such
		// a popup.
		return shadowOf(app).getLatestPopupWindow();
	}

	private ListView menuList() {
		return (ListView) popup().getContentView().findViewById(R.id.menu_list);
	}

	private List<String> menu() {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < menuList().getCount(); i++)
			r.add((String) menuList().getItemAtPosition(i));
		return r;
	}

	/** Opens a filter's popup and picks an entry; the list reloads. */
	private void pick(int label, String item) {
		click(main, label);
		// The item is chosen by its position in the menu, with a null view and id 0.
		menuList().performItemClick(null, menu().indexOf(item), 0);
		// Idling the main looper runs the posted work that updates the label before the reload is
		// awaited.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(item, text(main, label));
		settle();
	}

	/** Drags the list down (dy > 0, refresh) or up (dy < 0, load more) with the finger. */
	private void drag(float dy) {
		// The list is first scrolled to the edge being pulled, top for refresh or bottom for load
		// more, so the gesture counts as a pull there.
		list().setSelection(dy > 0 ? 0 : list().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		View layout = main.findViewById(R.id.order_management_refreshlistview).findViewById(R.id.refresh_view);
		// The finger starts 10 px inside the edge. It moves half of dy, then all of it, and lifts.
		// For dy 300 that is y 10, 160, 310, 310. For -300 it starts at height-10 and ends 300 px
		// higher.
		float y = dy > 0 ? 10 : layout.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_MOVE, 2}, {MotionEvent.ACTION_UP, 2}})
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 50, y + dy * step[1] / 2, 0));
		settle();
	}

	private OrderDetailsActivity details(String no) {
		// The row is clicked by the order's position in the drawn list, so the order has to be
		// visible under the current filters.
		list().performItemClick(null, nos().indexOf(no), 0);
		OrderDetailsActivity d = next(OrderDetailsActivity.class);
		// Waits for the latest dialog, the details screen's loading dialog, to close.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return d;
	}

	private static List<String> header(OrderDetailsActivity d) {
		List<String> r = new ArrayList<>();
		// The nine header texts in fixed order. Index 0 is the number, index 2 the time line and
		// index 8 the state text.
		for (int id : new int[]{R.id.order_details_orderNo_tv, R.id.order_details_type_tv, R.id.order_details_time_tv, R.id.id_to_nav,
				R.id.order_details_name_tv, R.id.order_details_number_tv, R.id.order_details_payway_tv, R.id.order_details_whetherpay_tv,
				R.id.order_details_info_tv})
			r.add(text(d, id));
		return r;
	}

	private static ListAdapter staffAdapter(OrderDetailsActivity d) {
		// The staff ListView has header views, so its adapter is a HeaderViewListAdapter.
		// Unwrapping it lets rows be indexed from 0 without the header offset.
		return ((HeaderViewListAdapter) ((ListView) d.findViewById(R.id.activity_order_details_listview)).getAdapter()).getWrappedAdapter();
	}

	private static View staffRow(OrderDetailsActivity d, int i) {
		return staffAdapter(d).getView(i, null, (ListView) d.findViewById(R.id.activity_order_details_listview));
	}

	private static List<String> staff(OrderDetailsActivity d) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < staffAdapter(d).getCount(); i++)
			r.add(text(staffRow(d, i).findViewById(R.id.waiter_item_name_tv)));
		return r;
	}

	private EmployeeSelectionActivity selection(OrderDetailsActivity d) {
		d.findViewById(R.id.order_details_add_iv).performClick();
		EmployeeSelectionActivity s = next(EmployeeSelectionActivity.class);
		// Waits until the staff list has loaded at least one row.
		waitFor(() -> ((ListView) s.findViewById(R.id.employee_selection_staff_clv)).getCount() > 0);
		return s;
	}

	private static ListView staffList(EmployeeSelectionActivity s) {
		return (ListView) s.findViewById(R.id.employee_selection_staff_clv);
	}

	private static View selectionRow(EmployeeSelectionActivity s, int i) {
		return staffList(s).getAdapter().getView(i, null, staffList(s));
	}

	private static void toggle(EmployeeSelectionActivity s, int i) {
		// Clicks by adapter position. A position of -1 from a failed indexOf is not guarded.
		staffList(s).performItemClick(null, i, 0);
	}

	private void confirm(OrderDetailsActivity d, EmployeeSelectionActivity s) {
		click(s, R.id.employee_selection_confirm_bt);
		// The confirm button must finish the selection screen before its result is handed back.
		assertTrue(s.isFinishing());
		back(d, s);
	}

	/** Hands the finished screen's result to the screen that started it, as the system would. */
	private void back(Activity caller, Activity callee) {
		// The request intent is rebuilt from the callee's class so Robolectric can match it to the
		// caller's earlier start-for-result. The result code and data come from the finished
		// screen. Idling then runs the caller's handling.
		shadowOf(caller).receiveResult(new Intent(app, callee.getClass()), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
