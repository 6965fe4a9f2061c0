/*
 * Runs a two-step password reset that ends in an automatic sign-in. In step one, onClick validates
 * the phone number and starts SendResetCodeTask. In step two, it validates the new password and
 * its repeat and starts VerifyResetTask; both tasks receive this activity. Package-level static
 * helpers show centered toasts, show and dismiss a shared progress dialog, save a login result
 * into UserSession and open the home screen. codeStepShown tracks the active step: the back view
 * and the hardware back key both either return from step two to step one or leave for
 * LoginActivity.
 */
package com.caldenex.loginlib.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.UserSession;
import com.caldenex.loginlib.LayoutIds;
import com.caldenex.loginlib.StringIds;
import com.caldenex.loginlib.ViewIds;
import com.caldenex.loginlib.ui.LoginDialog;
import com.caldenex.loginlib.ui.LoginNavigator;
import com.caldenex.loginlib.ui.ViewTextBinder;

import org.json.JSONObject;

public class ForgetPasswordActivity extends Activity implements OnClickListener {

	private View backView;
	private TextView submitButton;
	private TextView sendCodeButton;
	private EditText phoneField;
	View stepOneView;
	View stepTwoView;
	/**
	 * Overwritten from the phone field on every get-code click, even when validation then fails.
	 * saveLoginResult stores it as the user name.
	 */
	String phoneNumber;
	private EditText newPasswordField;
	private EditText repeatPasswordField;
	EditText confirmField;
	/**
	 * Set only when the new password and its repeat match; saveLoginResult stores it.
	 */
	String password;
	private boolean codeStepShown = false;
	TextView resetHint;

	/**
	 * Created lazily by showProgressDialog and cleared by dismissProgressDialog. While it is
	 * non-null, onResume shows it again.
	 */
	LoginDialog progressDialog = null;
	boolean resumed;

