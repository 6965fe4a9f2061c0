/*
 * Shows the doctors of one hospital, which it reads from the host activity's intent extras, and
 * can reload them filtered by a department chosen in a sliding menu. onCreateView inflates the
 * root and footer views, and onActivityCreated wires them up, builds an ExpertPager-backed
 * DoctorCardAdapter and starts the first load. Every full load goes through loadExperts, which
 * executes whatever ExpertListLoadTask is held in loadTask, so each caller stores a new task
 * first. Paging instead runs a separate task whose only argument is "more". A mask view covers the
 * list while the host's menu is open, driven by the open and close callbacks registered with
 * SlidingExpertActivity.
 */
package com.caldenex.expertlib.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.NetworkChecker;
import com.caldenex.expertlib.DrawableIds;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.doc.consult.ExpertPager;
import com.caldenex.expertlib.doc.consult.HospitalDepartmentLoader;
import com.caldenex.expertlib.illness.adapter.DoctorCardAdapter;
import com.caldenex.expertlib.slidingmenu.lib.CloseListener;
import com.caldenex.expertlib.slidingmenu.lib.OpenListener;

/**
 * 按医院搜索医生列表页
 */
public class ExpertListFragment extends ListFragment implements
		View.OnClickListener, OpenListener, CloseListener {

	Context context;
	
	public String province = "";
	public String city = "";

	public String hospitalName = "";
	

	/**
	 * Stays 0 until onActivityCreated reads the "hospitalID" extra, and 0 is also the default when
	 * that extra is absent.
	 */
	public long hospitalId = 0;

	// 科室功能
	public HospitalDepartmentLoader docList = null;
	/**
	 * Set only by loadByDepart, and sent to the load task as the third argument in department
	 * mode.
	 */
	public long departmentId = 0;
	public String departmentName = "";

	// 是否可以继续刷新
	public boolean hasMore = false;

	public DoctorCardAdapter expertAdapter = null;
	public ExpertPager expertStore = null;

	/**
	 * Holds the task for the next loadExperts call, and is replaced before each full load.
	 */
	public ExpertListLoadTask loadTask = null;

	private final int hospitalMode = 1;
	private final int departMode = 2;

	/**
	 * Decides which arguments loadExperts passes. It starts in hospital mode and loadByDepart
	 * switches it to department mode; nothing in this class switches it back.
	 */
	private int mode = hospitalMode;

	private TextView titleText;

	public FrameLayout loadingContainer = null;

	View maskView;

	protected View footerView=null;

	Button moreButton = null;

	ProgressBar moreProgress = null;

	TextView footerText;

	RelativeLayout networkErrorLayout;

	LinearLayout contentLayout;

	Button departButton;

	long illId;

	String illName;

	public ExpertListFragment() {
		loadingContainer = null;
		footerView = null;
		moreButton = null;
		moreProgress = null;
	}
	
	// 按当前模式（医院或科室）加载专家列表
	private void loadExperts() {

		// This method only shows the loading container and leaves hiding it to other code.
		loadingContainer.setVisibility(View.VISIBLE);

		switch (mode) {
			case hospitalMode:
				StatService.onEvent(getActivity(), "SlidingExpertActivity",
						"医院搜专家成功显示");
				this.titleText.setText(this.hospitalName);
				// For hospitalId 12 the task receives {"hospital", "12"}, with the id passed as a
				// decimal string.
				this.loadTask.execute(new String[] { "hospital",
						String.valueOf(this.hospitalId) });
				break;
			case departMode:
				StatService.onEvent(getActivity(), "SlidingExpertActivity",
						"科室搜专家成功");
				// With hospital "A" and department "B", the title reads "A-B".
				this.titleText.setText(this.hospitalName + "-"
						+ this.departmentName);
				// Department mode still sends the hospital id, for example {"depart", "12", "7"}.
				this.loadTask.execute(new String[] { "depart",
						String.valueOf(this.hospitalId),
						String.valueOf(this.departmentId) });
				break;
		}
	}

	/** 显示遮罩层 */
	@Override
	public final void open() {

		maskView.setVisibility(View.VISIBLE); // show
	}

	/** 按科室重新加载专家列表 */
	public final void loadByDepart(long departId, String departName) {

		// Hides the mask shown by open(), then hides all footer controls so no paging UI from the
		// previous list stays visible while the new list loads.
		maskView.setVisibility(View.GONE); // hide

		this.departmentId = departId;
		this.departmentName = departName;
		this.mode = departMode;

		this.footerText.setVisibility(View.GONE); // hide
		this.moreButton.setVisibility(View.GONE); // hide
		this.moreProgress.setVisibility(View.GONE); // hide

		// The list stays disabled during the reload, and this method does not enable it again.
		this.getListView().setEnabled(false);

		// A fresh task is needed because loadExperts executes the one in loadTask instead of
		// creating its own.
		this.loadTask = new ExpertListLoadTask(this);
		this.loadExperts();
	}

	/** 隐藏遮罩层 */
	@Override
	public final void close() {

		maskView.setVisibility(View.GONE);
	}

	/** Fragment on*() function */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Uses rootView, footerView, maskView and departButton from onCreateView, which the
		// fragment lifecycle runs before this method.
		this.loadingContainer = (FrameLayout) this.rootView
				.findViewById(ViewIds.loadingcontainer);
		this.rootView.findViewById(ViewIds.slidingexpertlist_titlebtn_back)
				.setOnClickListener(new ExpertListBackClickListener(this));
		this.titleText = (TextView) this.rootView
				.findViewById(ViewIds.slidingexpertlist_titletext);

		this.contentLayout = (LinearLayout) this.rootView
				.findViewById(ViewIds.linearlayoutcontent);
		this.networkErrorLayout = (RelativeLayout) this.rootView
				.findViewById(ViewIds.networkerrorlayout);
		this.networkErrorLayout.setOnClickListener(this);
		
		// 网络状态判断
		NetworkChecker nc = new NetworkChecker(this.getActivity().getApplicationContext());
		// When offline, the error layout replaces the content, but the method carries on past this
		// block and still starts the first load below.
		if(!nc.isNetworkAvailable()){
			// 如果fragment没绑定其所属的activity，getResources为空指针
			if (isAdded()) {
				Toast toast = Toast.makeText(this.context, this.getResources().getString(ResStrings.network_unavailable), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
			this.loadingContainer.setVisibility(View.GONE);
			this.contentLayout.setVisibility(View.GONE);
			this.networkErrorLayout.setVisibility(View.VISIBLE);
		}

		// The extras come from the intent that started the host activity. getString returns null
		// for an absent key, while illID falls back to 0.
		Intent dataIntent = this.getActivity().getIntent();

		Bundle hospitalGroup = dataIntent.getExtras();

		this.province = hospitalGroup.getString("province");
		this.city = hospitalGroup.getString("city");
		
		this.hospitalId = hospitalGroup.getLong("hospitalID", 0);
		this.hospitalName = hospitalGroup.getString("hospitalname");

		this.illId = hospitalGroup.getLong("illID");
		this.illName = hospitalGroup.getString("illName");

		// The count check stops the footer being added twice if this runs again on the same list.
		// The footer is added before setAdapter, which older Android versions require, and it is
		// marked not selectable so taps on it never reach onListItemClick.
		if (this.getListView().getFooterViewsCount() == 0) {

			this.getListView().addFooterView(this.footerView, null, false);
		}

		// more
		this.moreButton = (Button) this.footerView
				.findViewById(ViewIds.slidingillnesspage_morebtn);
		this.moreProgress = (ProgressBar)this.footerView
				.findViewById(ViewIds.slidingillnesspage_morebarprog);
		this.footerText = (TextView) this.footerView
				.findViewById(ViewIds.slidingillnesspage_moretext);
		// The footer controls start hidden, and only the more-button branch of onClick shows the
		// progress bar and text.
		this.moreProgress.setVisibility(View.GONE);
		this.moreButton.setVisibility(View.GONE);
		this.footerText.setVisibility(View.GONE);
		this.moreButton.setOnClickListener(this);

		this.expertStore = new ExpertPager(this.context);
		this.expertAdapter = new DoctorCardAdapter(this.context, this.expertStore);
		this.getListView().setAdapter(this.expertAdapter);

		this.loadTask = new ExpertListLoadTask(this);
		this.loadExperts();
		
		((SlidingExpertActivity) this.getActivity()).addCloseListener(this);
		((SlidingExpertActivity) this.getActivity()).addOpenListener(this);
		
		// The depart button opens the menu and a tap on the mask closes it; both listeners receive
		// this fragment.
		this.departButton.setOnClickListener(new SlidingMenuOpenClickListener(this));
		this.maskView.setOnClickListener(new SlidingMenuCloseClickListener(this));
	}

	/** View.OnClickListener on*() function */
	@Override
	public void onClick(View view) {

		if (view.getId() == ViewIds.slidingillnesspage_morebtn) {
			
			// Replaces the more button with a progress bar, and disables both the list and the
			// button so a second page request cannot start while one is pending.
			this.moreButton.setVisibility(View.GONE);
			this.moreProgress.setVisibility(View.VISIBLE); // show
			this.footerText.setVisibility(View.VISIBLE); // show
			this.getListView().setEnabled(false);

			// Paging uses a one-off task with the argument "more" and leaves loadTask untouched.
			ExpertListLoadTask tempTask = new ExpertListLoadTask(this);
			tempTask.execute(new String[] { "more" });
			this.moreButton.setEnabled(false);
		}
		else if(view.getId() == ViewIds.networkerrorlayout){
			// Retry path: the list is disabled first, then the network is checked again.
			this.getListView().setEnabled(false);;
			NetworkChecker nc = new NetworkChecker(this.context);
			if(!nc.isNetworkAvailable()){
				// 如果fragment没绑定其所属的activity，getResources为空指针
				if (isAdded()) {
					Toast toast = Toast.makeText(this.context, this.getResources().getString(ResStrings.network_unavailable), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
				this.loadingContainer.setVisibility(View.GONE);
				this.contentLayout.setVisibility(View.GONE);
				this.networkErrorLayout.setVisibility(View.VISIBLE);
			}else{
				// Disabling the error layout keeps further taps from starting another load while
				// this one runs.
				this.networkErrorLayout.setEnabled(false);
				this.moreProgress.setVisibility(View.GONE);
				this.moreButton.setVisibility(View.GONE);
				this.footerText.setVisibility(View.GONE);

				this.loadTask = new ExpertListLoadTask(this);
				this.loadExperts();
			}
		}
	}

	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent; the fragment framework attaches the returned view.
		this.rootView = inflater.inflate (LayoutIds.slidingexpertlist, null);

		// This application context is reused later for the toasts, ExpertPager, the adapter and
		// the detail intent.
		this.context = this.getActivity().getApplicationContext();

		this.departButton = (Button) this.rootView.findViewById(ViewIds.slidingexpertlist_titlebtn_depart);
		this.departButton.setVisibility(View.VISIBLE);
		this.departButton.setText("科室");
		// 获取Drawable对象
		Drawable drawable2 = getResources().getDrawable(DrawableIds.depart_button_icon);
		// 必须设置Drawable对象的大小，否则控件不显示图片
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
		this.departButton.setCompoundDrawables(drawable2, null, null, null);

		maskView = this.rootView.findViewById(ViewIds.slidingexpertlist_mask);

		// Inflated here but only added to the list in onActivityCreated.
		this.footerView = inflater.inflate(LayoutIds.list_more_footer, null);

		return this.rootView;
	}

	/** ListFragment item click function */
	@Override
	public void onListItemClick(ListView lv, View view, int pos, long itemId) {
		
		StatService.onEvent(getActivity(), "SlidingExpertActivity", "预约挂号专家列表页点击事件"); 
		
		Intent intent = new Intent();
		intent.setClass(this.context, ExpertDetailActivity.class);
		Bundle hospitalGroup = new Bundle();
		
		// pos indexes the store directly, which works because no header views are added to the
		// list. The expert is passed to the detail screen as a Parcelable under this key.
		hospitalGroup.putParcelable("com.caldenex.expertlib.doc.model.expertinfo", this.expertStore.getItem(pos));
		
		intent.putExtras(hospitalGroup);
		this.startActivity(intent);
	}


}
