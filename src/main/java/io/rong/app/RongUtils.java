package io.rong.app;

import io.rong.app.database.UserInfos;

import org.json.JSONArray;
import org.json.JSONObject;

public class RongUtils {

	/**
	 * 从服务器返回的用户详情（"stu"对象：id、name、portrait、signature、school、photoWall数组）
	 * 得到本地缓存的用户信息，照片墙以逗号连接。
	 */
	public static UserInfos getUserInfos(JSONObject json) {
		JSONObject stu = json.optJSONObject("stu");
		UserInfos userInfos = new UserInfos();
		userInfos.setUserid(stu.optString("id", ""));
		userInfos.setUsername(stu.optString("name", ""));
		userInfos.setPortrait(stu.optString("portrait", ""));
		userInfos.setSignature(stu.optString("signature", ""));
		userInfos.setSchool(stu.optString("school", ""));
		String photoWall = "";
		JSONArray photos = stu.optJSONArray("photoWall");
		if (photos != null) {
			for (int i = 0; i < photos.length(); i++) {
				if (photoWall.length() > 0) {
					photoWall += ",";
				}
				photoWall += photos.optString(i, "");
			}
		}
		userInfos.setPhotoWall(photoWall);
		return userInfos;
	}
}
