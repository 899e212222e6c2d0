/*
 * Stand-in for the API server's database: the in-memory state of ApiServer, loaded from data.json.
 * db holds one JSON array per table; rows that belong to a user carry "uid"; money is a plain number.
 * Tables: users {uid,token,phone,pwd,name,email,sex,avatar,province,city,birthday,money,openIds{platform:openId}},
 * countries, categories, features, projects (list and detail fields, price), banners (type 1 page, 2 project spid, 3 topic
 * with contents; 4-7 as the app routes them), topics (discover blocks), hotTags, faq, coupons {ticketId,uid,...,expire
 * (epoch s),used}, exchangeCodes, orders {orderId,uid,infoId,contact fields,status "1" under review / "2"
 * to pay / "3" paid / "4" refunded,createTime (epoch s),money,isUpdate}, trades {id,uid,type "1"-"4",
 * isConsume "1" spent / "2" added,money,tradeTime}, records (withdrawals) {id,uid,status,money,note,
 * createTime,checkTime}, comments {id,sid,type,uid,content,createTime}, replies {id,commentId,sid,uid,toUid
 * (author of the comment or reply answered),content,createTime}, notices {id,uid,content,eventType,orderId,
 * btnUrl,createTime}, favors {uid,infoId}, feedback, app (update check). reset() reloads everything.
 */
package hive.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

	public static JSONObject db;
	/** last SMS code issued per phone */
	public static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** uploaded files served under /files/NAME */
	public static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private static int nextId;

	public static synchronized void reset() {
		try {
			InputStream in = ApiServer.class.getResourceAsStream("data.json");
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			// picture and page addresses in the seed point at this server
			String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).replace("{base}", String.valueOf(ApiServer.base()));
			db = JSON.parseObject(text, Feature.OrderedField);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		codes.clear();
		files.clear();
		nextId = 1000;
	}

	/** The last SMS code the stand-in issued for a phone (null if none). */
	public static String lastCode(String phone) {
		return codes.get(phone);
	}

	/** The update check's answer: latest version name, and whether updating is forced. */
	public static synchronized void setLatestApp(String version, boolean force) {
		JSONObject app = db.getJSONObject("app");
		app.put("version", version);
		app.put("force", force ? "true" : "false");
	}

	public static synchronized String newId() {
		return String.valueOf(++nextId);
	}

	public static JSONArray table(String name) {
		JSONArray a = db.getJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			db.put(name, a);
		}
		return a;
	}

	/** First row of a table whose key equals value (compared as text), or null. */
	public static JSONObject find(String table, String key, Object value) {
		for (Object o : table(table)) {
			JSONObject row = (JSONObject) o;
			if (value != null && String.valueOf(value).equals(row.getString(key))) {
				return row;
			}
		}
		return null;
	}

	/** Rows of a table whose key equals value, in table order. */
	public static List<JSONObject> where(String table, String key, Object value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : table(table)) {
			JSONObject row = (JSONObject) o;
			if (value != null && String.valueOf(value).equals(row.getString(key))) {
				out.add(row);
			}
		}
		return out;
	}

	public static JSONObject userByToken(String uid, String token) {
		JSONObject u = find("users", "uid", uid);
		return u != null && token != null && token.length() > 0 && token.equals(u.getString("token")) ? u : null;
	}

	/** The user fields the app keeps (UserInfoBean / OtherLoginDetailBean). */
	public static JSONObject userData(JSONObject u) {
		JSONObject d = new JSONObject(true);
		for (String k : new String[] { "uid", "token", "email", "name", "sex", "avatar", "province", "city", "birthday" }) {
			d.put(k, u.getString(k) == null ? "" : u.getString(k));
		}
		return d;
	}

	/** "yyyy-MM-dd HH:mm" of now. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Epoch seconds of now, as text. */
	public static String nowSeconds() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** A money amount as a plain number text ("12.5" -> "12.50"). */
	public static String money(double v) {
		return String.format(java.util.Locale.US, "%.2f", v);
	}

	/** Adds to (or, negative, takes from) the balance, with a transaction row. */
	public static void trade(JSONObject u, double money, String type, String isConsume) {
		u.put("money", Math.round((u.getDoubleValue("money") + money) * 100) / 100.0);
		JSONObject t = new JSONObject(true);
		t.put("id", newId());
		t.put("uid", u.getString("uid"));
		t.put("type", type);
		t.put("isConsume", isConsume);
		t.put("money", Math.abs(money));
		t.put("tradeTime", now());
		table("trades").add(t);
	}
}
