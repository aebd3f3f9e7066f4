package sdkserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualatec.twOfflineSdk.tools.Des;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the SDK maker's servers: pay-config version and file, billing
 * switches, redeem codes, key/value cache and record upload. Used by the tests
 * and the start command. The code's URLs stay as written; stubs/hosts maps
 * their hosts to 127.0.0.1 and this server answers on 127.0.0.1:80, routing by
 * the first label of the Host header (verpay, filepay, filead, payment,
 * twcache1, datapay). Files come from stubs/sdkserver/data (relative to the
 * working directory); redeemed codes and cached values live in memory.
 */
public class SdkServer {

	private static final String DATA_DIR = "stubs/sdkserver/data";
	private static final int PORT = 80;
	private static final String JOIN_PATH = "/PayMobilePbs/servlet/JoinActivity";
	private static final String UPLOAD_PATH = "/PayMobilePbs/servlet/UploadRecord";
	private static final String CACHE_ADD = "/cachedb-provider/api/cache/add/";
	private static final String CACHE_GET = "/cachedb-provider/api/cache/get/";

	private static HttpServer server;
	private static ExecutorService executor;

	// appId|userId|activityCode of redeemed codes
	private static Set<String> usedCodes = ConcurrentHashMap.newKeySet();
	// appId|uuid|key -> value as sent (already encrypted by the client)
	private static Map<String, String> cache = new ConcurrentHashMap<String, String>();

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		HttpServer s;
		try {
			s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (BindException e) {
			log("port " + PORT + " already in use, assuming another copy serves: " + e.getMessage());
			return;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		usedCodes.clear();
		cache.clear();
		executor = Executors.newCachedThreadPool();
		s.setExecutor(executor);
		s.createContext("/", SdkServer::handle);
		s.start();
		server = s;
		log("started on 127.0.0.1:" + PORT + ", data " + new File(DATA_DIR).getAbsolutePath());
	}

	public static synchronized void stop() {
		if (server == null) {
			return;
		}
		server.stop(0);
		executor.shutdownNow();
		server = null;
		executor = null;
		log("stopped");
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			String label = host == null ? "" : host.toLowerCase();
			int cut = label.indexOf('.');
			if (cut < 0) {
				cut = label.indexOf(':');
			}
			if (cut >= 0) {
				label = label.substring(0, cut);
			}
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			log(method + " " + label + " " + ex.getRequestURI());

			if ("GET".equals(method)
					&& ("verpay".equals(label) || "filepay".equals(label) || "filead".equals(label))) {
				serveFile(ex, label, path);
			} else if ("payment".equals(label) && "GET".equals(method) && JOIN_PATH.equals(path)) {
				joinActivity(ex);
			} else if ("twcache1".equals(label) && "POST".equals(method) && path.startsWith(CACHE_ADD)) {
				cacheAdd(ex, path.substring(CACHE_ADD.length()));
			} else if ("twcache1".equals(label) && "POST".equals(method) && path.startsWith(CACHE_GET)) {
				cacheGet(ex, path.substring(CACHE_GET.length()));
			} else if ("datapay".equals(label) && "POST".equals(method) && UPLOAD_PATH.equals(path)) {
				uploadRecord(ex);
			} else {
				notFound(ex);
			}
		} catch (Exception e) {
			log("request failed: " + e);
			notFound(ex);
		} finally {
			ex.close();
		}
	}

	private static void serveFile(HttpExchange ex, String label, String path) throws IOException {
		if (path == null || path.contains("..") || path.contains("\\")) {
			notFound(ex);
			return;
		}
		File base = new File(DATA_DIR, label).getCanonicalFile();
		File file = new File(base, path).getCanonicalFile();
		if (!file.toPath().startsWith(base.toPath()) || !file.isFile()) {
			notFound(ex);
			return;
		}
		send(ex, 200, "text/plain; charset=UTF-8", Files.readAllBytes(file.toPath()));
	}

	private static void joinActivity(HttpExchange ex) throws IOException {
		Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
		String code = q.get("activityCode");
		Properties activities = new Properties();
		File file = new File(DATA_DIR, "payment/activities.properties");
		if (file.isFile()) {
			try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				activities.load(r);
			}
		}
		String product = code == null ? null : activities.getProperty(code);
		JsonObject json = new JsonObject();
		if (product == null) {
			json.addProperty("code", 10062);
			json.addProperty("msg", "兑换码不存在");
		} else if (!usedCodes.add(q.get("appId") + "|" + q.get("userId") + "|" + code)) {
			json.addProperty("code", 10063);
			json.addProperty("msg", "兑换码已使用");
		} else {
			json.addProperty("code", 0);
			json.addProperty("product", product);
		}
		sendJson(ex, json);
	}

	// rest is {appId}/{date}/{uuid}
	private static String cacheScope(String rest) {
		String[] parts = rest.split("/");
		if (parts.length != 3) {
			return null;
		}
		return parts[0] + "|" + parts[2];
	}

	private static void cacheAdd(HttpExchange ex, String rest) throws IOException {
		String scope = cacheScope(rest);
		if (scope == null) {
			notFound(ex);
			return;
		}
		Map<String, String> form = parseForm(readBody(ex));
		String value = form.get("value");
		cache.put(scope + "|" + form.get("key"), value == null ? "" : value);
		JsonObject json = new JsonObject();
		json.addProperty("code", 0);
		sendJson(ex, json);
	}

	private static void cacheGet(HttpExchange ex, String rest) throws IOException {
		String scope = cacheScope(rest);
		if (scope == null) {
			notFound(ex);
			return;
		}
		Map<String, String> form = parseForm(readBody(ex));
		String key = form.get("key");
		String value = key == null ? null : cache.get(scope + "|" + key);
		JsonObject json = new JsonObject();
		if (value == null) {
			json.addProperty("code", 1004);
			json.addProperty("msg", "key not found");
		} else {
			json.addProperty("code", 0);
			json.addProperty("value", value);
		}
		sendJson(ex, json);
	}

	private static void uploadRecord(HttpExchange ex) throws IOException {
		String body = readBody(ex).trim();
		String answer = "1001";
		try {
			JsonElement data = JsonParser.parseString(Des.decrypt(body));
			if (data.isJsonObject() && data.getAsJsonObject().has("records")
					&& data.getAsJsonObject().get("records").isJsonArray()) {
				int count = data.getAsJsonObject().getAsJsonArray("records").size();
				log("upload took " + count + " record(s)");
				answer = "0000";
			} else {
				log("upload has no records array");
			}
		} catch (Exception e) {
			log("upload rejected: " + e);
		}
		send(ex, 200, "text/plain; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
	}

	private static String readBody(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Map<String, String> parseForm(String s) {
		Map<String, String> map = new HashMap<String, String>();
		if (s == null || s.isEmpty()) {
			return map;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static void sendJson(HttpExchange ex, JsonObject json) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void notFound(HttpExchange ex) {
		try {
			send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			// headers already sent or client gone
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void log(String msg) {
		System.out.println("[SdkServer] " + msg);
	}
}
