/*
 * Sends form POSTs to the server and brings the JSON replies back on the main thread. post turns
 * the params into name-value pairs, builds an ApiReqeust for base URL plus path, records it in
 * running under its context and runs it on a daemon thread. ReplyListener parses the reply and
 * posts the outcome to the main looper, where a request not cancelled leaves running and its
 * callback gets success or failure, then finnaly. stopRequest removes a context's requests from
 * running and cancels each one; checkJson and checkNetwork are helpers for the callers.
 */
package com.bratator.sc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.R;
import com.bratator.sc.vo.HttpCallback;
import com.renrelor.exception.BaseException;
import com.renrelor.network.AbstractHttpRequest;
import com.renrelor.network.ApiReqeust;
import com.renrelor.network.ResponseListener;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与服务器的通信：表单POST，回复为JSON对象，code为0表示成功。
 */
public class HttpUtils {
	/**
	 * Handed to each request's post as its timeout.
	 */
	private static final int TIMEOUT = 15000;
	// The requests still running, by the context that started them.
	private static final Map<Context, List<AbstractHttpRequest>> running = new HashMap<Context, List<AbstractHttpRequest>>();

	/** The server's base URL: the stored preference, else the server_url resource. */
	private static String getServerUrl(Context context) {
		// The stored server_url preference wins over the resource. The path is appended with no
		// separator, so the base must end with the slash a path such as client_getBills.htm needs.
		return ResUtil.getStringFromPreferences(context, "com.bratator.sc", "server_url",
				context.getString(R.string.server_url));
	}

	public static void post(Context context, String path, Map params, HttpCallback callback) {
		List pairs = new ArrayList();
		for (Object entry : params.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			// Keys and values are turned into strings, and a null value is sent as an empty
			// string: {start=0, x=null} goes out as start=0 and x with an empty value.
			pairs.add(new BasicNameValuePair(String.valueOf(e.getKey()),
					e.getValue() == null ? "" : String.valueOf(e.getValue())));
		}
		ReplyListener listener = new ReplyListener(context, callback);
		// URI.create throws IllegalArgumentException when base plus path is not a valid URI,
		// before anything is recorded or started.
		AbstractHttpRequest request = new ApiReqeust(URI.create(getServerUrl(context) + path),
				pairs, listener).post(TIMEOUT);
		// The listener has to exist before the request it is passed to, so it gets the request
		// afterwards; this happens before the thread starts, so deliver always finds it set.
		listener.request = request;
		// running is shared between caller threads and the main thread (post, stopRequest,
		// finished), so every access holds its lock.
		synchronized (running) {
			List<AbstractHttpRequest> list = running.get(context);
			if (list == null) {
				list = new ArrayList<AbstractHttpRequest>();
				running.put(context, list);
			}
			list.add(request);
		}
		Thread thread = new Thread(request, "http-" + path);
		// As a daemon, an unfinished request thread does not keep the process alive.
		thread.setDaemon(true);
		thread.start();
	}

	/** True when the reply says the call succeeded; otherwise shows its msg in the alert view, if given. */
	public static boolean checkJson(Context context, AlertView alertView, JSONObject json) {
		// A missing code counts as -1 and fails, as does a null reply; only code 0 succeeds.
		if (json != null && json.optInt("code", -1) == 0) {
			return true;
		}
		if (alertView != null) {
			// A null reply shows an empty message; otherwise msg is shown, or an empty string if
			// it is missing.
			AlertViewHelper.show(alertView, json == null ? "" : json.optString("msg", ""));
		}
		return false;
	}

	/** The requests that this context started deliver nothing after this. */
	public static void stopRequest(Context context) {
		List<AbstractHttpRequest> list;
		synchronized (running) {
			// The list is taken out under the lock and the requests are cancelled outside it.
			list = running.remove(context);
		}
		if (list != null) {
			for (AbstractHttpRequest request : list) {
				request.cancel();
			}
		}
	}

	public static boolean checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connectivity service the device is treated as offline.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	static void finished(Context context, AbstractHttpRequest request) {
		synchronized (running) {
			List<AbstractHttpRequest> list = running.get(context);
			if (list != null) {
				list.remove(request);
				// An emptied list is dropped so the map stops holding the context once its last
				// request is done.
				if (list.isEmpty()) {
					running.remove(context);
				}
			}
		}
	}

	/**
	 * Parses the reply off the main thread and hands it to the callback on the main thread, unless
	 * the request was stopped.
	 */
	static class ReplyListener implements ResponseListener {
		final Context context;
		final HttpCallback callback;
		AbstractHttpRequest request;

		ReplyListener(Context context, HttpCallback callback) {
			this.context = context;
			this.callback = callback;
		}

		@Override
		public void onComplete(AbstractHttpRequest request, Serializable result) {
			try {
				// The result is turned into a string and parsed; text that is not a JSON object
				// becomes failure code -2 with a parse error message.
				deliver(new JSONObject(String.valueOf(result)), 0, null);
			} catch (JSONException e) {
				deliver(null, -2, "数据解析失败，请稍后再试");
			}
		}

		@Override
		public void onFailure(AbstractHttpRequest request, BaseException e) {
			// A transport failure passes the exception's own code and message straight to the
			// callback.
			deliver(null, e.getCode(), e.getMessage());
		}

		private void deliver(final JSONObject json, final int code, final String msg) {
			// Each outcome is posted to the main looper, so callbacks run on the UI thread
			// whatever thread the request finished on.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// A cancelled request gets no callback at all, not even finnaly, and needs no
					// cleanup because stopRequest already removed it from running.
					if (request.isCancelled()) {
						return;
					}
					// The request leaves running before the callback runs, so the callback sees it
					// as finished even if it starts a new post.
					finished(context, request);
					try {
						if (json != null) {
							callback.success(json);
						} else {
							callback.failure(code, msg);
						}
					} finally {
						// finnaly runs after success or failure even when they throw.
						callback.finnaly();
					}
				}
			});
		}
	}
}
