/*
 * Base activity whose pause and resume overrides call the platform method first, then build a text
 * naming the concrete subclass being paused or resumed.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;

/**
 * activity基类
 */
public class BaseActivity extends Activity {

	@Override
	protected void onPause() {
		super.onPause();
		String className = getClass().getName();
		String s = "onPause " + className;
	}

	@Override
	protected void onResume() {
		super.onResume();
		String className = getClass().getName();
		String s = "onResume " + className;
	}


}
