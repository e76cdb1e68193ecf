/* Stand-in for the app's server (the client_*.htm API), which can't be had: a small working server
 * on loopback (com.sun.net.httpserver, a free port) that keeps accounts, follows, friends, friend
 * requests, bills, orders, feedback and uploaded images in memory.
 *
 * Every call is a form POST to /client_NAME.htm; the reply is a JSON object whose "code" is 0 when
 * the call succeeded, else 1 with the reason in "msg". Money is in fen (1/100 yuan). A signed-in
 * call carries phone + password (the md5 the app sends, Md5Util.md5Short). Uploaded images are
 * served back by GET at their imgUrl (/img/NAME). The IM token at login comes from the IM
 * stand-in (LocalCloud.getToken). A friend request, and its agreement, send the accounts concerned
 * a notice from the system account 10000 (a ContactNotificationMessage) through the IM stand-in,
 * which stands for one phone: a notice reaches the app only when its account is the one connected
 * there.
 *
 * For tests: start(), url(), stop(); addAccount(...), setMoney(id, yuan), verify(id) seed data;
 * smsCode(phone) reads the SMS code the app never gets in a reply. */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import io.rong.imlib.LocalCloud;
import io.rong.imlib.model.Conversation;
import io.rong.message.ContactNotificationMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer implements HttpHandler {

	static class Account {
		String id, phone, password, name;
		String school = "", yx = "", yxid = "", sid = "", signature = "";
		String portrait = "", photoShow = "", livePhoto = "", card = "";
		int sex, money, price, status, hates;
		final List<String> photoWall = new ArrayList<String>();
		final Set<String> follows = new HashSet<String>();
		final Set<String> friends = new HashSet<String>();
		/** Deleted friends this account may still tread once. */
		final Set<String> treadable = new HashSet<String>();
		final Set<String> treaded = new HashSet<String>();
		/** Bills, oldest first: {type, money, time}. */
		final List<Object[]> bills = new ArrayList<Object[]>();
	}

	static class FriendRequest {
		String from, to;
		int price;
	}

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final List<FriendRequest> requests = new ArrayList<FriendRequest>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final List<String[]> feedback = new ArrayList<String[]>();
	/** Top-up orders waiting for payment: order id to {account id, money}. */
	private final Map<String, Object[]> orders = new LinkedHashMap<String, Object[]>();
	// 10000 and 10001 are the app's own system conversations.
	private int nextId = 20001;
	private int nextImage = 1;
	private int nextOrder = 1;

	private AppServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
	}

	/** A started server on a free loopback port. */
	public static AppServer start() throws IOException {
		AppServer appServer = new AppServer();
		appServer.server.start();
		return appServer;
	}

	/** "http://127.0.0.1:PORT/" */
	public String url() {
		InetSocketAddress address = server.getAddress();
		return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	// ---- seeding for tests ----

	/** A new account (status 0, not yet verified, price 1 yuan) with the plain password; returns its id. */
	public synchronized String addAccount(String phone, String password, String name, int sex,
			String school) {
		Account a = newAccount(phone, md5Short(password), name);
		a.sex = sex;
		a.school = school;
		return a.id;
	}

	public synchronized void setMoney(String id, int yuan) {
		accounts.get(id).money = yuan * 100;
	}

	/** The staff's check of student card and live photo passed: status 1. */
	public synchronized void verify(String id) {
		accounts.get(id).status = 1;
	}

	/** The last SMS code sent to this phone, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/img/")) {
				byte[] image;
				synchronized (this) {
					image = images.get(path.substring(5));
				}
				if (image == null) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
					exchange.sendResponseHeaders(200, image.length);
					exchange.getResponseBody().write(image);
				}
				return;
			}
			JSONObject reply = null;
			if ("POST".equals(exchange.getRequestMethod())) {
				Map<String, String> p = parseForm(readAll(exchange.getRequestBody()));
				synchronized (this) {
					reply = call(path.substring(1), p);
				}
			}
			if (reply == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = reply.toString().getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private JSONObject call(String name, Map<String, String> p) throws JSONException {
		if (name.equals("client_getRegYzm.htm")) {
			if (byPhone(p.get("phone")) != null)
				return fail("该手机号已注册");
			return sendCode(p.get("phone"));
		}
		if (name.equals("client_reg.htm")) {
			String phone = p.get("phone");
			if (empty(phone) || empty(p.get("name")) || empty(p.get("password")))
				return fail("请填写完整的注册信息");
			if (byPhone(phone) != null)
				return fail("该手机号已注册");
			if (!takeCode(phone, p.get("yzm")))
				return fail("验证码错误");
			newAccount(phone, p.get("password"), p.get("name"));
			return ok("注册成功，请登录");
		}
		if (name.equals("client_getPswYzm.htm")) {
			if (byPhone(p.get("phone")) == null)
				return fail("该手机号尚未注册");
			return sendCode(p.get("phone"));
		}
		if (name.equals("client_pswRest.htm")) {
			Account a = byPhone(p.get("phone"));
			if (a == null)
				return fail("该手机号尚未注册");
			if (empty(p.get("password")))
				return fail("请输入新密码");
			if (!takeCode(a.phone, p.get("yzm")))
				return fail("验证码错误");
			a.password = p.get("password");
			return ok("密码重置成功，请用新密码登录");
		}
		if (name.equals("client_login.htm")) {
			Account a = signedIn(p);
			if (a == null)
				return fail("手机号或密码错误");
			return ok(null).put("stu", stu(a));
		}
		if (!name.startsWith("client_") || !name.endsWith(".htm"))
			return null;
		Account me = signedIn(p);
		if (me == null)
			return fail("登录已失效，请重新登录");

		if (name.equals("client_pwdUpdate.htm")) {
			if (!me.password.equals(p.get("pwdOld")))
				return fail("旧密码不正确");
			if (empty(p.get("pwdNew")))
				return fail("请输入新密码");
			me.password = p.get("pwdNew");
			return ok("密码修改成功");
		}
		if (name.equals("client_getPhoneYzm.htm")) {
			if (empty(p.get("newphone")))
				return fail("请输入新的手机号");
			if (byPhone(p.get("newphone")) != null)
				return fail("该手机号已被绑定");
			return sendCode(p.get("newphone"));
		}
		if (name.equals("client_phoneReset.htm")) {
			String phone = p.get("newphone");
			if (empty(phone))
				return fail("请输入新的手机号");
			if (byPhone(phone) != null)
				return fail("该手机号已被绑定");
			if (!takeCode(phone, p.get("yzm")))
				return fail("验证码错误");
			me.phone = phone;
			return ok("手机号绑定成功");
		}
		if (name.equals("client_stuShowList.htm")) {
			int sex = toInt(p.get("sex"), -1);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Account a : accounts.values())
				if (a != me && (sex == -1 || a.sex == sex))
					rows.add(item(a, me));
			return page(rows, p);
		}
		if (name.equals("client_getStuChatById.htm")) {
			Account a = accounts.get(p.get("id"));
			if (a == null)
				return fail("该用户不存在");
			JSONObject reply = friendInfo(a, ok(null));
			return reply.put("isFriend", me.friends.contains(a.id) ? 1 : 0);
		}
		if (name.equals("client_follow.htm")) {
			Account a = accounts.get(p.get("tid"));
			if (a == null || a == me)
				return fail("该用户不存在");
			if ("1".equals(p.get("opt")))
				me.follows.add(a.id);
			else if ("0".equals(p.get("opt")))
				me.follows.remove(a.id);
			else
				return fail("参数错误");
			return ok(null);
		}
		if (name.equals("client_getFollows.htm")) {
			boolean fans = "1".equals(p.get("isFans"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Account a : accounts.values())
				if (fans ? a.follows.contains(me.id) : me.follows.contains(a.id))
					rows.add(item(a, me));
			return page(rows, p);
		}
		if (name.equals("client_requestFriend.htm")) {
			Account a = accounts.get(p.get("tid"));
			if (a == null || a == me)
				return fail("该用户不存在");
			if (me.friends.contains(a.id))
				return fail("你们已经是好友了").put("isFriend", 1);
			for (FriendRequest r : requests)
				if (r.from.equals(me.id) && r.to.equals(a.id))
					return fail("已经发送过好友请求，请等待对方同意");
			if (toInt(p.get("price"), Integer.MIN_VALUE) != a.price)
				return fail("对方的会话金额已更改，请刷新后再试");
			if (a.price > 0 && me.money < a.price)
				return fail("您的余额不足，请进行充值");
			FriendRequest r = new FriendRequest();
			r.from = me.id;
			r.to = a.id;
			r.price = a.price;
			requests.add(r);
			if (r.price > 0)
				bill(me, "好友请求", -r.price);
			notice(a, me.name + "请求加好友");
			return ok(null).put("isFriend", 0).put("money", me.money);
		}
		if (name.equals("client_getNewFriends.htm")) {
			JSONArray data = new JSONArray();
			for (FriendRequest r : requests)
				if (r.to.equals(me.id))
					data.put(item(accounts.get(r.from), me).put("price", r.price));
			return ok(null).put("data", data);
		}
		if (name.equals("client_agreeFriend.htm")) {
			FriendRequest r = findRequest(p.get("fid"), me.id);
			if (r == null)
				return fail("该好友请求不存在");
			Account from = accounts.get(r.from);
			if (r.price < 0 && me.money < -r.price)
				return fail("您的余额不足，请充值");
			requests.remove(r);
			if (r.price > 0) {
				bill(me, "好友收入", r.price);
			} else if (r.price < 0) {
				bill(me, "倒贴好友", r.price);
				bill(from, "倒贴收入", -r.price);
			}
			me.friends.add(from.id);
			from.friends.add(me.id);
			notice(from, me.name + "同意了你的好友请求");
			notice(me, "你和" + from.name + "已经成为好友");
			return ok(null).put("money", me.money);
		}
		if (name.equals("client_delFriendRequest.htm")) {
			String fid = p.get("fid");
			for (Iterator<FriendRequest> it = requests.iterator(); it.hasNext();) {
				FriendRequest r = it.next();
				if (r.to.equals(me.id) && (fid == null || r.from.equals(fid))) {
					it.remove();
					if (r.price > 0)
						bill(accounts.get(r.from), "好友请求退回", r.price);
				}
			}
			return ok(null);
		}
		if (name.equals("client_getFriends.htm")) {
			JSONArray friends = new JSONArray();
			for (String id : me.friends)
				friends.put(friendInfo(accounts.get(id), new JSONObject()));
			return ok(null).put("friends", friends);
		}
		if (name.equals("client_delFriend.htm")) {
			Account a = accounts.get(p.get("fid"));
			if (a == null || !me.friends.remove(a.id))
				return fail("对方不是您的好友");
			a.friends.remove(me.id);
			boolean canHate = !me.treaded.contains(a.id);
			if (canHate)
				me.treadable.add(a.id);
			return ok("已经删除好友").put("canHate", canHate ? 1 : 0).put("money", me.money);
		}
		if (name.equals("client_hateWhenDelFri.htm")) {
			Account a = accounts.get(p.get("tid"));
			if (a == null || !me.treadable.remove(a.id))
				return fail("您已经踩过Ta了");
			me.treaded.add(a.id);
			a.hates++;
			return ok(null);
		}
		if (name.equals("client_modifyMyInfo.htm")) {
			JSONObject reply = ok(null);
			if (p.containsKey("name")) {
				if (empty(p.get("name")))
					return fail("请输入昵称");
				me.name = p.get("name");
			}
			if (p.containsKey("signature"))
				me.signature = p.get("signature");
			if (p.containsKey("price")) {
				int price = toInt(p.get("price"), 0);
				if (price == 0)
					return fail("会话金额错误");
				me.price = price;
			}
			for (String kind : new String[] { "portrait", "photoWall", "photoShow", "livePhoto", "card" }) {
				if (!p.containsKey(kind))
					continue;
				byte[] image;
				try {
					image = Base64.getMimeDecoder().decode(p.get(kind));
				} catch (IllegalArgumentException e) {
					image = new byte[0];
				}
				if (image.length == 0)
					return fail("图片数据错误，请重新上传");
				String file = me.id + "_" + kind + "_" + (nextImage++) + ".jpg";
				images.put(file, image);
				String imgUrl = url() + "img/" + file;
				if (kind.equals("portrait"))
					me.portrait = imgUrl;
				else if (kind.equals("photoWall"))
					me.photoWall.add(0, imgUrl);
				else if (kind.equals("photoShow"))
					me.photoShow = imgUrl;
				else if (kind.equals("livePhoto"))
					me.livePhoto = imgUrl;
				else
					me.card = imgUrl;
				reply.put("imgUrl", imgUrl);
			}
			return reply;
		}
		if (name.equals("client_delPhotoWall.htm")) {
			List<String> names = Arrays.asList(String.valueOf(p.get("delPhotoWall")).split(","));
			for (Iterator<String> it = me.photoWall.iterator(); it.hasNext();) {
				String file = it.next();
				file = file.substring(file.lastIndexOf('/') + 1);
				if (names.contains(file)) {
					it.remove();
					images.remove(file);
				}
			}
			return ok(null);
		}
		if (name.equals("client_feedback.htm")) {
			if (empty(p.get("content")))
				return fail("请输入反馈内容");
			feedback.add(new String[] { me.id, p.get("backPhone"), p.get("content") });
			return ok("感谢您的反馈，我们会尽快处理");
		}
		if (name.equals("client_cashBill.htm")) {
			int money = toInt(p.get("money"), 0);
			if (money <= 0 || money % 10000 != 0)
				return fail("请输入100的整数金额！");
			if (empty(p.get("alipay")))
				return fail("请输入正确的支付宝账户");
			if (money > me.money)
				return fail("您的余额不足");
			bill(me, "提现", -money);
			return ok("提现申请已提交，请等待处理");
		}
		if (name.equals("client_createOrder.htm")) {
			int money = toInt(p.get("money"), 0);
			if (money <= 0)
				return fail("请输入正确的充值金额");
			String orderid = String.format("%d%06d", System.currentTimeMillis(), nextOrder++);
			orders.put(orderid, new Object[] { me.id, money });
			return ok(null).put("orderid", orderid);
		}
		if (name.equals("client_getBills.htm")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = me.bills.size() - 1; i >= 0; i--) {
				Object[] b = me.bills.get(i);
				rows.add(new JSONObject().put("type", b[0]).put("money", b[1]).put("time", b[2]));
			}
			return page(rows, p).put("money", me.money);
		}
		return null;
	}

	// ---- data ----

	private Account newAccount(String phone, String password, String name) {
		Account a = new Account();
		a.id = String.valueOf(nextId++);
		a.phone = phone;
		a.password = password;
		a.name = name;
		a.sex = 1;
		a.price = 100;
		accounts.put(a.id, a);
		return a;
	}

	private Account byPhone(String phone) {
		for (Account a : accounts.values())
			if (a.phone.equals(phone))
				return a;
		return null;
	}

	private Account signedIn(Map<String, String> p) {
		Account a = byPhone(p.get("phone"));
		return (a != null && a.password.equals(p.get("password"))) ? a : null;
	}

	/** A notice of the system account 10000 to the account, when it is the one connected to the IM stand-in. */
	private static void notice(Account to, String text) {
		if (to.id.equals(LocalCloud.getCurrentUserId()))
			LocalCloud.receive(Conversation.ConversationType.SYSTEM, "10000", ContactNotificationMessage.obtain(text));
	}

	private FriendRequest findRequest(String from, String to) {
		for (FriendRequest r : requests)
			if (r.from.equals(from) && r.to.equals(to))
				return r;
		return null;
	}

	private void bill(Account a, String type, int money) {
		a.money += money;
		a.bills.add(new Object[] { type, money, System.currentTimeMillis() });
	}

	private JSONObject sendCode(String phone) throws JSONException {
		if (empty(phone))
			return fail("请输入正确的手机号");
		smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
		return ok("验证码已发送，请注意查收短信");
	}

	/** True when the code is the one sent to this phone; a matching code is used up. */
	private boolean takeCode(String phone, String code) {
		if (code == null || !code.equals(smsCodes.get(phone)))
			return false;
		smsCodes.remove(phone);
		return true;
	}

	private int fans(Account a) {
		int n = 0;
		for (Account b : accounts.values())
			if (b.follows.contains(a.id))
				n++;
		return n;
	}

	// ---- replies ----

	private static JSONObject ok(String msg) throws JSONException {
		JSONObject reply = new JSONObject().put("code", 0);
		return msg == null ? reply : reply.put("msg", msg);
	}

	private static JSONObject fail(String msg) throws JSONException {
		return new JSONObject().put("code", 1).put("msg", msg);
	}

	/** The signed-in user, as UserInfoUtil.parseUser reads it. */
	private JSONObject stu(Account a) throws JSONException {
		return new JSONObject().put("id", a.id).put("phone", a.phone).put("name", a.name)
				.put("yx", a.yx).put("yxid", a.yxid).put("school", a.school).put("sid", a.sid)
				.put("sex", a.sex).put("money", a.money).put("signature", a.signature)
				.put("token", LocalCloud.getToken(a.id)).put("portrait", a.portrait)
				.put("portrait_big", a.portrait).put("photoShow", a.photoShow)
				.put("livePhoto", a.livePhoto).put("card", a.card)
				.put("follows", a.follows.size()).put("fans", fans(a)).put("status", a.status)
				.put("price", a.price).put("checkCMsg", "").put("checkPSMsg", "")
				.put("photoWall", new JSONArray(a.photoWall));
	}

	/** A user in a list, as UserInfoUtil.parseUsers reads it. */
	private JSONObject item(Account a, Account viewer) throws JSONException {
		return new JSONObject().put("id", a.id).put("name", a.name).put("school", a.school)
				.put("sex", a.sex).put("signature", a.signature).put("portrait", a.portrait)
				.put("photoShow", a.photoShow).put("price", a.price).put("likes", fans(a))
				.put("hates", a.hates).put("isFollowed", viewer.follows.contains(a.id) ? 1 : 0)
				.put("photoWall", new JSONArray(a.photoWall));
	}

	/** A friend's card, as UserInfoUtil.parseUserInfos reads it, put into json. */
	private static JSONObject friendInfo(Account a, JSONObject json) throws JSONException {
		return json.put("id", a.id).put("name", a.name).put("portrait", a.portrait)
				.put("signature", a.signature).put("school", a.school)
				.put("photoWall", new JSONArray(a.photoWall));
	}

	/** The rows from "start", at most "length" of them, with "start" and "recordsTotal". */
	private static JSONObject page(List<JSONObject> rows, Map<String, String> p) throws JSONException {
		int start = Math.max(0, toInt(p.get("start"), 0));
		int end = Math.min(rows.size(), start + Math.max(0, toInt(p.get("length"), 10)));
		JSONArray data = new JSONArray();
		for (int i = start; i < end; i++)
			data.put(rows.get(i));
		return ok(null).put("data", data).put("start", start).put("recordsTotal", rows.size());
	}

	// ---- helpers ----

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static int toInt(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static Map<String, String> parseForm(byte[] body) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String form = new String(body, "UTF-8");
		if (form.length() == 0)
			return params;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(key, value);
		}
		return params;
	}

	/** The app's password digest (Md5Util.md5Short), for seeded accounts. */
	static String md5Short(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((password + "!@#$%^&*()").getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.substring(0, 18);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
