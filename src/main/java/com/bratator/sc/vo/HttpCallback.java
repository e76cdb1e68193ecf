package com.bratator.sc.vo;

import org.json.JSONObject;

/**
 * Receives the reply of one HttpUtils.post on the main thread: success with the reply's JSON, or
 * failure when the request or the parsing failed; finnaly runs after either.
 */
public abstract class HttpCallback {

	public abstract void success(JSONObject json);

	public abstract void failure(int code, String msg);

	/**
	 * Runs after success or failure, even when either throws.
	 */
	public abstract void finnaly();
}
