// Stand-in for the app's HTTP API servers (not rebuilt here): the account actions (login, registration, password, third-party and Weibo sign-in).
package com.caldenex.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account actions: {@code /mobile_app.php} (act UserLogin, MbReg, AgainregCode, ActivateUser, ResetCode,
 * ResetPasswd, UpdPassword), {@code /web_oauth/login.php} and Weibo's {@code /2/users/show.json} and
 * {@code /oauth2/authorize} (signs in the seeded Weibo account, redirecting to {@code /oauth2/default.html}).
 * Users live in memory, seeded (active) from the "users" of stubs/seed.json (test / 123456, phone 13800138000,
 * id 1001), or that user when the file has none.
 */
public final class AccountApi implements Api {
	/** Failure code for a refused operation whose message the app shows. */
	static final int FAIL = 1;
	/** A picture the server itself serves; stored URLs relative to the server get its base URL in replies. */
	static final String PLACEHOLDER = "/img/placeholder.png";
	/** The seeded Weibo account that the Weibo sign-in signs in. */
	static final String WEIBO_UID = "5000000001";

	static final class User {
		long id;
		String username, phone, password, nickname, photo = "", sex = "";
		boolean active;
	}

	static final class WeiboProfile {
		final String name, image, gender;
		WeiboProfile(String name, String image, String gender) { this.name = name; this.image = image; this.gender = gender; }
	}

	private final ApiServer server;
	private final SecureRandom random = new SecureRandom();
	private final List<User> users = new ArrayList<User>();
	private final Map<String, User> oauthUsers = new HashMap<String, User>();   // channel + ":" + openid
	private final Map<String, String> registerCodes = new HashMap<String, String>();
	private final Map<String, String> resetCodes = new HashMap<String, String>();
	private final Map<String, String> lastCodes = new HashMap<String, String>();
	private final Map<String, WeiboProfile> weiboProfiles = new HashMap<String, WeiboProfile>();
	private long nextId = 1001;

	public AccountApi(ApiServer server) {
		this.server = server;
		JSONArray seed = server.getSeed().optJSONArray("users");   // stubs/seed.json: id, username, phone, password, nickname[, photo]
		for (int i = 0; seed != null && i < seed.length(); i++) {
			JSONObject s = seed.optJSONObject(i);
			User u = newUser(s.optString("username"), s.optString("phone"), s.optString("password"), s.optString("nickname"));
			u.id = s.optLong("id", u.id);
			u.photo = s.optString("photo", PLACEHOLDER);
			u.active = true;
			nextId = Math.max(nextId, u.id + 1);
		}
		if (users.isEmpty()) {
			User test = newUser("test", "13800138000", "123456", "测试用户");
			test.photo = PLACEHOLDER;
			test.active = true;
		}
		weiboProfiles.put(WEIBO_UID, new WeiboProfile("微博测试用户", PLACEHOLDER, "m"));
	}

	@Override
	public synchronized Object handle(String path, String act, Map<String, String> params, Map<String, byte[]> files)
			throws ApiServer.Failure {
		if ("/mobile_app.php".equals(path)) {
			if ("UserLogin".equals(act)) return login(p(params, "user"), p(params, "passwd"));
			if ("MbReg".equals(act)) return register(p(params, "phone"), p(params, "passwd"));
			if ("AgainregCode".equals(act)) return resendRegisterCode(p(params, "phone"));
			if ("ActivateUser".equals(act)) return activate(p(params, "phone"), p(params, "code"));
			if ("ResetCode".equals(act)) return sendResetCode(p(params, "phone"));
			if ("ResetPasswd".equals(act)) return resetPassword(p(params, "phone"), p(params, "passwd"), p(params, "code"));
			if ("UpdPassword".equals(act)) return changePassword(p(params, "uid"), p(params, "password"), p(params, "newpassword"));
			return ApiServer.UNHANDLED;
		}
		if ("/web_oauth/login.php".equals(path)) return oauthLogin(params);
		if ("/2/users/show.json".equals(path)) return weiboShow(p(params, "uid"), p(params, "access_token"));
		if ("/oauth2/authorize".equals(path)) return weiboAuthorize();
		if ("/oauth2/default.html".equals(path))
			return new ApiServer.Raw("<html><head><title>Redirect to callback</title></head></html>".getBytes(StandardCharsets.UTF_8),
					"text/html; charset=utf-8");
		return ApiServer.UNHANDLED;
	}

	/** The verification code last issued for a phone (registration or reset), or null. */
	public synchronized String getVerificationCode(String phone) {
		return lastCodes.get(phone);
	}

	/** Adds a Weibo account that users/show answers for (one is seeded: uid 5000000001). */
	public synchronized void addWeiboProfile(String uid, String screenName, String imageUrl, String gender) {
		weiboProfiles.put(uid, new WeiboProfile(screenName, imageUrl, gender));
	}

	private Object login(String name, String password) throws ApiServer.Failure {
		User u = findByName(name);
		if (u == null) throw new ApiServer.Failure(13, "用户名不存在");
		if (!password.equals(u.password)) throw new ApiServer.Failure(12, "密码错误");
		if (!u.active) throw new ApiServer.Failure(5, "帐号尚未激活");
		return userReply(u);
	}

	private Object register(String phone, String password) throws ApiServer.Failure {
		checkPhone(phone);
		if (password.length() < 6) throw new ApiServer.Failure(FAIL, "密码至少6位");
		User u = findByName(phone);
		if (u != null && u.active) throw new ApiServer.Failure(FAIL, "该手机号已注册");
		if (u == null) u = newUser(phone, phone, password, phone);
		u.password = password;
		issue(registerCodes, phone, "register");
		return null;
	}

