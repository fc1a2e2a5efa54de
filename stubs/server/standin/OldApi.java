package standin;

import static standin.StandIn.obj;
import static standin.Store.arr;
import static standin.Store.page;
import static standin.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandIn.Reply;
import standin.StandIn.Req;
import standin.Store.User;

/**
 * The older version's servers (com.garvirix): portal (adverts, recommended products, news), product
 * search, detail and test reports by batch date, knowledge items, sso accounts and profiles, points and
 * enterprise QR galleries. Answers go by path, whichever of the code's host names asked; envelopes are
 * {"RESTResult":{"data":...}} or plain objects, as the code reads them.
 */
final class OldApi {
	private static final String FILES = "http://enterprise.backend.example/fsn-core/files/";
	/** Per enterprise QR page: points for looking at a product and for opening it. */
	private static final int PREVIEW_SCORE = 1;
	private static final int CLICK_SCORE = 2;

	private OldApi() {
	}

	static Object handle(Req r) {
		Store st = StandIn.STORE;
		String p = r.path;
		if (p.endsWith("/service/load/Recommend")) {
			return adverts(st);
		}
		if (p.endsWith("/service/load/Adproduct")) {
			return rest(obj("adlist", recommended(st)));
		}
		if (p.endsWith("/service/load/News")) {
			return rest(obj("upNews", news(st, "0", "食安资讯"), "downNews", news(st, "1", "食安知识")));
		}
		if (p.endsWith("/service/portal/search")) {
			return search(st, r);
		}
		if (p.contains("/service/portal/product/")) {
			JsonObject prod = st.product(r.s(r.seg.length - 1));
			return prod == null ? new Reply(404, "application/json", "{}".getBytes()) : rest(detail(st, prod, ""));
		}
		if (p.contains("/service/portal/test_report/")) {
			JsonObject prod = st.product(r.s(r.seg.length - 2));
			return prod == null ? new Reply(404, "application/json", "{}".getBytes()) : rest(detail(st, prod, r.s(r.seg.length - 1)));
		}
		if (p.endsWith("/service/portal/enterprise")) {
			return enterpriseGallery(st, r.p("name"));
		}
		if (p.endsWith("/knowledgeItem/published")) {
			return knowledge(st, r.p("keyword"));
		}
		if (p.endsWith("/webservice/users/login")) {
			return login(st, r);
		}
		if (p.endsWith("/service/portal/user/register")) {
			return register(st, r);
		}
		if (p.endsWith("/service/portal/user/findPassword")) {
			return findPassword(st, r.p("name"));
		}
		if (p.endsWith("/service/user/modifyPassword")) {
			return modifyPassword(st, r.json());
		}
		if (p.contains("/service/user/profile/")) {
			return profile(st, r);
		}
		if (p.endsWith("/barcode/service/grade/user")) {
			return credit(st, r.p("userid"));
		}
		if (p.endsWith("/barcode/service/grade/add")) {
			return addScore(st, r);
		}
		return null;
	}

	private static JsonObject rest(JsonElement data) {
		return obj("RESTResult", obj("status", 1, "data", data));
	}

	private static String img(String name) {
		return FILES + "img/" + name + ".jpg";
	}

	/** interceptionPdf: the app names the saved copy by characters 56..61 of the URL, so they are the report's number. */
	private static String pdf(JsonObject p, JsonObject rpt) {
		String prefix = FILES + "pdf/rpt";
		String number = String.format("%05d", Math.abs((str(p, "id") + str(rpt, "batchSN")).hashCode()) % 100000);
		return prefix + " ".repeat(Math.max(0, 56 - prefix.length())).replace(' ', '0') + number + ".pdf";
	}

	// ---- portal

	private static JsonObject adverts(Store st) {
		JsonArray list = new JsonArray();
		for (JsonObject p : st.findProducts(p -> p.has("recommend") && p.get("recommend").getAsBoolean())) {
			list.add(obj("reUrl", str(p, "id"), "rePic", img("ad_" + str(p, "id"))));
		}
		return obj("displayReList", list);
	}

	/** The home grid: tested products, lowest risk first. */
	private static JsonArray recommended(Store st) {
		List<JsonObject> ps = st.findProducts(p -> !arr(p, "reports").isEmpty());
		ps.sort(Comparator.comparing(p -> str(p, "riskIndex")));
		JsonArray list = new JsonArray();
		for (JsonObject p : page(ps, 1, 6)) {
			list.add(obj("product_id", str(p, "id"), "product_name", str(p, "name"), "product_imgurl", img("p" + str(p, "id") + "_1")));
		}
		return list;
	}

