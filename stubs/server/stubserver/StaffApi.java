// Stand-in for the app's backend server: employees, leave requests and attendance.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.DAY;
import static stubserver.StubServer.dayStart;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.fmt;
import static stubserver.StubServer.hit;
import static stubserver.StubServer.lng;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

final class StaffApi {
	private static final String[] FIELDS = {"fullname", "gender", "phoneno", "idnumber", "address", "stationdate",
			"urgentcontact", "urgenttelephone", "urgentrelation", "remark"};
	private static final String WORK_TIME = "08:30,17:30";
	private final StubServer s;

	StaffApi(StubServer s) {
		this.s = s;
	}

	/** isState "1" on staff, "0" off staff, anything else all; search over name, id and phone. */
	Object personalList(Map<String, String> p) {
		String state = str(p, "isState");
		List<JSONObject> r = new ArrayList<>();
		for (Object x : s.list("employees")) {
			JSONObject e = (JSONObject) x;
			if ((state.equals("1") || state.equals("0")) && !state.equals(e.getString("isState")))
				continue;
			if (hit(str(p, "research"), e.get("fullname"), e.get("employeeId"), e.get("phoneno")))
				r.add(e);
		}
		StubServer.sort(r, "employeeId", false);
		return StubServer.page(r, p);
	}

	/** Updates the employee named by employeeId, or creates one when it is absent or the caller's own id. */
	Object save(Map<String, String> p, JSONObject u) {
		String id = str(p, "employeeId"), self = u.getString("employeeId");
		JSONObject e = id.isEmpty() || id.equals(self) ? null : s.employee(id);
		if (e == null && !id.isEmpty() && !id.equals(self))
			throw fail("员工不存在");
		JSONObject m = e != null ? (JSONObject) e.clone() : obj("isState", 1, "serviceContent", "", "orgId", u.getString("orgId"),
				"coordinateX", 121.448, "coordinateY", 31.229);
		for (String k : FIELDS)
			if (p.containsKey(k))
				m.put(k, str(p, k));
		String date = m.getString("stationdate");
		m.put("stationdate", fmt("yyyy-MM-dd", date == null || date.isEmpty() ? System.currentTimeMillis() : StubServer.time("yyyy-MM-dd", date)));
		if (m.getString("fullname") == null || m.getString("fullname").isEmpty())
			throw fail("请输入员工姓名");
		if (m.getString("phoneno") == null || !m.getString("phoneno").matches(StubServer.PHONE))
			throw fail("手机号格式不正确");
		if (!"0".equals(m.getString("gender")) && !"1".equals(m.getString("gender")))
			throw fail("请选择性别");
		if (e != null) {
			e.putAll(m);
			return e;
		}
		int max = 0;
		for (Object x : s.list("employees"))
			max = Math.max(max, Integer.parseInt(((JSONObject) x).getString("employeeId").replaceAll("\\D", "")));
		m.put("employeeId", String.format("E%03d", max + 1));
		s.list("employees").add(m);
		return m;
	}

	Object resign(Map<String, String> p, JSONObject u) {
		JSONObject e = s.employee(str(p, "employeeId"));
		if (e == null || e.getIntValue("isState") != 1)
			throw fail(e == null ? "员工不存在" : "该员工已离职");
		if (str(p, "applicationLeaveDate").isEmpty())
			throw fail("请选择离职日期");
		e.put("isState", 0);
		e.put("leavedate", fmt("yyyy-MM-dd", lng(p, "applicationLeaveDate")));
		e.put("isReturn", str(p, "isReturn"));
		e.put("turnoverReason", str(p, "turnoverReason"));
		e.put("superEmpId", p.containsKey("superEmpId") ? str(p, "superEmpId") : u.getString("employeeId"));
		return "";
	}

