// Stand-in for the app's backend server: orders, assignment, staff status and positions.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.DAY;
import static stubserver.StubServer.dayStart;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.hit;
import static stubserver.StubServer.lng;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

/*
 * directortype = the state the app shows: -1 已拒绝, 0 待分配, 1 已分配, 2 已接受, 3 重新分配员工 (awaits assignment
 * again), 4 服务中, 5 已完成, 6 客户取消, 7 客服介入, 8 客服取消.
 * queryCode: "0" 全部, "1" 待分配 (0 and 3), "2" 已分配 (1), "3" 已接受 (2), "4" 服务中 (4), "5" 已完成 (5).
 * orderStatus as OrderModel's constants: 0 待分配, 1 已分配, 2 已接单, 3 服务中, 4 完成; -1 refused / cancelled.
 * Assigning sets 1 (已分配), cancelling sets -1 (已拒绝); both only while the order awaits assignment (0 or 3).
 */
final class OrderApi {
	private static final int[][] CODES = {null, {0, 3}, {1}, {2}, {4}, {5}};
	// States in which the assigned employees are taken by the order.
	private static final List<Integer> ACTIVE = Arrays.asList(1, 2, 4, 5, 7);
	private static final int WORK_START = 96, WORK_END = 215;
	private final StubServer s;

	OrderApi(StubServer s) {
		this.s = s;
		for (Object o : s.list("orders"))
			prepare((JSONObject) o);
	}

	private void prepare(JSONObject o) {
		String id = o.getString("orderId");
		o.put("serviceperiod", o.getString("reservationServiceTime").substring(11, 16));
		o.put("orderassignId", "A" + id);
		o.put("staffGroupId", "G" + id);
		o.put("taskId", "T" + id);
		o.put("assignType", "1");
		StringBuilder detail = new StringBuilder();
		for (Object v : o.getJSONObject("serviceContents").values())
			detail.append(detail.length() > 0 ? "、" : "").append(v);
		o.put("packageOrItemDetail", detail.toString());
		state(o, o.getIntValue("directortype"));
		names(o);
	}

	private static void state(JSONObject o, int t) {
		o.put("directortype", t);
		int[] status = {0, 1, 2, 0, 3, 4};
		o.put("orderStatus", t >= 0 && t <= 5 ? status[t] : -1);
	}

	private void names(JSONObject o) {
		StringBuilder n = new StringBuilder();
		for (String id : ids(o.getString("matchesEmpId"))) {
			JSONObject e = s.employee(id);
			n.append(n.length() > 0 ? "," : "").append(e == null ? id : e.getString("fullname"));
		}
		o.put("matchesName", n.toString());
	}

	private static List<String> ids(String group) {
		Set<String> r = new LinkedHashSet<>();
		for (String id : (group == null ? "" : group).split(","))
			if (!id.trim().isEmpty())
				r.add(id.trim());
		return new ArrayList<>(r);
	}

	private static boolean awaiting(JSONObject o) {
		return o.getIntValue("directortype") == 0 || o.getIntValue("directortype") == 3;
	}

	private static long start(JSONObject o) {
		return StubServer.time("yyyy-MM-dd HH:mm:ss", o.getString("reservationServiceTime"));
	}

	/** The order's 5-minute slots of its day, both ends included. */
	private static int[] slots(JSONObject o) {
		int a = (int) ((start(o) - dayStart(start(o))) / 300000);
		int n = Math.max(1, Math.round(Float.parseFloat(o.getString("reservationservice")) * 12));
		return new int[]{a, Math.min(287, a + n - 1)};
	}

	/** Slots of the active orders of this employee on the day starting at day, except order skip. */
	private List<int[]> busy(String empId, long day, JSONObject skip) {
		List<int[]> r = new ArrayList<>();
		for (Object x : s.list("orders")) {
			JSONObject o = (JSONObject) x;
			if (o != skip && ACTIVE.contains(o.getIntValue("directortype")) && dayStart(start(o)) == day
					&& ids(o.getString("matchesEmpId")).contains(empId))
				r.add(slots(o));
		}
		Collections.sort(r, (a, b) -> a[0] - b[0]);
		return r;
	}

