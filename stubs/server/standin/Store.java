package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The stand-in's state, in memory: the seed read from seed/*.json, plus what requests add (accounts,
 * comments, likes, collections, history, report requests, points, mail sent).
 */
final class Store {
	final Map<Long, JsonObject> products = new LinkedHashMap<>();
	final Map<String, JsonObject> news = new LinkedHashMap<>();
	final List<JsonObject> knowledge = new ArrayList<>();
	final List<JsonObject> labels = new ArrayList<>();
	final List<JsonObject> specials = new ArrayList<>();
	final List<JsonObject> partners = new ArrayList<>();
	final JsonObject version;
	final Map<Long, User> users = new LinkedHashMap<>();
	final List<Comment> comments = new ArrayList<>();
	/** Last mail sent to each address (the password-reset codes). */
	final Map<String, String> outbox = new HashMap<>();
	final Random random = new Random();
	private long nextUser = 361;
	private long nextComment = 1;

	Store() {
		for (JsonElement e : seed("products")) {
			products.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
		}
		for (JsonElement e : seed("news")) {
			news.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
		}
		addAll(knowledge, seed("knowledge"));
		addAll(labels, seed("labels"));
		addAll(specials, seed("specials"));
		addAll(partners, seed("partners"));
		version = seed("version").get(0).getAsJsonObject();
		for (JsonElement e : seed("users")) {
			JsonObject u = e.getAsJsonObject();
			User user = register(u.get("name").getAsString(), u.get("password").getAsString(), u.get("email").getAsString());
			for (Map.Entry<String, JsonElement> p : u.getAsJsonObject("profile").entrySet()) {
				user.profile.put(p.getKey(), p.getValue().getAsString());
			}
			for (JsonElement c : u.getAsJsonArray("comments")) {
				JsonObject o = c.getAsJsonObject();
				addComment(o.get("kind").getAsInt(), o.get("target").getAsString(), user, o.get("content").getAsString(), 0);
			}
		}
	}

	private static JsonArray seed(String name) {
		try (InputStream in = Store.class.getResourceAsStream("/standin/seed/" + name + ".json")) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
		} catch (Exception e) {
			throw new IllegalStateException("seed " + name, e);
		}
	}

	private static void addAll(List<JsonObject> to, JsonArray from) {
		for (JsonElement e : from) {
			to.add(e.getAsJsonObject());
		}
	}

	// ---- accounts

	static final class User {
		final long id;
		String name;
		String password;
		String email;
		String photo = "";
		String openId = "";
		String openType = "";
		String resetCode;
		final Map<String, String> profile = new LinkedHashMap<>();
		/** product id, time collected (ms); newest last */
		final Map<Long, Long> collects = new LinkedHashMap<>();
		final Map<String, Long> newsCollects = new LinkedHashMap<>();
		/** product id, time viewed (ms) */
		final Map<Long, Long> history = new LinkedHashMap<>();
		final List<JsonObject> applies = new ArrayList<>();
		/** points: {score, time (ms), productId} */
		final List<JsonObject> points = new ArrayList<>();

		User(long id) {
			this.id = id;
		}

		int score() {
			int s = 0;
			for (JsonObject p : points) {
				s += p.get("score").getAsInt();
			}
			return s;
		}

		void earn(int score, long productId) {
			points.add(StandIn.obj("score", score, "time", System.currentTimeMillis(), "productId", productId));
		}
	}

	User register(String name, String password, String email) {
		User u = new User(nextUser++);
		u.name = name;
		u.password = password;
		u.email = email;
		u.photo = "http://" + StandIn.NEW_HOST + "/files/avatar/default.png";
		u.profile.put("name", name);
		u.profile.put("email", email);
		users.put(u.id, u);
		return u;
	}

	/** By name or e-mail, ignoring case. */
	User findUser(String nameOrEmail) {
		for (User u : users.values()) {
			if (u.name.equalsIgnoreCase(nameOrEmail) || u.email.equalsIgnoreCase(nameOrEmail)) {
				return u;
			}
		}
		return null;
	}

	User user(String id) {
		try {
			return users.get(Long.parseLong(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	User login(String name, String password) {
		User u = findUser(name);
		return u != null && u.password.equals(password) ? u : null;
	}

	/** Sends a new six-digit reset code to the user's address. */
	void mailResetCode(User u) {
		u.resetCode = String.format("%06d", random.nextInt(1000000));
		outbox.put(u.email, "Your password reset code: " + u.resetCode);
	}

	// ---- products

	JsonObject product(String id) {
		try {
			return products.get(Long.parseLong(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	List<JsonObject> findProducts(Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : products.values()) {
			if (p.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	/** Keyword in name, barcode, enterprise or brand; empty keyword matches all. */
	static boolean matches(JsonObject p, String keyword) {
		if (keyword.isEmpty()) {
			return true;
		}
		String k = keyword.toLowerCase();
		for (String f : new String[] {"name", "barcode", "enterprise", "brand"}) {
			if (str(p, f).toLowerCase().contains(k)) {
				return true;
			}
		}
		return false;
	}

	/** The product's reports of one type (self, censor, sample), newest production date first. */
	static List<JsonObject> reports(JsonObject p, String type) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : p.getAsJsonArray("reports")) {
			if (type.equals(str(e.getAsJsonObject(), "type"))) {
				out.add(e.getAsJsonObject());
			}
		}
		out.sort((a, b) -> str(b, "productionDate").compareTo(str(a, "productionDate")));
		return out;
	}

	int collectCount(long productId) {
		int n = 0;
		for (User u : users.values()) {
			n += u.collects.containsKey(productId) ? 1 : 0;
		}
		return n;
	}

	// ---- comments (kind 0 product, 1 news)

	static final class Comment {
		long id;
		int kind;
		String target;
		User user;
		String content;
		long time;
		long replyTo;
		final Set<Long> support = new LinkedHashSet<>();
		final List<String> accusations = new ArrayList<>();
	}

	Comment addComment(int kind, String target, User user, String content, long replyTo) {
		Comment c = new Comment();
		c.id = nextComment++;
		c.kind = kind;
		c.target = target;
		c.user = user;
		c.content = content;
		c.time = System.currentTimeMillis();
		c.replyTo = replyTo;
		comments.add(c);
		return c;
	}

	/** Comments on one product or news item, newest first. */
	List<Comment> comments(int kind, String target) {
		List<Comment> out = new ArrayList<>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			Comment c = comments.get(i);
			if (c.kind == kind && c.target.equals(target)) {
				out.add(c);
			}
		}
		return out;
	}

	Comment comment(String id) {
		for (Comment c : comments) {
			if (String.valueOf(c.id).equals(id.trim())) {
				return c;
			}
		}
		return null;
	}

	// ---- small JSON helpers

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static JsonArray arr(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** One page (1-based) of a list. */
	static <T> List<T> page(List<T> all, long page, long size) {
		if (size <= 0) {
			size = 10;
		}
		long from = Math.max(0, (page - 1) * size);
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
	}
}
