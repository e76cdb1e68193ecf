/*
 * Declares how an outgoing HTTP request is signed from a list of API parameters.
 */
package com.renrelor.network;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.HttpRequest;

public interface RequestSigner  {
	/**
	 * Callers in this package hold the signer's lock while signing and only print any thrown
	 * exception.
	 */
	public void sign(HttpRequest request, List apiParams)
	throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException;
}
