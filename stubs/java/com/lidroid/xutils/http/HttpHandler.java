// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a running request.
package com.lidroid.xutils.http;

public class HttpHandler<T> {

	volatile boolean cancelled;

	/**
	 * Unlike xUtils, no onCancelled comes and the transfer keeps running; only the later answers
	 * are dropped.
	 */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
