package com.renrelor.exception;

/**
 * A failed request: the HTTP status, or a negative code when no reply came, with a message for
 * the user.
 */
public class BaseException extends Exception {
	/**
	 * Negative codes: -1 when no reply came; HttpUtils uses -2 for a reply it cannot parse.
	 */
	private final int code;

	public BaseException(int code, String message) {
		super(message);
		this.code = code;
	}

	public BaseException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
