/*
 * Loads the departments of fragment.hospitalId in the background through a
 * HospitalDepartmentLoader built from the fragment's application context. onPreExecute shows the
 * fragment's progress layout and onPostExecute hides it. On success the loader becomes
 * fragment.data, a fresh DepartmentAdapter is assigned and the department list is refreshed. On
 * failure a loadFailed toast appears only if the fragment is still added.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.doc.consult.HospitalDepartmentLoader;

final class SearchExpertDepartmentLoadTask extends AsyncTask implements DialogInterface.OnDismissListener {
	
	final SearchExpertFragment fragment;
	
	boolean success = false;
	
	private HospitalDepartmentLoader departmentLoader;
	
	SearchExpertDepartmentLoadTask(SearchExpertFragment fragment) {
		super();
		this.fragment = fragment;
		departmentLoader = new HospitalDepartmentLoader(fragment.appContext);
	}
	
	@Override
	protected final Object doInBackground(Object...param) {
		// The long id is narrowed to int, keeping only its low 32 bits.
		success = departmentLoader.loadDepartments((int) fragment.hospitalId);
		return null;
	}
	
	@Override
	protected final void onPreExecute() {
		fragment.progressLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected final void onProgressUpdate(Object...param) {}

	@Override
	protected final void onPostExecute(Object param) {
		fragment.progressLayout.setVisibility(View.GONE);
		if (success) {
			StatService.onEvent(fragment.getActivity(), "SlidingExpertActivity", "获取科室数据成功");
			// The adapter is created after data is set, so it reads the new loader.
			fragment.data = departmentLoader;
			fragment.adapter = fragment.new DepartmentAdapter();
			SearchExpertFragment.updateDepartments(fragment);
		} else {
			// getResources needs an attached fragment, so the toast is skipped once the fragment
			// has been removed.
			if (fragment.isAdded()) {
			Toast.makeText(fragment.appContext, 
					fragment.getResources().getString(ResStrings.loadFailed), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {}
	
}
