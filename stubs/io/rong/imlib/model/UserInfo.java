/* Stand-in for the RongCloud IM SDK (IMLib), which no registry serves: a user's id, name and
 * portrait as the SDK caches them for its chat screens. */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
	private String userId;
	private String name;
	private Uri portraitUri;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
		this.name = name;
		this.portraitUri = portraitUri;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public Uri getPortraitUri() {
		return portraitUri;
	}
}
