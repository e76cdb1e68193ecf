package com.renrelor.network;

import com.renrelor.exception.BaseException;

import java.io.Serializable;

/**
 * Receives the outcome of a request, on the thread that ran it.
 */
public interface BaseListener {
	/**
	 * For AbstractHttpRequest the result is the reply body as a String.
	 */
	public void onComplete(AbstractHttpRequest request, Serializable result);

	public void onFailure(AbstractHttpRequest request, BaseException e);
}
