/*
 * Answers the app's requests from one shared in-memory Store (StandIn.STORE), choosing a handler
 * in handle by the first path segment. Each handler reads the path segments, query values or JSON
 * body of the Req and returns a Gson JsonObject: either a bare numeric code or a code with a "res"
 * payload, with field names shaped as the app's beans read them. Handlers change the Store's
 * users, comments, collections, history and points as they go, so later calls see those changes. A
 * path whose first segment matches no case is a comment post only when its second segment is
 * proComment or newComment, and then its first segment is taken as the page size of the list
 * returned; any other unmatched path gives null. Picture, PDF and package links are built on BASE
 * under files/, with names taken from the product, report, news or special ids.
 */
package standin;

import static standin.StandIn.obj;
import static standin.Store.arr;
import static standin.Store.page;
import static standin.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.StandIn.Req;
import standin.Store.Comment;
import standin.Store.User;

/**
 * The newer version's API (com.js.shiance, Constant.BASE_URL = http://api.shiance.example/):
 * envelopes {"code":200,"res":...}, field names as the app's beans read them.
 */
final class NewApi {
	static final String BASE = "http://" + StandIn.NEW_HOST + "/";
	private static final String[][] PROFILE = {{"name", "昵称"}, {"email", "邮箱"}, {"photo", "头像"}, {"gender", "性别"},
			{"birthday", "生日"}, {"height", "身高"}, {"weight", "体重"}, {"blood", "血型"}, {"phone", "手机"},
			{"location_country", "国家"}, {"location_state", "省份"}, {"location_city", "城市"}, {"location_county", "区县"}};
	/** Report types of the API and the labels that report requests carry. */
	private static final String[][] REPORT_TYPES = {{"self", "企业自检"}, {"censor", "企业送检"}, {"sample", "政府抽检"}};

	private NewApi() {
	}

	static Object handle(Req r) {
		Store st = StandIn.STORE;
		String a = r.s(0);
		switch (a) {
			case "login":
				return login(st, r);
			case "personRegister":
				return register(st, r);
			case "openLogin":
				return openLogin(st, r.s(1));
			case "forgetPWByUser":
				return forgetPassword(st, r);
			case "submitPwd":
				return submitPassword(st, r);
			case "modifyPassword":
				return modifyPassword(st, r.json());
			case "profile":
				return profile(st, r);
			case "userPhoto":
				return photo(st, r.s(1), r.json());
			case "appSearch":
				return search(st, r);
			case "product":
				return product(st, r.s(1), st.user(r.p("userId")));
			case "clickRateReport":
				return clickRate(st, r.s(1));
			case "test_report":
				return testReport(st, r);
			case "applyReport":
				return applyReport(st, r);
			case "fetchKwIemList":
				return knowledge(st, r.p("keyword"));
			case "nutritionLabels":
				return labels(st, r.p("labels"));
			case "proEnshrine":
				return collect(st, r);
			case "newEnshrine":
				return collectNews(st, r);
			case "proCommentList":
				return comments(st, 0, r.p("proId"), r.l("page", 1), r.l("pageSize", 10));
			case "newsCommentList":
				return comments(st, 1, r.p("newsId"), r.l("page", 1), r.l("pageSize", 10));
			case "proSupport":
			case "newSupport":
				return support(st, r.s(1), r.s(2), r.s(3));
			case "commentAccuse":
				return accuse(st, r.s(2), r.s(3), r.p("userId"));
			case "newList":
				return newsList(st, r);
			case "news":
				return showNews(st, r.s(1), st.user(r.p("userId")));
			case "newsPage":
				return StandIn.Reply.text("text/html;charset=UTF-8", newsPage(st.news.get(r.s(1).replace(".html", ""))));
			case "newest":
				return newest(st);
			case "recommend":
				return recommend(st);
			case "rank":
				return rank(st, r.s(1), r.l("pageSize", 10));
			case "special":
				return r.s(1).isEmpty() ? specials(st, r) : specialItems(st, r);
			case "bmi":
				return bmi(st, r.p("bmi"));
			case "userenshrine":
				return collected(st, r);
			case "newEnshrineList":
				return collectedNews(st, r);
			case "cancelEnshrine":
				return cancelCollect(st, r, false);
			case "cancelNewsEnshrine":
				return cancelCollect(st, r, true);
			case "userReports":
				return userReports(st, r);
			case "history":
				return history(st, r);
			case "cleanHistory":
				return cleanHistory(st, r.s(1));
			case "integral":
				return integral(st, r.s(1));
			case "partners":
				return partners(st);
			case "renewal":
				return renewal(st, r.p("version"));
			default:
				if (r.s(1).equals("proComment")) {
					return postComment(st, 0, r.json(), a);
				}
				if (r.s(1).equals("newComment")) {
					return postComment(st, 1, r.json(), a);
				}
				return null;
		}
	}

