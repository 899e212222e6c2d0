/*
 * Stand-in for the API server's account, wallet, application, message, FAQ, feedback, update-check and
 * project-detail (/info/show) endpoints. Registered by ApiServer.start(); state in Store.
 */
package hive.stub;

import static hive.stub.ApiServer.fail;
import static hive.stub.ApiServer.needLogin;
import static hive.stub.ApiServer.ok;
import static hive.stub.ApiServer.route;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Registers handlers that answer account requests from JSON rows in Store tables, and they change
 * those rows in place. Each handler reads parameters with r.p, gets the signed-in row with
 * r.user(), and returns the reply string from ok, fail or needLogin. Sign-in gives each user row
 * one lasting token. SMS codes pass through Store.codes: sendCode sets a code and checkCode
 * removes it once it matches. Applications enter orders with status 2 and a three-day payment
 * window, and activeOrder, detail and applyRow all read the same status codes 1 to 4.
 */
public class AccountRoutes {

	private static final Random random = new Random();

	public static void register() {
		// ---- sign-in ----
		route("/user/login", r -> {
			JSONObject u = Store.find("users", "phone", r.p("phone"));
			if (u == null) {
				return fail("该手机号未注册");
			}
			if (!u.getString("pwd").equals(r.p("pwd"))) {
				return fail("密码错误");
			}
			return ok(Store.userData(signIn(u)), "登录成功");
		});
		route("/user/otherlogin", r -> {
			String openId = r.p("openId", ""), platform = r.p("platform", "");
			if (openId.length() == 0 || platform.length() == 0) {
				return fail("授权失败");
			}
			JSONObject u = byOpenId(platform, openId);
			JSONObject d;
			if (u != null) {
				d = linked(signIn(u), openId);
				List<String> favors = new ArrayList<String>();
				for (JSONObject f : Store.where("favors", "uid", u.getString("uid"))) {
					favors.add(f.getString("infoId"));
				}
				d.put("info_favor", String.join(",", favors));
			} else {
				d = new JSONObject(true);
				d.put("openId", openId);
				d.put("releated", "false");
				d.put("name", platformName(platform));
				d.put("avatar", ApiServer.base() + "/files/platform" + platform + ".png");
			}
			return ok(d);
		});
		route("/user/relate", r -> {
			String openId = r.p("openId", ""), platform = r.p("platform", "");
			JSONObject u = Store.find("users", "phone", r.p("phone"));
			if (openId.length() == 0 || platform.length() == 0) {
				return fail("授权失败");
			}
			if (u == null || !u.getString("pwd").equals(r.p("pwd"))) {
				return fail("手机号或密码错误");
			}
			JSONObject other = byOpenId(platform, openId);
			// Rows are compared by reference, so linking an openId that is already on this same
			// user passes, and only a different user row fails.
			if (other != null && other != u) {
				return fail("该账号已关联其他手机号");
			}
			u.getJSONObject("openIds").put(platform, openId);
			return ok(linked(signIn(u), openId), "关联成功");
		});
		route("/user/glance", r -> {
			String openId = r.p("openId", ""), platform = r.p("platform", "");
			if (openId.length() == 0 || platform.length() == 0) {
				return fail("授权失败");
			}
			JSONObject u = byOpenId(platform, openId);
			if (u == null) {
				u = newUser("", "");
				u.put("name", platformName(platform));
				u.getJSONObject("openIds").put(platform, openId);
			}
			return ok(linked(signIn(u), openId));
		});
		route("/user/regcode", r -> {
			if (Store.find("users", "phone", r.p("phone")) != null) {
				return fail("该手机号已注册");
			}
			return sendCode(r.p("phone"));
		});
		route("/user/regist", r -> {
			String phone = r.p("phone", "");
			if (Store.find("users", "phone", phone) != null) {
				return fail("该手机号已注册");
			}
			String wrong = checkCode(phone, r.p("code"), r.p("pwd"));
			if (wrong != null) {
				return wrong;
			}
			JSONObject u = newUser(phone, r.p("pwd"));
			u.put("business", r.p("business", ""));
			return ok(Store.userData(signIn(u)), "注册成功");
		});
		route("/user/pwdcode", r -> {
			if (Store.find("users", "phone", r.p("phone")) == null) {
				return fail("该手机号未注册");
			}
			return sendCode(r.p("phone"));
		});
		route("/user/resetpwd", r -> {
			JSONObject u = Store.find("users", "phone", r.p("phone"));
			if (u == null) {
				return fail("该手机号未注册");
			}
			String wrong = checkCode(r.p("phone"), r.p("code"), r.p("pwd"));
			if (wrong != null) {
				return wrong;
			}
			u.put("pwd", r.p("pwd"));
			return ok("", "密码已重置");
		});

		// ---- profile ----
		route("/user/update", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return needLogin();
			}
			if (r.p("name") != null) {
				String name = r.p("name").trim();
				if (name.length() == 0 || name.length() > 20) {
					return fail("昵称为1到20个字");
				}
				u.put("name", name);
			}
			if (r.p("email") != null) {
				if (!r.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
					return fail("邮箱格式不正确");
				}
				u.put("email", r.p("email"));
			}
			if (r.p("sex") != null) {
				if (!r.p("sex").matches("[123]")) {
					return fail("性别不正确");
				}
				u.put("sex", r.p("sex"));
			}
			if (r.p("birthday") != null) {
				if (!r.p("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
					return fail("生日格式不正确");
				}
				u.put("birthday", r.p("birthday"));
			}
			if (r.p("province") != null || r.p("city") != null) {
				if (r.p("province", "").length() == 0 || r.p("city", "").length() == 0) {
					return fail("请选择所在地");
				}
				u.put("province", r.p("province"));
				u.put("city", r.p("city"));
			}
			return ok(Store.userData(u), "修改成功");
		});
		route("/user/avatar", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return needLogin();
			}
			String url = upload(r, "avatar-" + u.getString("uid"));
			if (url == null) {
				return fail("请选择图片");
			}
			u.put("avatar", url);
			JSONObject d = new JSONObject();
			d.put("avatar", url);
			return ok(d, "头像已更新");
		});
		route("/upload/uploadCard", r -> {
			if (r.user() == null) {
				return needLogin();
			}
			String url = upload(r, "card-" + r.user().getString("uid"));
			return url == null ? fail("请选择图片") : ok(url);
		});

		// ---- wallet ----
		route("/account/balance", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return needLogin();
			}
			JSONObject d = new JSONObject();
			d.put("money", Store.money(u.getDoubleValue("money")));
			return ok(d);
		});
		route("/account/withdraw", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return needLogin();
			}
			double money;
			try {
				money = Double.parseDouble(r.p("money", ""));
			} catch (NumberFormatException e) {
				money = 0;
			}
			if (!(money > 0)) {
				return fail("请输入正确的提现金额");
			}
			if (r.p("alipay", "").length() == 0 || r.p("name", "").length() == 0) {
				return fail("请填写支付宝账号和真实姓名");
			}
			if (money > u.getDoubleValue("money")) {
				return fail("余额不足");
			}
			// The balance drops at once through Store.trade, and the request is kept in records
			// with status 2 and an empty checkTime; nothing in this file changes that row
			// afterwards.
			Store.trade(u, -money, "2", "1");
			JSONObject w = new JSONObject(true);
			w.put("id", Store.newId());
			w.put("uid", u.getString("uid"));
			w.put("status", "2");
			w.put("money", money);
			w.put("alipay", r.p("alipay"));
			w.put("name", r.p("name"));
			w.put("note", "");
			w.put("createTime", Store.now());
			w.put("checkTime", "");
			Store.table("records").add(w);
			return ok("", "提现申请已提交");
		});
		route("/account/trade", r -> userPage(r, "trades"));
		route("/account/record", r -> userPage(r, "records"));

		// ---- update check ----
		route("/app/update", r -> {
			JSONObject app = Store.db.getJSONObject("app");
			JSONObject d = new JSONObject(true);
			d.put("new", newer(app.getString("version"), r.p("version", "0")) ? "true" : "false");
			d.put("force", app.getString("force"));
			d.put("version", app.getString("version"));
			d.put("download", app.getString("download"));
			d.put("content", app.getString("content"));
			return ok(d);
		});

		// ---- project detail ----
		route("/info/show", r -> {
			JSONObject p = Store.find("projects", "infoId", r.p("infoId"));
			return p == null ? fail("项目不存在") : ok(detail(p, r.user()));
		});

		// ---- applications ----
		route("/apply/submit", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return needLogin();
			}
			JSONObject p = Store.find("projects", "infoId", r.p("infoId"));
			if (p == null) {
				return fail("项目不存在");
			}
			for (String k : new String[] { "name", "identity", "email", "age", "sex", "phone", "nation" }) {
				if (r.p(k, "").length() == 0) {
					return fail("请填写完整的报名信息");
				}
			}
			if (activeOrder(u.getString("uid"), p.getString("infoId")) != null) {
				return fail("您已申请过该项目");
			}
			long now = System.currentTimeMillis() / 1000;
			JSONObject o = new JSONObject(true);
			o.put("orderId", Store.newId());
			o.put("uid", u.getString("uid"));
			o.put("infoId", p.getString("infoId"));
			for (String k : new String[] { "name", "identity", "email", "age", "sex", "phone", "nation" }) {
				o.put(k, r.p(k));
			}
			// the stand-in has no reviewer: an application is accepted at once and waits for payment
			o.put("status", "2");
			o.put("createTime", now);
			// Times are in seconds, so 3 * 86400 = 259200 puts payExpire three days after
			// createTime; applyRow's canPay and leftTime count down from it.
			o.put("payExpire", now + 3 * 86400);
			o.put("money", p.getDoubleValue("price"));
			o.put("isUpdate", "false");
			Store.table("orders").add(o);
			notice(u.getString("uid"), "您已成功申请“" + p.getString("title") + "”，请在3天内完成支付", 1, o.getString("orderId"));
			JSONObject d = new JSONObject();
			d.put("orderId", o.getString("orderId"));
			return ok(d, "申请成功");
		});
		route("/apply/list", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return needLogin();
			}
			List<JSONObject> all = Store.where("orders", "uid", u.getString("uid"));
			Collections.reverse(all);
			JSONArray list = new JSONArray();
			for (JSONObject o : ApiServer.page(all, r.page(), 10)) {
				list.add(applyRow(o));
			}
			JSONObject d = new JSONObject(true);
			d.put("pages", String.valueOf(ApiServer.pages(all.size(), 10)));
			d.put("list", list);
			return ok(d);
		});

		// ---- messages ----
		route("/message/comment", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return needLogin();
			}
			List<JSONObject> all = Store.where("replies", "toUid", u.getString("uid"));
			Collections.reverse(all);
			JSONArray list = new JSONArray();
			for (JSONObject x : ApiServer.page(all, r.page(), 10)) {
				JSONObject from = Store.find("users", "uid", x.getString("uid"));
				JSONObject row = new JSONObject(true);
				row.put("id", x.getString("id"));
				row.put("sid", x.getString("sid"));
				row.put("content", x.getString("content"));
				row.put("createTime", x.getString("createTime"));
				row.put("username", from == null ? "Hive用户" : from.getString("name"));
				row.put("avatar", from == null ? "" : from.getString("avatar"));
				// answerable unless the viewer wrote it (as /comment/replys)
				row.put("utype", !u.getString("uid").equals(x.getString("uid")));
				list.add(row);
			}
			return ok(list);
		});
		route("/message/notice", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return needLogin();
			}
			List<JSONObject> all = Store.where("notices", "uid", u.getString("uid"));
			Collections.reverse(all);
			JSONArray list = new JSONArray();
			for (JSONObject n : ApiServer.page(all, r.page(), 10)) {
				JSONObject row = new JSONObject(true);
				row.put("id", n.getString("id"));
				row.put("avatar", ApiServer.base() + "/files/logo.png");
				row.put("username", "Hive小助手");
				row.put("checkTime", n.getString("createTime"));
				row.put("content", n.getString("content"));
				row.put("eventType", n.getIntValue("eventType"));
				row.put("orderId", n.getString("orderId"));
				row.put("btnUrl", n.getString("btnUrl"));
				row.put("utype", true);
				list.add(row);
			}
			JSONObject d = new JSONObject(true);
			d.put("pages", ApiServer.pages(all.size(), 10));
			d.put("list", list);
			return ok(d);
		});

		// ---- FAQ and feedback ----
		route("/problem/list", r -> ok(Store.table("faq")));
		route("/feedback/submit", r -> {
			JSONObject u = r.user();
			if (u == null) {
				return needLogin();
			}
			if (r.p("content", "").trim().length() == 0) {
				return fail("请填写反馈内容");
			}
			JSONObject f = new JSONObject(true);
			f.put("id", Store.newId());
			f.put("uid", u.getString("uid"));
			f.put("content", r.p("content"));
			f.put("createTime", Store.now());
			Store.table("feedback").add(f);
			return ok("", "感谢您的反馈");
		});
	}

	/** Gives the account a token at its first sign-in; later sign-ins get the same one. */
	private static JSONObject signIn(JSONObject u) {
		if (u.getString("token") == null || u.getString("token").length() == 0) {
			u.put("token", UUID.randomUUID().toString().replace("-", ""));
		}
		return u;
	}

	private static JSONObject linked(JSONObject u, String openId) {
		JSONObject d = Store.userData(u);
		d.put("openId", openId);
		d.put("releated", "true");
		return d;
	}

	private static JSONObject byOpenId(String platform, String openId) {
		for (Object o : Store.table("users")) {
			JSONObject u = (JSONObject) o;
			if (openId.equals(u.getJSONObject("openIds").getString(platform))) {
				return u;
			}
		}
		return null;
	}

	private static String platformName(String platform) {
		return "1".equals(platform) ? "微信用户" : "2".equals(platform) ? "QQ用户" : "微博用户";
	}

	private static JSONObject newUser(String phone, String pwd) {
		JSONObject u = new JSONObject(true);
		u.put("uid", Store.newId());
		u.put("token", "");
		u.put("phone", phone);
		u.put("pwd", pwd);
		u.put("name", phone.length() > 7 ? "Hive" + phone.substring(7) : "Hive用户");
		for (String k : new String[] { "email", "sex", "avatar", "province", "city", "birthday" }) {
			u.put(k, "");
		}
		u.put("money", 0);
		u.put("openIds", new JSONObject());
		Store.table("users").add(u);
		return u;
	}

	private static String sendCode(String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		// The code is only stored in Store.codes, and nothing here delivers it. It is a random
		// number below 1000000, zero-padded to six digits, so 42 becomes 000042.
		Store.codes.put(phone, String.format("%06d", random.nextInt(1000000)));
		return ok("", "验证码已发送");
	}

	/** null when the SMS code and new password are acceptable (the code is then used up), else the failure reply. */
	private static String checkCode(String phone, String code, String pwd) {
		if (code == null || !code.equals(Store.codes.get(phone))) {
			return fail("验证码错误");
		}
		if (pwd == null || pwd.length() < 6) {
			return fail("密码至少6位");
		}
		Store.codes.remove(phone);
		return null;
	}

	/** Stores the uploaded "avatar" part; returns its address, or null without a file. */
	private static String upload(ApiServer.Req r, String prefix) {
		byte[] file = r.files.get("avatar");
		if (file == null || file.length == 0) {
			return null;
		}
		String name = prefix + "-" + Store.newId() + ".png";
		Store.files.put(name, file);
		return ApiServer.base() + "/files/" + name;
	}

	/** A user's rows of a wallet table, newest first, as TranBean {list, pages}. */
	private static String userPage(ApiServer.Req r, String table) {
		JSONObject u = r.user();
		if (u == null) {
			return needLogin();
		}
		List<JSONObject> all = Store.where(table, "uid", u.getString("uid"));
		Collections.reverse(all);
		JSONArray list = new JSONArray();
		for (JSONObject t : ApiServer.page(all, r.page(), 10)) {
			JSONObject row = (JSONObject) t.clone();
			row.put("money", Store.money(t.getDoubleValue("money")));
			list.add(row);
		}
		JSONObject d = new JSONObject(true);
		d.put("list", list);
		d.put("pages", ApiServer.pages(all.size(), 10));
		return ok(d);
	}

	/** true when version a is later than b (dotted numbers). */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		// A missing part counts as 0 and non-digits are stripped, so newer("1.2.10", "1.2.9") is
		// true and newer("1.2", "1.2.0") is false.
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int m = i < x.length ? num(x[i]) : 0, n = i < y.length ? num(y[i]) : 0;
			if (m != n) {
				return m > n;
			}
		}
		return false;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The user's application for a project that is not refunded, or null. */
	static JSONObject activeOrder(String uid, String infoId) {
		for (JSONObject o : Store.where("orders", "uid", uid)) {
			if (o.getString("infoId").equals(infoId) && !"4".equals(o.getString("status"))) {
				return o;
			}
		}
		return null;
	}

	/** DetailPageBean: the project's fields plus the viewer's favourite and apply-button state. */
	private static JSONObject detail(JSONObject p, JSONObject u) {
		JSONObject d = (JSONObject) p.clone();
		int favors = Store.where("favors", "infoId", p.getString("infoId")).size();
		boolean mine = false;
		if (u != null) {
			for (JSONObject f : Store.where("favors", "uid", u.getString("uid"))) {
				mine |= p.getString("infoId").equals(f.getString("infoId"));
			}
		}
		d.put("favor", mine ? "true" : "false");
		// The count is the project's stored favor_total plus one for each favors row, so 5 stored
		// and 2 rows gives "7".
		d.put("favor_total", String.valueOf(p.getIntValue("favor_total") + favors));
		d.put("price", Store.money(p.getDoubleValue("price")));
		d.put("orderId", "");
		long now = System.currentTimeMillis() / 1000;
		JSONObject o = u == null ? null : activeOrder(u.getString("uid"), p.getString("infoId"));
		if (o != null && "2".equals(o.getString("status"))) {
			d.put("btnStatus", "2");
			d.put("btnText", "去支付");
			d.put("orderId", o.getString("orderId"));
		} else if (o != null) {
			d.put("btnStatus", "1");
			d.put("btnText", "3".equals(o.getString("status")) ? "已支付" : "审核中");
			d.put("orderId", o.getString("orderId"));
		} else if (now < p.getLongValue("applyStart") || now > p.getLongValue("applyEnd")) {
			d.put("btnStatus", "1");
			d.put("btnText", "不在报名时间内");
		} else {
			d.put("btnStatus", "3");
			d.put("btnText", "立即申请");
		}
		return d;
	}

	/** ApplyListBean.ApplyListDetail of an order. */
	private static JSONObject applyRow(JSONObject o) {
		JSONObject p = Store.find("projects", "infoId", o.getString("infoId"));
		String status = o.getString("status");
		long left = o.getLongValue("payExpire") - System.currentTimeMillis() / 1000;
		JSONObject d = new JSONObject(true);
		d.put("id", o.getString("orderId"));
		d.put("orderId", o.getString("orderId"));
		d.put("infoId", o.getString("infoId"));
		d.put("title", p == null ? "" : p.getString("title"));
		d.put("createTimeH", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.getLongValue("createTime") * 1000)));
		d.put("name", o.getString("name"));
		d.put("phone", o.getString("phone"));
		d.put("dateRange", p == null ? "" : p.getString("dateStart") + "至" + p.getString("dateEnd"));
		d.put("money", Store.money(o.getDoubleValue("money")));
		d.put("status", status);
		d.put("statusStr", "1".equals(status) ? "审核中" : "2".equals(status) ? "待支付" : "3".equals(status) ? "已支付" : "已退款");
		d.put("auditStr", "2".equals(status) || "3".equals(status) ? "审核通过" : "");
		d.put("canPay", "2".equals(status) && left > 0 ? "true" : "false");
		d.put("canRefund", "3".equals(status) ? "true" : "false");
		d.put("leftTime", String.valueOf(Math.max(0, left)));
		d.put("isUpdate", o.getString("isUpdate") == null ? "false" : o.getString("isUpdate"));
		d.put("btnUrl", ApiServer.base() + "/h5/trip/" + o.getString("orderId"));
		d.put("guideUrl", ApiServer.base() + "/h5/guide/" + o.getString("infoId"));
		d.put("allowInstal", p == null ? "0" : p.getString("allowInstal"));
		return d;
	}

	/** Adds a notice for a user (eventType as NoticFragment reads it). */
	static void notice(String uid, String content, int eventType, String orderId) {
		JSONObject n = new JSONObject(true);
		n.put("id", Store.newId());
		n.put("uid", uid);
		n.put("content", content);
		n.put("eventType", eventType);
		n.put("orderId", orderId);
		n.put("btnUrl", "");
		n.put("createTime", Store.now());
		Store.table("notices").add(n);
	}
}
