/*
 * Turns a server JSON user record into a cached UserInfos by handing the parsing to
 * UserInfoUtil.parseUserInfos.
 */
package io.rong.app;

import com.bratator.sc.util.UserInfoUtil;

import io.rong.app.database.UserInfos;

import org.json.JSONObject;

public class RongUtils {

	/**
	 * 从服务器返回的用户详情（id、name、portrait、signature、school、photoWall）得到本地缓存的用户信息。
	 */
	public static UserInfos getUserInfos(JSONObject json) {
		return UserInfoUtil.parseUserInfos(json);
	}
}
