/*
 * Runs phone-number registration in two stages on one screen. The phone layout collects a number
 * and password, and after RegisterTask succeeds the code layout collects an SMS code. Clicks on
 * register, confirm and resend check the input and the network, then launch RegisterTask,
 * VerifyCodeTask or SendCodeTask. Those tasks share this activity's progressDialog, phone,
 * password and countdown timer fields. isPhoneStage decides what back does: leave to
 * LoginActivity, or return to the phone stage. resumed guards dialog handling while the activity
 * is in the background.
 */
package com.caldenex.loginlib.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.NetworkChecker;
import com.caldenex.android.common.UserSession;
import com.caldenex.loginlib.LayoutIds;
import com.caldenex.loginlib.StringIds;
import com.caldenex.loginlib.ViewIds;
import com.caldenex.loginlib.ui.LoginDialog;
import com.caldenex.loginlib.ui.ViewTextBinder;

import org.json.JSONObject;

/**
 * 
 * 注册Activity，类似验证码的界面
 * 
 *
 */
public class PhoneRegisterActivity extends Activity implements View.OnClickListener {

    /**
     * 是不是处于输入手机号阶段
     */
    boolean isPhoneStage = true;

    /**
     * Title-bar back button; its listener repeats the back-key handling in onKeyDown.
     */
    private View backButton;

    /**
     * Shared by RegisterTask, SendCodeTask and VerifyCodeTask, which create it on demand in
     * onPreExecute; dismissProgress resets it to null so the next task builds a new one.
     */
    LoginDialog progressDialog = null;

    private EditText phoneEditText;

    private EditText passwordEditText;
    
    
    
    private TextView verifyButton;
    
    private TextView registerButton;
    
    /**
     * Package-visible so that ResendCountDownTimer can relabel it and enable or disable it on each
     * tick.
     */
    TextView resendButton;
    
    /**
     * 输入手机号的Layout
     */
    LinearLayout phoneLayout;
    
    /**
     * 输入验证码密码的Layout
     */
    LinearLayout codeLayout;
    
    TextView hintText;
    
    EditText codeEditText;
    
    /**
     * Set from the inputs only when the register button is clicked, then read by the tasks and by
     * saveLoginInfo, so later edits to the text fields do not change it.
     */
    String phone;
    
    String password;
    
    /**
     * 倒计时计时器
     */
    ResendCountDownTimer countDownTimer;
    
    /**
     * Activity是否显示着
     */
    boolean resumed;
    
    /**
     * 初始化标题栏和返回按钮
     */
    private void initView() {
        // Also called from onResume, so the title follows isPhoneStage when the activity returns
        // to the foreground.
        if (isPhoneStage) {
            new ViewTextBinder(this, ViewIds.titleText, StringIds.registerTitle);
        } else {
            new ViewTextBinder(this, ViewIds.titleText, StringIds.verifyTitle);
        }

        this.backButton = this.findViewById(ViewIds.backButton);
        this.backButton.setOnClickListener(new PhoneRegisterClickListener(this));
        // INVISIBLE hides the right title-bar button but keeps its space in the layout.
        findViewById(ViewIds.rightButton).setVisibility(View.INVISIBLE);
    }
    
    /**
     * A step of 1 shows the phone hint and any other value shows the code hint. Either way the
     * resend countdown starts and a HideViewRunnable is posted to run after 5000 ms.
     */
    void showHintAndStartCountdown(int step) {
        if (step == 1) {
            this.hintText.setText(StringIds.phoneHint);
        } else {
            this.hintText.setText(StringIds.codeHint);
        }
        this.hintText.setVisibility(View.VISIBLE);
        countDownTimer.start();
        // new Handler() binds to the calling thread's looper; the callers here run on the UI
        // thread.
        new Handler().postDelayed(new HideViewRunnable(this), 5000);
    }
    
