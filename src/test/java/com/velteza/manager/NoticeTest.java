/*
 * Checks how push messages and location fixes reach the app. A broadcast shaped like the push
 * SDK's message becomes a stored unread notice, a posted notification and a lit bell on the main
 * screen. The notice list marks notices read as their groups expand and deletes one only after
 * confirming. A GPS fix taken by the bound LocationService is posted to the stub server. bellLit()
 * reruns onResume before reading the bell, so changes made while the main screen stays open show.
 */
package com.velteza.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ExpandableListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.velteza.manager.activity.EmployeeLeaveActivity;
import com.velteza.manager.activity.MainActivity;
import com.velteza.manager.activity.NoticeActivity;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.db.DBManager;

import org.junit.Test;

import java.util.List;

public class NoticeTest extends AppTestBase {

	private void push(int type, String name, String msg) {
		// The package keeps the broadcast within the app; the name also serves as message id and
		// title, and the content is JSON built by hand from type, name, msg and the time in
		// milliseconds.
		app.sendBroadcast(new Intent(MessageReceiver.ACTION).setPackage(app.getPackageName())
				.putExtra("messageId", name).putExtra("title", name)
				.putExtra("content", "{\"type\":" + type + ",\"name\":\"" + name + "\",\"msg\":\"" + msg
						+ "\",\"time\":" + System.currentTimeMillis() + "}"));
		// An always-true condition just idles the main looper once, so the receiver runs before
		// the test goes on.
		waitFor(() -> true);
	}

	private boolean bellLit(Activity main) {
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		return main.findViewById(R.id.right).isSelected();
	}

	@Test
	public void pushMessageIsStoredNotifiedAndLightsTheBell() {
		MainActivity main = login();
		assertFalse(bellLit(main));
		push(1001, "请假申请", "张三申请请假");

		assertEquals(1, DBManager.getInstance(app).getUnread());
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		// A type 1001 notice's notification opens EmployeeLeaveActivity.
		Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(EmployeeLeaveActivity.class.getName(), opens.getComponent().getClassName());
		assertTrue(bellLit(main));
	}

	@Test
	public void noticeListOpensMarksReadAndDeletesAfterConfirming() {
		MainActivity main = login();
		push(3001, "系统消息", "明天例会");
		push(1003, "新订单", "有新的订单");
		click(main, R.id.rightLayout);
		NoticeActivity notices = next(NoticeActivity.class);
		ExpandableListView list = (ExpandableListView) notices.findViewById(R.id.activity_notice_list);
		// Two notices make two groups.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());

		list.expandGroup(0);
		// Expanding a group marks its notice read, leaving one unread.
		assertEquals(1, DBManager.getInstance(app).getUnread());
		list.expandGroup(1);
		// With both read, the bell goes dark.
		assertFalse(bellLit(main));

		// The children are laid out only after the looper runs.
		waitFor(() -> list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.notice_item_delete_iv).performClick();
		clickInDialog("取消");
		// Cancelling keeps both notices.
		assertEquals(2, DBManager.getInstance(app).getNoticeList().size());
		list.getChildAt(0).findViewById(R.id.notice_item_delete_iv).performClick();
		clickInDialog("确定");
		assertEquals(1, DBManager.getInstance(app).getNoticeList().size());
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void locationFixesAreReportedToTheServer() {
		login();
		// The fix is simulated only once the service is connected and set on AppContext, so
		// something listens for it.
		waitFor(() -> AppContext.getInstance().mLocationService != null);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		waitFor(() -> server.data().getJSONArray("positions").size() == 1);
		JSONObject position = server.data().getJSONArray("positions").getJSONObject(0);
		// The server gets the longitude as coordinateX and the latitude as coordinateY, and the
		// app keeps the latitude too.
		assertEquals(121.47, position.getDoubleValue("coordinateX"), 1e-6);
		assertEquals(31.23, position.getDoubleValue("coordinateY"), 1e-6);
		assertEquals(31.23, AppContext.getInstance().getLatitude(), 1e-6);
	}
}