	private Object resendRegisterCode(String phone) throws ApiServer.Failure {
		User u = findByName(phone);
		if (u == null || !registerCodes.containsKey(phone)) throw new ApiServer.Failure(FAIL, "该手机号没有待验证的注册");
		if (u.active) throw new ApiServer.Failure(FAIL, "该手机号已注册");
		issue(registerCodes, phone, "register");
		return null;
	}

	private Object activate(String phone, String code) throws ApiServer.Failure {
		User u = findByName(phone);
		String expected = registerCodes.get(phone);
		if (u == null || expected == null) throw new ApiServer.Failure(FAIL, "该手机号没有待验证的注册");
		if (!expected.equals(code)) throw new ApiServer.Failure(FAIL, "验证码错误");
		registerCodes.remove(phone);
		u.active = true;
		return obj("userid", u.id);
	}

	private Object sendResetCode(String phone) throws ApiServer.Failure {
		checkPhone(phone);
		User u = findByName(phone);
		if (u == null || !u.active) throw new ApiServer.Failure(FAIL, "该手机号未注册");
		issue(resetCodes, phone, "reset");
		return null;
	}

	private Object resetPassword(String phone, String password, String code) throws ApiServer.Failure {
		User u = findByName(phone);
		String expected = resetCodes.get(phone);
		if (u == null || !u.active || expected == null) throw new ApiServer.Failure(FAIL, "请先获取验证码");
		if (!expected.equals(code)) throw new ApiServer.Failure(FAIL, "验证码错误");
		if (password.length() < 6) throw new ApiServer.Failure(FAIL, "密码至少6位");
		resetCodes.remove(phone);
		u.password = password;
		return obj("userid", u.id);
	}

	private Object changePassword(String uid, String oldPassword, String newPassword) throws ApiServer.Failure {
		User u = null;
		for (User x : users) if (String.valueOf(x.id).equals(uid) && x.active) u = x;
		if (u == null) throw new ApiServer.Failure(5, "用户未登录");
		if (!u.password.equals(oldPassword)) throw new ApiServer.Failure(12, "原密码错误");
		if (newPassword.length() < 6) throw new ApiServer.Failure(FAIL, "新密码至少6位");
		u.password = newPassword;
		return null;
	}

	private Object oauthLogin(Map<String, String> params) throws ApiServer.Failure {
		String openid = p(params, "openid"), channel = p(params, "channel");
		if (openid.isEmpty() || channel.isEmpty()) throw new ApiServer.Failure(FAIL, "缺少第三方帐号信息");
		String key = channel + ":" + openid;
		User u = oauthUsers.get(key);
		String nickname = p(params, "nickname");
		if (u == null) {
			u = newUser(channel + "_" + openid, "", null, nickname.isEmpty() ? channel + "用户" : nickname);
			u.password = Long.toHexString(random.nextLong());   // no password login for these accounts
			u.active = true;
			oauthUsers.put(key, u);
		} else if (!nickname.isEmpty()) {
			u.nickname = nickname;
		}
		if (!p(params, "photo").isEmpty()) u.photo = p(params, "photo");
		if (!p(params, "sex").isEmpty()) u.sex = p(params, "sex");
		return userReply(u);
	}

	/** Weibo's authorization, granted at once to the seeded Weibo account: the callback's address carries its token. */
	private Object weiboAuthorize() {
		// Weibo's real authorize page asks the user to sign in and approve the app; this stub
		// grants at once with no sign-in, takes no request parameters and always signs in the
		// seeded account.
		String token = "2.00" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		return new ApiServer.Redirect(server.url("/oauth2/default.html") + "?access_token=" + token
				+ "&expires_in=86400&uid=" + WEIBO_UID);
	}

	private Object weiboShow(String uid, String token) {
		JSONObject reply = new JSONObject();
		try {
			WeiboProfile w = weiboProfiles.get(uid);
			if (token.isEmpty()) {
				reply.put("error", "invalid_access_token").put("error_code", 21332);
			} else if (w == null) {
				reply.put("error", "User does not exists!").put("error_code", 20003);
			} else {
				reply.put("id", Long.parseLong(uid)).put("screen_name", w.name)
						.put("profile_image_url", server.url(w.image)).put("gender", w.gender);
			}
		} catch (JSONException | NumberFormatException e) {
			throw new IllegalStateException(e);
		}
		return new ApiServer.Raw(reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	private User newUser(String username, String phone, String password, String nickname) {
		User u = new User();
		u.id = nextId++;
		u.username = username;
		u.phone = phone;
		u.password = password;
		u.nickname = nickname;
		users.add(u);
		return u;
	}

	private User findByName(String name) {
		if (name.isEmpty()) return null;
		for (User u : users) if (name.equals(u.username) || name.equals(u.phone)) return u;
		return null;
	}

	private void issue(Map<String, String> codes, String phone, String purpose) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		lastCodes.put(phone, code);
		System.out.println("[stub server] " + purpose + " verification code for " + phone + ": " + code);
	}

	private static void checkPhone(String phone) throws ApiServer.Failure {
		if (!phone.matches("1\\d{10}")) throw new ApiServer.Failure(FAIL, "手机号码格式不正确");
	}

	private JSONObject userReply(User u) {
		JSONObject o = obj("userid", u.id);
		try {
			o.put("nickname", u.nickname).put("photo", server.url(u.photo));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	private static JSONObject obj(String key, Object value) {
		try {
			return new JSONObject().put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String p(Map<String, String> params, String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}
}
