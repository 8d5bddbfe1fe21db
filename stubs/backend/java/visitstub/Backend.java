// Backend stand-in for the app's server: serves the app's API paths on 127.0.0.1:8080 for all its host names.
// This file: the HTTP server, request parsing, dispatch by path, the JSON envelope, RSA keys and the uid/ts/token check.
package visitstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;

public class Backend {
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static Backend instance;

	public interface Handler {
		Object handle(Call call) throws Exception;
	}

	/** An answer with a non-zero status; thrown by handlers. */
	public static class Fail extends RuntimeException {
		final int status;

		public Fail(int status, String text) {
			super(text);
			this.status = status;
		}
	}

	/** An answer sent as it is (an image, a page) instead of the JSON envelope. */
	public static class Raw {
		final String type;
		final byte[] bytes;

		public Raw(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	/** One request: its path, its parameters (query, form or multipart body), uploaded files by name and, on authenticated paths, the caller. */
	public static class Call {
		public final String method, path;
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		public Store.User user;

		Call(String method, String path) {
			this.method = method;
			this.path = path;
		}

		public String param(String name) {
			String v = params.get(name);
			return v == null || v.trim().isEmpty() ? null : v.trim();
		}

		public String need(String name) {
			String v = param(name);
			if (v == null) throw new Fail(1, "参数错误");
			return v;
		}

		/** A whole-number parameter; missing or not a number is a parameter error. */
		public int number(String name) {
			try {
				return Integer.parseInt(need(name));
			} catch (NumberFormatException e) {
				throw new Fail(1, "参数错误");
			}
		}

		/** A whole-number parameter, otherwise when it is missing. */
		public int number(String name, int otherwise) {
			return param(name) == null ? otherwise : number(name);
		}

		/** A parameter holding Base64 of a JSON object. */
		public JsonObject json(String name) {
			return AccountApi.json(new String(unbase64(need(name)), StandardCharsets.UTF_8));
		}

		/** The start/size slice of a list (all of it without them). */
		public <T> List<T> page(List<T> all) {
			return slice(all, number("start", 0), number("size", all.size()));
		}
	}

	/** At most size items of a list from start. */
	public static <T> List<T> slice(List<T> all, int start, int size) {
		return new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(start + size, all.size())));
	}

	public final Store store;
	private final KeyPair keys;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Set<String> open = new HashSet<>();

	private Backend() throws Exception {
		store = new Store("stubs/backend/seed.json");
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		keys = g.generateKeyPair();
		AccountApi.install(this);
		NoticeApi.install(this);
		BaseDataApi.install(this);
		ScanApi.install(this);
		DoctorApi.install(this);
		KnowledgeApi.install(this);
		HealthApi.install(this);
		AppApi.install(this);
		CaseApi.install(this);
		VisitApi.install(this);
		ConsultApi.install(this);
		PatientApi.install(this);
		TeamApi.install(this);
	}

	/** Starts the server once (port 8080 on 127.0.0.1, daemon threads) and returns it. */
	public static synchronized Backend start() {
		if (instance != null) return instance;
		try {
			Backend b = new Backend();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
			server.createContext("/", b::serve);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			// the dispatcher thread takes its daemon flag from the thread that starts it
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			System.out.println("[backend] listening on 127.0.0.1:8080");
			return instance = b;
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in failed to start", e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	/** Adds a path; open paths need no uid/ts/token headers. */
	public void on(String path, boolean isOpen, Handler handler) {
		routes.put(path, handler);
		if (isOpen) open.add(path);
	}

	public synchronized String lastSmsCode(String phone) {
		return store.smsCodes.get(phone);
	}

	public synchronized Store.User user(String uid) {
		return store.users.get(uid);
	}

	/** The public key handed to the app: Base64 of the X.509 SubjectPublicKeyInfo DER, one line. */
	public String publicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	/** Decrypts Base64 of RSA/ECB/PKCS1Padding ciphertext made with publicKey() and reads it as a JSON object. */
	public JsonObject decrypt(String base64) {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			return JsonParser.parseString(new String(c.doFinal(unbase64(base64)), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new Fail(1, "数据解密失败");
		}
	}

	/** Base64 that may have line breaks, or spaces where a '+' was decoded as a space. */
	public static byte[] unbase64(String s) {
		return Base64.getMimeDecoder().decode(s.replace(' ', '+'));
	}

	public static String md5(String text) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		Handler handler = routes.get(path);
		if (handler == null) {
			System.out.println("[backend] 404 " + path);
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		Call call = new Call(ex.getRequestMethod(), path);
		JsonObject answer = new JsonObject();
		Object data = null;
		try {
			parse(ex.getRequestURI().getRawQuery(), false, call.params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.startsWith("application/x-www-form-urlencoded"))
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true, call.params);
			else if (type.startsWith("multipart/form-data"))
				multipart(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), call);
			synchronized (this) {
				if (!open.contains(path)) call.user = authenticate(ex);
				data = handler.handle(call);
			}
			answer.addProperty("status", 0);
			answer.addProperty("statusText", "");
			if (data != null && !(data instanceof Raw)) answer.add("data", GSON.toJsonTree(data));
		} catch (Fail f) {
			answer.addProperty("status", f.status);
			answer.addProperty("statusText", f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			answer.addProperty("status", 500);
			answer.addProperty("statusText", "服务器内部错误");
		}
		System.out.println("[backend] " + call.method + " " + path + " -> " + answer.get("status"));
		Raw raw = data instanceof Raw ? (Raw) data : null;
		byte[] body = raw != null ? raw.bytes : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", raw != null ? raw.type : "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Query strings are only percent-decoded (the app puts raw Base64 in them); form bodies are fully URL-decoded. */
	private static void parse(String text, boolean form, Map<String, String> into) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k, form), decode(v, form));
		}
	}

	/** A multipart/form-data body read as ISO-8859-1 (byte for byte): text parts go to params, file parts to files. */
	private static void multipart(String body, String boundary, Call call) {
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || head + 6 > part.length()) continue;
			String headers = part.substring(0, head), content = part.substring(head + 4, part.length() - 2);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers), name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (file.find()) call.files.put(file.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
			else if (name.find())
				call.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	private static String decode(String s, boolean form) {
		try {
			return URLDecoder.decode(form ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** token = md5(uid:sn:sessionToken:ts), with the sn and session token kept at login or registration. */
	private Store.User authenticate(HttpExchange ex) throws Exception {
		String uid = ex.getRequestHeaders().getFirst("uid"), ts = ex.getRequestHeaders().getFirst("ts"),
				token = ex.getRequestHeaders().getFirst("token");
		Store.User u = uid == null ? null : store.users.get(uid);
		if (u == null || ts == null || token == null || u.session == null
				|| !md5(uid + ":" + u.sn + ":" + u.session + ":" + ts).equalsIgnoreCase(token))
			throw new Fail(1001, "登录已失效，请重新登录");
		return u;
	}
}
