package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend servers (the newer version's API, the older version's portal, sso,
 * news and grade servers, and the barcode SDK's servers), which cannot be had here. It listens on
 * 127.0.0.1 at port 80 (HTTP) and 443 (HTTPS, with its own self-signed certificate); the hosts file
 * beside it points every host name the app names at this machine. State lives in memory, seeded
 * from the JSON files in seed/. Handlers: {@link NewApi}, {@link OldApi}, {@link SdkApi}, {@link Media}.
 */
public final class StandIn {
	public static final String NEW_HOST = "api.shiance.example";
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	static final Store STORE = new Store();
	private static boolean started;
	private static volatile long lastRequest;

	private StandIn() {
	}

	/** Runs it in the foreground: java -cp ... standin.StandIn */
	public static void main(String[] args) throws Exception {
		if (!startOnce()) {
			System.err.println("port 80 or 443 is taken: another stand-in is running?");
			return;
		}
		System.out.println("stand-in backend on 127.0.0.1:80 and :443");
		new CountDownLatch(1).await();
	}

	/**
	 * Starts both servers once per JVM, on daemon threads so that the JVM still exits. Returns false
	 * when the ports are already bound (another JVM runs the stand-in), which callers treat as running.
	 */
	public static synchronized boolean startOnce() throws Exception {
		if (started) {
			return true;
		}
		final Exception[] failure = new Exception[1];
		final boolean[] bound = new boolean[1];
		// threads inherit the daemon flag: the servers' dispatcher threads are made from this one
		Thread t = new Thread(() -> {
			try {
				bound[0] = bind();
			} catch (Exception e) {
				failure[0] = e;
			}
		}, "stand-in-start");
		t.setDaemon(true);
		t.start();
		t.join();
		if (failure[0] != null) {
			throw failure[0];
		}
		started = bound[0];
		return started;
	}

	private static boolean bind() throws Exception {
		InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
		} catch (BindException e) {
			return false;
		}
		HttpsServer https;
		try {
			https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
		} catch (BindException e) {
			http.stop(0);
			return false;
		}
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer s : new HttpServer[] {http, https}) {
			s.createContext("/", StandIn::serve);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread th = new Thread(r, "stand-in");
				th.setDaemon(true);
				return th;
			}));
			s.start();
		}
		// test JVMs running side by side share the first one's stand-in: on exit it waits (at most 20 s)
		// until the others have left it idle for 3 s; their next Backend.start() then binds its own
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end && System.currentTimeMillis() - lastRequest < 3000) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "stand-in-drain"));
		return true;
	}

	private static SSLContext sslContext() throws Exception {
		char[] pass = "standin".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = StandIn.class.getResourceAsStream("/standin/keystore.p12")) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void serve(HttpExchange ex) throws IOException {
		lastRequest = System.currentTimeMillis();
		Reply reply;
		try {
			Req r = new Req(ex);
			Object out = route(r);
			reply = out == null ? Reply.json(404, obj("code", 404))
					: out instanceof Reply ? (Reply) out : Reply.json(200, (JsonElement) out);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = Reply.json(500, obj("code", 500, "msg", String.valueOf(e)));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(reply.body);
		}
	}

	private static Object route(Req r) {
		synchronized (STORE) {
			if (r.path.equals("/_outbox")) {
				return obj("to", r.p("to"), "text", STORE.outbox.getOrDefault(r.p("to"), ""));
			}
			Object media = Media.handle(r);
			if (media != null) {
				return media;
			}
			switch (r.host) {
				case NEW_HOST:
					return NewApi.handle(r);
				case "scanauth.example":
				case "drarevia.com.cn":
				case "www.login.example":
				case "company-site.example":
					return SdkApi.handle(r);
				default:
					return OldApi.handle(r);
			}
		}
	}

	/** A JSON object from key, value pairs (values: String, Number, Boolean, JsonElement or null). */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
		}
		return o;
	}

	/** One request: method, host, path segments, query and form parameters, body. */
	static final class Req {
		final String method;
		final String host;
		final String path;
		final String[] seg;
		final Map<String, String> params = new LinkedHashMap<>();
		final String body;

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			String h = ex.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
			path = ex.getRequestURI().getPath();
			seg = path.replaceFirst("^/+", "").split("/+");
			parse(ex.getRequestURI().getRawQuery());
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream in = ex.getRequestBody()) {
				in.transferTo(buf);
			}
			body = buf.toString(StandardCharsets.UTF_8);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.contains("x-www-form-urlencoded")) {
				parse(body);
			}
		}

		private void parse(String q) {
			if (q == null) {
				return;
			}
			for (String pair : q.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}

		String p(String k) {
			String v = params.get(k);
			return v == null ? "" : v.trim();
		}

		long l(String k, long def) {
			try {
				return Long.parseLong(p(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** Path segment i, or "" past the end. */
		String s(int i) {
			return i < seg.length ? seg[i] : "";
		}

		JsonObject json() {
			try {
				JsonElement e = JsonParser.parseString(body);
				return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
			} catch (RuntimeException e) {
				return new JsonObject();
			}
		}
	}

	/** A response other than a plain 200 JSON one. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		/** JSON with every non-ASCII character escaped, so that clients decoding in any charset read it. */
		static Reply json(int status, JsonElement e) {
			String s = GSON.toJson(e);
			StringBuilder b = new StringBuilder(s.length() + 64);
			for (char c : s.toCharArray()) {
				if (c < 0x80) {
					b.append(c);
				} else {
					b.append(String.format("\\u%04x", (int) c));
				}
			}
			return new Reply(status, "application/json;charset=UTF-8", b.toString().getBytes(StandardCharsets.US_ASCII));
		}

		static Reply text(String type, String s) {
			return new Reply(200, type, s.getBytes(StandardCharsets.UTF_8));
		}
	}
}
