package standin;

import static standin.StandIn.obj;
import static standin.Store.str;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import standin.StandIn.Reply;
import standin.StandIn.Req;
import standin.Store.User;

/**
 * The barcode SDK's servers (cn.com.drarevia) and the helper screens' hosts (com.android.test, the
 * company site). The licence server always refuses, so no client ever holds a token, and the
 * decoded-code query answers every request as it answers a client without one.
 */
final class SdkApi {
	/** Tokens the licence server has handed out: it refuses every client, so none. */
	private static final Set<String> issued = new HashSet<>();

	private SdkApi() {
	}

	static Object handle(Req r) {
		switch (r.host + r.path) {
			case "scanauth.example/httpjson/sdk/safeCheck.do":
				return safeCheck(r.json());
			case "drarevia.com.cn/httpjson/drareviaSdk/queryDrarevia.do":
				return query(r.json());
			case "www.login.example/e/enews/userlogin.php":
				return enewsLogin(r);
			default:
				return r.host.equals("company-site.example") ? site(r.path) : null;
		}
	}

	/** The company site: its home page, and a page for each food-safety partner it links to. */
	private static Reply site(String path) {
		String title = null;
		String text = "";
		if (path.equals("/") || path.isEmpty()) {
			title = "食安测";
			text = "Food-safety information for consumers.";
		}
		for (JsonObject p : StandIn.STORE.partners) {
			if (path.equals("/partner/" + str(p, "id"))) {
				title = str(p, "name");
				text = str(p, "url");
			}
		}
		if (title == null) {
			return null;
		}
		return Reply.text("text/html;charset=UTF-8", "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + text + "</p></body></html>");
	}

	/** The licence check: refuses, whatever the client sends. */
	private static JsonObject safeCheck(JsonObject req) {
		String why = str(req, "identityCode").isEmpty() ? "缺少认证信息" : "应用未授权";
		return obj("data", obj("code", "2001", "result", new JsonObject()), "msg", why);
	}

	/** The decoded-code query: without a valid token the client is told its licence has expired. */
	private static JsonObject query(JsonObject req) {
		if (!issued.contains(str(req, "clientAuth"))) {
			return obj("data", obj("code", "2005", "result", new JsonObject()), "msg", "认证已过期");
		}
		return obj("data", obj("code", "1001", "result", new JsonObject()), "msg", "未找到该编码");
	}

	/** com.android.test.TestAsycPostActivity's login form, checked against the same accounts. */
	/** A refused login is answered 401, with the reason. */
	private static Reply enewsLogin(Req r) {
		User u = StandIn.STORE.login(r.p("username"), r.params.getOrDefault("password", ""));
		return u == null ? Reply.json(401, obj("status", false, "msg", "用户名或密码错误"))
				: Reply.json(200, obj("status", true, "msg", "登录成功", "userid", u.id, "username", u.name));
	}
}