	private JSONObject leaveView(JSONObject l) {
		JSONObject m = (JSONObject) l.clone();
		JSONObject e = s.employee(l.getString("employeeId"));
		m.put("fullname", e == null ? "" : e.getString("fullname"));
		m.put("phoneno", e == null ? "" : e.getString("phoneno"));
		return m;
	}

	/** Requests awaiting the audit of superEmpId (the caller if absent), earliest first. */
	Object pendingLeaves(Map<String, String> p, JSONObject u) {
		String sup = p.containsKey("superEmpId") ? str(p, "superEmpId") : u.getString("employeeId");
		List<JSONObject> r = new ArrayList<>();
		for (Object x : s.list("leaves"))
			if (sup.equals(((JSONObject) x).getString("superEmpId")) && ((JSONObject) x).getIntValue("checkstatus") == 0)
				r.add(leaveView((JSONObject) x));
		StubServer.sort(r, "leavestartdate", false);
		return StubServer.page(r, p);
	}

	/** checkStatus "1" agree, "2" refuse; leaves: checkstatus 0 未审核, 1 已同意, 2 已拒绝. */
	Object auditLeave(Map<String, String> p, JSONObject u) {
		JSONObject l = s.find("leaves", "leaveinfoId", str(p, "leaveInfoId"));
		if (l == null || !u.getString("employeeId").equals(l.getString("superEmpId")))
			throw fail("请假记录不存在");
		if (l.getIntValue("checkstatus") != 0)
			throw fail("该请假已审核");
		int status = StubServer.num(p, "checkStatus", 0);
		if (status != 1 && status != 2)
			throw fail("审核状态有误");
		l.put("checkstatus", status);
		l.put("checkTime", System.currentTimeMillis());
		return "";
	}

	/** The caller's staff's requests overlapping the time range, search over name, phone and reason, latest first. */
	Object leaveHistory(Map<String, String> p, JSONObject u) {
		long from = p.containsKey("queryStartTime") ? dayStart(lng(p, "queryStartTime")) : Long.MIN_VALUE;
		long to = p.containsKey("queryEndTime") ? dayStart(lng(p, "queryEndTime")) + DAY : Long.MAX_VALUE;
		List<JSONObject> r = new ArrayList<>();
		for (Object x : s.list("leaves")) {
			JSONObject l = leaveView((JSONObject) x);
			if (u.getString("employeeId").equals(l.getString("superEmpId")) && l.getLongValue("leavestartdate") < to
					&& l.getLongValue("leaveenddate") >= from
					&& hit(str(p, "research"), l.get("fullname"), l.get("phoneno"), l.get("leavereason")))
				r.add(l);
		}
		StubServer.sort(r, "leavestartdate", true);
		return StubServer.page(r, p);
	}

	boolean onLeave(String empId, long day) {
		for (Object x : s.list("leaves")) {
			JSONObject l = (JSONObject) x;
			if (empId.equals(l.getString("employeeId")) && l.getIntValue("checkstatus") == 1
					&& dayStart(l.getLongValue("leavestartdate")) <= day && l.getLongValue("leaveenddate") >= day)
				return true;
		}
		return false;
	}

	private JSONObject record(String empId, String date) {
		for (Object x : s.list("attendance"))
			if (empId.equals(((JSONObject) x).getString("employeeId")) && date.equals(((JSONObject) x).getString("signDate")))
				return (JSONObject) x;
		return null;
	}

	/** "正常", "迟到" / "早退" against the work time, "" when not signed (the app shows 缺勤). */
	private static String info(JSONObject r, String workTime, boolean on) {
		String t = r == null ? null : r.getString(on ? "onDutyTime" : "offDutyTime");
		if (t == null || t.isEmpty())
			return "";
		String limit = workTime.split(",")[on ? 0 : 1];
		return on ? (t.compareTo(limit) <= 0 ? "正常" : "迟到") : (t.compareTo(limit) >= 0 ? "正常" : "早退");
	}