	private static JsonObject news(Store st, String type, String name) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject n : st.news.values()) {
			if (str(n, "type").equals(type)) {
				all.add(n);
			}
		}
		all.sort((a, b) -> str(b, "publishDate").compareTo(str(a, "publishDate")));
		JsonArray list = new JsonArray();
		for (JsonObject n : all) {
			list.add(obj("title", str(n, "title"), "summary", str(n, "abstract").replaceAll("<[^>]+>", ""), "url",
					NewApi.BASE + "newsPage/" + str(n, "id") + ".html"));
		}
		return obj("name", name, "news", obj("list", list, "total", all.size()));
	}

	// ---- products

	private static JsonObject search(Store st, Req r) {
		String keyword = r.p("keyword");
		String enterprise = r.p("enterpriseName");
		List<JsonObject> found = st.findProducts(p -> Store.matches(p, keyword) && (enterprise.isEmpty() || str(p, "enterprise").equals(enterprise)));
		JsonArray list = new JsonArray();
		for (JsonObject p : page(found, r.l("pageNum", 1), r.l("pageSize", 10))) {
			list.add(obj("id", p.get("id").getAsInt(), "name", str(p, "name"), "imgUrl", img("p" + str(p, "id") + "_1")));
		}
		return rest(obj("page", obj("list", list, "total", found.size())));
	}

	private static JsonElement report(JsonObject p, JsonObject rpt) {
		if (rpt == null) {
			return JsonNull.INSTANCE;
		}
		JsonArray items = new JsonArray();
		int n = 0;
		for (JsonElement e : arr(rpt, "items")) {
			JsonObject i = e.getAsJsonObject();
			n++;
			items.add(obj("name", str(i, "name"), "id", n, "result", str(i, "result"), "category", str(p, "category"), "standard",
					str(i, "techIndicator"), "unit", "", "techIndicator", str(i, "techIndicator"), "assessment", str(i, "assessment"),
					"testResultId", Math.abs(str(rpt, "batchSN").hashCode() % 100000) * 100 + n));
		}
		return obj("batchSN", str(rpt, "batchSN"), "interceptionPdf", pdf(p, rpt), "productionDate", str(rpt, "productionDate"),
				"organizationName", str(rpt, "organizationName"), "testPropertyList", items);
	}

	/** Product detail; with a date, only the reports of the batch produced that day. */
	private static JsonObject detail(Store st, JsonObject p, String date) {
		JsonObject o = obj("id", p.get("id").getAsInt(), "name", str(p, "name"), "barcode", str(p, "barcode"), "ingredient",
				str(p, "ingredient"), "des", str(p, "des"), "expirationDate", str(p, "expirationDays"));
		String[] types = {"self", "censor", "sample"};
		for (String t : types) {
			List<JsonObject> rs = Store.reports(p, t);
			rs.removeIf(x -> !date.isEmpty() && !str(x, "productionDate").equals(date));
			o.addProperty(t + "Count", String.valueOf(rs.size()));
			o.addProperty("has" + Character.toUpperCase(t.charAt(0)) + t.substring(1), !rs.isEmpty());
			o.add(t + "Rpt", report(p, rs.isEmpty() ? null : rs.get(0)));
		}
		JsonArray certs = new JsonArray();
		int i = 0;
		for (JsonElement c : arr(p, "certifications")) {
			certs.add(obj("name", c.getAsString(), "imgUrl", img("cert_" + str(p, "id") + "_" + i), "documentUrl",
					img("certdoc_" + str(p, "id") + "_" + i)));
			i++;
		}
		o.add("productCertification", certs);
		JsonArray imgs = new JsonArray();
		int n = p.has("images") ? p.get("images").getAsInt() : 1;
		for (int k = 1; k <= n; k++) {
			imgs.add(img("p" + str(p, "id") + "_" + k));
		}
		o.add("imgUrlList", imgs);
		JsonArray nutrition = new JsonArray();
		for (JsonElement e : arr(p, "nutrition")) {
			JsonObject x = e.getAsJsonObject();
			nutrition.add(obj("name", str(x, "name"), "value", str(x, "value"), "unit", str(x, "unit"), "nrv", str(x, "nrv")));
		}
		o.add("report", obj("per", str(p, "per"), "list", nutrition));
		String enterprise = str(p, "enterprise");
		o.add("businessBrand", obj("name", str(p, "brand"), "id", Math.abs(str(p, "brand").hashCode() % 100000), "businessUnit",
				obj("name", enterprise, "address", "")));
		return o;
	}

	private static JsonObject knowledge(Store st, String keyword) {
		JsonArray list = new JsonArray();
		for (JsonObject k : st.knowledge) {
			if (!keyword.isEmpty() && (str(k, "name").contains(keyword) || keyword.contains(str(k, "name")))) {
				JsonArray details = new JsonArray();
				details.add(obj("desc", str(k, "desc")));
				list.add(obj("name", str(k, "name"), "detailList", details));
			}
		}
		return obj("data", obj("data", list, "total", list.size()));
	}

	/** A scanned enterprise QR code: the enterprise's products and the points each is worth. */
	private static Object enterpriseGallery(Store st, String name) {
		JsonArray products = new JsonArray();
		for (JsonObject p : st.findProducts(p -> str(p, "enterprise").equals(name))) {
			products.add(obj("productId", str(p, "id"), "productPic", img("p" + str(p, "id") + "_1"), "preview_Score", PREVIEW_SCORE,
					"click_Score", CLICK_SCORE));
		}
		JsonArray data = new JsonArray();
		data.add(obj("enterpriseName", name, "product", products));
		return obj("RESTResult", obj("status", 1, "data", data));
	}

	// ---- accounts (the same accounts as the newer version's)

	private static JsonObject login(Store st, Req r) {
		User u = st.login(r.p("userName"), r.params.getOrDefault("password", ""));
		if (u == null) {
			return obj("status", false);
		}
		JsonObject info = obj("id", String.valueOf(u.id), "userName", u.name, "realUserName", u.profile.getOrDefault("name", u.name),
				"organizationName", "", "organizationId", "", "registerDate", "", "lastLoginDate", "", "isExternal", "false",
				"externalType", "", "externalUid", "", "externalToken", "", "signaturePicture", "", "selectedRoleIds", "",
				"displayPermissionNames", "");
		return obj("status", true, "userBaseInfo", info);
	}

	private static JsonObject register(Store st, Req r) {
		String name = r.p("name");
		String password = r.params.getOrDefault("password", "");
		String email = r.p("email");
		if (name.isEmpty() || password.isEmpty() || email.isEmpty() || st.findUser(name) != null || st.findUser(email) != null) {
			return obj("status", false);
		}
		st.register(name, password, email);
		return obj("status", true);
	}

	private static JsonObject findPassword(Store st, String name) {
		User u = st.findUser(name);
		if (u == null) {
			return obj("status", "false", "msg", "用户不存在");
		}
		st.mailResetCode(u);
		return obj("status", "true", "msg", "重置密码的邮件已发送到您的邮箱");
	}

	/** HTTP 200 when changed; 400 when the body or the old password is wrong. */
	private static Object modifyPassword(Store st, JsonObject vo) {
		User u = st.user(str(vo, "id"));
		if (u == null || !u.password.equals(str(vo, "oldPassword")) || str(vo, "newPassword").isEmpty()) {
			return Reply.json(400, obj("status", false));
		}
		u.password = str(vo, "newPassword");
		return obj("status", true);
	}

	private static final String[] OLD_PROFILE = {"birthday", "gender", "phone", "email", "height", "weight", "blood", "location_state",
			"location_city", "location_county"};

	private static JsonObject profile(Store st, Req r) {
		User u = st.user(r.s(r.seg.length - 1));
		if (u == null) {
			return obj("status", "false");
		}
		if (r.method.equals("PUT") || r.method.equals("POST")) {
			for (String k : OLD_PROFILE) {
				if (r.params.containsKey(k)) {
					u.profile.put(k, r.p(k));
				}
			}
			if (!r.p("email").isEmpty()) {
				u.email = r.p("email");
			}
			return obj("status", "true");
		}
		JsonArray profiles = new JsonArray();
		for (Map.Entry<String, String> e : u.profile.entrySet()) {
			profiles.add(obj("name", e.getKey(), "value", e.getValue()));
		}
		return obj("user", obj("userName", u.name, "id", u.id), "profiles", profiles);
	}

	private static JsonObject credit(Store st, String userId) {
		User u = st.user(userId);
		JsonArray visited = new JsonArray();
		Set<Long> seen = new LinkedHashSet<>();
		if (u != null) {
			for (JsonObject pt : u.points) {
				long id = pt.get("productId").getAsLong();
				JsonObject p = st.products.get(id);
				if (p != null && seen.add(id)) {
					visited.add(obj("productId", (int) id, "productName", str(p, "name"), "productPic", img("p" + id + "_1")));
				}
			}
		}
		return rest(obj("totalscore", u == null ? 0 : u.score(), "visitedproduct", visited));
	}

	private static JsonObject addScore(Store st, Req r) {
		User u = st.user(r.p("userId"));
		JsonObject p = st.product(r.p("productId"));
		if (u == null || p == null) {
			return obj("status", false);
		}
		int score = (int) Math.max(0, Math.min(CLICK_SCORE, r.l("clickScore", 0))) + (int) Math.max(0, Math.min(PREVIEW_SCORE, r.l("previewScore", 0)));
		if (score > 0) {
			u.earn(score, p.get("id").getAsLong());
		}
		return obj("status", true, "score", u.score());
	}
}
