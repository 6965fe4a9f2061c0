/*
 * Acts as the personal-center hub, with buttons to the appointment list, the consultation list,
 * password change and a logout confirmation. The title bar's home button is relabelled and handled
 * by PersonalCenterMoreClickListener. Each resume shows the counts stored as "ask" and "plus" in
 * the "ExpertPlus" preferences, then starts PersonalCenterStatsTask with the user id.
 * showNewMessageCounts has package visibility, so other classes in the package can update the
 * badges.
 */
package com.caldenex.expertplus.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.util.TextViewBinder;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.app.MyApplication;
import com.caldenex.loginlib.activitys.ChangePasswordActivity;

public class PersonalCenterActivity extends Activity implements View.OnClickListener {
	private View plusButton, questionButton;
	private TextView userText, newQuestionText, newPlusText;
	private Button logoutButton;
	

	 /**
	  * A count above 0 shows its badge as the number followed by the newMessage string, for
	  * example askNum 3 gives "3" plus that text. A count of 0 or below hides the badge.
	  */
	 final void showNewMessageCounts(final int askNum, final int plusNum) {
         if (askNum > 0) {
             this.newQuestionText.setVisibility(View.VISIBLE);
             this.newQuestionText.setText(String.valueOf(askNum)
                     + getResources().getString(R.string.newMessage));
         } else {
             this.newQuestionText.setVisibility(View.GONE);
         }
         if (plusNum > 0) {
             this.newPlusText.setVisibility(View.VISIBLE);
             this.newPlusText.setText(String.valueOf(plusNum)
                     + getResources().getString(R.string.newMessage));
         } else {
             this.newPlusText.setVisibility(View.GONE);
         }
     }
	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.PersonalCenter_myPlusBtn:
			StatService.onEvent(PersonalCenterActivity.this,"PersonalCenter", "我的挂号点击次数");
			Intent intent2 = new Intent(PersonalCenterActivity.this,
					MyPlusListActivity.class);
			startActivity(intent2);
			break;
		case R.id.PersonalCenter_myQuestionBtn:
			StatService.onEvent(PersonalCenterActivity.this,"PersonalCenter", "我的问答点击次数");
			Intent intent = new Intent(PersonalCenterActivity.this,
					MyConsultListActivity.class);
			startActivity(intent);
			break;
		case R.id.PersonalCenter_UserTextTv:
			// Tapping the user-name line opens ChangePasswordActivity.
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.PersonalCenter_LogoutBtn:
			// Only the Yes button has a listener; the neutral No button has none and only closes
			// the dialog.
			new AlertDialog.Builder(PersonalCenterActivity.this)
					.setMessage(R.string.Dialog_quit)
					.setPositiveButton(R.string.Dialog_yes,
							new PersonalCenterLogoutListener(
									PersonalCenterActivity.this))
					.setNeutralButton(R.string.Dialog_no, null).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter);
		MyApplication.getInstance().addActivity(this);
		questionButton = this.findViewById(R.id.PersonalCenter_myQuestionBtn);
		questionButton.setOnClickListener(this);
		plusButton = this.findViewById(R.id.PersonalCenter_myPlusBtn);
		plusButton.setOnClickListener(this);
		newQuestionText = (TextView) this
				.findViewById(R.id.PersionalCenter_newQuestion);
		newPlusText = (TextView) this.findViewById(R.id.PersionalCenter_newPlus);
		userText = (TextView) findViewById(R.id.PersonalCenter_UserTextTv);
		userText.setOnClickListener(this);
		String userName = UserSession.getUserName();
		// When the user name is empty, the nickname is shown in its place after the
		// currenderLoginUser label.
		if (userName.equals(""))
			userName = UserSession.getNickName();
		userText.setText(getResources().getString(R.string.currenderLoginUser)
				+ userName);
		logoutButton = (Button) this
				.findViewById(R.id.PersonalCenter_LogoutBtn);
		logoutButton.setText(getResources().getString(R.string.logOut));
		logoutButton.setOnClickListener(this);
		new TextViewBinder(this, R.id.titleText, R.string.personalCenter);
		this.findViewById(R.id.backBtn).setOnClickListener(
				new PersonalCenterBackClickListener(this));
		// The title bar's home button is repurposed as the "more" entry.
		TextView mMore=((TextView) findViewById(R.id.homeBtn));
		mMore.setVisibility(View.VISIBLE);
		mMore.setText(R.string.moreText);
		mMore.setOnClickListener(
				new PersonalCenterMoreClickListener(this));
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored counts are shown at once, before the stats task started below has run.
		this.showNewMessageCounts(
                this.getSharedPreferences("ExpertPlus", 0).getInt("ask", 0),
                this.getSharedPreferences("ExpertPlus", 0).getInt("plus", 0));
		// The user id is boxed and passed as the task's single parameter.
		new PersonalCenterStatsTask(this).execute(Long.valueOf(UserSession.getUserId()));
		StatService.onResume(this);
	}

	@Override
	protected void onStop() {
		
		super.onStop();
	}

	

}