	private List<JSONObject> onStaff() {
		List<JSONObject> r = new ArrayList<>();
		for (Object o : s.list("employees"))
			if (((JSONObject) o).getIntValue("isState") == 1)
				r.add((JSONObject) o);
		StubServer.sort(r, "employeeId", false);
		return r;
	}

	private JSONObject order(String key, Map<String, String> p) {
		JSONObject o = s.find("orders", key, str(p, key));
		if (o == null)
			throw fail("订单不存在");
		return o;
	}

	Object menus() {
		Map<String, String> type = new LinkedHashMap<>();
		for (Object o : s.list("orders")) {
			String c = ((JSONObject) o).getString("itemName");
			if (!type.containsKey(c))
				type.put(c, String.valueOf(type.size() + 1));
		}
		return obj("type", type);
	}

	Object list(Map<String, String> p) {
		int code = StubServer.num(p, "queryCode", 0);
		if (code < 0 || code > 5)
			throw fail("订单状态有误");
		String area = str(p, "queryAreaName"), category = str(p, "categoryName");
		long from = p.containsKey("queryStartTime") ? dayStart(lng(p, "queryStartTime")) : Long.MIN_VALUE;
		long to = p.containsKey("queryEndTime") ? dayStart(lng(p, "queryEndTime")) + DAY : Long.MAX_VALUE;
		List<JSONObject> r = new ArrayList<>();
		for (Object x : s.list("orders")) {
			JSONObject o = (JSONObject) x;
			int t = o.getIntValue("directortype");
			if (code > 0 && Arrays.binarySearch(CODES[code], t) < 0 || !o.getString("area").contains(area)
					|| !category.isEmpty() && !category.equals(o.getString("itemName")) || start(o) < from || start(o) >= to)
				continue;
			if (hit(str(p, "research"), o.get("orderno"), o.get("contacts"), o.get("contactphone"), o.get("serviceAddress")))
				r.add(o);
		}
		StubServer.sort(r, "orderno", false);
		StubServer.sort(r, "reservationServiceTime", false);
		return StubServer.page(r, p);
	}

	Object assignDetail(Map<String, String> p, JSONObject u) {
		JSONObject o = order("orderassignId", p);
		if (!awaiting(o))
			return null;
		return obj("taskId", o.getString("taskId"), "taskAssigneeId", u.getString("employeeId"), "assignType",
				o.getString("assignType"), "taskName", o.getIntValue("directortype") == 0 ? "分配员工" : "重新分配员工");
	}

	/** The employees on the order; isConfirm "1" for those no longer on staff. */
	Object groupEmps(Map<String, String> p) {
		JSONArray r = new JSONArray();
		JSONObject o = s.find("orders", "staffGroupId", str(p, "staffGroupId"));
		if (o != null)
			for (String id : ids(o.getString("matchesEmpId"))) {
				JSONObject e = s.employee(id);
				r.add(obj("employeeid", id, "fullname", e == null ? id : e.getString("fullname"),
						"isConfirm", e != null && e.getIntValue("isState") == 1 ? "0" : "1"));
			}
		return r;
	}

	/** On-staff employees free at the order's time (no overlapping order, no approved leave that day). */
	Object allocationStaff(Map<String, String> p) {
		JSONObject o = order("orderassignId", p);
		long day = dayStart(start(o));
		int[] want = slots(o);
		JSONArray r = new JSONArray();
		for (JSONObject e : onStaff()) {
			String id = e.getString("employeeId");
			if (s.staff.onLeave(id, day) || overlaps(busy(id, day, o), want))
				continue;
			r.add(obj("employeeId", id, "fullName", e.getString("fullname"),
					"serviceContent", e.getString("serviceContent") == null ? "" : e.getString("serviceContent")));
		}
		return r;
	}

