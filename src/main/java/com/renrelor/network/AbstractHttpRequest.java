/*
 * Runs one HTTP request on the caller's thread. run() turns the method, URI and name-value
 * parameters into an HttpClient request object and lets the subclass alter it. It then replays
 * that object's URI, method and headers over HttpURLConnection. Status 200 goes to onResult. Build
 * errors and I/O errors go to onException with code -1, and any other status goes there with that
 * status as its code. cancel() may be called from another thread, which is why the flag and the
 * connection are volatile.
 */
package com.renrelor.network;

import com.renrelor.exception.BaseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;

/**
 * An HTTP call that runs on the thread that calls run(): it builds the request (handed to
 * processReadyRequest, e.g. for signing), sends it with HttpURLConnection, then hands the reply
 * body (a String) to onResult or the failure to onException.
 */
public abstract class AbstractHttpRequest implements Runnable {
	/**
	 * Values for the method argument; any value other than POST is sent as GET.
	 */
	public static final int GET = 0;
	public static final int POST = 1;

	private final int method;
	private final URI uri;
	private final List requestParams;
	private final int timeout;
	private final boolean isKeepAlive;
	private volatile boolean cancelled = false;
	private volatile HttpURLConnection connection;

	public AbstractHttpRequest(int method, URI uri, List requestParams, int timeout) {
		this(method, uri, requestParams, timeout, true);
	}

	public AbstractHttpRequest(int method, URI uri, List requestParams, int timeout,
			boolean isKeepAlive) {
		this.method = method;
		this.uri = uri;
		this.requestParams = requestParams;
		this.timeout = timeout;
		this.isKeepAlive = isKeepAlive;
	}

	public abstract void onException(BaseException e);

	public abstract void onResult(Object result);

	/** Called with the built request just before it is sent, e.g. to sign it. */
	public abstract void processReadyRequest(HttpRequest request);

	@Override
	public void run() {
		HttpRequestBase request;
		HttpEntity entity = null;
		try {
			// POST puts the parameters in a UTF-8 form body; GET appends them to the URI's query.
			if (method == POST) {
				HttpPost post = new HttpPost(uri);
				entity = new UrlEncodedFormEntity(requestParams, "UTF-8");
				post.setEntity(entity);
				request = post;
			} else {
				request = new HttpGet(new URIBuilder(uri).addParameters(requestParams).build());
			}
		} catch (IOException e) {
			onException(new BaseException(-1, "请求参数错误", e));
			return;
		} catch (URISyntaxException e) {
			onException(new BaseException(-1, "请求地址错误", e));
			return;
		}
		processReadyRequest(request);
		String body;
		int status;
		try {
			// The URL is taken from the request after processReadyRequest, so a URI it changed is
			// the one used.
			HttpURLConnection conn = (HttpURLConnection) request.getURI().toURL().openConnection();
			connection = conn;
			// The connection is published before the flag is read. A cancel() that ran earlier is
			// seen here, and one that runs later finds the connection and disconnects it.
			if (cancelled) {
				return;
			}
			// One timeout in milliseconds bounds both the connect and each read; 10000 allows 10 s
			// for each.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(request.getMethod());
			if (!isKeepAlive) {
				conn.setRequestProperty("Connection", "close");
			}
			// Headers added by the signer go out too.
			for (Header header : request.getAllHeaders()) {
				conn.setRequestProperty(header.getName(), header.getValue());
			}
			if (entity != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			status = conn.getResponseCode();
			// Only a 200 reply's body is read; any other status is reported below.
			body = status == 200 ? readAll(conn.getInputStream()) : null;
		} catch (IOException e) {
			// An IOException after cancel() comes from the disconnect and is not reported.
			if (!cancelled) {
				onException(new BaseException(-1, "网络异常，请检查您的网络连接", e));
			}
			return;
		}
		if (cancelled) {
			return;
		}
		if (status != 200) {
			onException(new BaseException(status, "服务器繁忙，请稍后再试(" + status + ")"));
		} else {
			onResult(body);
		}
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at the end of the stream; the bytes are decoded as UTF-8 whatever
			// charset the reply declares.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** Stops the request: it is cut off if it is being sent, and reports nothing after this. */
	public void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
