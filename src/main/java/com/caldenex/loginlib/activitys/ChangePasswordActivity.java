/*
 * Lets a signed-in user change their password. onCreate binds the title, three password fields
 * with resized hints, their focus listeners and the back and confirm controls, then records the
 * current user name from UserSession. A confirm click runs local checks in onClick, and only when
 * every check passes does it start ChangePasswordTask. The task and the focus listeners receive
 * this activity instead of the field values. The fields are package-visible.
 */
package com.caldenex.loginlib.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.UserSession;
import com.caldenex.loginlib.LayoutIds;
import com.caldenex.loginlib.StringIds;
import com.caldenex.loginlib.ViewIds;
import com.caldenex.loginlib.ui.ViewTextBinder;

public class ChangePasswordActivity extends Activity implements OnClickListener
{
    EditText newPasswordField;
    EditText confirmPasswordField;
    EditText oldPasswordField;
    private View submitView;
    String username;
    /**
     * False until the first onResume, then true from each onResume until the next onStop.
     */
    boolean resumed;

    /**
     * Wraps the whole hint in a size span, from index 0 to hint.length(): a 4-character hint gets
     * a span over indices 0 to 4. The size is the hintTextSize string resource parsed as an int,
     * which the one-argument AbsoluteSizeSpan treats as pixels. Integer.parseInt throws
     * NumberFormatException if that resource is not plain integer text, and that would fail
     * onCreate.
     */
    private Spannable createSizedHint(String hint)
    {
        SpannableString ss = new SpannableString(hint);
        ss.setSpan(
                new AbsoluteSizeSpan(Integer.parseInt(getString(StringIds.hintTextSize))),
                0, hint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void onClick(View paramView)
    {
        if (paramView.getId() == ViewIds.confirmButton)
        {
            String old = oldPasswordField.getText().toString();
            String newPwd = newPasswordField.getText().toString();
            String newPwdRepeat = confirmPasswordField.getText().toString();
            // The checks run in order, and only the first failing one shows a toast. For example,
            // old "a", new "x" and repeat "y" pass the first two checks and show the mismatch
            // message.
            if (old.equals(""))
            {
                Toast.makeText(this, getString(StringIds.oldPasswordEmpty),
                        Toast.LENGTH_SHORT).show();
            }
            else if (newPwd.equals("") || newPwdRepeat.equals(""))
            {
                Toast.makeText(this, getString(StringIds.newPasswordEmpty),
                        Toast.LENGTH_SHORT).show();
            }
            else if (!newPwd.equals(newPwdRepeat))
            {
                Toast.makeText(this, getString(StringIds.newPasswordMismatch),
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
               // Reached only when the old password is non-empty and both new entries are
               // non-empty and equal. No trimming is done, so a password of spaces passes.
               new ChangePasswordTask(this).execute(new String[]{""});
            }
        }
        else if (paramView.getId() == ViewIds.back)
        {
            // The back control closes this screen without starting any task.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.changePassword);
        new ViewTextBinder(this, ViewIds.titleText, StringIds.changePasswordTitle);
        View backView = findViewById(ViewIds.back);
        findViewById(ViewIds.titleRight).setVisibility(View.INVISIBLE);// 右上角控件隐藏
        backView.setOnClickListener(this);
        oldPasswordField = (EditText) findViewById(ViewIds.passwordInput);
        oldPasswordField.setHint(createSizedHint(getString(StringIds.oldPasswordHint)));
        confirmPasswordField = (EditText) findViewById(ViewIds.confirmPasswordInput);
        confirmPasswordField.setHint(createSizedHint(getString(StringIds.confirmPasswordHint)));
        newPasswordField = (EditText) findViewById(ViewIds.newPasswordInput);
        newPasswordField.setHint(createSizedHint(getString(StringIds.newPasswordHint)));
        // All three fields are assigned before any focus listener is attached. So a listener that
        // reads another field through this activity finds it already set.
        newPasswordField.setOnFocusChangeListener(new PasswordMatchFocusListener(this));
        confirmPasswordField.setOnFocusChangeListener(new PasswordLengthFocusListener(this));
        oldPasswordField.setOnFocusChangeListener(new OldPasswordLengthFocusListener(this));
        submitView = findViewById(ViewIds.confirmButton);
        submitView.setOnClickListener(this);
        // Read once at creation, so a user name changed later in UserSession is not reflected in
        // this field.
        username = UserSession.getUserName();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // StatService page tracking pairs this call with the one in onResume.
        StatService.onPause(this);
    }

    @Override
    public void onResume()
    {
        resumed = true;
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onStop()
    {
        resumed = false;
        super.onStop();
    }
}
