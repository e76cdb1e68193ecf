package com.renrelor.network;

import com.renrelor.exception.BaseException;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.HttpRequest;

/**
 * Very basic request for HTTP calls.
 */
class PlainRequest extends AbstractHttpRequest {
	final ApiReqeust request;
	final RequestSigner signer;
	final ApiReqeust callback;

	/**
	 * @param request
	 *            The request whose parameters are used for signing.
	 * @param method
	 *            The HTTP method to send.
	 * @param uri
	 *            The target URI.
	 * @param requestParams
	 *            A collection of name-value-pairs that form the parameters.
	 * @param timeout
	 *            The request timeout.
	 * @param signer
	 *            The signer for the outgoing request, may be null.
	 * @param callback
	 *            Receives the result or the failure.
	 */
	PlainRequest(ApiReqeust request, int method, URI uri, List requestParams,
			int timeout, RequestSigner signer, ApiReqeust callback) {
		super(method, uri, requestParams, timeout);
		this.request = request;
		this.signer = signer;
		this.callback = callback;
	}

	@Override
	public void onException(BaseException e) {
		callback.onFailure(this, e);
	}

	public void deliverResult(Serializable result) {
		callback.onComplete(this, result);
	}

	@Override
	public void onResult(Object result) {
		// A result that is not Serializable throws here and never reaches the callback.
		this.deliverResult((Serializable)result);
	}

	@Override
	public void processReadyRequest(HttpRequest request) {
		// Sign the request, if we have a signer.
		if (this.signer != null) {
			try {
				// Held on the signer itself because one instance may sign several requests on
				// different threads.
				synchronized (this.signer) {
					this.signer.sign(request, this.request.params);
				}
			} catch (InvalidKeyException e) {
				// Errors are only printed; the unsigned request is still sent and the callback
				// sees no failure.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
	}
}
