/*
 * Shows one consultation's detail, with refresh, retry and optional plus and consult actions.
 * onCreate reads the consultation id, doctor id and name and two integer flags from the intent
 * extras. The flags decide which bottom buttons show. A background image is applied if a saved
 * path exists, and a ConsultdetailLoadTask is then started. Refresh and retry both rerun that
 * task. Plus and consult log a StatService event, then open PlusListActivity or ConsultAskActivity
 * using the intent's doctor id and name.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.DrawableIds;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.doc.consult.ConsultDetailLoader;
import com.caldenex.expertlib.doclist.ConsultDetailAdapter;

import java.io.File;

public class ConsultdetailActivity extends Activity implements View.OnClickListener {

	//控件 
	ListView answerList;
	View loadingView;
	RelativeLayout reloadLayout;
	ConsultDetailAdapter adapter;
	LinearLayout backgroundLayout;

	//通用参数
	long consultId;
	private long docId;
	private String docName = "";
	/**
	 * is_consult and is_plus are treated as false when 0 and true otherwise.
	 */
	private int isConsult;
	private int isPlus;

	private TextView titleText;
	ImageView backgroundImage;

	//组件
	ConsultDetailLoader doctorModel;
	View refreshButton;
	private View plusButton;
	private View consultButton;

	//控件监听
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.back_button) {
			finish();
		} else if (v.getId() == ViewIds.refresh_button) { //如果刷新按钮被点击，刷新请求数据
			// Refresh is disabled and its icon is swapped for the progress view before the reload
			// starts.
			refreshButton.setEnabled(false);
			backgroundImage.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			new ConsultdetailLoadTask(this).execute("");
		} else if (v.getId() == ViewIds.retry_layout) {
			// Retry reruns the load without touching the refresh controls.
			new ConsultdetailLoadTask(this).execute("");
		} else if (v.getId() == ViewIds.plus_button) {
			Intent intent;
			StatService.onEvent(this, "ConsultdetailActivity", "预约挂号按钮点击次数");
			intent = new Intent();
			intent.setClass(this, PlusListActivity.class);
			// Unlike the doctor detail screen, the ids come from the intent fields, so no loaded
			// data is needed first.
			intent.putExtra("docID", docId);
			intent.putExtra("docName", docName);
			SharedPreferences sp = getSharedPreferences("plus", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("docName", docName);
			editor.commit();
			startActivity(intent);
		} else if (v.getId() == ViewIds.consult_button) {
			Intent intent;
			StatService.onEvent(this, "ConsultdetailActivity", "咨询专家按钮点击次数");
			intent = new Intent();
			intent.setClass(this, ConsultAskActivity.class);
			// Mode 0 is MODE_PRIVATE; the doctor id is committed before ConsultAskActivity starts.
			SharedPreferences sp = getSharedPreferences("consult", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("docID", docId);
			editor.commit();
			startActivity(intent);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.consult_detail);
		AppContext.register(this);
		answerList = (ListView) this.findViewById(ViewIds.answer_list);

		Bundle bundle = getIntent().getExtras();
		// Requires the intent to carry extras; getLong returns 0 and getString returns null for
		// absent keys.
		consultId = bundle.getLong("consultID");
		docId = bundle.getLong("docID");
		docName = bundle.getString("docName");
		isConsult = bundle.getInt("is_consult");
		isPlus = bundle.getInt("is_plus");

		titleText = (TextView) this.findViewById(ViewIds.top_title);
		titleText.setText("");

		//设置返回和刷新
		this.findViewById(ViewIds.back_button).setOnClickListener(this);
		refreshButton = this.findViewById(ViewIds.refresh_button);
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setOnClickListener(this);

		backgroundImage = (ImageView) this.findViewById(ViewIds.refresh_image);
		backgroundImage.setBackgroundResource(DrawableIds.refresh_icon);
		loadingView = this.findViewById(ViewIds.refresh_progress);

		LinearLayout plusLayout = (LinearLayout) this.findViewById(ViewIds.bottom_button_layout);

		consultButton = this.findViewById(ViewIds.consult_button);

		plusButton = this.findViewById(ViewIds.plus_button);
		plusButton.setOnClickListener(this);

		consultButton.setVisibility(View.VISIBLE);
		consultButton.setOnClickListener(this);

		// isPlus 0 hides plus and leaves consult visible whatever isConsult is. isPlus 1 with
		// isConsult 0 hides consult; both nonzero show both.
		if (isPlus == 0) {
			plusButton.setVisibility(View.GONE);
		} else if (isConsult == 0) {
			consultButton.setVisibility(View.GONE);
		} else {
			plusButton.setVisibility(View.VISIBLE);
			consultButton.setVisibility(View.VISIBLE);
		}

		// The whole bottom bar collapses only when both flags are 0.
		if (isPlus == 0 && isConsult == 0) {
			plusLayout.setVisibility(View.GONE);
		} else {
			plusLayout.setVisibility(View.VISIBLE);
		}

		adapter = new ConsultDetailAdapter(this);
		backgroundLayout = (LinearLayout) this.findViewById(ViewIds.loading_layout);

		reloadLayout = (RelativeLayout) this.findViewById(ViewIds.retry_layout);
		reloadLayout.setOnClickListener(this);

		// A null default means no saved path, and the layout keeps its default background.
		SharedPreferences sharedata = getSharedPreferences("askbackgroundimage", 0);
		String imagePath = sharedata.getString("background_imagePath", null);
		// The file is decoded only when it exists; any exception is printed and the default
		// background remains.
		try {
			if (imagePath != null && new File(imagePath).exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
				BitmapDrawable mapDrawable = new BitmapDrawable(bitmap);
				backgroundLayout.setBackgroundDrawable(mapDrawable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Started last, once every view the task may update has been looked up.
		ConsultdetailLoadTask task = new ConsultdetailLoadTask(this);
		task.execute("");
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Paired with StatService.onResume below.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
