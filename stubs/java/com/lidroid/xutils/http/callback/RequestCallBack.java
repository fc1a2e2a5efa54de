// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the answers of a
// request, all on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * xUtils' callback also has onLoading for progress and onCancelled; neither exists or is called
 * here.
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** msg is the server's reason phrase (e.g. "Not Found") or the error's message. */
	public abstract void onFailure(HttpException error, String msg);
}
