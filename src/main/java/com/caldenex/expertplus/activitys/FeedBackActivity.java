/*
 * Feedback screen with an input box and submit button above a list of past feedback messages, plus
 * a title-bar button relabelled to open the FAQ. onCreate builds the FeedbackList model, binds it
 * to a MessageListAdapter, and applies an optional saved background image. It then starts
 * FeedBackLoadTask to fill the list. Tapping submit checks the input and the network, then hands
 * off to FeedBackSubmitTask. Many fields are package-private, which makes them visible to the
 * helper classes in this package that receive this activity.
 */
package com.caldenex.expertplus.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.NetworkChecker;
import com.caldenex.expertlib.util.BackButtonBinder;
import com.caldenex.expertlib.util.TextViewBinder;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.app.MyApplication;
import com.caldenex.expertplus.adapter.MessageListAdapter;
import com.caldenex.expertplus.feedback.FeedbackList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends Activity implements View.OnClickListener{
	private Button subButton;
	private int maxLength = 500;
	/**
	 * True between onResume and onPause, so it tells whether the screen is in the foreground.
	 */
	private boolean resumed = false;
	View failureView;
	ListView listView;
	FeedbackList messages;
	EditText contentEdit;
	View successView;
	MessageListAdapter adapter;
	TelephonyManager telephony = null;
	private List items = null;
	boolean refreshing;
	boolean hasNew;
	SharedPreferences prefs;
	AlertDialog promptDialog;

	// hides the soft keyboard opened for the feedback input
	static void hideSoftInput(FeedBackActivity activity)
	{
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.subBtn:
			
			// Empty input opens a prompt dialog, kept in promptDialog and closed through
			// FeedBackDialogDismissListener. Any non-empty text goes on to the network check.
			if (contentEdit.getText().toString().equals("") || contentEdit.getText().toString() == null)
			{
				promptDialog = (new android.app.AlertDialog.Builder(this))
						.setTitle(R.string.Dialog_prompt)
						.setMessage(R.string.feedback_promptfirst)
						.setPositiveButton(
								R.string.Dialog_yes,
								new FeedBackDialogDismissListener(this)).show();
			}
			else if (contentEdit != null && contentEdit.getText().toString().length() > 0)
			{
				NetworkChecker networkchecker = new NetworkChecker(this);
				// Submission runs only with a network, and the task gets a single empty-string
				// argument. Offline, a short toast is shown centred on screen instead.
				if (networkchecker.isNetworkAvailable())
				{
					(new FeedBackSubmitTask(this)).execute(new String[] {
							""
					});
				}
				else
				{
					Toast toast = Toast.makeText(getApplicationContext(),
							R.string.Dialog_nonet, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			else
			{
				return;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_feedback);
		MyApplication.getInstance().addActivity(this);
		telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		contentEdit = (EditText) findViewById(R.id.feedBackEdt);

		new TextViewBinder(this, R.id.titleText, R.string.addition_feedback);
		new BackButtonBinder(this, R.id.backBtn);

		// The shared title bar's home button is reused here as the FAQ entry, made visible and
		// given a fixed label.
		Button faqBtn = (Button) findViewById(R.id.homeBtn);
		faqBtn.setText("常见问题");
		faqBtn.setVisibility(View.VISIBLE);
		faqBtn.setOnClickListener(new FeedBackFaqClickListener(this));
		
		prefs = getSharedPreferences("FeedBack", MODE_PRIVATE);
		// Defaults to true when the FeedBack preferences hold no stored value.
		hasNew = prefs.getBoolean("hasNew", true);
		
		subButton = (Button) findViewById(R.id.subBtn);
		subButton.setOnClickListener(this);

		messages = new FeedbackList(this);
		listView = (ListView) findViewById(R.id.feedbackList);
		items = new ArrayList();
		adapter = new MessageListAdapter(this);
		adapter.setMessages(messages);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setFocusable(false);
		successView = findViewById(R.id.searchSuccess);

		// A background image path stored under askbackgroundimage is applied to the success view
		// only if the file still exists. Any exception while decoding or setting it is caught and
		// printed, so the screen still opens without the image.
		SharedPreferences sharedPreferences = getSharedPreferences("askbackgroundimage", MODE_PRIVATE);
		String imagePath = sharedPreferences.getString("background_imagePath", null);
		if (imagePath != null)
		{
			try
			{
				File file = new File(imagePath);
				if (file.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
					Drawable drawable = new BitmapDrawable(bitmap);
					successView.setBackgroundDrawable(drawable);
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}
		
		failureView = findViewById(R.id.searchFailure);
		// Tapping the failure view retries through FeedBackRetryClickListener. This listener and
		// the scroll listener are both attached before the first load task starts.
		failureView.setOnClickListener(new FeedBackRetryClickListener(this));
		listView.setOnScrollListener(new FeedBackScrollListener(this));
		
		(new FeedBackLoadTask(this)).execute(new String[] {
			""
		});
	}

	public void onPause()
	{
		super.onPause();
		resumed = false;
		StatService.onPause(this);
	}

	public void onResume()
	{
		super.onResume();
		resumed = true;
		StatService.onResume(this);
	}

}
