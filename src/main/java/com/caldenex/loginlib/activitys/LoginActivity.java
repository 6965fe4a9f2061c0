/*
 * Sign-in screen offering account login, QQ and Sina Weibo authorization, and links to password
 * recovery and phone registration. onCreate fills the fields from the saved session or from intent
 * extras, creates the Tencent client and a Handler driven by LoginHandlerCallback, and wires the
 * click listeners. Account login starts AccountLoginTask, QQ login passes QqLoginAuthListener to
 * Tencent, and Sina login passes WeiboAuthListener to an SsoHandler; each receives this activity.
 * QQ results reach the handler through showResult and postLogin. onActivityResult forwards
 * activity results to the SDK clients. The back key needs two presses within two seconds to leave.
 */
package com.caldenex.loginlib.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.weibo.sdk.android.Weibo;
import com.caldenex.android.common.UserSession;
import com.caldenex.loginlib.LayoutIds;
import com.caldenex.loginlib.StringIds;
import com.caldenex.loginlib.ViewIds;
import com.caldenex.loginlib.ui.LoginDialog;
import com.caldenex.loginlib.ui.LoginNavigator;
import com.caldenex.loginlib.ui.ViewTextBinder;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.sso.SsoHandler;

public class LoginActivity extends Activity implements TextWatcher,
		OnClickListener {
	String userInfo;
	private EditText usernameField;
	private EditText passwordField;
	private TextView forgotPasswordLink;
	private TextView registerLink;
	/**
	 * Copied from the input fields only on a login click with both fields non-empty.
	 */
	String username;
	String password;
	private View qqLoginButton;
	private View sinaLoginButton;
	Tencent qqAuth;
	/**
	 * Forced back to true on every account login attempt.
	 */
	boolean savePassword = true;
	boolean autoLogin = true;
	/**
	 * Cleared by dismissLoadingDialog.
	 */
	LoginDialog loadingDialog = null;

	private Weibo sinaSsoHandler;
	/**
	 * Null until the first Sina button click made with a network connection; each such click
	 * replaces it.
	 */
	private SsoHandler sinaAuthorizer;

	private String intentUsername = "";
	private String intentPassword = "";

	/**
	 * Either 0 or 1; see onKeyDown.
	 */
	int backPressCount = 0;

	String photoUrl, channel, nickname, openId,
			gender, accessToken;

	/**
	 * Created in onCreate, so it uses the main thread's looper, and LoginHandlerCallback handles
	 * its messages. postLogin depends on it being set.
	 */
	Handler loginHandler;

	/**
	 * Replaced with a new ProgressDialog on each QQ button click, but not shown there.
	 */
	Dialog progressDialog;

	SharedPreferences sessionPrefs;

	/**
	 * 通过loginHandler投递登录处理.
	 */
	static void postLogin(LoginActivity activity, String base, String msg) {
		// Posts a DismissDialogRunnable carrying base and msg, so the work runs on the handler's
		// thread whatever thread calls this.
		activity.loginHandler.post(new DismissDialogRunnable(activity, base, msg));
	}

	/**
	 * 关闭登录进度条.
	 */
	static void dismissLoadingDialog(LoginActivity activity) {
		// Dismisses only a showing dialog, and drops the reference either way.
		if (activity.loadingDialog != null) {
			if (activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			activity.loadingDialog = null;
		}
	}

	/**
	 * 投递QQ授权/请求的结果.
	 */
	void showResult(String base, String msg) {
		postLogin(this, base, msg);
	}

	public void afterTextChanged(Editable arg0) {
	}

	/**
	 * 
	 * @description 授权结果回调.
	 * @category 授权结果回调.
	 * @param paramInt1
	 * @param paramInt2
	 * @param paramIntent
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		// Tencent gets every result. The Sina authorizer gets them only after a Sina authorization
		// has been started, and no filtering by request code happens here.
		qqAuth.onActivityResult(paramInt1, paramInt2, paramIntent);

		if (sinaAuthorizer != null) {
			sinaAuthorizer.authorizeCallBack(paramInt1, paramInt2, paramIntent);
		}
	}

	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
	}

	/**
	 * 
	 * @description 控件点击回调.
	 * @category 控件点击回调.
	 * @param paramView
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View paramView) {

		// The recovery and registration links each log a StatService event, open their screen and
		// finish this activity.
		if (paramView.getId() == ViewIds.forgetPasswordLink) {// 忘记密码

			StatService.onEvent(this, "Login",
					getString(StringIds.forgetPasswordTitle) + "按钮点击事件");

			Intent i = new Intent();
			i.setClass(this, ForgetPasswordActivity.class);
			startActivity(i);
			finish();

		} else if (paramView.getId() == ViewIds.registerLink) {// 立即注册

			StatService.onEvent(this, "Login",
					getString(StringIds.registerTitle) + "按钮点击事件");
			Intent i = new Intent();
			i.setClass(this, PhoneRegisterActivity.class);
			startActivity(i);
			finish();

		} else if (paramView.getId() == ViewIds.loginButton) {// 登陆

			// 验证用户名和密码是否为空
			if (usernameField.length() > 0 && passwordField.length() > 0) {
				username = usernameField.getText().toString();
				password = passwordField.getText().toString();

				// No trimming is done, so an entry of spaces counts as filled.
				savePassword = true;

				new AccountLoginTask(this).execute(new String[] { "" });
			} else {

				StatService.onEvent(this, "LoginFailed",
						getString(StringIds.loginInputEmpty));

				Toast toast = Toast.makeText(getApplicationContext(),
						StringIds.loginInputEmpty, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

		} else if (paramView.getId() == ViewIds.qqLoginButton) {// qq登陆

			StatService.onEvent(this, "Login", "qq登录按钮点击事件");

			progressDialog = new ProgressDialog(this);
			// Comma-separated list of permissions requested from QQ during login.
			String scope = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,"
					+ "upload_photo,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,"
					+ "get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";

			// When the Tencent session is already valid, a click logs out instead of starting a
			// new login.
			if (!qqAuth.isSessionValid()) {
				final QqLoginAuthListener userInfoListener = new QqLoginAuthListener(
						this);
				qqAuth.login(this, scope, userInfoListener);
			}

			else {
				qqAuth.logout(this);
			}
		}

		else if (paramView.getId() == ViewIds.sinaLoginButton) {// 新浪登陆

			StatService.onEvent(this, "Login", "sina登录按钮点击事件");

			// Without a network connection, only a toast appears and no new authorizer is created.
			if (new com.caldenex.android.common.NetworkChecker(LoginActivity.this)
					.isNetworkAvailable() == false) {
				Toast.makeText(LoginActivity.this, StringIds.networkUnavailable,
						Toast.LENGTH_SHORT).show();
			} else {

				// A new SsoHandler replaces any earlier one, so onActivityResult forwards to the
				// latest attempt.
				sinaAuthorizer = new SsoHandler(
						LoginActivity.this, sinaSsoHandler);
				sinaAuthorizer.authorize(new WeiboAuthListener(LoginActivity.this));

			}

		}

	}

	/**
	 * 
	 * @description 加载界面.
	 * @category 加载界面.
	 * @param paramBundle
	 */
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(LayoutIds.login);
		new ViewTextBinder(this, ViewIds.titleText, StringIds.loginTitle);
		findViewById(ViewIds.back).setVisibility(View.INVISIBLE);// 左上角BackView隐藏

		sinaSsoHandler = Weibo.getInstance("YOUR_WEIBO_APP_KEY",
				"http://open.weibo.com/apps/YOUR_WEIBO_APP_KEY/info/advanced");

		sessionPrefs = getSharedPreferences("SinaoAuthInfo",
				MODE_PRIVATE);

		usernameField = (EditText) findViewById(ViewIds.usernameInput);
		// The saved user name is shown only when a saved password exists. An empty saved password
		// leaves the field blank.
		String userPassword =UserSession.getUserPassword();
		if(!userPassword.equals(""))
		{
		String userName = UserSession.getUserName();
		usernameField.setText(userName);
		}
		passwordField = (EditText) findViewById(ViewIds.passwordInput);


		// 接收Intent传来的用户名和密码
		Intent intent = getIntent();
		intentUsername = intent.getStringExtra("username");
		intentPassword = intent.getStringExtra("password");
		// Intent values replace the fields only when both extras are present and non-empty. For
		// example, a username extra with an empty password extra changes nothing.
		if (intentUsername != null && intentPassword != null) {
			if (!intentUsername.equals("") && !intentPassword.equals("")) {
				usernameField.setText(intentUsername);
				passwordField.setText(intentPassword);
			}
		}

		forgotPasswordLink = (TextView) findViewById(ViewIds.forgetPasswordLink);
		forgotPasswordLink.setOnClickListener(this);
		registerLink = (TextView) findViewById(ViewIds.registerLink);
		registerLink.setOnClickListener(this);

		usernameField = (EditText) findViewById(ViewIds.usernameInput);
		TextView loginButton = (TextView) findViewById(ViewIds.loginButton);
		if (loginButton != null) {
			loginButton.setOnClickListener(this);
		}

		// 将EditText的光标移到文本最后
		CharSequence charSequence = usernameField.getText();
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}

		// 接受qq的authorization
		qqAuth = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		// 等待qq的回调callback
		loginHandler = new Handler(new LoginHandlerCallback(this));

		qqLoginButton = findViewById(ViewIds.qqLoginButton);
		qqLoginButton.setOnClickListener(this);

		sinaLoginButton = findViewById(ViewIds.sinaLoginButton);
		sinaLoginButton.setOnClickListener(this);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyDown = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press shows a prompt and arms backPressCount, and a Runnable posted 2000
			// ms later disarms it. A second press at 1.5 s goes home and exits the app; one at 2.5
			// s only prompts again.
			if (backPressCount == 0) {
				Toast.makeText(this, "再次点击返回退出", Toast.LENGTH_SHORT).show();
				backPressCount = 1;
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						backPressCount = 0;
					}
				}, 2000);

			} else {
				// 返回首页
				LoginNavigator.startActivityFromConfig(this, "Home_jump");
				// 关闭应用
				LoginNavigator.exitApp(this);
			}

		} else {
			keyDown = super.onKeyDown(keyCode, event);
		}

		// True for every back press, so the platform's default back handling never runs here.
		return keyDown;
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
	}
}
