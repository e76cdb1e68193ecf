/*
 * Holds one student's fields as read from the server, with no checks: each setter stores the value
 * as given and each getter returns it. Unset strings stay null and unset numbers stay 0.
 * ContactItem extends it with a sort key.
 */
package com.bratator.sc.vo;

import java.util.List;

/**
 * One student in a list from the server (fans, follows, friends). The price is in fen.
 */
public class FanItem {
	private String id;
	private String name;
	private String school;
	private int sex;
	private String signature;
	private String portrait;
	private String photoShow;
	private int price;
	private int likes;
	private int hates;
	private int followed;
	/**
	 * The setter keeps the list passed in, not a copy, so later changes the caller makes to that
	 * list show through getPhotoWall.
	 */
	private List<String> photoWall;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getPhotoShow() {
		return photoShow;
	}

	public void setPhotoShow(String photoShow) {
		this.photoShow = photoShow;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getHates() {
		return hates;
	}

	public void setHates(int hates) {
		this.hates = hates;
	}

	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	public List<String> getPhotoWall() {
		return photoWall;
	}

	public void setPhotoWall(List<String> photoWall) {
		this.photoWall = photoWall;
	}
}
