package com.bratator.sc.vo;

/**
 * Holds the one current user of the app, and what the screens hand over while it is in use: the
 * upload and the photo that are being sent, the clipped image, a callback and a listener.
 */
public class UserManager {
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static UserManager instance = new UserManager();

	private UserInfo2 currentUser;
	/**
	 * Each of these is held as given until it is replaced; setting null releases it.
	 */
	private byte[] pendingUpload;
	private byte[] pendingPhoto;
	private byte[] clipImage;
	private HttpCallback callback;
	private Object listener;

	private UserManager() {
	}

	public static UserManager getInstance() {
		return instance;
	}

	public UserInfo2 getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(UserInfo2 currentUser) {
		this.currentUser = currentUser;
	}

	public void setPendingUpload(byte[] pendingUpload) {
		this.pendingUpload = pendingUpload;
	}

	public void setPendingPhoto(byte[] pendingPhoto) {
		this.pendingPhoto = pendingPhoto;
	}

	public void setClipImage(byte[] clipImage) {
		this.clipImage = clipImage;
	}

	public void setCallback(HttpCallback callback) {
		this.callback = callback;
	}

	public void setListener(Object listener) {
		this.listener = listener;
	}
}