	static JsonObject code(int code) {
		return obj("code", code);
	}

	static JsonObject ok(Object res) {
		return obj("code", 200, "res", res);
	}

	static String img(String name) {
		return BASE + "files/img/" + name + ".png";
	}

	// ---- accounts

	private static JsonArray userProfile(User u) {
		JsonArray list = new JsonArray();
		int n = 0;
		for (String[] f : PROFILE) {
			n++;
			String v = f[0].equals("photo") ? u.photo : u.profile.get(f[0]);
			if (v == null) {
				continue;
			}
			list.add(obj("name", f[0], "profileName", f[1], "value", v, "pk", obj("id", u.id * 100 + n, "userId", u.id)));
		}
		return list;
	}

	private static JsonObject userBean(User u) {
		return obj("id", String.valueOf(u.id), "userName", u.name, "email", u.email, "userPhoto", u.photo, "userProfiles", userProfile(u));
	}

	private static JsonObject login(Store st, Req r) {
		User u = st.login(r.p("userName"), r.params.getOrDefault("password", ""));
		if (u == null) {
			return obj("status", false, "userProfile", new JsonArray());
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		boolean earned = false;
		for (JsonObject p : u.points) {
			earned |= "login".equals(str(p, "why")) && today.equals(day(p.get("time").getAsLong()));
		}
		if (!earned) {
			u.earn(1, 0);
			u.points.get(u.points.size() - 1).addProperty("why", "login");
		}
		return obj("status", true, "userProfile", userProfile(u));
	}

	private static JsonObject register(Store st, Req r) {
		String name = r.p("name");
		String email = r.p("email");
		String password = r.params.getOrDefault("password", "");
		if (name.isEmpty() || password.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return code(500);
		}
		if (st.findUser(name) != null || st.findUser(email) != null) {
			return code(201);
		}
		User u = st.register(name, password, email);
		if (!r.p("openId").isEmpty()) {
			u.openId = r.p("openId");
			u.openType = r.p("openType");
		}
		return ok(userBean(u));
	}

	private static JsonObject openLogin(Store st, String openId) {
		if (openId.isEmpty()) {
			return code(201);
		}
		for (User u : st.users.values()) {
			if (openId.equals(u.openId)) {
				return ok(obj("status", true, "user", userBean(u)));
			}
		}
		return code(202);
	}

	private static JsonObject forgetPassword(Store st, Req r) {
		User u = st.findUser(r.p("userName"));
		if (u == null || !u.email.equalsIgnoreCase(r.p("email"))) {
			return obj("code", 201, "res", "用户名与邮箱不匹配");
		}
		st.mailResetCode(u);
		return code(200);
	}

	private static JsonObject submitPassword(Store st, Req r) {
		User u = st.findUser(r.p("userName"));
		String password = r.params.getOrDefault("password", "");
		if (u == null || u.resetCode == null || !u.resetCode.equals(r.p("code"))) {
			return obj("code", 201, "res", "验证码错误");
		}
		if (password.isEmpty()) {
			return code(201);
		}
		u.password = password;
		u.resetCode = null;
		return code(200);
	}

	private static JsonObject modifyPassword(Store st, JsonObject vo) {
		User u = st.user(str(vo, "id"));
		if (u == null) {
			return code(500);
		}
		if (!u.password.equals(str(vo, "oldPassword")) || str(vo, "newPassword").isEmpty()) {
			return code(201);
		}
		u.password = str(vo, "newPassword");
		return code(200);
	}

	private static JsonObject profile(Store st, Req r) {
		User u = st.user(r.s(1));
		if (u == null) {
			return code(500);
		}
		if (r.method.equals("POST")) {
			for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
				if (e.getValue().isJsonPrimitive() && !e.getKey().equals("photoName")) {
					u.profile.put(e.getKey(), e.getValue().getAsString());
				}
			}
			if (u.profile.containsKey("email") && !u.profile.get("email").isEmpty()) {
				u.email = u.profile.get("email");
			}
			return code(200);
		}
		return ok(userProfile(u));
	}

