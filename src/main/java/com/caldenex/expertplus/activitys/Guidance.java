/*
 * Swipeable introduction pages hosted in a CustomScrollLayout, with a start button and this
 * activity registered as the layout's page-change listener. Touch events go to a GestureDetector,
 * whose onFling moves currentPage and scrolls the layout to it. A forward fling on the last page
 * opens LoginActivity and closes this screen. The "first" extra from the launching intent decides
 * whether Back also opens login.
 */
package com.caldenex.expertplus.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import com.caldenex.expertplus.R;
import com.caldenex.expertplus.view.CustomScrollLayout;
import com.caldenex.expertplus.view.PageChangeListener;
import com.caldenex.loginlib.activitys.LoginActivity;

public class Guidance extends Activity implements GestureDetector.OnGestureListener, PageChangeListener {

	private GestureDetector gestureDetector;
	/**
	 * Minimum horizontal distance, in pixels, between a fling's start and end events for it to
	 * count as a page turn.
	 */
	private final int flingThreshold = 60;
	private int currentPage;
	private int pageCount;
	private int lastPage;
	private CustomScrollLayout scrollLayout;
	boolean isFirst = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidance);
		// getExtras() is used directly, so the launching intent must carry extras; a missing
		// "first" key gives false.
		isFirst = getIntent().getExtras().getBoolean("first", false);
		gestureDetector = new GestureDetector(this);
		currentPage = 0;
		lastPage = 0;
		scrollLayout = (CustomScrollLayout) findViewById(R.id.scrollLayout_zhinan);
		// Each child of the layout is one page, so the last page index is pageCount - 1.
		pageCount = scrollLayout.getChildCount();
		Button startButton = (Button) findViewById(R.id.startApp);
		startButton.setOnClickListener(new GuidanceClickListener(this));
		currentPage = 0;
		
		scrollLayout.setPageChangeListener(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on the down event lets the detector go on to report a fling for the same
		// gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// A positive delta is a rightward swipe, which goes back. Example: a start x of 200 and an
		// end x of 100 give -100, which passes 60 and moves forward. A swipe of 40 in either
		// direction does nothing.
		float delta = e2.getX() - e1.getX();
		if (Math.abs(delta) > flingThreshold) {
			if (delta > 0) {
				//上一页
				if (currentPage != 0) {
					currentPage--;
				}
			}else {
				//下一页，最后一页时进入登录
				if (currentPage == pageCount - 1) {
					startActivity(new Intent(this, LoginActivity.class));
					finish();
				}else {
					currentPage++;
				}
			}
			// Runs after any swipe past the threshold, including one that left the page unchanged
			// at page 0.
			scrollLayout.scrollToPage(currentPage);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that reach the activity itself are fed to the detector.
		return gestureDetector != null ? gestureDetector.onTouchEvent(event) : false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts to the first press only, not to auto-repeat. On a first
		// launch Back leads to login rather than just closing.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if(isFirst)
				startActivity(new Intent(this, LoginActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
