/*
 * Walks the expert-finding screens against the test server. It covers keyword search across three
 * tabs with paging and empty results, and city and hospital browsing into a sliding expert list
 * with a department side menu. It also covers expert lists by area, hospital department and
 * illness, the consult list with its illness filter, and a doctor's card. Static helpers open an
 * activity with Robolectric, count list rows without footers, tap a row through performItemClick,
 * and assert the class of the next started activity. Each step clicks real views, waits for
 * asynchronous loads before reading lists, then checks the intent extras handed on.
 */
package com.caldenex.expertlib.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldenex.ServerTestCase;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.doc.model.ExpertInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Issue 7, jobs 1–5: search, browse by city and hospital, expert lists, experts to consult, a doctor's card. */
public class FindExpertsTest extends ServerTestCase {
	/**
	 * Extra key under which an ExpertInfo parcel is passed to ExpertDetailActivity.
	 */
	static final String EXPERT = "com.caldenex.expertlib.doc.model.expertinfo";

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Rows of a list without its footer. */
	static int rows(ListView list) {
		// A list with no adapter yet counts as 0, so waitFor can poll before the first load;
		// footers are subtracted so 20 results read as 20 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	static void tap(ListView list, int position) {
		// A fresh row view from the adapter is passed along with the item id, so listeners that
		// read the view or the id get real values.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	static Intent next(Activity activity, Class<?> type) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	static void search(FindExpertActivity find, int tab, String keyword) {
		// The tab is clicked before typing so the search button runs in that tab's mode.
		find.findViewById(tab).performClick();
		find.keywordInput.setText(keyword);
		find.findViewById(ViewIds.slidingexpertsearch_search).performClick();
	}

	@Test
	public void job1SearchesExpertsHospitalsAndIllnessesAndPages() {
		FindExpertActivity find = open(FindExpertActivity.class, new Intent());
		// experts by name: every expert's hospital is a "医院": 26 rows on two pages
		search(find, ViewIds.slidingexpertsearch_hospitaltag, "医院");
		// The first page holds 20 rows; the more button loads the remaining 6, after which it
		// hides.
		waitFor(() -> rows(find.resultList) == 20);
		assertEquals(View.VISIBLE, find.moreButton.getVisibility());
		find.moreButton.performClick();
		waitFor(() -> rows(find.resultList) == 26);
		assertEquals(View.GONE, find.moreButton.getVisibility());
		tap(find.resultList, 0);
		assertEquals("张明", ((ExpertInfo) next(find, ExpertDetailActivity.class).getParcelableExtra(EXPERT)).getName());
		// "可挂号" on the row opens the booking list of that expert
		find.resultList.getAdapter().getView(0, null, find.resultList).findViewById(ViewIds.doctorAction).performClick();
		assertEquals(101, next(find, PlusListActivity.class).getLongExtra("docID", 0));

		// hospitals: a row opens the hospital's experts
		search(find, ViewIds.slidingexpertsearch_departtag, "广州");
		// The hospital flag is awaited along with the row count, so a count left over from the
		// expert search cannot satisfy the wait.
		waitFor(() -> find.hasHospitalResults && rows(find.resultList) == 1);
		tap(find.resultList, 0);
		Intent byHospital = next(find, ExpertActivity.class);
		// Flag 1 selects ExpertActivity's hospital mode, with hospitalID and hospitalname; flag 3
		// below selects illness mode, with illID and illName.
		assertEquals(1, byHospital.getIntExtra("flag", 0));
		assertEquals(4, byHospital.getLongExtra("hospitalID", 0));
		assertEquals("广州中山医院", byHospital.getStringExtra("hospitalname"));

		// illnesses: a row opens the illness's experts
		search(find, ViewIds.slidingexpertsearch_doctortag, "糖尿病");
		waitFor(() -> find.hasIllnessResults && rows(find.resultList) == 1);
		tap(find.resultList, 0);
		Intent byIllness = next(find, ExpertActivity.class);
		assertEquals(3, byIllness.getIntExtra("flag", 0));
		assertEquals(2, byIllness.getLongExtra("illID", 0));
		assertEquals("糖尿病", byIllness.getStringExtra("illName"));

		// nothing found: the empty layout shows and a tap on it searches again
		search(find, ViewIds.slidingexpertsearch_hospitaltag, "没有这个人");
		// The empty layout takes the list's place when the search finds nothing.
		waitFor(() -> find.errorLayout.getVisibility() == View.VISIBLE);
		find.keywordInput.setText("张明");
		// Tapping the error layout reruns the search with the current keyword, which now matches a
		// single expert.
		find.errorLayout.performClick();
		waitFor(() -> rows(find.resultList) == 1);
		assertEquals(View.GONE, find.errorLayout.getVisibility());
	}

	@Test
	public void blankKeywordOnlyToasts() {
		FindExpertActivity find = open(FindExpertActivity.class, new Intent());
		// Whitespace-only input counts as blank: only a toast is shown, no adapter is set and the
		// clear button stays hidden.
		search(find, ViewIds.slidingexpertsearch_hospitaltag, "   ");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertNull(find.resultList.getAdapter());
		assertEquals(View.GONE, find.clearButton.getVisibility());
	}

