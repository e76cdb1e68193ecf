package com.bratator.sc.event;

/**
 * Asks the main screen to act: logout = 1 signs out to the login screen, goToMyinfo = 1 turns to
 * the "my" page.
 */
public class MainActivetyEvent {
	/**
	 * A new event has both fields at 0, which asks for nothing.
	 */
	public int logout;
	public int goToMyinfo;
}