	private static boolean overlaps(List<int[]> busy, int[] want) {
		for (int[] b : busy)
			if (b[0] <= want[1] && want[0] <= b[1])
				return true;
		return false;
	}

	Object audit(Map<String, String> p, JSONObject u) {
		JSONObject o = order("taskId", p);
		if (!awaiting(o))
			throw fail("该订单已处理");
		String status = str(p, "assignstatus");
		if (status.equals("0")) {
			List<String> group = ids(p.get("employeeIdGroup"));
			if (group.isEmpty())
				throw fail("请选择服务人员");
			for (String id : group) {
				JSONObject e = s.employee(id);
				if (e == null || e.getIntValue("isState") != 1)
					throw fail("员工" + id + "不存在或已离职");
				if (overlaps(busy(id, dayStart(start(o)), o), slots(o)))
					throw fail(e.getString("fullname") + "在该时段已有服务");
			}
			o.put("matchesEmpId", String.join(",", group));
			names(o);
			o.put("orderAssignName", u.getString("fullName"));
			state(o, 1);
		} else if (status.equals("1")) {
			state(o, -1);
		} else {
			throw fail("分配状态有误");
		}
		o.put("remark", str(p, "assigninfo"));
		return "";
	}

	/** Slots "a-b" (5-minute units, both included) of each on-staff employee's day: 1 busy, 0 idle in 08:00-18:00. */
	Object empStatus(Map<String, String> p) {
		long day = dayStart(p.containsKey("queryDate") ? lng(p, "queryDate") : System.currentTimeMillis());
		JSONArray r = new JSONArray();
		for (JSONObject e : onStaff()) {
			List<int[]> merged = new ArrayList<>();
			for (int[] b : busy(e.getString("employeeId"), day, null)) {
				int[] last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
				if (last != null && b[0] <= last[1] + 1)
					last[1] = Math.max(last[1], b[1]);
				else
					merged.add(b.clone());
			}
			JSONArray l = new JSONArray();
			int cur = WORK_START;
			for (int[] b : merged) {
				if (b[0] > cur && cur <= WORK_END)
					l.add(slot(cur, Math.min(b[0] - 1, WORK_END), 0));
				l.add(slot(b[0], b[1], 1));
				cur = Math.max(cur, b[1] + 1);
			}
			if (cur <= WORK_END)
				l.add(slot(cur, WORK_END, 0));
			r.add(obj("date", StubServer.fmt("yyyy-MM-dd", day), "employeeId", e.getString("employeeId"),
					"fullName", e.getString("fullname"), "staffSlotAndStatusList", l));
		}
		return r;
	}

	private static JSONObject slot(int a, int b, int status) {
		return obj("slot", a + "-" + b, "status", status);
	}

	/** Position of each on-staff employee; status 0 busy (on an order 服务中), 1 idle. */
	Object geographic() {
		JSONArray r = new JSONArray();
		for (JSONObject e : onStaff()) {
			boolean busy = false;
			for (Object x : s.list("orders"))
				busy |= ((JSONObject) x).getIntValue("directortype") == 4
						&& ids(((JSONObject) x).getString("matchesEmpId")).contains(e.getString("employeeId"));
			r.add(obj("employeeId", e.getString("employeeId"), "fullName", e.getString("fullname"), "telephone",
					e.getString("phoneno"), "picPath", e.getString("picpath") == null ? "" : e.getString("picpath"),
					"coordinateX", e.getDoubleValue("coordinateX"), "coordinateY", e.getDoubleValue("coordinateY"),
					"status", busy ? 0 : 1, "mymessage", e.getString("fullname") + (busy ? "（忙碌中）" : "（空闲中）")));
		}
		return r;
	}
}
