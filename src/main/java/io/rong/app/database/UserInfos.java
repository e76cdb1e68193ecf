/*
 * Plain holder for one cached user, with seven String fields that match the columns of the
 * UserInfos table one for one. Nothing is checked or converted: each field starts as null and the
 * setters store whatever they are given, including null or empty text.
 */
package io.rong.app.database;

/**
 * 本地缓存的用户信息：好友（status为"1"）、系统账号和自己。
 */
public class UserInfos {
	/**
	 * Matches the userid column, the table's primary key, so it identifies the row this object
	 * stands for.
	 */
	private String userid;
	private String username;
	private String portrait;
	private String status;
	private String photoWall;
	private String school;
	private String signature;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPhotoWall() {
		return photoWall;
	}

	public void setPhotoWall(String photoWall) {
		this.photoWall = photoWall;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