	@Test
	public void job2BrowsesCityHospitalAndItsExperts() {
		SearchExpertActivity browse = open(SearchExpertActivity.class, new Intent());
		// performItemClick on group position 0 expands that group; a null view is enough for this.
		browse.cityList.performItemClick(null, 0, 0); // 北京
		assertTrue(browse.cityList.isGroupExpanded(0));
		// The child click is called directly, as a tap on the first hospital of group 0 would, and
		// it shows the hospital list in place of the cities.
		browse.onChildClick(browse.cityList, null, 0, 0, 0);
		assertEquals(View.VISIBLE, browse.resultList.getVisibility());
		assertEquals(3, browse.resultList.getAdapter().getCount());
		tap(browse.resultList, 0);
		Intent toHospital = next(browse, SlidingExpertActivity.class);
		assertEquals("北京仁和医院", toHospital.getStringExtra("hospitalname"));
		assertEquals(1, toHospital.getLongExtra("hospitalID", 0));
		// back returns to the cities first
		browse.findViewById(ViewIds.k).performClick();
		assertEquals(View.VISIBLE, browse.cityList.getVisibility());
		assertFalse(browse.isFinishing());

		// The intent captured from the browse screen is reused, so the sliding list opens with
		// exactly the extras that were sent.
		SlidingExpertActivity sliding = open(SlidingExpertActivity.class, toHospital);
		ExpertListFragment experts = sliding.expertListFragment;
		// The hospital's 9 experts load into the fragment's list, and the title shows the hospital
		// name.
		waitFor(() -> rows(experts.getListView()) == 9);
		assertEquals("北京仁和医院", ((TextView) experts.getView().findViewById(ViewIds.slidingexpertlist_titletext)).getText());
		tap(experts.getListView(), 0);
		assertEquals("张明", ((ExpertInfo) next(sliding, ExpertDetailActivity.class).getParcelableExtra(EXPERT)).getName());
	}

	@Test
	public void pickingADepartmentInTheSideMenuReloadsByDepartment() {
		SlidingExpertActivity sliding = open(SlidingExpertActivity.class, new Intent()
				.putExtra("hospitalID", 1L).putExtra("hospitalname", "北京仁和医院"));
		ExpertListFragment experts = sliding.expertListFragment;
		SearchExpertFragment menu = sliding.searchFragment;
		// The list and the department menu both load asynchronously, so the wait covers both
		// before the menu is used.
		waitFor(() -> rows(experts.getListView()) == 9 && menu.departmentList.getVisibility() == View.VISIBLE);
		assertEquals(2, menu.departmentList.getExpandableListAdapter().getGroupCount());
		// the 科室 button opens the menu with the mask; back closes the menu first
		experts.departButton.performClick();
		assertEquals(View.VISIBLE, experts.maskView.getVisibility());
		// onKeyDown is called directly with a back key; it hides the mask and menu instead of
		// finishing.
		sliding.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, experts.maskView.getVisibility());
		assertFalse(sliding.isFinishing());

