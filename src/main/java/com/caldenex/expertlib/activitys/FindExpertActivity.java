/*
 * A search screen that looks up experts, hospitals or illnesses by a typed keyword, with
 * hospital-name suggestions in the input's drop-down. Three tab buttons set searchMode, and the
 * search button builds a fresh data model and adapter for that mode, records which result type is
 * current, and starts the matching task with an empty argument. Later pages come from the static
 * loadMore helpers, which start new tasks with "more", and the set*ResultClick helpers install the
 * item listener for the current result type. The has*Results flags let a tap on the error layout
 * rerun the last kind of search.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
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
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.entity.LocationInfo;
import com.caldenex.expertlib.doc.catalog.HospitalDirectory;
import com.caldenex.expertlib.doc.consult.ExpertSearchLoader;
import com.caldenex.expertlib.doc.consult.ExpertPageLoader;
import com.caldenex.expertlib.doc.consult.ExpertPager;
import com.caldenex.expertlib.doc.consult.HospitalListLoader;
import com.caldenex.expertlib.doc.consult.PagedList;
import com.caldenex.expertlib.doclist.HospitalSuggestAdapter;
import com.caldenex.expertlib.doclist.IllnessListAdapter;
import com.caldenex.expertlib.doclist.PlusListAdapter;
import com.caldenex.expertlib.illness.adapter.DoctorCardAdapter;

/**
 * 寻医主页面
 */