	/**
	 * 
	 * @description 关闭登录进度条.
	 * @category 关闭登录进度条.
	 */
	final void dismissProgressDialog() {
		// The reference is dropped even when nothing is dismissed here, as after onStop. onStop
		// has already dismissed the dialog in that case, and onResume will not show it again.
		if (progressDialog != null) {
			if (resumed && progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 居中显示提示.
	 */
	static void showToast(ForgetPasswordActivity activity, int resId) {
		// Shown at the screen center with no offset.
		Toast toast = Toast.makeText(activity.getApplicationContext(), resId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 居中显示提示.
	 */
	static void showToast(ForgetPasswordActivity activity, String message) {
		Toast toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 
	 * @description 保存登录结果
	 * @category 保存登录结果
	 * @param paramObject
	 * @return
	 */
	final boolean saveLoginResult(Object paramObject) {
		try {
			// The argument's string form must be a JSON object. A null argument or unparsable text
			// throws, is caught below and yields false.
			JSONObject json = new JSONObject(paramObject.toString());
			// optLong returns 0 when "userid" is absent or not numeric, so such a response counts
			// as failure.
			long userId = json.optLong("userid");
			if (userId != 0) {
				// save result.
				UserSession.setUserId(userId);
				// Stores the phone number and password captured by onClick, so this needs a submit
				// that has already set both. The session is then marked to remember the password,
				// log in automatically and count as logged in, and is saved.
				UserSession.setUserName(phoneNumber);
				UserSession.setUserPassword(password);
				UserSession.setSavePassword(true);
				UserSession.setAutoLogin(true);
				UserSession.setLoginState(UserSession.LOGIN_LOGGED_IN);
				UserSession.save();

				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 显示进度条, 没有时先创建.
	 */
	static void showProgressDialog(ForgetPasswordActivity activity) {
		// One dialog is reused per activity until dismissProgressDialog clears it.
		if (activity.progressDialog == null) {
			activity.progressDialog = LoginDialog.createDialog(activity);
		}
		activity.progressDialog.show();
	}

	static void goHome(ForgetPasswordActivity activity) {
		// Delegates to LoginNavigator with the "Home_jump" key.
		LoginNavigator.startActivityFromConfig(activity, "Home_jump");
	}

	/**
	 * 
	 * @description 点击事件处理.
	 * @category 点击事件处理.
	 * @param paramView
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View paramView) {
		if (paramView.getId() == ViewIds.resetSubmit) {
			// 校验密码.
			boolean ok = true;
			// Length rules: 0 characters shows passwordEmpty, 1 to 5 shows passwordTooShort, and 6
			// or more passes. For example, a 5-character password stops here.
			if (newPasswordField.length() == 0) {
				ok = false;

				Toast toast = Toast.makeText(getApplicationContext(),StringIds.passwordEmpty, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			} else {
				if (newPasswordField.length() > 0
						&& newPasswordField.length() < 6) {
					ok = false;

					Toast toast = Toast.makeText(getApplicationContext(),StringIds.passwordTooShort, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}
			}

			// 校验吗2.
			if (ok) {
				// Compared only after the length checks pass; on a match, the repeat field's text
				// becomes the stored password.
				if (repeatPasswordField.getText().toString()
						.equals(newPasswordField.getText().toString())) {
					password = repeatPasswordField.getText().toString();
				} else {
					ok = false;

					Toast toast = Toast.makeText(getApplicationContext(),StringIds.repeatPasswordMismatch, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}
			}

			// ok is still true only if every check above passed.
			if (ok) {
				// 找回密码, 找回密码成功自动登录.
				new VerifyResetTask(this).execute(new String[]{""});
			}

		}// end if.
		else if (paramView.getId() == ViewIds.back) {
			// On step two, back returns to step one in place instead of leaving the screen.
			if (codeStepShown) {
				stepTwoView.setVisibility(View.GONE);
				stepOneView.setVisibility(View.VISIBLE);

				codeStepShown = false;
			} else {
				// From step one, back reopens LoginActivity and finishes this screen.
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			}

		}

		else if (paramView.getId() == ViewIds.getCodeButton) {
			boolean ok;
			phoneNumber = phoneField.getText().toString();
			// Only the length is checked, not the characters. Empty shows phoneEmpty, and any
			// length other than 11 shows phoneInvalid, so a 10-character entry is rejected.
			if (phoneNumber.equals("")) {
				ok = false;

				Toast toast = Toast.makeText(getApplicationContext(),StringIds.phoneEmpty, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

			else if (phoneNumber.length() != 11) {
				ok = false;

				Toast toast = Toast.makeText(getApplicationContext(),StringIds.phoneInvalid, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			} else {
				ok = true;
			}

			if (ok) {

				new SendResetCodeTask(this).execute(new String[] { "" });

				// Set as soon as the task starts, before any result arrives, so back then acts as
				// step-two back.
				codeStepShown = true;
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
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		setContentView(LayoutIds.forgetPassword);
		new ViewTextBinder(this, ViewIds.titleText, StringIds.forgetPasswordTitle);

		findViewById(ViewIds.titleRight).setVisibility(View.INVISIBLE);// 右上角控件隐藏

		backView = findViewById(ViewIds.back);
		backView.setOnClickListener(this);
		submitButton = (TextView) findViewById(ViewIds.resetSubmit);
		submitButton.setOnClickListener(this);
		sendCodeButton = (TextView) findViewById(ViewIds.getCodeButton);
		sendCodeButton.setOnClickListener(this);
		phoneField = (EditText) findViewById(ViewIds.phoneInput);
		stepOneView = findViewById(ViewIds.stepOneLayout);
		stepTwoView = findViewById(ViewIds.stepTwoLayout);
		newPasswordField = (EditText) findViewById(ViewIds.resetPasswordInput);
		repeatPasswordField = (EditText) findViewById(ViewIds.resetRepeatInput);
		confirmField = (EditText) findViewById(ViewIds.confirmInput);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Mirrors the back view's behavior and returns true, so the platform does not also run its
		// own back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (codeStepShown) {
				stepTwoView.setVisibility(View.GONE);
				stepOneView.setVisibility(View.VISIBLE);
				codeStepShown = false;

			} else {
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// A dialog still held from before the pause is shown again when the user returns.
		if (progressDialog != null)
			progressDialog.show();
		StatService.onResume(this);
	}

	@Override
	public void onStop() {
		// Dismisses without dropping the reference, so onResume can show the same dialog again.
		// With resumed now false, dismissProgressDialog only drops the reference until the next
		// onResume.
		if (progressDialog != null)
			progressDialog.dismiss();
		resumed = false;
		super.onStop();
	}
}
