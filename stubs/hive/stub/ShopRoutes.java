/*
 * Stand-in for the API server's discover, detail, comment, favourite, search, order, payment, coupon
 * and instalment endpoints. Registered by ApiServer.start() through register().
 * Prices: full payment 95% of the order money, instalments 3/6/12 at 97%/98%/99%; a coupon counts for at
 * most COUPON_CAP. Alipay, WeChat Pay and PayPal only answer what their SDK or page needs: no payment
 * completes through them (paid() is what the payment notice of a real gateway would do). Balance
 * payment is done here for real. Extra tables: instalments {tradeLogId,uid,orderId,infoId,term,total,
 * ticketId}, bills {tradeLogId,planId,uid,seq,basicMoney,ddl,success 0/1/2}, refunds, redeemed {code,uid}.
 */
package hive.stub;

import static hive.stub.ApiServer.fail;
import static hive.stub.ApiServer.ok;
import static hive.stub.ApiServer.page;
import static hive.stub.ApiServer.pages;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ShopRoutes {

	public static final double COUPON_CAP = 300;
	private static final long DAY = 86400;

	/** A refused request: its message goes back as {"result":"false","msg":...}. */
	static class Refuse extends Exception {
		Refuse(String msg) {
			super(msg);
		}
	}

	interface DataHandler {
		Object handle(ApiServer.Req r) throws Exception;
	}

	/** Registers a route whose handler returns the data of an ok reply (a String reply as is). */
	private static void route(String path, DataHandler h) {
		ApiServer.route(path, r -> {
			try {
				Object o = h.handle(r);
				return o instanceof String && ((String) o).startsWith("{\"result\"") ? (String) o : ok(o);
			} catch (Refuse e) {
				return fail(e.getMessage());
			}
		});
	}

	public static void register() {
		// ---- discover ----
		route("/banner/list", r -> {
			JSONArray a = new JSONArray();
			for (Object o : Store.table("banners")) {
				JSONObject b = copy((JSONObject) o, "id", "type", "title", "pic", "url", "shareUrl", "spid");
				b.put("banner", banner((JSONObject) o));
				a.add(b);
			}
			return a;
		});
		route("/discover/list", r -> {
			JSONArray a = new JSONArray();
			for (Object o : Store.table("topics")) {
				JSONObject t = (JSONObject) o;
				JSONObject d = copy(t, "id", "title", "more", "type");
				JSONArray sub = new JSONArray();
				if ("1".equals(t.getString("type"))) {
					for (Object id : t.getJSONArray("infoIds")) {
						sub.add(copy(project(id), "infoId", "title", "pic", "countryCn", "cityCn"));
					}
				} else {
					for (Object id : t.getJSONArray("bannerIds")) {
						JSONObject b = Store.find("banners", "id", id);
						JSONObject s = copy(b, "id", "title");
						s.put("banner", banner(b));
						sub.add(s);
					}
				}
				d.put("sub", sub);
				a.add(d);
			}
			return a;
		});
		route("/info/list", r -> projects(r, "type", r.p("type")));
		route("/category/list", r -> {
			JSONArray a = new JSONArray();
			for (Object o : Store.table("categories")) {
				a.add(copy((JSONObject) o, "id", "name", "pic"));
			}
			return a;
		});
		route("/category/info", r -> group(r, "categories", r.p("cateId"), "cateId"));
		route("/feature/info", r -> group(r, "features", r.p("id"), "featureId"));
		route("/search/hot", r -> {
			JSONObject d = new JSONObject();
			d.put("List", Store.table("hotTags"));
			return d;
		});
		route("/search/list", r -> {
			String k = r.p("keyword", "").trim().toLowerCase();
			List<JSONObject> hits = new ArrayList<JSONObject>();
			for (Object o : Store.table("projects")) {
				JSONObject p = (JSONObject) o;
				String text = p.getString("title") + " " + p.getString("countryCn") + " " + p.getString("cityCn") + " "
						+ p.getString("cityEn") + " " + p.getString("typeH") + " " + p.getString("tags") + " " + p.getString("org")
						+ ("1".equals(p.getString("allowInstal")) ? " 分期" : ""); // instalment projects: the "go see" keyword
				if (text.toLowerCase().contains(k)) {
					hits.add(p);
				}
			}
			return listPage(hits, r.page());
		});
		route("/banner/show", r -> {
			JSONObject b = Store.find("banners", "id", r.p("id"));
			if (b == null || b.getJSONArray("contents") == null) {
				throw new Refuse("专题不存在");
			}
			JSONObject d = copy(b, "id", "title", "shareUrl", "contents");
			d.put("banner", banner(b));
			return d;
		});

		// ---- favourites ----
		route("/favor/add", r -> {
			JSONObject u = me(r);
			String infoId = project(r.p("infoId")).getString("infoId");
			if (favor(u, infoId) == null) {
				JSONObject f = new JSONObject(true);
				f.put("uid", u.getString("uid"));
				f.put("infoId", infoId);
				Store.table("favors").add(f);
			}
			return ok("", "收藏成功");
		});
		route("/favor/cancel", r -> {
			Store.table("favors").remove(favor(me(r), r.p("infoId")));
			return ok("", "已取消收藏");
		});
		route("/account/favor", r -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject f : Store.where("favors", "uid", me(r).getString("uid"))) {
				all.add(0, project(f.getString("infoId")));
			}
			return listPage(all, r.page());
		});

		// ---- comments: type 1 on a project (sid = infoId), type 2 on a banner topic (sid = banner id) ----
		route("/comment/add", r -> {
			JSONObject u = me(r);
			String type = r.p("type", "1"), sid = r.p("sid", "");
			if ("1".equals(type) ? Store.find("projects", "infoId", sid) == null : Store.find("banners", "id", sid) == null) {
				throw new Refuse("评论的内容不存在");
			}
			JSONObject c = post(u, sid, r.p("content", ""));
			c.put("type", type);
			Store.table("comments").add(c);
			return ok("", "评论成功");
		});
		route("/comment/reply", r -> {
			JSONObject u = me(r);
			// id is a comment, or a reply (answered in the same thread, to its author)
			JSONObject to = Store.find("comments", "id", r.p("id"));
			JSONObject rep = to == null ? Store.find("replies", "id", r.p("id")) : null;
			String commentId = to != null ? to.getString("id") : rep != null ? rep.getString("commentId") : null;
			if (commentId == null) {
				throw new Refuse("评论不存在");
			}
			JSONObject c = post(u, Store.find("comments", "id", commentId).getString("sid"), r.p("content", ""));
			c.put("commentId", commentId);
			c.put("toUid", (to != null ? to : rep).getString("uid"));
			Store.table("replies").add(c);
			return ok("", "回复成功");
		});
		route("/comment/list", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject c : page(comments(r.p("sid"), r.p("type", "2")), r.page(), 10)) {
				JSONObject d = author(c, copy(c, "id", "sid", "content", "createTime", "uid", "type"));
				a.add(d);
			}
			return a;
		});
		route("/comment/replys", r -> {
			// utype: the viewer may answer it (an own comment, or a reply addressed to the viewer)
			JSONObject u = r.user();
			String uid = u == null ? "" : u.getString("uid");
			JSONArray a = new JSONArray();
			for (JSONObject c : page(comments(r.p("sid"), "1"), r.page(), 10)) {
				JSONObject d = author(c, copy(c, "id", "sid", "content", "createTime", "uid"));
				d.put("utype", uid.equals(c.getString("uid")));
				JSONArray replys = new JSONArray();
				for (JSONObject x : Store.where("replies", "commentId", c.getString("id"))) {
					JSONObject y = author(x, copy(x, "id", "sid", "content", "createTime"));
					y.put("utype", uid.equals(x.getString("toUid")) && !uid.equals(x.getString("uid")));
					replys.add(y);
				}
				d.put("replys", replys);
				a.add(d);
			}
			return a;
		});

		// ---- orders ----
		route("/order/confirm", r -> {
			JSONObject o = order(me(r), r.p("orderId"));
			if (!"2".equals(o.getString("status"))) {
				throw new Refuse("订单当前不可支付");
			}
			JSONObject p = project(o.getString("infoId"));
			double m = o.getDoubleValue("money");
			JSONObject d = trip(o, p);
			d.put("moneyOrigin", Store.money(m));
			d.put("money", Store.money(price(m, 1)));
			for (int t : new int[] { 3, 6, 12 }) {
				d.put("money" + t, Store.money(price(m, t)));
			}
			d.put("couponMoney", Store.money(COUPON_CAP));
			d.put("allowInstal", p.getString("allowInstal"));
			d.put("instalTerm", "3,6,12");
			d.put("agreementUrl", ApiServer.base() + "/h5/agreement/" + p.getString("infoId"));
			d.put("instalUrl", ApiServer.base() + "/h5/instal");
			return d;
		});
		route("/order/instal", r -> {
			JSONObject u = me(r);
			JSONObject o = order(u, r.p("orderId"));
			int term = (int) Double.parseDouble(r.p("term", "0"));
			if (!"2".equals(o.getString("status")) || !"1".equals(project(o.getString("infoId")).getString("allowInstal"))) {
				throw new Refuse("该订单不能分期");
			}
			if (term != 3 && term != 6 && term != 12) {
				throw new Refuse("请选择3、6或12期");
			}
			double total = price(o.getDoubleValue("money"), term);
			total -= coupon(u, r.p("ticketId"), total);
			// a plan not yet paid into is replaced
			JSONObject old = Store.find("instalments", "orderId", o.getString("orderId"));
			if (old != null) {
				Store.table("instalments").remove(old);
				Store.table("bills").removeAll(Store.where("bills", "planId", old.getString("tradeLogId")));
			}
			JSONObject plan = new JSONObject(true);
			plan.put("tradeLogId", Store.newId());
			plan.put("uid", u.getString("uid"));
			plan.put("orderId", o.getString("orderId"));
			plan.put("infoId", o.getString("infoId"));
			plan.put("term", term);
			plan.put("total", Math.round(total * 100) / 100.0);
			plan.put("ticketId", r.p("ticketId", "0"));
			Store.table("instalments").add(plan);
			long now = System.currentTimeMillis() / 1000;
			double each = Math.floor(total * 100 / term) / 100;
			String first = null;
			for (int i = 1; i <= term; i++) {
				JSONObject b = new JSONObject(true);
				b.put("tradeLogId", Store.newId());
				b.put("planId", plan.getString("tradeLogId"));
				b.put("uid", u.getString("uid"));
				b.put("seq", i);
				// the last instalment takes the cents left over
				b.put("basicMoney", i < term ? each : Math.round((total - each * (term - 1)) * 100) / 100.0);
				b.put("ddl", now + 3 * DAY + (i - 1) * 30 * DAY);
				b.put("success", 0);
				Store.table("bills").add(b);
				first = first == null ? b.getString("tradeLogId") : first;
			}
			return first;
		});
		route("/order/success", r -> {
			JSONObject o = order(me(r), r.p("orderId"));
			if (!"3".equals(o.getString("status")) && !"4".equals(o.getString("status"))) {
				throw new Refuse("订单尚未支付");
			}
			JSONObject p = project(o.getString("infoId"));
			JSONObject plan = Store.find("instalments", "orderId", o.getString("orderId"));
			boolean instal = "instal".equals(o.getString("payType"));
			double m = o.getDoubleValue("money"), c = o.getDoubleValue("coupon");
			JSONObject d = trip(o, p);
			d.put("btnUrl", ApiServer.base() + "/h5/trip/" + o.getString("orderId"));
			d.put("money", Store.money(m));
			d.put("notice", "4".equals(o.getString("status")) ? "已申请退款，款项将原路退回" : "请按时出发，出发前工作人员会与您联系");
			d.put("coupon", Store.money(c));
			d.put("isInstal", instal);
			d.put("instalTerm", instal ? plan.getString("term") : "");
			d.put("discount", Store.money(m - price(m, instal ? plan.getIntValue("term") : 1)));
			d.put("payMoney", Store.money(instal ? Store.find("bills", "planId", plan.getString("tradeLogId")).getDoubleValue("basicMoney") : o.getDoubleValue("payMoney")));
			d.put("canRefund", "3".equals(o.getString("status")));
			return d;
		});
		route("/order/refundNotice", r -> Store.db.getString("refundNotice"));
		route("/order/refund", r -> {
			JSONObject u = me(r);
			JSONObject o = order(u, r.p("orderId"));
			String reason = r.p("reason", "").trim();
			if (!"3".equals(o.getString("status"))) {
				throw new Refuse("该订单不能退款");
			}
			if (reason.length() == 0) {
				throw new Refuse("请填写退款原因");
			}
			o.put("status", "4");
			JSONObject f = new JSONObject(true);
			f.put("id", Store.newId());
			f.put("uid", u.getString("uid"));
			f.put("orderId", o.getString("orderId"));
			f.put("reason", reason);
			f.put("createTime", Store.now());
			Store.table("refunds").add(f);
			JSONObject plan = Store.find("instalments", "orderId", o.getString("orderId"));
			for (JSONObject b : plan == null ? new ArrayList<JSONObject>() : Store.where("bills", "planId", plan.getString("tradeLogId"))) {
				if (b.getIntValue("success") == 0) {
					b.put("success", 2);
				}
			}
			// what was paid from the balance goes straight back to it
			if ("balance".equals(o.getString("payType"))) {
				Store.trade(u, o.getDoubleValue("payMoney"), "1", "2");
			}
			AccountRoutes.notice(u.getString("uid"), "您的订单" + o.getString("orderId") + "已申请退款", 2, o.getString("orderId"));
			return ok("", "退款申请已提交");
		});

		// ---- payment: orderId is an order to pay in full, or an instalment bill ----
		route("/pay/alipay", r -> {
			JSONObject[] t = payable(r);
			String s = "partner=\"2088000000000000\"&seller_id=\"pay@hive.example\"&out_trade_no=\"" + t[0].getString("tradeLogId")
					+ "\"&subject=\"" + title(t[0]) + "\"&total_fee=\"" + t[0].getString("amount")
					+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
			// The sign is Base64 of a SHA-256 digest, although sign_type claims RSA; the real
			// Alipay mobile SDK expects an RSA signature made with the merchant's private key, so
			// Alipay would reject this string.
			return s + "&sign=\"" + sign(s) + "\"&sign_type=\"RSA\"";
		});
		route("/pay/wxpay", r -> {
			JSONObject[] t = payable(r);
			JSONObject d = new JSONObject(true);
			d.put("appid", "YOUR_WX_APP_ID");
			d.put("partnerid", "1900000109");
			// The prepayid is built here from the time and the trade id; in WeChat Pay it is
			// returned by the unified order API.
			d.put("prepayid", "wx" + Store.nowSeconds() + t[0].getString("tradeLogId"));
			d.put("package", "Sign=WXPay");
			d.put("noncestr", Long.toHexString(System.nanoTime()));
			d.put("timestamp", Store.nowSeconds());
			// The sign is the first 32 characters of a Base64 SHA-256 digest of the JSON text;
			// WeChat Pay's app sign is a 32-character uppercase hex MD5 or HMAC-SHA256 over the
			// sorted key=value pairs plus the merchant key.
			d.put("sign", sign(d.toJSONString()).substring(0, 32));
			return d;
		});
		route("/pay/paypal", r -> ApiServer.base() + "/paypal/checkout?token=" + payable(r)[0].getString("tradeLogId"));
		ApiServer.route("/paypal/checkout", r -> "<html><body><h3>PayPal</h3><p>" + r.p("token", "")
				+ "</p><p>此环境不能完成付款</p><a href=\"hive://PayPalCancel\">取消</a></body></html>");
		route("/pay/balance", r -> {
			JSONObject u = me(r);
			if (r.p("orderId", "").length() == 0) {
				// the app sends only applyId (the project): pay that project's order awaiting payment
				JSONObject o = AccountRoutes.activeOrder(u.getString("uid"), r.p("applyId", ""));
				if (o == null || !"2".equals(o.getString("status"))) {
					throw new Refuse("没有待支付的订单");
				}
				r.params.put("orderId", o.getString("orderId"));
			}
			JSONObject[] t = payable(r);
			double amount = t[0].getDoubleValue("amount");
			if (u.getDoubleValue("money") < amount) {
				throw new Refuse("余额不足");
			}
			Store.trade(u, -amount, "4", "1");
			paid(t[1], "balance", amount, t[0].getString("ticketId"));
			return ok("", "支付成功");
		});

		// ---- coupons ----
		route("/ticket/list", r -> {
			JSONArray a = new JSONArray();
			long now = System.currentTimeMillis() / 1000;
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			for (JSONObject c : Store.where("coupons", "uid", me(r).getString("uid"))) {
				if (c.getBooleanValue("used")) {
					continue;
				}
				long exp = c.getLongValue("expire"), from = c.containsKey("time") ? c.getLongValue("time") : exp - 365 * DAY;
				JSONObject d = copy(c, "ticketId", "name", "remark");
				d.put("money", Store.money(c.getDoubleValue("money")));
				d.put("limitMoney", Store.money(c.getDoubleValue("limitMoney")));
				d.put("expire", String.valueOf(exp));
				d.put("expireH", day.format(new Date(exp * 1000)));
				d.put("time", String.valueOf(from));
				d.put("timeH", day.format(new Date(from * 1000)));
				d.put("status", exp > now ? "1" : "3");
				d.put("statusH", exp > now ? "可使用" : "已过期");
				a.add(d);
			}
			return a;
		});
		route("/ticket/exchange", r -> {
			JSONObject u = me(r);
			String code = r.p("code", "").trim();
			JSONObject x = null;
			for (Object o : Store.table("exchangeCodes")) {
				x = code.equalsIgnoreCase(((JSONObject) o).getString("code")) ? (JSONObject) o : x;
			}
			if (x == null) {
				throw new Refuse("兑换码无效");
			}
			for (JSONObject d : Store.where("redeemed", "uid", u.getString("uid"))) {
				if (x.getString("code").equals(d.getString("code"))) {
					throw new Refuse("该兑换码已兑换过");
				}
			}
			JSONObject d = new JSONObject(true);
			d.put("code", x.getString("code"));
			d.put("uid", u.getString("uid"));
			Store.table("redeemed").add(d);
			long now = System.currentTimeMillis() / 1000;
			JSONObject c = copy(x, "name", "money", "limitMoney");
			c.put("ticketId", Store.newId());
			c.put("uid", u.getString("uid"));
			c.put("time", now);
			c.put("expire", now + x.getLongValue("days") * DAY);
			c.put("remark", x.getDoubleValue("limitMoney") > 0 ? "满" + x.getString("limitMoney") + "可用" : "无门槛");
			c.put("used", false);
			Store.table("coupons").add(c);
			return "兑换成功，获得" + x.getString("money") + "元优惠券";
		});
		route("/ticket/share", r -> {
			JSONObject d = (JSONObject) Store.db.getJSONObject("invite").clone();
			d.put("url", d.getString("url") + "?uid=" + me(r).getString("uid"));
			return d;
		});

		// ---- instalments ----
		route("/instalment/list", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject plan : Store.where("instalments", "uid", me(r).getString("uid"))) {
				JSONObject p = project(plan.getString("infoId"));
				JSONObject d = copy(p, "title", "pic");
				int paidOff = 0;
				for (JSONObject b : Store.where("bills", "planId", plan.getString("tradeLogId"))) {
					paidOff += b.getIntValue("success") == 1 ? 1 : 0;
				}
				d.put("tradeLogId", plan.getString("tradeLogId"));
				d.put("money", Store.money(plan.getDoubleValue("total")));
				d.put("remain", Store.money(remain(plan)));
				d.put("instalTerm", plan.getIntValue("term"));
				d.put("instalPayOff", paidOff);
				a.add(d);
			}
			return a;
		});
		route("/instalment/bill", r -> {
			JSONObject plan = Store.find("instalments", "tradeLogId", r.p("id"));
			if (plan == null || !plan.getString("uid").equals(me(r).getString("uid"))) {
				throw new Refuse("账单不存在");
			}
			JSONObject d = new JSONObject(true);
			d.put("remain", Store.money(remain(plan)));
			d.put("term", plan.getIntValue("term"));
			d.put("fee", "0.00");
			JSONObject rule = new JSONObject(true);
			rule.put("fee", "0");
			rule.put("attach", "逾期每天加收当期金额的0.05%");
			rule.put("refund", "提前还款不收手续费");
			d.put("rule", rule);
			JSONArray list = new JSONArray();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			List<JSONObject> bills = Store.where("bills", "planId", plan.getString("tradeLogId"));
			// unpaid rows first, the one due now on top: the app offers to pay only the first row
			bills.sort(java.util.Comparator.comparing((JSONObject b) -> b.getIntValue("success") == 1)
					.thenComparing(b -> b.getIntValue("seq")));
			for (JSONObject b : bills) {
				JSONObject x = copy(b, "tradeLogId", "seq", "success", "ddl");
				x.put("basicMoney", Store.money(b.getDoubleValue("basicMoney")));
				x.put("fee", "0.00");
				x.put("refund", "0.00");
				x.put("attachMoney", Store.money(late(b)));
				x.put("total", Store.money(b.getDoubleValue("basicMoney") + late(b)));
				x.put("ddlH", f.format(new Date(b.getLongValue("ddl") * 1000)));
				list.add(x);
			}
			d.put("list", list);
			return d;
		});
	}

	/**
	 * Marks an order (paid in full) or an instalment bill paid, as a payment gateway's notice would,
	 * and uses up the coupon. Paying the first bill of a plan marks its order paid.
	 */
	public static void paid(JSONObject target, String payType, double amount, String ticketId) {
		JSONObject c = Store.find("coupons", "ticketId", ticketId);
		JSONObject o = target;
		if (target.containsKey("seq")) {
			target.put("success", 1);
			JSONObject plan = Store.find("instalments", "tradeLogId", target.getString("planId"));
			o = Store.find("orders", "orderId", plan.getString("orderId"));
			c = Store.find("coupons", "ticketId", plan.getString("ticketId"));
			payType = "instal";
		}
		if ("2".equals(o.getString("status"))) {
			double cv = c == null || c.getBooleanValue("used") ? 0 : Math.min(COUPON_CAP, c.getDoubleValue("money"));
			if (c != null) {
				c.put("used", true);
			}
			o.put("status", "3");
			o.put("payType", payType);
			o.put("payMoney", amount);
			o.put("coupon", cv);
			AccountRoutes.notice(o.getString("uid"), "订单" + o.getString("orderId") + "支付成功", 2, o.getString("orderId"));
		}
	}

	/** What the order's project costs when paid in full (term 1) or in 3/6/12 instalments. */
	static double price(double money, int term) {
		double rate = term == 1 ? 0.95 : term == 3 ? 0.97 : term == 6 ? 0.98 : 0.99;
		return Math.round(money * rate * 100) / 100.0;
	}

	/**
	 * The thing to pay for orderId and ticketId: {0: {tradeLogId, amount, ticketId}, 1: the order or bill row}.
	 */
	private static JSONObject[] payable(ApiServer.Req r) throws Refuse {
		JSONObject u = me(r);
		String id = r.p("orderId", "");
		JSONObject row = Store.find("bills", "tradeLogId", id);
		JSONObject pay = new JSONObject();
		pay.put("tradeLogId", id);
		if (row != null && row.getString("uid").equals(u.getString("uid"))) {
			if (row.getIntValue("success") != 0) {
				throw new Refuse("该期账单无需支付");
			}
			pay.put("amount", Store.money(row.getDoubleValue("basicMoney") + late(row)));
		} else {
			row = order(u, id);
			if (!"2".equals(row.getString("status"))) {
				throw new Refuse("订单当前不可支付");
			}
			if (row.getLongValue("payExpire") < System.currentTimeMillis() / 1000) {
				throw new Refuse("订单已过支付期限");
			}
			double full = price(row.getDoubleValue("money"), 1);
			pay.put("amount", Store.money(full - coupon(u, r.p("ticketId"), full)));
			pay.put("ticketId", r.p("ticketId"));
		}
		return new JSONObject[] { pay, row };
	}

	/** The value of a coupon on a sum (0 for none), or refused when it cannot be used on it. */
	private static double coupon(JSONObject u, String ticketId, double sum) throws Refuse {
		if (ticketId == null || ticketId.length() == 0 || "0".equals(ticketId) || "null".equals(ticketId)) {
			return 0;
		}
		JSONObject c = Store.find("coupons", "ticketId", ticketId);
		if (c == null || !u.getString("uid").equals(c.getString("uid")) || c.getBooleanValue("used")
				|| c.getLongValue("expire") <= System.currentTimeMillis() / 1000 || c.getDoubleValue("limitMoney") > sum) {
			throw new Refuse("优惠券不可用");
		}
		return Math.min(COUPON_CAP, c.getDoubleValue("money"));
	}

	/** Late fee of an unpaid bill past its due day: 0.05% of it per day. */
	private static double late(JSONObject b) {
		long days = (System.currentTimeMillis() / 1000 - b.getLongValue("ddl")) / DAY;
		return b.getIntValue("success") == 0 && days > 0 ? Math.round(b.getDoubleValue("basicMoney") * 0.0005 * days * 100) / 100.0 : 0;
	}

	private static double remain(JSONObject plan) {
		double s = 0;
		for (JSONObject b : Store.where("bills", "planId", plan.getString("tradeLogId"))) {
			s += b.getIntValue("success") == 0 ? b.getDoubleValue("basicMoney") + late(b) : 0;
		}
		return s;
	}

	private static String title(JSONObject pay) throws Refuse {
		JSONObject b = Store.find("bills", "tradeLogId", pay.getString("tradeLogId"));
		JSONObject o = b == null ? Store.find("orders", "orderId", pay.getString("tradeLogId"))
				: Store.find("orders", "orderId", Store.find("instalments", "tradeLogId", b.getString("planId")).getString("orderId"));
		return project(o.getString("infoId")).getString("title");
	}

	/** Base64 of SHA-256: the stand-in's signature (it holds no merchant key). */
	private static String sign(String s) throws Exception {
		byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(h);
	}

	private static JSONObject me(ApiServer.Req r) throws Refuse {
		JSONObject u = r.user();
		if (u == null) {
			throw new Refuse("请先登录");
		}
		return u;
	}

	/** The user's order, or for an instalment bill id the order it belongs to. */
	private static JSONObject order(JSONObject u, String orderId) throws Refuse {
		JSONObject b = Store.find("bills", "tradeLogId", orderId);
		if (b != null) {
			orderId = Store.find("instalments", "tradeLogId", b.getString("planId")).getString("orderId");
		}
		JSONObject o = Store.find("orders", "orderId", orderId);
		if (o == null || !u.getString("uid").equals(o.getString("uid"))) {
			throw new Refuse("订单不存在");
		}
		return o;
	}

	private static JSONObject project(Object infoId) throws Refuse {
		JSONObject p = Store.find("projects", "infoId", infoId);
		if (p == null) {
			throw new Refuse("项目不存在");
		}
		return p;
	}

	/** The FirmOrderBean fields about the trip. */
	private static JSONObject trip(JSONObject o, JSONObject p) {
		JSONObject d = copy(p, "pic", "title", "phone");
		d.put("orderId", o.getString("orderId"));
		d.put("infoID", o.getString("infoId"));
		d.put("status", o.getString("status"));
		d.put("dateRange", p.getString("dateStart") + "至" + p.getString("dateEnd"));
		return d;
	}

	private static JSONObject favor(JSONObject u, String infoId) {
		for (JSONObject f : Store.where("favors", "uid", u.getString("uid"))) {
			if (f.getString("infoId").equals(infoId)) {
				return f;
			}
		}
		return null;
	}

	/** A new comment or reply row by u, newest last in its table. */
	private static JSONObject post(JSONObject u, String sid, String content) throws Refuse {
		if (content.trim().length() == 0) {
			throw new Refuse("评论内容不能为空");
		}
		JSONObject c = new JSONObject(true);
		c.put("id", Store.newId());
		c.put("sid", sid);
		c.put("uid", u.getString("uid"));
		c.put("content", content.trim());
		c.put("createTime", Store.now());
		return c;
	}

	/** Comments of one project or banner, newest first. */
	private static List<JSONObject> comments(String sid, String type) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject c : Store.where("comments", "sid", sid)) {
			if (type.equals(c.getString("type"))) {
				all.add(c);
			}
		}
		Collections.reverse(all);
		return all;
	}

	private static JSONObject author(JSONObject row, JSONObject d) {
		JSONObject u = Store.find("users", "uid", row.getString("uid"));
		d.put("username", u == null ? "Hive用户" : u.getString("name"));
		d.put("avatar", u == null ? "" : u.getString("avatar"));
		return d;
	}

	/** A category's or feature's head and one page of its projects. */
	private static JSONObject group(ApiServer.Req r, String table, String id, String key) throws Refuse {
		JSONObject head = Store.find(table, "id", id);
		if (head == null) {
			throw new Refuse("专题不存在");
		}
		JSONObject d = projects(r, key, id);
		d.put("head", copy(head, "id", "name", "pic", "intro", "shareUrl"));
		return d;
	}

	/** One page of the projects whose key equals value (all when value is empty). */
	private static JSONObject projects(ApiServer.Req r, String key, String value) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (Object o : Store.table("projects")) {
			JSONObject p = (JSONObject) o;
			if (value == null || value.length() == 0 || value.equals(p.getString(key))) {
				all.add(p);
			}
		}
		return listPage(all, r.page());
	}

	/** ListForTypeBean: {pages, list} of 10 a page. */
	private static JSONObject listPage(List<JSONObject> all, int page) {
		JSONArray list = new JSONArray();
		for (JSONObject p : page(all, page, 10)) {
			JSONObject d = copy(p, "infoId", "title", "type", "typeH", "org", "country", "countryCn", "cityCn", "cityEn", "pic",
					"picSmall", "addTime", "dateStart", "dateEnd", "isSelf");
			d.put("favor_total", String.valueOf(p.getIntValue("favor_total") + Store.where("favors", "infoId", p.getString("infoId")).size()));
			list.add(d);
		}
		JSONObject d = new JSONObject(true);
		d.put("pages", String.valueOf(pages(all.size(), 10)));
		d.put("list", list);
		return d;
	}

	private static String banner(JSONObject b) {
		return b.getString("banner") != null ? b.getString("banner") : b.getString("pic");
	}

	/** The named fields of a row (missing ones as ""). */
	private static JSONObject copy(JSONObject row, String... keys) {
		JSONObject d = new JSONObject(true);
		for (String k : keys) {
			d.put(k, row.get(k) == null ? "" : row.get(k));
		}
		return d;
	}
}
