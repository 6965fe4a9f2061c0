/*
 * Holds the user's name, password, ID, nickname, photo and login flags in static fields shared by
 * the whole process, and loads and saves them in a private SharedPreferences file. Building an
 * instance sets the shared preferences reference, which load, save, clear and ensureLoaded all
 * use, so calling them before any instance exists throws NullPointerException. The login state is
 * one of three long codes, set by load or setLoginState and tested by the is methods.
 */
package com.caldenex.android.common;

import android.content.Context;
import android.content.SharedPreferences;

//用户会话类
public final class UserSession {
	Context context;

	public static long LOGIN_LOGGED_IN = 1;			//已登录
	public static long LOGIN_LOGGED_OUT = 0;		//未登录
	public static long LOGIN_AUTO = 2;				//自动登录中
	/**
	 * Logged out until load or setLoginState changes it.
	 */
	private static long loginState = 0;

	//登录用户名及密码
	private static String userName = "";
	private static String userPassword = "";
	private static String nickName = "";
	private static String photo = "";

	private static boolean loaded = false;
	private static SharedPreferences prefs;
	private static long userId = 0;
	/**
	 * These defaults last only until load, which reads autoLogin with a default of false.
	 */
	private static boolean savePassword = true;
	private static boolean autoLogin = true;

	public UserSession(Context context) {
		this.context = context;
		// Each new instance replaces the shared preferences reference; every instance opens the
		// same file.
		prefs = this.context.getSharedPreferences("xywyClient", Context.MODE_PRIVATE);
	}

	//确保从保存处读入已设定的数据
	public static void ensureLoaded() {
		// Loads once per process; later calls keep the values in memory even if the stored data
		// changed, while clear reloads directly.
		if (!loaded) {
			load();
			loaded = true;
		}
	}

	//设定当前登录状态
	public static void setLoginState(long loginState) {
		UserSession.loginState = loginState;
	}

	//设定用户昵称
	public static void setNickName(String nickName) {
		UserSession.nickName = nickName;
	}

	//设定是否保存密码
	public static void setSavePassword(boolean savePassword) {
		UserSession.savePassword = savePassword;
	}

	//取得用户昵称
	public static String getNickName() {
		return nickName;
	}

	//设定用户ID
	public static void setUserId(long userId) {
		UserSession.userId = userId;
	}

	//设定头像
	public static void setPhoto(String photo) {
		UserSession.photo = photo;
	}

	//设定是否自动登录
	public static void setAutoLogin(boolean autoLogin) {
		UserSession.autoLogin = autoLogin;
	}

	//设定登录用户名
	public static void setUserName(String userName) {
		UserSession.userName = userName;
	}

	//自动登录中判定
	public static boolean isAutoLoginState() {
		return loginState == LOGIN_AUTO;
	}

	//设定登录密码
	public static void setUserPassword(String userPassword) {
		UserSession.userPassword = userPassword;
	}

	//已经登录判定
	public static boolean isLoggedIn() {
		return loginState == LOGIN_LOGGED_IN;
	}

	//未登录判定
	public static boolean isLoggedOut() {
		return loginState == LOGIN_LOGGED_OUT;
	}

	//取得用户名
	public static String getUserName() {
		return userName;
	}

	//取得密码
	public static String getUserPassword() {
		return userPassword;
	}

	//取得用户Id
	public static long getUserId() {
		return userId;
	}

	//读入已设定的数据
	public static void load() {
		userId = prefs.getLong("userID", 0);
		userName = prefs.getString("userName", "");
		// A missing key means no auto login, unlike the field default of true.
		autoLogin = prefs.getBoolean("autoLogin", false);
		savePassword = prefs.getBoolean("savePassword", true);
		nickName = prefs.getString("nickName", "");
		photo = prefs.getString("photo", "");

		// With auto login the saved password is always read and the state becomes auto; otherwise
		// it is read only when saving is on, else the password in memory stays, and the state
		// becomes logged out.
		if (autoLogin) {
			userPassword = prefs.getString("userPassWord", "");
			loginState = LOGIN_AUTO;
		} else {
			if (savePassword) {
				userPassword = prefs.getString("userPassWord", "");
			}

			loginState = LOGIN_LOGGED_OUT;
		}
	}

	//保存数据
	public static void save() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("userName", userName);
		// An empty password is stored when saving is off, so a later load with auto login reads an
		// empty password.
		editor.putString("userPassWord", savePassword ? userPassword : "");
		editor.putLong("userID", userId);
		editor.putBoolean("savePassword", savePassword);
		editor.putBoolean("autoLogin", autoLogin);
		editor.putString("nickName", nickName);
		editor.putString("photo", photo);
		// commit writes synchronously and blocks the calling thread until the file is written.
		editor.commit();
	}

	//清空保存的数据
	public static void clear() {
		// After clearing, load sets the defaults: ID 0, empty strings, autoLogin false,
		// savePassword true, and logged out; because saving is on, the password becomes the empty
		// stored default.
		prefs.edit().clear().commit();
		load();
	}

}
