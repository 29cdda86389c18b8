// Stand-in for the app's backend server: answers the app's calls from its own data (seed.json beside it).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
	static final long DAY = 24 * 3600 * 1000L;
	static final String PHONE = "1\\d{10}";
	// In seed.json "@<days> [HH:mm]" is a date (time) relative to today, "#<days> [HH:mm]" the same in millis.
	private static final Pattern REL = Pattern.compile("([@#])(-?\\d+)(?: (\\d\\d):(\\d\\d))?");
	private static final String[] USER_KEYS = {"fullName", "employeeId", "stationCode", "orgId", "picUrl", "gradeCode",
			"token", "orgName", "phoneNo"};

	private final HttpServer server;
	private final JSONObject data;
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, byte[]> avatars = new java.util.concurrent.ConcurrentHashMap<>();
	private final Random random = new Random();
	final OrderApi orders;
	final StaffApi staff;
	private int seq;

	public StubServer(int port) {
		data = (JSONObject) relative(JSON.parseObject(new String(readSeed(), StandardCharsets.UTF_8)));
		orders = new OrderApi(this);
		staff = new StaffApi(this);
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::serve);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The last code getCode made for this phone number, null if none. */
	public synchronized String getSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The server's live data: users, employees, orders, leaves, attendance, accountRecords, feedbacks, positions. */
	public JSONObject data() {
		return data;
	}

	public static void main(String[] args) {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
		s.start();
		System.out.println("Stub server listening on http://127.0.0.1:" + s.getPort() + "/");
		System.out.println("Manager account: " + s.list("users").getJSONObject(0).getString("employeeId") + " / 123456");
	}

	// seed.json from the class path (a test resource), else the file beside the sources.
	private static byte[] readSeed() {
		InputStream res = StubServer.class.getResourceAsStream("/seed.json");
		String file = new File("stubs/server/seed.json").exists() ? "stubs/server/seed.json" : "seed.json";
		try (InputStream in = res != null ? res : new FileInputStream(file)) {
			return readAll(in);
		} catch (IOException e) {
			throw new UncheckedIOException("seed.json not found", e);
		}
	}

	private static Object relative(Object v) {
		if (v instanceof JSONObject) {
			for (Map.Entry<String, Object> e : ((JSONObject) v).entrySet())
				e.setValue(relative(e.getValue()));
		} else if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			for (int i = 0; i < a.size(); i++)
				a.set(i, relative(a.get(i)));
		} else if (v instanceof String) {
			Matcher m = REL.matcher((String) v);
			if (m.matches()) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(dayStart(System.currentTimeMillis()));
				c.add(Calendar.DATE, Integer.parseInt(m.group(2)));
				if (m.group(3) != null) {
					c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(3)));
					c.set(Calendar.MINUTE, Integer.parseInt(m.group(4)));
				}
				if (m.group(1).equals("#"))
					return c.getTimeInMillis();
				return fmt(m.group(3) == null ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss", c.getTimeInMillis());
			}
		}
		return v;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/", "");
			if (path.startsWith("avatar/")) {
				byte[] img = avatars.get(path.substring(7));
				if (img == null)
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, img[0] == (byte) 0x89 ? "image/png" : "image/jpeg", img);
				return;
			}
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
			String body;
			synchronized (this) {
				try {
					body = reply(0, "成功", dispatch(path, p));
				} catch (Fail f) {
					body = reply(f.code, f.getMessage(), null);
				} catch (RuntimeException e) {
					e.printStackTrace();
					body = reply(1, "服务器错误", null);
				}
			}
			send(ex, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static String reply(int code, String msg, Object info) {
		return "{\"code\":" + code + ",\"msg\":" + JSON.toJSONString(msg) + ",\"info\":" + JSON.toJSONString(info) + "}";
	}

	private Object dispatch(String path, Map<String, String> p) {
		if (path.equals("manager/userLogin"))
			return login(p);
		JSONObject u = null;
		String token = p.get("token");
		for (Object o : list("users"))
			if (token != null && token.equals(((JSONObject) o).getString("token")))
				u = (JSONObject) o;
		// On these two calls "employeeId" names the employee concerned, not the caller.
		boolean subject = path.equals("manager/applyForResignation") || path.equals("manager/saveEmployeeInfo");
		if (u == null || !subject && !u.getString("employeeId").equals(p.get("employeeId")))
			throw new Fail(2, "登录信息失效，请重新登录");
		switch (path) {
			case "manager/getAreaAndType": return orders.menus();
			case "manager/queryOrderListByCondition": return orders.list(p);
			case "manager/getOrderAssignDetail": return orders.assignDetail(p, u);
			case "manager/findStaffGroupEmps": return orders.groupEmps(p);
			case "manager/getAllocationStaff": return orders.allocationStaff(p);
			case "assign/saveOrderAssignAuditStauts": return orders.audit(p, u);
			case "manager/queryEmpStatusByDate": return orders.empStatus(p);
			case "Manage/EmployeeGeographic": return orders.geographic();
			case "manager/queryPersonalInfoListByCondition": return staff.personalList(p);
			case "manager/saveEmployeeInfo": return staff.save(p, u);
			case "manager/applyForResignation": return staff.resign(p, u);
			case "manager/findLeaveInfoListBySuperEmpId": return staff.pendingLeaves(p, u);
			case "manager/auditAskForLeave": return staff.auditLeave(p, u);
			case "manager/queryLeaveInfoListByCondition": return staff.leaveHistory(p, u);
			case "manager/findEmpAttendanceByDate": return staff.records(p);
			case "manager/getWorkRegisterInfoByDay": return staff.today(u);
			case "manager/attendance": return staff.sign(p, u);
			case "manager/getAttendanceTimeByemployeeId": return staff.workTime(u);
			case "manager/getWorkRegisterInfoByMonth": return staff.month(p, u);
			case "manager/updateUserInfo": return updateUser(p, u);
			case "manager/getCode": return smsCode(p);
			case "manager/changePwd": return changePwd(p, u);
			case "manager/feedback": return feedback(p, u);
			case "Manage/MyWallet": return wallet(u);
			case "Manage/AccountDetails": return accountDetails(p, u);
			case "Manage/GetCharge": return charge(p, u);
			case "Manage/GetPayStutas": return payStatus(p, u);
			case "data/create": return position(p, u);
			default: throw fail("接口不存在：" + path);
		}
	}

	private Object login(Map<String, String> p) {
		JSONObject u = find("users", "employeeId", str(p, "userName"));
		if (u == null || !u.getString("password").equalsIgnoreCase(str(p, "password")))
			throw fail("用户名或密码错误");
		// A fresh token ends the previous one: only the token stored on the user is valid.
		u.put("token", UUID.randomUUID().toString().replace("-", ""));
		u.put("deviceToken", p.get("deviceToken"));
		return userInfo(u);
	}

	private JSONObject userInfo(JSONObject u) {
		JSONObject r = new JSONObject(true);
		for (String k : USER_KEYS)
			r.put(k, u.get(k));
		return r;
	}

	private Object updateUser(Map<String, String> p, JSONObject u) {
		String name = p.containsKey("fullName") ? str(p, "fullName") : null;
		String phone = p.containsKey("phoneNo") ? str(p, "phoneNo") : null;
		byte[] img = null;
		if (name != null && name.isEmpty())
			throw fail("姓名不能为空");
		if (phone != null) {
			if (!phone.matches(PHONE))
				throw fail("手机号格式不正确");
			if (!str(p, "authCode").equals(smsCodes.get(phone)))
				throw fail("验证码错误");
		}
		if (p.containsKey("picPath")) {
			try {
				img = Base64.getMimeDecoder().decode(str(p, "picPath"));
			} catch (IllegalArgumentException e) {
				img = new byte[0];
			}
			if (img.length < 4)
				throw fail("头像图片有误");
		}
		if (name != null)
			u.put("fullName", name);
		if (phone != null) {
			u.put("phoneNo", phone);
			smsCodes.remove(phone);
		}
		if (img == null)
			return userInfo(u);
		String file = u.getString("employeeId") + "-" + (++seq) + (img[0] == (byte) 0x89 ? ".png" : ".jpg");
		avatars.put(file, img);
		u.put("picUrl", "http://127.0.0.1:" + getPort() + "/avatar/" + file);
		return u.getString("picUrl");
	}

	private Object smsCode(Map<String, String> p) {
		String phone = str(p, "phoneNo");
		if (!phone.matches(PHONE))
			throw fail("手机号格式不正确");
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("SMS code for " + phone + ": " + code);
		return "验证码已发送";
	}

	private Object changePwd(Map<String, String> p, JSONObject u) {
		if (!u.getString("password").equalsIgnoreCase(str(p, "password")))
			throw fail("原密码错误");
		if (str(p, "newPassword").isEmpty())
			throw fail("新密码不能为空");
		u.put("password", str(p, "newPassword").toLowerCase());
		u.remove("token");
		return "";
	}

	private Object feedback(Map<String, String> p, JSONObject u) {
		if (str(p, "feedback").isEmpty())
			throw fail("反馈内容不能为空");
		list("feedbacks").add(obj("employeeId", u.getString("employeeId"), "feedback", str(p, "feedback"),
				"createTime", System.currentTimeMillis()));
		return "";
	}

	// Account record status: 0 paid, 2 unpaid (so the unpaid record reads as failed both to WXPayEntryActivity,
	// success == 0, and to PayBaseActivity, success == 1; a paid one reads as success to WXPayEntryActivity).
	private List<JSONObject> records(JSONObject u) {
		List<JSONObject> r = new ArrayList<>();
		for (Object o : list("accountRecords"))
			if (u.getString("employeeId").equals(((JSONObject) o).getString("employeeId")) && ((JSONObject) o).getIntValue("status") == 0)
				r.add((JSONObject) o);
		return r;
	}

	private Object wallet(JSONObject u) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JSONObject r : records(u)) {
			BigDecimal v = new BigDecimal(r.getString("balance"));
			sum = r.getIntValue("txType") == 0 ? sum.add(v) : sum.subtract(v);
		}
		return obj("accountId", u.getString("accountId"), "amount", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
	}

	private Object accountDetails(Map<String, String> p, JSONObject u) {
		long from = p.containsKey("startTime") ? dayStart(lng(p, "startTime")) : Long.MIN_VALUE;
		long to = p.containsKey("endTime") ? dayStart(lng(p, "endTime")) + DAY : Long.MAX_VALUE;
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : records(u))
			if (o.getLongValue("createTime") >= from && o.getLongValue("createTime") < to)
				r.add(o);
		sort(r, "createTime", true);
		return page(r, p);
	}

	private Object charge(Map<String, String> p, JSONObject u) {
		BigDecimal fee;
		try {
			fee = new BigDecimal(str(p, "totalFee"));
		} catch (NumberFormatException e) {
			fee = BigDecimal.ZERO;
		}
		if (fee.signum() <= 0)
			throw fail("充值金额有误");
		int type = num(p, "tradeType", 0);
		if (type != 1 && type != 2)
			throw fail("支付方式有误");
		long now = System.currentTimeMillis();
		String id = "R" + fmt("yyyyMMddHHmmss", now) + (++seq);
		list("accountRecords").add(obj("accountRecordId", id, "employeeId", u.getString("employeeId"), "createTime", now,
				"useInfo", type == 1 ? "微信充值" : "支付宝充值", "txType", 0,
				"balance", fee.setScale(2, RoundingMode.HALF_UP).toPlainString(), "status", 2, "tradeType", type));
		return obj("accountRecordId", id);
	}

	private Object payStatus(Map<String, String> p, JSONObject u) {
		JSONObject r = find("accountRecords", "accountRecordId", str(p, "outTradeOrder"));
		if (r == null || !u.getString("employeeId").equals(r.getString("employeeId")))
			throw fail("充值记录不存在");
		return obj("status", r.getIntValue("status"));
	}

	private Object position(Map<String, String> p, JSONObject u) {
		list("positions").add(obj("employeeId", u.getString("employeeId"), "name", str(p, "name"), "address", str(p, "address"),
				"coordinateX", dbl(p, "coordinateX"), "coordinateY", dbl(p, "coordinateY"), "createTime", System.currentTimeMillis()));
		return "";
	}

	// ---- helpers shared with OrderApi / StaffApi

	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg, null, false, false);
			this.code = code;
		}
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static Fail fail(String msg) {
		return new Fail(1, msg);
	}

	JSONArray list(String name) {
		if (data.getJSONArray(name) == null)
			data.put(name, new JSONArray());
		return data.getJSONArray(name);
	}

	JSONObject find(String list, String key, Object value) {
		for (Object o : list(list))
			if (value != null && value.toString().equals(((JSONObject) o).getString(key)))
				return (JSONObject) o;
		return null;
	}

	JSONObject employee(String id) {
		return find("employees", "employeeId", id);
	}

	static String str(Map<String, String> p, String k) {
		return p.get(k) == null ? "" : p.get(k).trim();
	}

	static double dbl(Map<String, String> p, String k) {
		try {
			return str(p, k).isEmpty() ? 0 : Double.parseDouble(str(p, k));
		} catch (NumberFormatException e) {
			throw fail("参数有误：" + k);
		}
	}

	static long lng(Map<String, String> p, String k) {
		return (long) dbl(p, k);
	}

	static int num(Map<String, String> p, String k, int def) {
		return str(p, k).isEmpty() ? def : (int) dbl(p, k);
	}

	/** Page queryPage (1-based) of pageSize / queryNum items (20 if absent). */
	static JSONArray page(List<?> all, Map<String, String> p) {
		int page = Math.max(1, num(p, "queryPage", 1));
		int size = num(p, p.containsKey("queryNum") ? "queryNum" : "pageSize", 20);
		size = size > 0 ? size : 20;
		JSONArray r = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++)
			r.add(all.get(i));
		return r;
	}

	static void sort(List<JSONObject> l, final String key, final boolean desc) {
		Collections.sort(l, (a, b) -> {
			int c = a.get(key) instanceof Number ? Long.compare(a.getLongValue(key), b.getLongValue(key))
					: String.valueOf(a.get(key)).compareTo(String.valueOf(b.get(key)));
			return desc ? -c : c;
		});
	}

	/** True when q is empty or one of the fields contains it. */
	static boolean hit(String q, Object... fields) {
		if (q == null || q.isEmpty())
			return true;
		for (Object f : fields)
			if (f != null && f.toString().contains(q))
				return true;
		return false;
	}

	static long dayStart(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	static String fmt(String pattern, long t) {
		return new SimpleDateFormat(pattern).format(new Date(t));
	}

	static long time(String pattern, String s) {
		try {
			return new SimpleDateFormat(pattern).parse(s).getTime();
		} catch (ParseException e) {
			throw fail("日期格式不正确");
		}
	}

	private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; )
			out.write(b, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