    /**
     * Parses the result as JSON and treats a missing or zero userid as failure, since optLong
     * returns 0 for an absent key. For a non-zero id it stores the id, the phone as the user name
     * and the password, turns on saved password and auto login, marks the session logged in and
     * saves it. Malformed JSON or a null obj throws inside the try, is printed, and returns false.
     */
    final boolean saveLoginInfo(Object obj) {
        try {
            JSONObject json = new JSONObject(obj.toString());
            long uid = json.optLong("userid");
            if(uid == 0) return false;

            UserSession.setUserId(uid);
            UserSession.setUserName(this.phone);
            UserSession.setUserPassword(this.password);

            // 默认设置为保存和自动登录
            UserSession.setSavePassword(true);
            UserSession.setAutoLogin(true);
            UserSession.setLoginState(UserSession.LOGIN_LOGGED_IN);
            UserSession.save();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
    
    /**
     * Dismisses only while resumed and showing, but always drops the reference, so a task that
     * finishes while the activity is stopped leaves nothing for onResume to show again.
     */
    final void dismissProgress() {
        if(progressDialog != null) {
            if(resumed && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            
            progressDialog = null;
        }
    }
    
    @Override
    public void onClick(View v) {
        // Confirm needs exactly six characters in the code field: 12345 shows the length toast and
        // sends nothing. Resend and confirm both check the network before starting their task.
        if(v.getId() == ViewIds.confirmButton) {
            // 注册时获取到验证码，点击确认触发的事件
            if(codeEditText.length() != 6) {
                Toast toast = Toast.makeText(getApplicationContext(), 
                        StringIds.codeLengthError, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (new NetworkChecker(this).isNetworkAvailable()) {
                // The empty-string argument is not read by the task's doInBackground.
                new VerifyCodeTask(this).execute("");
            } else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        StringIds.networkError,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if(v.getId() == ViewIds.resendButton) {
            // 验证码超过时间过期，重新获取验证码事件
            if (new NetworkChecker(this).isNetworkAvailable()) {
                // Resends to the phone captured when register was clicked.
                new SendCodeTask(this).execute("");
            } else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        StringIds.networkError,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if(v.getId() == ViewIds.registerButton) {
            // 验证手机号和密码有效性
            phone = phoneEditText.getText().toString();
            password = passwordEditText.getText().toString();

            boolean valid = true;
            // Checks run in order and only the first failure is shown: empty fields, then a phone
            // length other than 11, then a password under 6. For example, phone 1380013 with
            // password abc reports only the phone length error.
            if (phone.equals("") || password.equals("")) {
                Toast.makeText(this, getString(StringIds.emptyInputError), Toast.LENGTH_SHORT).show();
                valid = false;
            } else if (phoneEditText.length() != 11) {
                Toast.makeText(this, getString(StringIds.phoneLengthError), Toast.LENGTH_SHORT).show();
                valid = false;
            } else if (passwordEditText.length() < 6) {
                Toast.makeText(this, getString(StringIds.passwordLengthError), Toast.LENGTH_SHORT).show();
                valid = false;
            }

            if (valid) {
                boolean networkAvalible = new NetworkChecker(this).isNetworkAvailable();
                if (networkAvalible) {
                    // On success RegisterTask switches the screen to the code stage.
                    new RegisterTask(this).execute("");
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            StringIds.networkError,
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView and the findViewById calls, which would
        // otherwise find no views.
        setContentView(LayoutIds.activityPhoneRegister);
        
        initView();
        
        // The timer is created before showHintAndStartCountdown(1) at the end of onCreate, which
        // starts it.
        this.countDownTimer = new ResendCountDownTimer(this);
        this.phoneEditText = (EditText) this.findViewById(ViewIds.phoneInput);
        this.passwordEditText = (EditText) this.findViewById(ViewIds.passwordInput);
        this.codeEditText = (EditText) this.findViewById(ViewIds.codeInput);
        this.phoneLayout = (LinearLayout) this.findViewById(ViewIds.phoneLayout);
        this.codeLayout = (LinearLayout) this.findViewById(ViewIds.codeLayout);
        this.hintText = (TextView) this.findViewById(ViewIds.hintText);
        
        this.verifyButton = (TextView) this.findViewById(ViewIds.confirmButton);
        // Each button gets this activity as its click listener only if the layout contains it.
        if(this.verifyButton != null) {
            this.verifyButton.setOnClickListener(this);
        }
        
        this.registerButton = (TextView) this.findViewById(ViewIds.registerButton);
        if(this.registerButton != null) {
            this.registerButton.setOnClickListener(this);
        }
        
        this.resendButton = (TextView) this.findViewById(ViewIds.resendButton);
        if(this.resendButton != null) {
            this.resendButton.setOnClickListener(this);
        }
        
        // The countdown also runs in the phone stage, so the resend button starts disabled for 60
        // seconds.
        showHintAndStartCountdown(1);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the phone stage, back opens LoginActivity and finishes. In the code stage it restores
        // the phone layout, title and hint and restarts the countdown, the same as
        // PhoneRegisterClickListener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPhoneStage) {
                Intent i = new Intent(this, LoginActivity.class);
                startActivity(i);
                this.finish();
            } else {
                this.isPhoneStage = true;
                new ViewTextBinder(PhoneRegisterActivity.this, ViewIds.titleText, StringIds.registerTitle);
                this.phoneLayout.setVisibility(View.VISIBLE);
                this.codeLayout.setVisibility(View.GONE);
                showHintAndStartCountdown(1);
            }
        }

        // Returns true for back so the default handling does not also finish the activity; other
        // keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    
    @Override
    public void onResume() {
        // resumed is set first, so tasks that finish from now on may dismiss the dialog.
        this.resumed = true;
        super.onResume();
        // A task still running when the activity stopped leaves progressDialog non-null, so it is
        // shown again here.
        if(progressDialog != null) {
            progressDialog.show();
        }
        StatService.onResume(this);
        initView();
    }
    
    @Override
    public void onStop() {
        // Dismissed but kept non-null, so onResume can show it again while its task is still
        // running.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        this.resumed = false;
        super.onStop();
    }

}
