/*
 * Stand-in for the app's API server (https://appapi.example, reached through MyBaseRequest) and for the
 * statistics server (https://stats.example, StatisticalData / StatisticsRequest). A JDK HttpServer on
 * 127.0.0.1 with a free port, started in-process by tests: ApiServer.start() sets the system properties
 * hive.api (http://127.0.0.1:PORT) and hive.stats (http://127.0.0.1:PORT/stats) the app reads; statistics
 * calls are recorded (stats()). Uploads and seed pictures are served under /files/, also the fixed share
 * pictures of SettingActivity and ShareActivity (hive.pic = http://127.0.0.1:PORT/files). State lives in Store
 * (seeded from data.json); ApiServer.reset() reloads it. Replies use the app's envelope
 * {"result":"true"|"false","msg":...,"data":...} (BaseBean).
 * Routes: AccountRoutes (account, messages, applications, FAQ, feedback, project detail) and ShopRoutes.
 */
package hive.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {

	/** A route: answers the JSON text of the reply (use ok/fail). */
	public interface Handler {
		String handle(Req r) throws Exception;
	}

	/** One request: form/query fields, uploaded files, the uid/token headers. */
	public static class Req {
		public String method, path;
		public final Map<String, String> params = new HashMap<String, String>();
		/** multipart file parts: field name -> bytes, and the file names sent */
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public final Map<String, String> fileNames = new HashMap<String, String>();
		public String uid, token;

		public String p(String name) {
			return params.get(name);
		}

		/** a field, or def when missing or empty */
		public String p(String name, String def) {
			String v = params.get(name);
			return v == null || v.length() == 0 ? def : v;
		}

		/** the "page" field, 1-based, 1 when missing */
		public int page() {
			try {
				return Math.max(1, (int) Double.parseDouble(p("page", "1")));
			} catch (NumberFormatException e) {
				return 1;
			}
		}

		/** the user for a valid uid+token header pair, or null */
		public JSONObject user() {
			return Store.userByToken(uid, token);
		}
	}

	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
	private static HttpServer server;
	private static String base;
	private static final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
	private static final List<Req> stats = Collections.synchronizedList(new ArrayList<Req>());

	/** Starts the server once, sets hive.api and hive.stats, and returns the API base URL. */
	public static synchronized String start() {
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/", ApiServer::serve);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "api-stub");
					t.setDaemon(true);
					return t;
				}));
				server.start();
				base = "http://127.0.0.1:" + server.getAddress().getPort();
				Store.reset();
				AccountRoutes.register();
				ShopRoutes.register();
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
		}
		System.setProperty("hive.api", base);
		System.setProperty("hive.stats", base + "/stats");
		System.setProperty("hive.pic", base + "/files");
		return base;
	}

	/** Reloads the state from data.json and forgets recorded statistics calls. */
	public static void reset() {
		Store.reset();
		stats.clear();
	}

	public static String base() {
		return base;
	}

	/** Adds or replaces the handler of an exact path. */
	public static void route(String path, Handler h) {
		routes.put(path, h);
	}

	/** Statistics calls received (path below /stats/, params), oldest first. */
	public static List<Req> stats() {
		synchronized (stats) {
			return new ArrayList<Req>(stats);
		}
	}

	// ---- reply helpers: {"result","msg","data"} ----

	public static String ok(Object data) {
		return reply(true, "成功", data);
	}

	public static String ok(Object data, String msg) {
		return reply(true, msg, data);
	}

	public static String fail(String msg) {
		return reply(false, msg, null);
	}

	public static String needLogin() {
		return fail("请先登录");
	}

	private static String reply(boolean ok, String msg, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("result", ok ? "true" : "false");
		o.put("code", ok ? 0 : 1);
		o.put("msg", msg);
		o.put("data", data == null ? "" : data);
		return JSON.toJSONString(o);
	}

	/** One page (1-based) of size rows. */
	public static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	public static int pages(int count, int size) {
		return Math.max(1, (count + size - 1) / size);
	}

	// ---- transport ----

	private static void serve(HttpExchange ex) throws java.io.IOException {
		int status = 200;
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			Req r = read(ex);
			if (r.path.startsWith("/stats/")) {
				r.path = r.path.substring(7);
				stats.add(r);
				out = ok(r.path.equals("session/create") ? "stub-session-" + stats.size() : "").getBytes(StandardCharsets.UTF_8);
			} else if (r.path.startsWith("/files/")) {
				// uploads, else a 1x1 picture for the seed's picture addresses
				out = Store.files.get(r.path.substring(7));
				if (out == null) {
					out = java.util.Base64.getDecoder().decode(PNG);
				}
				type = "image/png";
			} else {
				Handler h = routes.get(r.path);
				if (h == null) {
					status = 404;
					out = fail("no such path " + r.path).getBytes(StandardCharsets.UTF_8);
				} else {
					String s;
					synchronized (Store.class) {
						s = h.handle(r);
					}
					out = s.getBytes(StandardCharsets.UTF_8);
					if (s.startsWith("<")) {
						type = "text/html; charset=utf-8"; // a page (the PayPal stand-in page)
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = fail("服务器异常").getBytes(StandardCharsets.UTF_8);
		}
		// a network's round trip: loopj shares one HttpContext between the app's concurrent requests, and a reply
		// that comes back at once can finish one request inside another's step of taking its connection
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		ex.getResponseHeaders().set("Content-Type", type);
		// one request a connection: the app sends with no retries, so a pooled connection that went stale would fail a call
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static Req read(HttpExchange ex) throws java.io.IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getPath();
		r.uid = ex.getRequestHeaders().getFirst("uid");
		r.token = ex.getRequestHeaders().getFirst("token");
		form(ex.getRequestURI().getRawQuery(), r.params);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/form-data")) {
			multipart(buf.toByteArray(), ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), r);
		} else {
			form(new String(buf.toByteArray(), StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart body into fields and files (ISO-8859-1 keeps bytes one to one). */
	private static void multipart(byte[] body, String boundary, Req r) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("(?:^|[; ])name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (file.find()) {
				r.files.put(name.group(1), bytes);
				r.fileNames.put(name.group(1), file.group(1));
			} else {
				r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}
}