		experts.departButton.performClick();
		menu.departmentList.performItemClick(null, 0, 0); // 内科
		// Group 0 is expanded first so its child 0 can be picked; the pick closes the menu and
		// reloads the list for that department.
		menu.onChildClick(menu.departmentList, null, 0, 0, 0); // 心血管内科: 张明, 李华
		assertEquals(View.GONE, experts.maskView.getVisibility());
		waitFor(() -> rows(experts.getListView()) == 2);
		assertEquals("北京仁和医院-心血管内科",
				((TextView) experts.getView().findViewById(ViewIds.slidingexpertlist_titletext)).getText());
		// expertStore ids follow list order, so the second row is expert 102.
		assertEquals(102, experts.expertStore.getId(1));
	}

	@Test
	public void job3ListsExpertsOfAnAreaAndOfAnIllness() {
		// Flag 0 lists experts by province and city.
		ExpertActivity area = open(ExpertActivity.class, new Intent().putExtra("flag", 0)
				.putExtra("province", "北京").putExtra("city", "北京"));
		// The area has 21 experts: 20 on the first page and one after more, which is the row at
		// index 20.
		waitFor(() -> rows(area.getListView()) == 20);
		area.moreButton.performClick();
		waitFor(() -> rows(area.getListView()) == 21);
		assertEquals(View.GONE, area.moreButton.getVisibility());
		tap(area.getListView(), 20);
		assertEquals("宋洁", ((ExpertInfo) next(area, ExpertDetailActivity.class).getParcelableExtra(EXPERT)).getName());

		ExpertActivity hospital = open(ExpertActivity.class, new Intent().putExtra("flag", 2)
				.putExtra("hospitalID", 2L).putExtra("hospitalname", "北京东方医院")
				.putExtra("department", "22").putExtra("departmentname", "中医科"));
		waitFor(() -> rows(hospital.getListView()) == 2);
		// With flag 2, the title joins the hospital and department names with a hyphen.
		assertEquals("北京东方医院-中医科", ((TextView) hospital.findViewById(ViewIds.expert_list_title)).getText());

		// the first start has no location yet (an empty province and city, as the finder sends them): the whole country
		ExpertActivity ill = open(ExpertActivity.class, new Intent().putExtra("flag", 3)
				.putExtra("illID", 6L).putExtra("illName", "骨折").putExtra("sProvince", "").putExtra("sCity", ""));
		waitFor(() -> rows(ill.getListView()) == 3);
		tap(ill.getListView(), 0);
		assertEquals("黄磊", ((ExpertInfo) next(ill, ExpertDetailActivity.class).getParcelableExtra(EXPERT)).getName());
	}

	@Test
	public void job4ListsExpertsToConsultAndOpensTheirCard() {
		ConsultExpertActivity consult = open(ConsultExpertActivity.class, new Intent());
		ListView list = consult.getListView();
		// This list pages by 10, so one more click makes 20.
		waitFor(() -> rows(list) == 10);
		consult.moreBut.performClick();
		waitFor(() -> rows(list) == 20);
		tap(list, 0);
		assertEquals("张明", ((ExpertInfo) next(consult, ExpertDetailActivity.class).getParcelableExtra(EXPERT)).getName());
		// "可咨询" opens the doctor's card, whose consult button leads on to the question
		View row = list.getAdapter().getView(0, null, list);
		// Each row shows its reply count; the first expert's is 3.
		assertEquals("已回复:3条", ((TextView) row.findViewById(ViewIds.doctorReplyCount)).getText().toString());
		row.findViewById(ViewIds.doctorAction).performClick();
		Intent card = next(consult, ConsultDoctorDetailActivity.class);
		assertEquals(101, card.getLongExtra("docID", 0));
		assertEquals("张明", card.getStringExtra("docName"));
	}

	@Test
	public void theIllnessFilterResultReloadsTheConsultList() {
		ConsultExpertActivity consult = open(ConsultExpertActivity.class, new Intent());
		waitFor(() -> rows(consult.getListView()) == 10);
		consult.filter.performClick();
		// The filter is started for result, and this same intent is later handed to receiveResult
		// so the request matches.
		Intent filter = next(consult, ConsultExpertSearchActivity.class);
		ConsultExpertSearchActivity search = open(ConsultExpertSearchActivity.class, filter);
		search.searchInput.setText("糖尿");
		search.searchButton.performClick();
		waitFor(() -> rows(search.resultList) == 1);
		assertEquals("糖尿", search.historyPrefs.getString("illHistroy", "")); // kept in the history
		tap(search.resultList, 0);
		// Picking an illness finishes the search screen and returns the illness id as a string
		// extra, not a number.
		assertTrue(search.isFinishing());
		Intent result = shadowOf(search).getResultIntent();
		assertEquals("2", result.getStringExtra("illID"));

		// Delivering the result with RESULT_OK makes the consult list reload, filtered by that
		// illness.
		shadowOf(consult).receiveResult(filter, Activity.RESULT_OK, result);
		waitFor(() -> rows(consult.getListView()) == 3); // 孙伟, 马兰, 唐勇 take questions on 糖尿病
		assertEquals("孙伟", ((ExpertInfo) consult.doctorListModel.getExpert(0)).getName());
	}

	@Test
	public void job5ShowsADoctorsCardAndBooksOrConsults() {
		ConsultDoctorDetailActivity card = open(ConsultDoctorDetailActivity.class, new Intent()
				.putExtra("docID", 101L).putExtra("docName", "张明"));
		// The loading layout turning visible is what this card shows once its data is filled in.
		waitFor(() -> card.loadingLayout.getVisibility() == View.VISIBLE);
		assertEquals("张明", card.doc_name.getText().toString());
		assertEquals("北京仁和医院", card.hospitalname.getText().toString());
		// Logging out before the clicks shows that booking opens for anyone, while consulting goes
		// to login.
		UserSession.setLoginState(UserSession.LOGIN_LOGGED_OUT);
		card.plusButton.performClick();
		assertEquals(101, next(card, PlusListActivity.class).getLongExtra("docID", 0));
		// logged out: the login route
		card.consultButton.performClick();
		assertEquals("com.caldenex.loginlib.activitys.LoginActivity",
				shadowOf(card).getNextStartedActivity().getComponent().getClassName());
		// After logging back in, the consult button opens the ask form and stores the doctor id in
		// the consult preferences, as the expert page does.
		UserSession.setUserId(1001);
		UserSession.setLoginState(UserSession.LOGIN_LOGGED_IN);
		card.consultButton.performClick();
		next(card, ConsultAskActivity.class);
		assertEquals(101, context.getSharedPreferences("consult", 0).getLong("docID", 0));

		// an unknown doctor: the retry layout
		ConsultDoctorDetailActivity missing = open(ConsultDoctorDetailActivity.class, new Intent().putExtra("docID", 999L));
		// An id with no doctor on the server ends in the retry layout, with loading hidden.
		waitFor(() -> missing.retryLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, missing.loadingLayout.getVisibility());
	}
}