	private static JsonObject photo(Store st, String userId, JsonObject vo) {
		User u = st.user(userId);
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(str(vo, "photo"));
		} catch (IllegalArgumentException e) {
			bytes = new byte[0];
		}
		if (u == null || bytes.length == 0) {
			return code(500);
		}
		String ext = str(vo, "imageType").replaceAll("[^A-Za-z]", "");
		String path = "/files/avatar/" + u.id + "_" + System.currentTimeMillis() + "." + (ext.isEmpty() ? "jpg" : ext);
		Media.stored.put(path, bytes);
		u.photo = "http://" + StandIn.NEW_HOST + path;
		return obj("code", 200, "res", u.photo);
	}

	// ---- products

	private static int reportNum(JsonObject p) {
		return arr(p, "reports").size();
	}

	private static JsonArray images(JsonObject p) {
		JsonArray a = new JsonArray();
		int n = p.has("images") ? p.get("images").getAsInt() : 1;
		for (int i = 1; i <= n; i++) {
			a.add(obj("url", img("p" + str(p, "id") + "_" + i)));
		}
		return a;
	}

	/** A row of appSearch (SearchBean and the quality screens' Product). */
	static JsonObject searchRow(JsonObject p) {
		return obj("id", p.get("id").getAsLong(), "name", str(p, "name"), "cstm", str(p, "enterprise"), "imgUrl",
				img("p" + str(p, "id") + "_1"), "imgList", images(p), "reportNum", reportNum(p), "riskIndex", str(p, "riskIndex"),
				"nutriLabel", str(p, "nutriLabel"));
	}

	private static JsonObject search(Store st, Req r) {
		String keyword = r.p("keyword");
		String enterprise = r.p("enterpriseName");
		String brand = r.p("brand");
		String category = r.p("category");
		String label = r.p("nutriLabel");
		List<JsonObject> found = st.findProducts(p -> Store.matches(p, keyword)
				&& (enterprise.isEmpty() || str(p, "enterprise").equals(enterprise))
				&& (brand.isEmpty() || str(p, "brand").equals(brand))
				&& (category.isEmpty() || str(p, "category").equals(category))
				&& (label.isEmpty() || ("|" + str(p, "nutriLabel") + "|").contains("|" + label + "|")));
		// order: first digit picks the key (0 as found, 1 self, 2 censor, 3 sample reports, 4 collections)
		String order = r.p("order");
		int key = order.isEmpty() ? 0 : order.charAt(0) - '0';
		String[] types = {"", "self", "censor", "sample"};
		if (key >= 1 && key <= 3) {
			found.sort(Comparator.comparingInt(p -> -Store.reports(p, types[key]).size()));
		} else if (key == 4) {
			found.sort(Comparator.comparingInt(p -> -st.collectCount(p.get("id").getAsLong())));
		}
		long size = r.l("pageSize", 10);
		JsonArray list = new JsonArray();
		for (JsonObject p : page(found, r.l("pageNum", 1), size)) {
			list.add(searchRow(p));
		}
		return ok(obj("totalrecord", found.size(), "totalpage", (found.size() + size - 1) / Math.max(1, size), "list", list));
	}

	static String reportPdf(JsonObject p, JsonObject rpt) {
		return BASE + "files/pdf/report_" + str(p, "id") + "_" + str(rpt, "type") + "_" + str(rpt, "batchSN") + ".pdf";
	}

	/** ProductRpt: one report, with the number of reports of its type. */
	private static JsonElement productRpt(JsonObject p, JsonObject rpt, int total) {
		if (rpt == null) {
			return JsonNull.INSTANCE;
		}
		JsonArray items = new JsonArray();
		for (JsonElement e : arr(rpt, "items")) {
			JsonObject i = e.getAsJsonObject();
			items.add(obj("name", str(i, "name"), "result", str(i, "result"), "assessment", str(i, "assessment"), "techIndicator",
					str(i, "techIndicator")));
		}
		JsonObject o = obj("testPropertyList", items, "total", total, "productionDate", str(rpt, "productionDate"),
				"organizationName", str(rpt, "organizationName"), "edition", str(rpt, "edition"), "interceptionPdf",
				reportPdf(p, rpt), "batchSN", str(rpt, "batchSN"), "impProTestResult", JsonNull.INSTANCE);
		if (p.has("country")) {
			o.add("impProTestResult", obj("sanitaryCertNo", "WS" + str(rpt, "batchSN"), "sanitaryPdfURL",
					BASE + "files/pdf/sanitary_" + str(p, "id") + "_" + str(rpt, "batchSN") + ".pdf"));
		}
		return o;
	}

	private static JsonObject commodityInfo(Store st, JsonObject p, User u) {
		long id = p.get("id").getAsLong();
		JsonObject o = searchRow(p);
		o.addProperty("format", str(p, "format"));
		o.addProperty("des", str(p, "des"));
		o.addProperty("ingredient", str(p, "ingredient"));
		o.addProperty("barcode", str(p, "barcode"));
		o.addProperty("expirationDate", str(p, "expirationDays"));
		o.add("producer", obj("name", str(p, "enterprise")));
		o.add("businessBrand", obj("name", str(p, "brand")));
		o.add("category", obj("name", str(p, "category")));
		o.add("importedProduct", p.has("country") ? obj("country", obj("name", str(p, "country"))) : JsonNull.INSTANCE);
		JsonArray certs = new JsonArray();
		for (int i = 0; i < arr(p, "certifications").size(); i++) {
			certs.add(obj("id", id * 10 + i, "imgUrl", img("cert_" + id + "_" + i)));
		}
		o.add("productCertification", certs);
		o.addProperty("shareUrl", BASE + "share/product/" + id);
		o.addProperty("enshrine", u != null && u.collects.containsKey(id));
		JsonArray shops = new JsonArray();
		if (p.has("shopUrl")) {
			shops.add(obj("proId", id, "proUrl", str(p, "shopUrl")));
		}
		o.add("proUrlList", shops);
		JsonArray nutrition = new JsonArray();
		for (JsonElement e : arr(p, "nutrition")) {
			JsonObject n = e.getAsJsonObject();
			nutrition.add(obj("name", str(n, "name"), "nrv", str(n, "nrv"), "value", str(n, "value"), "unit", str(n, "unit")));
		}
		// per is the amount the values are for (100ml); the app's label puts 每 before it, the seed writes it as read (每100ml)
		o.add("report", obj("per", str(p, "per").replaceFirst("^每", ""), "list", nutrition));
		StringBuilder tested = new StringBuilder();
		int flag = 0;
		String[] types = {"self", "censor", "sample"};
		for (int t = 0; t < 3; t++) {
			List<JsonObject> rs = Store.reports(p, types[t]);
			o.addProperty("has" + Character.toUpperCase(types[t].charAt(0)) + types[t].substring(1), !rs.isEmpty());
			o.add(types[t] + "Rpt", productRpt(p, rs.isEmpty() ? null : rs.get(0), rs.size()));
			o.addProperty(types[t] + "Count", rs.size());
			if (!rs.isEmpty()) {
				flag = flag == 0 ? t + 1 : flag;
				for (JsonElement e : arr(rs.get(0), "items")) {
					String name = str(e.getAsJsonObject(), "name");
					// each item once, though several kinds of report test it
					if (!("、" + tested + "、").contains("、" + name + "、")) {
						tested.append(tested.length() == 0 ? "" : "、").append(name);
					}
				}
			}
		}
		o.addProperty("reportFlag", flag);
		o.addProperty("testPropertyName", tested.toString());
		return o;
	}

	private static JsonObject ncList(Store st, Comment c) {
		Comment reply = c.replyTo == 0 ? null : st.comment(String.valueOf(c.replyTo));
		return obj("comment", commentBean(c), "byReply", reply == null ? JsonNull.INSTANCE : commentBean(reply), "count",
				st.comments(c.kind, c.target).size());
	}

	private static JsonObject commentBean(Comment c) {
		StringBuilder support = new StringBuilder();
		for (long id : c.support) {
			support.append(id).append('|');
		}
		return obj("id", c.id, "user_id", String.valueOf(c.user.id), "userId", String.valueOf(c.user.id), "userName", c.user.name,
				"userPhoto", c.user.photo, "time", String.valueOf(c.time), "content", c.content, "support", support.toString(),
				"newsId", c.kind == 1 ? c.target : "");
	}

	private static JsonObject product(Store st, String id, User u) {
		JsonObject p = st.product(id);
		if (p == null) {
			return code(500);
		}
		if (u != null) {
			u.history.remove(p.get("id").getAsLong());
			u.history.put(p.get("id").getAsLong(), System.currentTimeMillis());
		}
		List<Comment> cs = st.comments(0, str(p, "id"));
		return ok(obj("product", commodityInfo(st, p, u), "comment", cs.isEmpty() ? JsonNull.INSTANCE : ncList(st, cs.get(0))));
	}

	private static JsonObject clickRate(Store st, String id) {
		JsonObject p = st.product(id);
		if (p == null) {
			return code(500);
		}
		p.addProperty("clicks", p.has("clicks") ? p.get("clicks").getAsInt() + 1 : 1);
		return code(200);
	}

	private static JsonObject testReport(Store st, Req r) {
		JsonObject p = st.product(r.p("id"));
		String type = r.p("type");
		String date = r.p("date");
		if (p == null) {
			return obj("code", 500, "RESTResult", obj("status", 0, "data", JsonNull.INSTANCE));
		}
		List<JsonObject> rs = Store.reports(p, type);
		rs.removeIf(x -> !date.isEmpty() && !str(x, "productionDate").equals(date));
		long sn = r.l("sn", 1);
		if (sn < 1 || sn > rs.size()) {
			return obj("code", 200, "RESTResult", obj("status", 0, "data", JsonNull.INSTANCE));
		}
		return obj("code", 200, "RESTResult", obj("status", 1, "data", productRpt(p, rs.get((int) sn - 1), rs.size())));
	}

	private static JsonObject applyReport(Store st, Req r) {
		User u = st.user(r.p("userId"));
		JsonObject p = st.product(r.p("productId"));
		String type = r.p("reportType");
		boolean known = false;
		for (String[] t : REPORT_TYPES) {
			known |= t[1].equals(type);
		}
		if (u == null || p == null || !known) {
			return code(501);
		}
		for (JsonObject a : u.applies) {
			if (str(a, "productId").equals(str(p, "id")) && str(a, "reportType").equals(type)) {
				return code(210);
			}
		}
		u.applies.add(obj("productId", p.get("id").getAsLong(), "productName", str(p, "name"), "reportType", type, "applyTime",
				String.valueOf(System.currentTimeMillis())));
		u.earn(5, p.get("id").getAsLong());
		return code(200);
	}

	private static JsonObject knowledge(Store st, String keywords) {
		JsonArray list = new JsonArray();
		for (String k : keywords.split("\\|")) {
			if (k.trim().isEmpty()) {
				continue;
			}
			String desc = "";
			for (JsonObject o : st.knowledge) {
				if (k.contains(str(o, "name")) || str(o, "name").contains(k.trim())) {
					desc = str(o, "desc");
					break;
				}
			}
			list.add(obj("name", k.trim(), "desc", desc));
		}
		return ok(list);
	}

	private static JsonObject labels(Store st, String labels) {
		JsonArray list = new JsonArray();
		for (String k : labels.split("\\|")) {
			for (JsonObject o : st.labels) {
				if (str(o, "nutritionName").equals(k.trim())) {
					list.add(o);
				}
			}
		}
		return ok(list);
	}

	// ---- collections, comments

	private static JsonObject collect(Store st, Req r) {
		User u = st.user(r.p("userId"));
		JsonObject p = st.product(r.p("productId"));
		if (u == null || p == null) {
			return code(500);
		}
		long id = p.get("id").getAsLong();
		if (r.p("type").equals("1")) {
			if (u.collects.containsKey(id)) {
				return code(201);
			}
			u.collects.put(id, System.currentTimeMillis());
			return code(200);
		}
		return code(u.collects.remove(id) != null ? 300 : 301);
	}

	private static JsonObject collectNews(Store st, Req r) {
		User u = st.user(r.p("userId"));
		String id = r.p("newId");
		if (u == null || !st.news.containsKey(id)) {
			return code(500);
		}
		if (r.p("enshrineType").equals("1")) {
			if (u.newsCollects.containsKey(id)) {
				return code(201);
			}
			u.newsCollects.put(id, System.currentTimeMillis());
			return code(200);
		}
		return code(u.newsCollects.remove(id) != null ? 300 : 301);
	}

	private static JsonObject comments(Store st, int kind, String target, long page, long size) {
		List<Comment> all = st.comments(kind, target);
		JsonArray list = new JsonArray();
		for (Comment c : page(all, page, size)) {
			list.add(ncList(st, c));
		}
		return ok(obj("count", all.size(), "ncList", list));
	}

	private static JsonObject postComment(Store st, int kind, JsonObject vo, String count) {
		User u = st.user(str(vo, kind == 0 ? "user_id" : "userId"));
		String target = str(vo, kind == 0 ? "product_id" : "newsId");
		String content = str(vo, "content").trim();
		boolean exists = kind == 0 ? st.product(target) != null : st.news.containsKey(target);
		if (u == null || !exists || content.isEmpty()) {
			return code(201);
		}
		long reply = 0;
		try {
			reply = Long.parseLong(str(vo, "comment").isEmpty() ? "0" : str(vo, "comment"));
		} catch (NumberFormatException e) {
			return code(201);
		}
		st.addComment(kind, target, u, content, reply);
		u.earn(2, kind == 0 ? Long.parseLong(target) : 0);
		long n;
		try {
			n = Long.parseLong(count);
		} catch (NumberFormatException e) {
			n = 10;
		}
		return comments(st, kind, target, 1, n);
	}

	private static JsonObject support(Store st, String userId, String commentId, String like) {
		User u = st.user(userId);
		Comment c = st.comment(commentId);
		if (u == null || c == null || !(like.equals("1") || like.equals("0"))) {
			return code(405);
		}
		if (like.equals("1")) {
			return code(c.support.add(u.id) ? 200 : 201);
		}
		return code(c.support.remove(u.id) ? 300 : 301);
	}

	private static JsonObject accuse(Store st, String commentId, String type, String userId) {
		Comment c = st.comment(commentId);
		if (c == null || st.user(userId) == null) {
			return obj("code", "500");
		}
		c.accusations.add(userId + ":" + type);
		return obj("code", "200");
	}

	// ---- news

	private static final String[] NEWS_TYPES = {"information", "knowledge", "policy", "focus"};
	/** the categories' names as the app shows them (its strings: str_policy) */
	private static final String[] NEWS_NAMES = {"资讯", "知识", "政策", "聚焦"};

	private static JsonObject information(JsonObject n) {
		// the abstract as plain text: the newest page, the collections and the share sheet show it as it comes
		return obj("id", str(n, "id"), "newsTitle", str(n, "title"), "newsAbstract", str(n, "abstract").replaceAll("<[^>]*>", ""), "newCite", str(n, "cite"),
				"publishDate", String.valueOf(date(str(n, "publishDate"))), "imgurl", img("news_" + str(n, "id")));
	}

	private static JsonObject newsRow(Store st, JsonObject n) {
		return obj("news", information(n), "commentCount", st.comments(1, str(n, "id")).size());
	}

	private static List<JsonObject> newsSorted(Store st, String type) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject n : st.news.values()) {
			if (type == null || str(n, "type").equals(type)) {
				all.add(n);
			}
		}
		all.sort((a, b) -> str(b, "publishDate").compareTo(str(a, "publishDate")));
		return all;
	}

	private static JsonObject newsList(Store st, Req r) {
		String type = r.p("newsType");
		for (int i = 0; i < NEWS_TYPES.length; i++) {
			type = type.equals(NEWS_TYPES[i]) ? String.valueOf(i) : type;
		}
		List<JsonObject> all = newsSorted(st, type.isEmpty() ? null : type);
		JsonArray list = new JsonArray();
		for (JsonObject n : page(all, r.l("page", 1), r.l("pageSize", 10))) {
			list.add(newsRow(st, n));
		}
		return ok(obj("total", all.size(), "newsList", list));
	}

	private static JsonObject showNews(Store st, String id, User u) {
		JsonObject n = st.news.get(id);
		if (n == null) {
			return code(500);
		}
		JsonObject o = information(n);
		o.addProperty("shareUrl", BASE + "newsPage/" + id + ".html");
		o.addProperty("newUrl", BASE + "newsPage/" + id + ".html");
		o.addProperty("enshrine", u != null && u.newsCollects.containsKey(id));
		return ok(o);
	}

	private static String newsPage(JsonObject n) {
		if (n == null) {
			return "<html><body>Not found</body></html>";
		}
		return "<html><head><meta charset=\"UTF-8\"><title>" + str(n, "title") + "</title></head><body><h1>" + str(n, "title")
				+ "</h1><p>" + str(n, "cite") + " " + str(n, "publishDate") + "</p><p>" + str(n, "content") + "</p></body></html>";
	}

	/** The news hub's first page: the latest items and a slider of one per category. */
	private static JsonObject newest(Store st) {
		JsonArray list = new JsonArray();
		JsonArray slider = new JsonArray();
		List<String> seen = new ArrayList<>();
		for (JsonObject n : newsSorted(st, null)) {
			JsonObject row = newsRow(st, n);
			row.addProperty("name", NEWS_NAMES[Integer.parseInt(str(n, "type"))]);
			if (list.size() < 10) {
				list.add(row);
			}
			if (!seen.contains(str(n, "type"))) {
				seen.add(str(n, "type"));
				slider.add(row);
			}
		}
		return ok(obj("newsList", list, "sliderList", slider));
	}

	/** Home banner: recommended products, then the specials. */
	private static JsonObject recommend(Store st) {
		JsonArray list = new JsonArray();
		for (JsonObject p : st.findProducts(p -> p.has("recommend") && p.get("recommend").getAsBoolean())) {
			list.add(obj("imgurl", img("p" + str(p, "id") + "_1"), "product_type", 0, "addTime", String.valueOf(System.currentTimeMillis()),
					"proid", str(p, "id"), "product_name", str(p, "name"), "appSpecialId", "0", "title", str(p, "name")));
		}
		for (JsonObject s : st.specials) {
			list.add(obj("imgurl", img("special_" + str(s, "id")), "product_type", 2, "addTime", String.valueOf(System.currentTimeMillis()),
					"proid", "0", "product_name", "", "appSpecialId", str(s, "id"), "title", str(s, "title")));
		}
		return ok(list);
	}

	// ---- rankings, specials, tools

	private static double nutrient(JsonObject p, String name) {
		for (JsonElement e : arr(p, "nutrition")) {
			if (str(e.getAsJsonObject(), "name").equals(name)) {
				try {
					return Double.parseDouble(str(e.getAsJsonObject(), "value"));
				} catch (NumberFormatException x) {
					return 0;
				}
			}
		}
		return -1;
	}

	private static double risk(JsonObject p) {
		try {
			return Double.parseDouble(str(p, "riskIndex"));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static JsonObject rankInfo(String name, String img, List<JsonObject> ps, long size) {
		JsonArray list = new JsonArray();
		for (JsonObject p : page(ps, 1, size)) {
			list.add(searchRow(p));
		}
		return obj("rankName", name, "rankImgUrl", img(img), "productList", list);
	}

	private static JsonObject rank(Store st, String kind, long size) {
		JsonObject res = new JsonObject();
		if (kind.equals("1")) {
			String[][] cats = {{"proMilk", "milk", "奶类"}, {"proDrink", "drink", "饮料类"}, {"proEgg", "egg", "蛋类"}, {"proOther", "other", "其他零食"}};
			for (String[] c : cats) {
				List<JsonObject> ps = st.findProducts(p -> str(p, "category").equals(c[1]) && !arr(p, "reports").isEmpty());
				ps.sort(Comparator.comparingDouble(NewApi::risk));
				res.add(c[0], rankInfo(c[2], "rank_" + c[1], ps, size));
			}
		} else if (kind.equals("0")) {
			String[][] ns = {{"proProtein", "蛋白质"}, {"proEnergy", "能量"}, {"proSodium", "钠"}, {"proAxunge", "脂肪"}};
			for (String[] n : ns) {
				List<JsonObject> ps = st.findProducts(p -> nutrient(p, n[1]) >= 0);
				ps.sort(Comparator.comparingDouble(p -> -nutrient(p, n[1])));
				res.add(n[0], rankInfo(n[1], "rank_" + n[0], ps, size));
			}
		} else {
			return code(405);
		}
		return ok(res);
	}

	private static JsonObject specials(Store st, Req r) {
		JsonArray list = new JsonArray();
		for (JsonObject s : page(st.specials, r.l("page", 1), r.l("pageSize", 5))) {
			list.add(obj("id", s.get("id").getAsLong(), "specialTitle", str(s, "title"), "imgUrl", img("special_" + str(s, "id")),
					"intro", str(s, "intro")));
		}
		return ok(obj("count", st.specials.size(), "sList", list));
	}

	/** special/{id}/{page}[?keyword=]: the enterprises of one special, with their number of reports. */
	private static JsonObject specialItems(Store st, Req r) {
		JsonObject special = null;
		for (JsonObject s : st.specials) {
			special = str(s, "id").equals(r.s(1)) ? s : special;
		}
		if (special == null) {
			return code(500);
		}
		String keyword = r.p("keyword");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : arr(special, "enterprises")) {
			String name = e.getAsString();
			if (!name.contains(keyword)) {
				continue;
			}
			int reports = 0;
			for (JsonObject p : st.findProducts(p -> str(p, "enterprise").equals(name))) {
				reports += reportNum(p);
			}
			rows.add(obj("name", name, "logo", img("logo_" + Math.abs(name.hashCode())), "countOfReport", reports));
		}
		long pg;
		try {
			pg = Long.parseLong(r.s(2));
		} catch (NumberFormatException e) {
			pg = 1;
		}
		JsonArray list = new JsonArray();
		for (JsonObject o : page(rows, pg, 10)) {
			list.add(o);
		}
		return ok(obj("count", rows.size(), "sList", list));
	}

	/** Foods suited to a BMI: energy-rich ones below 18.5, low-fat ones from 24, the safest between. */
	private static JsonObject bmi(Store st, String value) {
		double bmi;
		try {
			bmi = Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return obj("code", 405, "res", new JsonArray());
		}
		List<JsonObject> ps = st.findProducts(p -> !arr(p, "nutrition").isEmpty());
		if (bmi < 18.5) {
			ps.sort(Comparator.comparingDouble(p -> -nutrient(p, "能量")));
		} else if (bmi >= 24) {
			ps.sort(Comparator.comparingDouble(p -> nutrient(p, "脂肪")));
		} else {
			ps.sort(Comparator.comparingDouble(NewApi::risk));
		}
		JsonArray list = new JsonArray();
		for (JsonObject p : page(ps, 1, 6)) {
			list.add(obj("id", p.get("id").getAsLong(), "imgUrl", img("p" + str(p, "id") + "_1")));
		}
		return ok(list);
	}

	// ---- my center

	private static JsonObject collected(Store st, Req r) {
		User u = st.user(r.p("userId"));
		if (u == null) {
			return code(500);
		}
		List<Map.Entry<Long, Long>> all = new ArrayList<>(u.collects.entrySet());
		java.util.Collections.reverse(all);
		JsonArray list = new JsonArray();
		for (Map.Entry<Long, Long> e : page(all, r.l("page", 1), r.l("pageSize", 10))) {
			JsonObject p = st.products.get(e.getKey());
			list.add(obj("productid", e.getKey(), "productName", str(p, "name"), "productImg", img("p" + e.getKey() + "_1"), "updateDate",
					String.valueOf(e.getValue()), "riskIndex", str(p, "riskIndex"), "nutriLabel", str(p, "nutriLabel"), "reportNum",
					reportNum(p)));
		}
		return ok(obj("pagenum", r.l("page", 1), "storeCount", all.size(), "product", list));
	}

	private static JsonObject collectedNews(Store st, Req r) {
		User u = st.user(r.p("userId"));
		if (u == null) {
			return code(500);
		}
		List<String> all = new ArrayList<>(u.newsCollects.keySet());
		java.util.Collections.reverse(all);
		JsonArray list = new JsonArray();
		for (String id : page(all, r.l("page", 1), r.l("pageSize", 10))) {
			list.add(newsRow(st, st.news.get(id)));
		}
		return ok(obj("pagenum", r.l("page", 1), "count", all.size(), "newList", list));
	}

	private static JsonObject cancelCollect(Store st, Req r, boolean news) {
		User u = st.user(r.p("userId"));
		String ids = r.p(news ? "newIds" : "proIds");
		if (u == null || ids.isEmpty()) {
			return code(500);
		}
		int removed = 0;
		for (String id : ids.split(",")) {
			try {
				removed += (news ? u.newsCollects.remove(id.trim()) : u.collects.remove(Long.parseLong(id.trim()))) != null ? 1 : 0;
			} catch (NumberFormatException e) {
				return code(500);
			}
		}
		return code(removed > 0 ? 200 : 201);
	}

	private static JsonObject userReports(Store st, Req r) {
		User u = st.user(r.p("userId"));
		if (u == null) {
			return code(500);
		}
		List<JsonObject> all = new ArrayList<>(u.applies);
		java.util.Collections.reverse(all);
		JsonArray list = new JsonArray();
		for (JsonObject a : page(all, r.l("page", 1), r.l("pageSize", 10))) {
			JsonObject row = a.deepCopy();
			String type = "";
			for (String[] t : REPORT_TYPES) {
				type = t[1].equals(str(a, "reportType")) ? t[0] : type;
			}
			// answered once the product has a report of the asked type
			JsonObject p = st.product(str(a, "productId"));
			row.addProperty("status", p != null && !Store.reports(p, type).isEmpty() ? "send" : "await");
			list.add(row);
		}
		return ok(obj("pagenum", r.l("page", 1), "applyCount", all.size(), "userApplyReport", list));
	}

	private static JsonObject history(Store st, Req r) {
		User u = st.user(r.s(1));
		if (u == null) {
			return code(500);
		}
		List<Map.Entry<Long, Long>> all = new ArrayList<>(u.history.entrySet());
		java.util.Collections.reverse(all);
		JsonArray list = new JsonArray();
		for (Map.Entry<Long, Long> e : page(all, r.l("page", 1), r.l("pageSize", 15))) {
			list.add(obj("productId", e.getKey(), "productName", str(st.products.get(e.getKey()), "name"), "userTime",
					String.valueOf(e.getValue())));
		}
		return ok(obj("count", all.size(), "historyList", list));
	}

	private static JsonObject cleanHistory(Store st, String userId) {
		User u = st.user(userId);
		if (u == null) {
			return code(500);
		}
		if (u.history.isEmpty()) {
			return code(201);
		}
		u.history.clear();
		return code(200);
	}

	private static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	static long date(String yyyyMMdd) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Points: the total, and the sum of each month of this year. */
	private static JsonObject integral(Store st, String userId) {
		User u = st.user(userId);
		if (u == null) {
			return code(500);
		}
		String year = new SimpleDateFormat("yyyy").format(new Date());
		Map<String, Integer> months = new TreeMap<>();
		for (JsonObject p : u.points) {
			String month = new SimpleDateFormat("yyyy-MM").format(new Date(p.get("time").getAsLong()));
			if (month.startsWith(year)) {
				months.merge(month, p.get("score").getAsInt(), Integer::sum);
			}
		}
		JsonArray history = new JsonArray();
		for (Map.Entry<String, Integer> e : months.entrySet()) {
			history.add(obj("score", e.getValue(), "time", e.getKey() + "-01"));
		}
		return ok(obj("count", String.valueOf(u.score()), "history", history));
	}

	private static JsonObject partners(Store st) {
		JsonArray list = new JsonArray();
		for (JsonObject p : st.partners) {
			list.add(obj("partnerImgurl", img("partner_" + str(p, "id")), "partnerUrl", str(p, "url"), "partnerName", str(p, "name")));
		}
		return ok(list);
	}

	/** 200 up to date, 201 a newer version, 202 a newer one that must be taken (below the minimum). */
	private static JsonObject renewal(Store st, String version) {
		JsonObject v = st.version;
		int code = compare(version, str(v, "latest")) >= 0 ? 200 : compare(version, str(v, "minimum")) < 0 ? 202 : 201;
		return obj("code", String.valueOf(code), "massage", code == 200 ? "" : str(v, "message"), "url",
				code == 200 ? "" : BASE + "files/apk/shiance-" + str(v, "latest") + ".apk");
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int m = i < x.length ? num(x[i]) : 0;
			int n = i < y.length ? num(y[i]) : 0;
			if (m != n) {
				return Integer.compare(m, n);
			}
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