	/** One row per on-staff employee for the day queryDate, search over name and id. */
	Object records(Map<String, String> p) {
		String date = fmt("yyyy-MM-dd", p.containsKey("queryDate") ? lng(p, "queryDate") : System.currentTimeMillis());
		List<JSONObject> r = new ArrayList<>();
		for (Object x : s.list("employees")) {
			JSONObject e = (JSONObject) x;
			if (e.getIntValue("isState") != 1 || !hit(str(p, "research"), e.get("fullname"), e.get("employeeId")))
				continue;
			JSONObject a = record(e.getString("employeeId"), date);
			JSONObject m = obj("employeeId", e.getString("employeeId"), "fullName", e.getString("fullname"), "signDate", date);
			if (a != null)
				for (String k : new String[]{"onDutyTime", "offDutyTime", "onRemark", "offRemark"})
					m.put(k, a.getString(k));
			m.put("ondutyinfo", info(a, WORK_TIME, true));
			m.put("offdutyinfo", info(a, WORK_TIME, false));
			r.add(m);
		}
		StubServer.sort(r, "employeeId", false);
		return StubServer.page(r, p);
	}

	Object today(JSONObject u) {
		String date = fmt("yyyy-MM-dd", System.currentTimeMillis());
		JSONObject a = record(u.getString("employeeId"), date);
		return a != null ? a : obj("signDate", date);
	}

	/** signCode 0 signs in, 1 signs out (after signing in), each once a day. */
	Object sign(Map<String, String> p, JSONObject u) {
		int code = StubServer.num(p, "signCode", -1);
		String date = fmt("yyyy-MM-dd", System.currentTimeMillis());
		JSONObject a = record(u.getString("employeeId"), date);
		String k = code == 0 ? "on" : "off";
		if (code != 0 && code != 1)
			throw fail("签到类型有误");
		if (code == 0 && a != null)
			throw fail("今天已签到");
		if (code == 1 && a == null)
			throw fail("请先签到");
		if (code == 1 && a.getString("offDutyTime") != null)
			throw fail("今天已签退");
		if (a == null)
			s.list("attendance").add(a = obj("employeeId", u.getString("employeeId"), "signDate", date));
		a.put(k + "DutyTime", fmt("HH:mm", System.currentTimeMillis()));
		a.put(k + "Address", str(p, "signAddress"));
		a.put(k + "Remark", str(p, "signRemark"));
		a.put(k + "X", StubServer.dbl(p, "coordinateX"));
		a.put(k + "Y", StubServer.dbl(p, "coordinateY"));
		return a;
	}

	Object workTime(JSONObject u) {
		return u.getString("workTime") == null ? WORK_TIME : u.getString("workTime");
	}

	/** The caller's days of the month of dateByMonth up to today (weekdays, and any day with a record), latest first. */
	Object month(Map<String, String> p, JSONObject u) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(dayStart(lng(p, "dateByMonth")));
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		int month = c.get(Calendar.MONTH);
		JSONArray r = new JSONArray();
		for (; c.get(Calendar.MONTH) == month; c.add(Calendar.DATE, -1)) {
			if (c.getTimeInMillis() > System.currentTimeMillis())
				continue;
			String date = fmt("yyyy-MM-dd", c.getTimeInMillis());
			JSONObject a = record(u.getString("employeeId"), date);
			int wd = c.get(Calendar.DAY_OF_WEEK);
			if (a == null && (wd == Calendar.SATURDAY || wd == Calendar.SUNDAY))
				continue;
			JSONObject b = a == null ? new JSONObject() : a;
			r.add(obj("signDate", date, "strOnDuty", b.getString("onDutyTime"), "ondutyinfo", info(a, (String) workTime(u), true),
					"strOffDuty", b.getString("offDutyTime"), "offdutyinfo", info(a, (String) workTime(u), false),
					"onRemark", b.getString("onRemark"), "offRemark", b.getString("offRemark")));
		}
		return r;
	}
}
