package standin;

import standin.StandIn.Req;

final class OldApi {
	private OldApi() {
	}

	static Object handle(Req r) {
		return null;
	}
}
