package com.bratator.sc.vo;

/**
 * One cell of the photo wall: the image URL (empty for the add cell) and its state, 0 without a
 * selection mark, 1 not selected and 2 selected while the wall is edited.
 */
public class Photo {
	private String url;
	/**
	 * 0 until set, so a new cell has no selection mark.
	 */
	private int status;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
