/* Stand-in for the RongCloud IM SDK's contact notification (a friend request or its answer), which
 * no registry serves. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {
	private String message;

	private ContactNotificationMessage(String message) {
		this.message = message;
	}

	public static ContactNotificationMessage obtain(String message) {
		return new ContactNotificationMessage(message);
	}

	public String getMessage() {
		return message;
	}
}