public class FindExpertActivity extends Activity implements TextWatcher,
		View.OnClickListener {

	// 医院级别搜索功能
	private HospitalSuggestAdapter suggestAdapter;
	/**
	 * The adapter and loader for expert results; both are replaced on every expert search.
	 */
	public com.caldenex.expertlib.doclist.DoctorCardAdapter expertAdapter = null;
	public ExpertSearchLoader expertModel = null;

	// 医院搜索功能
	public PlusListAdapter hospitalAdapter = null;
	public HospitalListLoader hospitalModel = null;

	// 疾病搜索功能
	public IllnessListAdapter illnessAdapter = null;
	/**
	 * The loader behind IllnessListAdapter for illness searches.
	 */
	public PagedList illnessModel = null;

	public DoctorCardAdapter illAdapter = null;
	public ExpertPager docModel = null;

	protected int searchMode = 0; // 1 标识专家，2标识医院，3标识疾病

	long cityId;

	long illId;

	String keyword;

	/**
	 * Filled from the location data in onCreate.
	 */
	String userProvince;
	
	String userCity;
	
	String userHospital;

	FrameLayout contentLayout = null;

	View footerView = null;

	Button moreButton = null;

	ProgressBar moreProgress = null;

	TextView moreText;

	/**
	 * After a search starts, exactly one of these three flags is true. All three stay false before
	 * the first search, so a retry tap at that point starts nothing.
	 */
	boolean hasExpertResults = false;

	boolean hasHospitalResults = false;

	boolean hasIllnessResults = false;

	AutoCompleteTextView keywordInput;

	View clearButton;

	View searchButton;

	ExpertPageLoader searchModel;

	LinearLayout progressContainer;
	
	LinearLayout networkErrorLayout;
	
	RelativeLayout errorLayout;

	ListView resultList;

	private Button expertTab;

	private Button hospitalTab;

	private Button illnessTab;

	// 以下方法供搜索任务和“更多”按钮回调使用
	static void setExpertResultClick(FindExpertActivity activity) {
		// Sends item clicks on the shared result list to the expert handler. Each result type
		// installs its own listener on this same ListView.
		activity.resultList.setOnItemClickListener(new ExpertListItemClickListener(activity));
	}

	/**
	 * Expert results page through DoctorSearchTask, hospital results through
	 * HospitalSearchTask, and illness results through DiseaseSearchTask. Each page load uses a new
	 * task with the argument "more".
	 */
	static void loadMoreExpertResults(FindExpertActivity activity) {
		// Replaces the more button with the progress bar and text before the next page is
		// requested.
		activity.moreButton.setVisibility(View.GONE);
		activity.moreProgress.setVisibility(View.VISIBLE);
		activity.moreText.setVisibility(View.VISIBLE);
		new DoctorSearchTask(activity).execute(new String[] { "more" });
	}

	/**
	 * Does the same footer swap as the expert case, then starts a new HospitalSearchTask with
	 * "more".
	 */
	static void loadMoreHospitalResults(FindExpertActivity activity) {
		activity.moreButton.setVisibility(View.GONE);
		activity.moreProgress.setVisibility(View.VISIBLE);
		activity.moreText.setVisibility(View.VISIBLE);
		new HospitalSearchTask(activity).execute(new String[] { "more" });
	}

	static void loadMoreIllnessResults(FindExpertActivity activity) {
		activity.moreButton.setVisibility(View.GONE);
		activity.moreProgress.setVisibility(View.VISIBLE);
		activity.moreText.setVisibility(View.VISIBLE);
		new DiseaseSearchTask(activity).execute(new String[] { "more" });
	}

	/**
	 * Replaces whatever item listener the previous result type left, so taps open hospital
	 * results.
	 */
	static void setHospitalResultClick(FindExpertActivity activity) {
		activity.resultList.setOnItemClickListener(new HospitalListItemClickListener(activity));
	}

	static void setIllnessResultClick(FindExpertActivity activity) {
		activity.resultList.setOnItemClickListener(new IllnessListItemClickListener(activity));
	}

	/** Activity on*() function */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.slidingexpertsearch);
		
		// AppContext must be initialised before startLocation and locationManager are used further
		// down.
		AppContext.init(this);

		this.keywordInput = (AutoCompleteTextView) this
				.findViewById(ViewIds.slidingillnesspage_titletext);
		this.keywordInput.addTextChangedListener(this);// 注册文本内容监听

		this.clearButton = this
				.findViewById(ViewIds.slidingillnesspage_titlebtn_clear);
		this.clearButton.setOnClickListener(this);

		this.searchButton = this.findViewById(ViewIds.slidingexpertsearch_search);
		this.searchButton.setOnClickListener(this);

		this.expertTab = (Button) this
				.findViewById(ViewIds.slidingexpertsearch_hospitaltag);
		this.expertTab.setOnClickListener(this);
		this.hospitalTab = (Button) this
				.findViewById(ViewIds.slidingexpertsearch_departtag);
		this.hospitalTab.setOnClickListener(this);
		this.illnessTab = (Button) this
				.findViewById(ViewIds.slidingexpertsearch_doctortag);
		this.illnessTab.setOnClickListener(this);

		this.resultList = (ListView) this
				.findViewById(ViewIds.list);

		this.contentLayout = (FrameLayout) this
				.findViewById(ViewIds.loadingcontainer);
		// Results stay hidden until a search starts.
		this.contentLayout.setVisibility(View.GONE);
		
		this.networkErrorLayout = (LinearLayout) this
				.findViewById(ViewIds.networkerrorlayout);
		
		this.progressContainer = (LinearLayout) this
				.findViewById(ViewIds.linearlayoutcontent);
		this.errorLayout = (RelativeLayout) this
				.findViewById(ViewIds.slidingexpertlist_emptylayout);
		this.errorLayout.setOnClickListener(this);
		
		// 网络状态判断
		NetworkChecker nc = new NetworkChecker(this);
		// When offline at launch, the error layout is shown and the rest of setup still runs.
		if(!nc.isNetworkAvailable()){
			Toast toast = Toast.makeText(this.getApplicationContext(), this.getString(ResStrings.network_unavailable), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
			this.contentLayout.setVisibility(View.GONE);
			this.progressContainer.setVisibility(View.GONE);
			this.errorLayout.setVisibility(View.VISIBLE);
		}

		// Expert search is the default, and its tab is disabled to mark it as selected. Each tab
		// branch in onClick enables the other two tabs and disables its own.
		this.searchMode = 1;
		expertTab.setEnabled(false);

		// 定位信息
		AppContext.startLocation();
		// Province and city are read right after startLocation is called, from whatever the
		// location manager holds at that moment.
		LocationInfo mLocationInfo = AppContext.locationManager.getLocationInfo();
		this.userProvince = mLocationInfo.getProvince();
		this.userCity = mLocationInfo.getCity();

		// The footer and its controls are created only when the list has no footer yet. The footer
		// is added as not selectable, so item clicks skip it.
		if (resultList.getFooterViewsCount() == 0) {

			this.footerView = this.getLayoutInflater().inflate(
					LayoutIds.list_more_footer, null);

			// more
			this.moreButton = (Button) this.footerView
					.findViewById(ViewIds.slidingillnesspage_morebtn);
			this.moreProgress = (ProgressBar) this.footerView
					.findViewById(ViewIds.slidingillnesspage_morebarprog);
			this.moreText = (TextView) this.footerView
					.findViewById(ViewIds.slidingillnesspage_moretext);
			this.moreProgress.setVisibility(View.GONE);
			this.moreButton.setVisibility(View.GONE);
			this.moreText.setVisibility(View.GONE);

			this.moreButton.setOnClickListener(new FindExpertMoreClickListener(this));

			resultList.addFooterView(this.footerView, null, false);
		}

		keywordInput.addTextChangedListener(this);

		// 设置下拉框高度
		keywordInput.setDropDownHeight(270);
		// 设置输入一个字符的时候就开始检索，默认为2
		keywordInput.setThreshold(1);

		// Suggestions come from every hospital name in HospitalDirectory, and later tab clicks
		// toggle setDepartMode on this adapter.
		suggestAdapter = new HospitalSuggestAdapter(this, HospitalDirectory.getAllHospitalNames());
		keywordInput.setAdapter(suggestAdapter);
	}

	/** TextWatcher */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/** TextWatcher */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Whitespace-only text counts as empty: "  " trims to length 0 and hides the clear button.
		if (s.toString().trim().length() > 0) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
	}

	/** TextWatcher */
	@Override
	public void afterTextChanged(Editable s) {
	}

	/** 点击事件处理 */
	@Override
	public void onClick(View view) {
		
		if (view.getId() == ViewIds.slidingexpertsearch_search) {

			// A search needs a non-blank keyword and a chosen mode; otherwise a toast asks the
			// user for a keyword.
			if (this.keywordInput != null
					&& this.keywordInput.getText().toString().trim().length() > 0
					&& searchMode != 0) {
				
				contentLayout.setVisibility(View.VISIBLE);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard once a search is accepted.
				imm.hideSoftInputFromWindow(this.keywordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 

				NetworkChecker nc = new NetworkChecker(this);
				// When offline, the error layout is shown, yet the branches below still build
				// models and start a task.
				if(!nc.isNetworkAvailable()){
					Toast toast = Toast.makeText(this.getApplicationContext(), this.getString(ResStrings.network_unavailable), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					this.contentLayout.setVisibility(View.GONE);
					this.progressContainer.setVisibility(View.GONE);
					this.errorLayout.setVisibility(View.VISIBLE);
				}
				
				// Hides any paging footer left over from the previous search.
				this.footerView.setVisibility(View.GONE);
				
				// 专家搜索
				if (searchMode == 1) {
					
					// Each search builds a new loader and adapter, which drops earlier results.
					// The loader is passed both to the constructor and to setData.
					expertModel = new ExpertSearchLoader(this);
					expertAdapter = new com.caldenex.expertlib.doclist.DoctorCardAdapter(this, expertModel);
					expertAdapter.setData(expertModel);
					resultList.setAdapter(expertAdapter);
					
					hasExpertResults = true;
					hasHospitalResults = false;
					hasIllnessResults = false;

					contentLayout.setVisibility(View.VISIBLE);
					DoctorSearchTask task = new DoctorSearchTask(this);
					// A new search sends an empty argument, while the paging helpers send "more".
					task.execute(new String[] { "" });
				}
				if (searchMode == 2) {
					hospitalModel = new HospitalListLoader(this);
					hospitalAdapter = new PlusListAdapter(this, hospitalModel);
					hospitalAdapter.setData(hospitalModel);
					resultList.setAdapter(hospitalAdapter);
					
					hasExpertResults = false;
					hasHospitalResults = true;
					hasIllnessResults = false;
					// Closes the suggestion drop-down; only the hospital search does this.
					this.keywordInput.dismissDropDown();

					HospitalSearchTask task = new HospitalSearchTask(this);
					task.execute(new String[] { "" });
				}
				if (searchMode == 3) {
					illnessModel = new PagedList(this);
					illnessAdapter = new IllnessListAdapter(this, illnessModel);
					illnessAdapter.setData(illnessModel);
					resultList.setAdapter(illnessAdapter);
					
					hasExpertResults = false;
					hasHospitalResults = false;
					hasIllnessResults = true;

					DiseaseSearchTask task = new DiseaseSearchTask(this);
					task.execute(new String[] { "" });
				}

				// Stops further taps from starting a second search, and this class does not make
				// the button clickable again.
				searchButton.setClickable(false);
			} else {
				Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			}
		
		} 
		else if (view.getId() == ViewIds.slidingexpertsearch_hospitaltag) {
			
			// Tab ids and fields are paired as declared: the hospitaltag id belongs to expertTab
			// and selects mode 1.
			keywordInput.setHint(ResStrings.hint_hospital);
			
			expertTab.setEnabled(false);
			hospitalTab.setEnabled(true);
			illnessTab.setEnabled(true);
			searchMode = 1;
			
			suggestAdapter.setDepartMode(false);
		}
		else if (view.getId() == ViewIds.slidingexpertsearch_departtag) {
			
			keywordInput.setHint(ResStrings.hint_depart);
			
			expertTab.setEnabled(true);
			hospitalTab.setEnabled(false);
			illnessTab.setEnabled(true);
			searchMode = 2;
			
			suggestAdapter.setDepartMode(true);
			
			// Only the hospital tab moves focus back to the keyword field.
			keywordInput.requestFocus();
		} 
		else if (view.getId() == ViewIds.slidingexpertsearch_doctortag) {
			
			keywordInput.setHint(ResStrings.hint_doctor);
			
			expertTab.setEnabled(true);
			hospitalTab.setEnabled(true);
			illnessTab.setEnabled(false);
			searchMode = 3;
			
			suggestAdapter.setDepartMode(false);
		}
		else if(view.getId() == ViewIds.slidingexpertlist_emptylayout) {
			
			// Retry: the network check only shows the error state. The reruns below happen either
			// way and start the task for whichever result type is current, using an empty argument
			// so the results start over.
			NetworkChecker nc = new NetworkChecker(this);
			if(!nc.isNetworkAvailable()){
				Toast toast = Toast.makeText(this.getApplicationContext(), this.getString(ResStrings.network_unavailable), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				this.contentLayout.setVisibility(View.GONE);
				this.progressContainer.setVisibility(View.GONE);
				this.errorLayout.setVisibility(View.VISIBLE);
			} 
			// 再次更新
			if(hasExpertResults) {
				// Only the expert rerun makes the content layout visible again.
				this.contentLayout.setVisibility(View.VISIBLE);
				new DoctorSearchTask(this).execute(new String[] {""});
			}
			if(hasIllnessResults){
				new DiseaseSearchTask(this).execute(new String[] {""});
			}
			if(hasHospitalResults){
				new HospitalSearchTask(this).execute(new String[] {""});
			}
		}
		else if (view.getId() ==  ViewIds.slidingillnesspage_titlebtn_clear) {

			// Clearing the text also fires onTextChanged, which hides the button for empty text as
			// well.
			clearButton.setVisibility(View.GONE);
			keywordInput.setText("");
		}
	}


	@Override
	protected void onResume() {

		super.onResume();
		// Paired with StatService.onPause so the statistics library can measure time spent on this
		// page.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		StatService.onPause(this);
	}
}
