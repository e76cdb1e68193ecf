/*
 * Holds the app's user-session and parsing helpers. The logged-in user lives in memory in
 * UserManager and is persisted as AES-encrypted JSON of the form {"stu":{...}} in preferences:
 * saveUser and saveUserToDb write that form, getCurrentUser reads it back through parseUser and
 * re-caches it, and clearUser wipes both. Contact rows for the chat SDK's UserInfos store are
 * built both from the current user and from server friend lists in syncFriends. The rest parse
 * server JSON lists, format prices given in hundredths of the currency unit, validate form input
 * and read the app's version.
 */
package com.bratator.sc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.bratator.sc.fragment.ContactFragment;
import com.bratator.sc.vo.Bill;
import com.bratator.sc.vo.FanItem;
import com.bratator.sc.vo.UserInfo2;
import com.bratator.sc.vo.UserManager;

import io.rong.app.RongCloudContext;
import io.rong.app.database.UserInfos;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUtil {

	/**
	 * Returns true once per change of version name: the first call after an install or upgrade
	 * stores the new name, so later calls see a match and return false.
	 */
	public static boolean isVersionChanged(Context context) {
		String lastVersion = ResUtil.getStringFromPreferences(context,
				"com.bratator.sc", "FDD_CURRENT_VERSION", "");
		String version = UserInfoUtil.getVersion(context);
		if (lastVersion.equalsIgnoreCase(version)) {
			return false;
		} else {
			ResUtil.setStringToPreferences(context, "com.bratator.sc",
					"FDD_CURRENT_VERSION", version);
			return true;
		}

	}

	/**
	 * Falls back to empty phone and password when no user is stored, so the map always has all
	 * three keys.
	 */
	public static Map getLoginParams(Context context) {
		Map params = new HashMap();
		UserInfo2 user = getCurrentUser(context);
		if (user != null) {
			params.put("phone", user.getPhone());
			params.put("password", user.getPassword());
			params.put("platform", "0");
		} else {
			params.put("phone", "");
			params.put("password", "");
			params.put("platform", "0");
		}
		return params;
	}

	/**
	 * Memory is checked first; only on a miss are preferences read, decrypted and parsed, and a
	 * successful parse is cached in UserManager so later calls skip the decrypt.
	 */
	public static UserInfo2 getCurrentUser(Context context) {
		UserInfo2 user = UserManager.getInstance().getCurrentUser();
		if (user == null) {
			String ret = ResUtil.getStringFromPreferences(context,
					"com.bratator.sc", "user_info", "");
			// No saved blob means no logged-in user.
			if (ret.equals("")) {
				return null;
			} else {
				String raw = AesUtil.decrypt(ret);
				try {
					JSONObject jsonObj = new JSONObject(raw);
					user = parseUser(jsonObj);
					if (user != null) {
						UserManager.getInstance().setCurrentUser(user);
					}
				} catch (JSONException e) {
					Log.e("fengdadasc", e.toString() + ";;" + e.getMessage());
					return null;
				}
			}
		}
		return user;
	}
	
	/**
	 * Clears the chat store, the in-memory user and the saved blob so a later getCurrentUser finds
	 * nothing.
	 */
	public static void clearUser(Context context) {
		RongCloudContext.getInstance().deleteUserInfos();
		UserManager.getInstance().setCurrentUser(null);
		ResUtil.setStringToPreferences(context, "com.bratator.sc", "user_info",null);
	}

	/**
	 * Reads the user from UserManager, not from a parameter, so the user must be set there first,
	 * as saveUser does.
	 */
	public static void saveUserToDb(Context context) {
		UserInfo2 user = UserManager.getInstance().getCurrentUser();
		if (user != null) {
			try {
				JSONObject jsonUser = new JSONObject();
				jsonUser.put("id", user.getId());
				jsonUser.put("name", user.getName());
				jsonUser.put("password", user.getPassword());
				jsonUser.put("phone", user.getPhone());
				jsonUser.put("status", user.getStatus());
				jsonUser.put("yx", user.getYx());
				jsonUser.put("yxid", user.getYxid());
				jsonUser.put("school", user.getSchool());
				jsonUser.put("sid", user.getSid());
				jsonUser.put("sex", user.getSex());
				jsonUser.put("money", user.getMoney());
				jsonUser.put("signature", user.getSignature());
				jsonUser.put("price", user.getPrice());
				jsonUser.put("token", user.getToken());
				jsonUser.put("portrait", user.getPortrait());
				jsonUser.put("portrait_big", user.getPortraitBig());
				jsonUser.put("photoShow", user.getPhotoShow());
				jsonUser.put("livePhoto", user.getLivePhoto());
				jsonUser.put("card", user.getCard());
				jsonUser.put("photoWall", new JSONArray(user.getPhotoWall()));
				jsonUser.put("follows", user.getFollows());
				jsonUser.put("fans", user.getFans());
				jsonUser.put("checkCMsg", user.getCheckCMsg());
				jsonUser.put("checkPSMsg", user.getCheckPSMsg());

				// Wrapping under "stu" matches what parseUser expects when getCurrentUser reads
				// the blob back.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("stu", jsonUser);
				ResUtil.setStringToPreferences(context, "com.bratator.sc",
						"user_info", AesUtil.encrypt(jsonObject.toString()));

				// Status "0" marks the user's own row; rows from parseUserInfos use "1".
				UserInfos userinfo = new UserInfos();
				userinfo.setUsername(user.getName());
				userinfo.setUserid(user.getId());
				userinfo.setPortrait(user.getPortrait());
				userinfo.setStatus("0");
				List<String> urls = user.getPhotoWall();
				String url = "";
				// Empty URLs are skipped and the trailing comma trimmed, so ["a","","b"] becomes
				// "a,b" and a list with no usable URL becomes "".
				for (String _url : urls) {
					if (!TextUtils.isEmpty(_url)) {
						url += (_url + ",");
					}
				}

				if (!url.equals("")) {
					userinfo.setPhotoWall(url.substring(0, url.length() - 1));
				} else {
					userinfo.setPhotoWall(url);
				}
				userinfo.setSchool(user.getSchool());
				userinfo.setSignature(user.getSignature());
				RongCloudContext.getInstance().insertOrReplaceUserInfos(
						userinfo);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Fields read with getString or getInt are required (including sex and checkPSMsg); a missing
	 * one makes the whole result null, while opt* fields default to 0 or "".
	 */
	public static UserInfo2 parseUser(JSONObject jsonData)  {
		UserInfo2 user=null;
		try {
			JSONObject jsonObject = jsonData.getJSONObject("stu");
			user = new UserInfo2();
			user.setId(jsonObject.getString("id"));
			user.setPhone(jsonObject.getString("phone"));
			user.setPassword(jsonObject.optString("password",""));
			user.setName(jsonObject.getString("name"));
			user.setYx(jsonObject.getString("yx"));
			user.setYxid(jsonObject.getString("yxid"));
			user.setSchool(jsonObject.getString("school"));
			user.setSid(jsonObject.getString("sid"));
			user.setSex(jsonObject.getInt("sex"));
			user.setMoney(jsonObject.optInt("money", 0));
			user.setSignature(jsonObject.optString("signature", ""));
			user.setToken(jsonObject.optString("token", ""));
			user.setPortrait(jsonObject.getString("portrait"));
			user.setPortraitBig(jsonObject.getString("portrait_big"));
			user.setPhotoShow(jsonObject.getString("photoShow"));
			user.setLivePhoto(jsonObject.getString("livePhoto"));
			user.setCard(jsonObject.getString("card"));
			user.setFollows(jsonObject.optInt("follows"));
			user.setStatus(jsonObject.optInt("status", 0));
			user.setFans(jsonObject.optInt("fans"));

			user.setPrice(jsonObject.optInt("price"));

			user.setCheckCMsg(jsonObject.optString("checkCMsg", ""));
			user.setCheckPSMsg(jsonObject.getString("checkPSMsg"));
			JSONArray photoWallArray = jsonObject.optJSONArray("photoWall");
			ArrayList photoWalls = new ArrayList();
			if (photoWallArray != null) {
				for (int j = 0; j < photoWallArray.length(); j++) {
					photoWalls.add(photoWallArray.getString(j));
				}
			}
			user.setPhotoWall(photoWalls);
		} catch (Exception e) {
			Log.e("fengdadasc", e.toString());
			user = null;
		}
		return user;

	}
	
	/**
	 * Takes hundredths: 1234 gives "+12.34", -500 gives "-5.00", and 0 gives "0.00" with no sign.
	 */
	public static String formatSignedPrice(int price){
		DecimalFormat df=new DecimalFormat("#0.00");
		String str= df.format(price / 100.00);
		return (price>0?"+":"")+str;
	}
	
	/**
	 * Two decimals plus a fixed unit character: 5 gives "0.05" followed by that character.
	 */
	public static String formatPrice(int price){
		DecimalFormat df=new DecimalFormat("#0.00");
		String str= df.format(price / 100.00);
		return str+"\u5143";
	}
	
	/**
	 * Integer division drops the fraction, so 199 shows as 1 and -150 as -1.
	 */
	public static String formatYuan(int price){
		return (price/100)+"\u5143";
	}
	
	/**
	 * Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits.
	 */
	public static boolean isValidPhone(String phone) {
		Pattern p = Pattern.compile("^[1][34578][0-9]{9}$");
		Matcher m = p.matcher(phone);
		return m.matches();
	}
	
	/**
	 * Null or a length outside 6..16 characters is rejected; content is not checked.
	 */
	public static boolean isValidPassword(String password) {
		if (password != null && password.length() >= 6
				&& password.length() <= 16) {
			return true;
		}
		return false;
	}

	/**
	 * Checks only the length, so any six characters pass; a null code throws.
	 */
	public static boolean isSixDigitCode(String code) {
		if (code.length() == 6) {
			return true;
		}
		return false;
	}

	/**
	 * Letters and CJK ideographs only, up to 16 characters, then each ideograph is counted as two:
	 * 8 ideographs (16) pass, 9 (18) fail, while 16 Latin letters pass.
	 */
	public static boolean isValidName(String name) {

		Pattern p = Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa5]{1,16}$");
		Matcher m = p.matcher(name);
		if (m.matches()) {
			String text = name.trim();
			text = text.replaceAll("[\uff00-\uffff]", "00");
			text = text.replaceAll("[\u4e00-\u9fa5]", "00");
			if (text.length() > 16 || text.length() <= 0) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Unlike getLoginParams, the user must be non-null.
	 */
	public static Map toLoginParams(UserInfo2 user) {
		Map params = new HashMap();
		params.put("phone", user.getPhone());
		params.put("password", user.getPassword());
		params.put("platform", "0");
		return params;

	}

	/**
	 * Order matters: saveUserToDb reads the user from UserManager, so it must be set first.
	 */
	public static void saveUser(Context context, UserInfo2 user) {
		UserManager.getInstance().setCurrentUser(user);
		saveUserToDb(context);
	}

	/**
	 * Entries that fail parseUserInfos are skipped; an error on the array itself stops the loop
	 * but keeps what was parsed so far.
	 */
	public static void syncFriends(JSONObject jsonData, Context context,
			boolean clearExisted) {
		List<UserInfos> list = new ArrayList<UserInfos>();
		try {
			JSONArray jsonArray = jsonData.getJSONArray("friends");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				UserInfos u = parseUserInfos(jsonObject);
				if (u != null) {
					list.add(u);
				}
			}

		} catch (Exception e) {
			Log.e("fengdadasc", jsonData.toString()
					+ " [Json parse exception];" + e.toString());
		}
		// The flag only decides whether the two fixed rows for new-friend and system messages are
		// added; without it, an empty result writes nothing.
		if (clearExisted) {
			UserInfos newF = new UserInfos();
			newF.setUsername("新好友消息");
			newF.setUserid(ContactFragment.NEW_FRIEND_ID);
			newF.setPortrait("http://images.example/fddimg/nf.jpg");
			newF.setStatus("0");
			newF.setPhotoWall("");
			newF.setSignature("");
			newF.setSchool("");
			list.add(newF);
			
			newF = new UserInfos();
			newF.setUsername("系统消息");
			newF.setUserid(ContactFragment.SYSTEM_ID);
			newF.setPortrait("http://images.example/fddimg/sys.png");
			newF.setStatus("0");
			newF.setPhotoWall("");
			newF.setSignature("");
			newF.setSchool("");
			list.add(newF);
			
		}else if(list.size() == 0){
			return;
		}

		// The current user is written as a contact row too, built the same way as in saveUserToDb.
		UserInfo2 currentUser = UserInfoUtil.getCurrentUser(context);
		if (currentUser != null) {
			UserInfos item = new UserInfos();
			item.setUsername(currentUser.getName());
			item.setUserid(currentUser.getId());
			item.setPortrait(currentUser.getPortrait());
			item.setStatus("0");
			List<String> urls = currentUser.getPhotoWall();
			String url = "";
			for (String _url : urls) {
				if (!TextUtils.isEmpty(_url)) {
					url += (_url + ",");
				}
			}
			if (!url.equals("")) {
				item.setPhotoWall(url.substring(0, url.length() - 1));
			} else {
				item.setPhotoWall(url);
			}
			item.setSchool(currentUser.getSchool());
			item.setSignature(currentUser.getSignature());
			list.add(item);
		}


		if (list != null) {
			// Each row goes through insertOrReplaceUserInfos, one call per row.
			for (UserInfos u : list) {
				RongCloudContext.getInstance().insertOrReplaceUserInfos(u);
			}
		}
	}

	/**
	 * PNG is lossless, so the quality value 100 has no effect; with needRecycle true the bitmap is
	 * recycled after compression and must not be used by the caller again.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A missing "data" array yields an empty list; an error in one item stops parsing there,
	 * keeping earlier items.
	 */
	public static List<FanItem> parseUsers(JSONObject jsonData) {
		List<FanItem> list = new ArrayList<FanItem>();
		try {
			JSONArray jsonArray = jsonData.optJSONArray("data");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					FanItem item = new FanItem();
					item.setId(jsonObject.getString("id"));
					item.setName(jsonObject.getString("name"));
					item.setSchool(jsonObject.getString("school"));
					item.setSex(jsonObject.getInt("sex"));
					item.setSignature(jsonObject.optString("signature", ""));
					item.setPortrait(jsonObject.getString("portrait"));
					item.setPhotoShow(jsonObject.getString("photoShow"));

					item.setPrice(jsonObject.optInt("price"));
					item.setLikes(jsonObject.optInt("likes"));
					item.setHates(jsonObject.optInt("hates"));
					// optInt turns absent counts and the follow flag into 0.
					item.setFollowed(jsonObject.optInt("isFollowed"));

					JSONArray photoWallArray = jsonObject.optJSONArray("photoWall");
					ArrayList photoWalls = new ArrayList();
					if (photoWallArray != null) {
						for (int j = 0; j < photoWallArray.length(); j++) {
							photoWalls.add(photoWallArray.getString(j));
						}
					}
					item.setPhotoWall(photoWalls);

					list.add(item);
				}
			}
		} catch (Exception e) {
			Log.e("fengdadasc", e.toString());
		}
		return list;
	}
	
	/**
	 * Adds vName and the version code as a string; if the package lookup fails the map is left
	 * unchanged.
	 */
	public static void putVersionInfo(Context context, Map map) {
		PackageManager pm = context.getPackageManager();
		try {

			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			map.put("vName", pinfo.versionName);
			map.put("vCode", pinfo.versionCode + "");

		} catch (PackageManager.NameNotFoundException e) {

		}

	}
	
	/**
	 * Returns "-1" if the package can't be found.
	 */
	public static String getVersion(Context context) {
		String versionName = "-1";
		PackageManager pm = context.getPackageManager();
		try {

			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pinfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionName;
	}
	

	/**
	 * Same pattern as parseUsers: type, money and time are required, and a bad item ends the list
	 * at that point.
	 */
	public static List<Bill> parseTransactions(JSONObject jsonData) {
		List<Bill> list = new ArrayList<Bill>();
		try {
			JSONArray jsonArray = jsonData.optJSONArray("data");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Bill item = new Bill();
					item.setType(jsonObject.getString("type"));
					item.setMoney(jsonObject.getInt("money"));
					item.setTime(jsonObject.getLong("time"));

					list.add(item);
				}
			}
		} catch (Exception e) {
			Log.e("fengdadasc", e.toString());
		}
		return list;
	}

	/**
	 * Returns null, after logging, if id, name, signature or school is missing.
	 */
	public static UserInfos parseUserInfos(JSONObject jsonObject) {
		try {
			UserInfos item = new UserInfos();
			item.setUserid(jsonObject.getString("id"));
			item.setUsername(jsonObject.getString("name"));
			// Status "1" marks a friend row, as opposed to "0" for the user's own row.
			item.setStatus("1");
			item.setPortrait(jsonObject.optString("portrait", ""));
			item.setSignature(jsonObject.getString("signature"));
			JSONArray photoWallArray = jsonObject.optJSONArray("photoWall");
			String photoWalls = "";
			if (photoWallArray != null) {
				// Unlike saveUserToDb, empty URLs are kept here, so ["a","","b"] becomes "a,,b".
				for (int j = 0; j < photoWallArray.length(); j++) {
					photoWalls += photoWallArray.getString(j) + ",";
				}
			}
			if (!photoWalls.equals("")) {
				photoWalls = photoWalls.substring(0, photoWalls.length() - 1);
			}
			item.setPhotoWall(photoWalls);
			item.setSchool(jsonObject.getString("school"));
			return item;

		} catch (Exception e) {
			Log.e("fengdadasc", jsonObject.toString()
					+ " [Json parse exception];" + e.toString());
		}
		return null;

	}


}
