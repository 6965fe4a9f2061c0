/*
 * Lists the schedule entries of one doctor, given by the docID and docName extras, and hands a
 * chosen entry to PlusAskActivity. onCreate titles the screen with docName plus ResStrings.v. It
 * then creates an OutpatientScheduleLoader and a PlusListAdapter for the ListView. When online it
 * starts PlusListLoadTask; offline it shows a centered toast and errorLayout, which carries a
 * PlusListRefreshClickListener. A tap stores the entry's date and ids in the "plus" preferences
 * and starts PlusAskActivity with an intent that has no extras, so the choice travels only through
 * those preferences.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.NetworkChecker;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.doc.consult.OutpatientScheduleLoader;
import com.caldenex.expertlib.doc.model.ExpertItem;
import com.caldenex.expertlib.util.BackButtonBinder;
import com.caldenex.expertlib.util.TextViewBinder;

public class PlusListActivity extends Activity implements AdapterView.OnItemClickListener {

	PlusListAdapter adapter;

	long docId;

	String docName;

	private ListView listView;

	LinearLayout listLayout;

	public FrameLayout progressLayout = null;

	/**
	 * Holds scheduleItems, which onItemClick indexes by clicked row position, so rows must appear
	 * in scheduleItems order.
	 */
	OutpatientScheduleLoader timeList;

	RelativeLayout errorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.i);
		AppContext.register(this);
		Bundle bundle = this.getIntent().getExtras();
		// getExtras must not be null, since bundle is used directly. docID falls back to 0 when
		// absent.
		this.docId = bundle.getLong("docID", 0);
		this.docName = bundle.getString("docName");

		new TextViewBinder(this,
				ViewIds.cz, docName+this.getString(ResStrings.v));
		new BackButtonBinder(this,
				ViewIds.k);

		View searchView = findViewById(ViewIds.as);
		searchView.setVisibility(View.GONE);
		
		this.progressLayout = (FrameLayout) findViewById(ViewIds.aQ);
		// The progress overlay starts hidden.
		this.progressLayout.setVisibility(View.GONE);

		this.timeList = new OutpatientScheduleLoader(this);

		this.listView = (ListView) findViewById(ViewIds.bM);
		this.adapter = new PlusListAdapter(this, this);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);

		this.listLayout = (LinearLayout) findViewById(ViewIds.cb);

		this.errorLayout = (RelativeLayout) findViewById(ViewIds.ao);
		this.errorLayout.setOnClickListener(new PlusListRefreshClickListener(
				this));

		// Offline, errorLayout replaces the list; otherwise the schedule loads in the background.
		if (!new NetworkChecker(this).isNetworkAvailable()) {
			Toast toast = Toast.makeText(getApplicationContext(),
					getString(ResStrings.l), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			this.errorLayout.setVisibility(View.VISIBLE);
			this.listLayout.setVisibility(View.GONE);
		}else{
			new PlusListLoadTask(this)
					.execute("");
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		StatService.onEvent(this, "PlusListActivity", "专家挂号时间列表点击");
		Intent intent = new Intent(this, PlusAskActivity.class);
		SharedPreferences pref = PlusListActivity.this
				.getSharedPreferences("plus", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("todate", this.timeList.getDate(position));
		// Each id falls back to 0 when position lies outside scheduleItems; for example, position
		// 3 with two items stores pdid, plusid and expid as 0.
		editor.putLong("pdid", position >= 0 && position < this.timeList.scheduleItems.size()
				? ((ExpertItem) this.timeList.scheduleItems.get(position)).getPdId() : 0L);
		editor.putLong("plusid", position >= 0 && position < this.timeList.scheduleItems.size()
				? ((ExpertItem) this.timeList.scheduleItems.get(position)).getPlusId() : 0L);
		editor.putLong("expid", position >= 0 && position < this.timeList.scheduleItems.size()
				? ((ExpertItem) this.timeList.scheduleItems.get(position)).getExpId() : 0L);
		// commit writes synchronously, so the values are stored before PlusAskActivity is started.
		editor.commit();
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Row view with title, date and detail texts. Its layout is inflated from LayoutIds.j straight
	 * into this view, because an unattached view's getRootView is itself.
	 */
	public class PlusListView extends LinearLayout {

		private TextView titleView;

		private TextView dateView;

		private TextView detailView;

		public PlusListView(Context context, String title,
				String date, String detail) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rootView = inflater.inflate(LayoutIds.j,
					(ViewGroup) getRootView(), true);

			this.titleView = (TextView) rootView
					.findViewById(ViewIds.bO);
			this.titleView.setText(title);

			this.dateView = (TextView) rootView
					.findViewById(ViewIds.bP);
			this.dateView.setText(date);

			this.detailView = (TextView) rootView
					.findViewById(ViewIds.bN);
			this.detailView.setText(detail);
		}

		public final void setTitle(String title) {
			this.titleView.setText(title);
		}

		public final void setDetail(String detail) {
			this.detailView.setText(detail);
		}

		/**
		 * setNote writes to the date view; there is no separate note field.
		 */
		public final void setNote(String note) {
			this.dateView.setText(note);
		}
	}

}
