/*
 * Carries the signed-in student's profile, account and session data as one bean, which UserManager
 * keeps as the current user. Each field is set from the server's reply and read back through its
 * getter. Nothing is validated or derived here, so a field the reply leaves out stays null for
 * strings and 0 for numbers. No setter touches any field but its own.
 */
package com.bratator.sc.vo;

import java.util.List;

/**
 * The signed-in student as the server sends it under "stu" and UserInfoUtil keeps it. Money and
 * prices are in fen.
 */
public class UserInfo2 {
	private String id;
	private String phone;
	private String password;
	private String name;
	private String yx;
	private String yxid;
	private String school;
	private String sid;
	private int sex;
	private int money;
	private String signature;
	private String token;
	private String portrait;
	private String portraitBig;
	private String photoShow;
	private String livePhoto;
	private String card;
	/**
	 * follows and fans are kept as they are set; nothing here keeps them in step with any list.
	 */
	private int follows;
	private int fans;
	private int status;
	private int price;
	private String checkCMsg;
	private String checkPSMsg;
	/**
	 * setPhotoWall keeps the caller's list itself, so later edits to that list are seen through
	 * getPhotoWall.
	 */
	private List<String> photoWall;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYx() {
		return yx;
	}

	public void setYx(String yx) {
		this.yx = yx;
	}

	public String getYxid() {
		return yxid;
	}

	public void setYxid(String yxid) {
		this.yxid = yxid;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getPortraitBig() {
		return portraitBig;
	}

	public void setPortraitBig(String portraitBig) {
		this.portraitBig = portraitBig;
	}

	public String getPhotoShow() {
		return photoShow;
	}

	public void setPhotoShow(String photoShow) {
		this.photoShow = photoShow;
	}

	public String getLivePhoto() {
		return livePhoto;
	}

	public void setLivePhoto(String livePhoto) {
		this.livePhoto = livePhoto;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public int getFollows() {
		return follows;
	}

	public void setFollows(int follows) {
		this.follows = follows;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getCheckCMsg() {
		return checkCMsg;
	}

	public void setCheckCMsg(String checkCMsg) {
		this.checkCMsg = checkCMsg;
	}

	public String getCheckPSMsg() {
		return checkPSMsg;
	}

	public void setCheckPSMsg(String checkPSMsg) {
		this.checkPSMsg = checkPSMsg;
	}

	public List<String> getPhotoWall() {
		return photoWall;
	}

	public void setPhotoWall(List<String> photoWall) {
		this.photoWall = photoWall;
	}
}
