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
class EncryptedRequest extends AbstractHttpRequest {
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
	 * @param isKeepAlive
	 *            Whether the connection is kept alive.
	 * @param signer
	 *            The signer for the outgoing request, may be null.
	 * @param callback
	 *            Receives the result or the failure.
	 */
	EncryptedRequest(ApiReqeust request, int method, URI uri, List requestParams, int timeout, boolean isKeepAlive, RequestSigner signer, ApiReqeust callback) {
		// Unlike the plain request, this passes the keep-alive flag through to the base class.
		super(method, uri, requestParams, timeout, isKeepAlive);
		this.request = request;
		this.signer = signer;
		this.callback = callback;
	}


	@Override
	public void onException(BaseException e) {
		// Failures go to the callback with this request as the source, so it can tell which call
		// failed.
		callback.onFailure(this, e);

	}

	public void deliverResult(Serializable result) {
		callback.onComplete(this, result);

	}

	@Override
	public void onResult(Object result) {
		// The result must be Serializable; anything else fails here with a ClassCastException
		// before the callback runs.
		this.deliverResult((Serializable)result);
	}

	@Override
	public void processReadyRequest(HttpRequest request) {
		// Sign the request, if we have a signer.
		if (this.signer != null) {
			// A signing failure is only printed; the request then goes out unsigned and no failure
			// reaches the callback.
			try {
				// One signer may be shared by several requests, so signing holds its lock to keep
				// concurrent requests from using it at once.
				synchronized (this.signer) {
					// The parameters come from the wrapped request, not from the list passed to
					// the superclass.
					this.signer.sign(request, this.request.params);
				}
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
	}
}
