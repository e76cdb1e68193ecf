package com.renrelor.network;

import com.renrelor.exception.BaseException;

import java.io.Serializable;
import java.net.URI;
import java.util.List;

/**
 * One API call: its target and parameters, and the listener that gets its reply.
 */
public class ApiReqeust implements BaseListener {
	final URI uri;
	final List params;
	private final ResponseListener listener;

	/**
	 * @param uri
	 *            The target URI.
	 * @param params
	 *            The parameters, a list of NameValuePair.
	 * @param listener
	 *            Receives the reply body (a String) or the failure.
	 */
	public ApiReqeust(URI uri, List params, ResponseListener listener) {
		this.uri = uri;
		this.params = params;
		this.listener = listener;
	}

	/**
	 * Makes the plain POST request for this call; run it on a background thread.
	 */
	public AbstractHttpRequest post(int timeout) {
		// The last argument is this call, so the outcome passes through onComplete and onFailure
		// on to the listener.
		return new PlainRequest(this, AbstractHttpRequest.POST, uri, params, timeout, null, this);
	}

	@Override
	public void onComplete(AbstractHttpRequest request, Serializable result) {
		// Runs on the request's thread, not on the main thread.
		listener.onComplete(request, result);
	}

	@Override
	public void onFailure(AbstractHttpRequest request, BaseException e) {
		listener.onFailure(request, e);
	}
}
