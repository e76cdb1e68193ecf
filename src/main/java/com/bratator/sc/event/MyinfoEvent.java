package com.bratator.sc.event;

/**
 * Asks the "my" page to reload the user: refresh = 1.
 */
public class MyinfoEvent {
	/**
	 * A new event carries 0 until the sender sets it.
	 */
	public int refresh;
}
