/*
 * A ListView with a text header for pull-to-refresh. onTouchEvent records where a touch starts
 * when the first row is visible, updates the header text while dragging, and on release beyond
 * PULL_DISTANCE marks itself refreshing and calls the listener. onRefreshComplete must be called
 * afterwards, or later pulls are ignored.
 */
package com.caldenex.expertplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.caldenex.expertplus.R;

/**
 * 带一行下拉刷新头部的ListView；头部占第0行，数据从第1行开始
 */
public class CustomListView extends ListView {
	// 下拉超过这个距离(像素)后松开才刷新
	private static final int PULL_DISTANCE = 80;
	private TextView headerView;
	private RefreshListener refreshListener;
	/**
	 * -1 means no pull is in progress; a value of zero or more is the y where the current pull
	 * began.
	 */
	private float startY = -1;
	private boolean refreshing = false;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(0, 10, 0, 10);
		headerView.setText(R.string.list_pull_refresh);
		addHeaderView(headerView, null, false);
	}

	public void setOnRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	// 刷新结束，头部恢复
	public void onRefreshComplete() {
		refreshing = false;
		headerView.setText(R.string.list_pull_refresh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 只有列表在顶部时才开始下拉
			startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0 && !refreshing)
				headerView.setText(event.getY() - startY > PULL_DISTANCE ? R.string.list_release_refresh
						: R.string.list_pull_refresh);
			break;
		case MotionEvent.ACTION_UP:
			// Example: a pull that starts at y 100 and is released at 190 moves 90 pixels, more
			// than 80, so it refreshes; released at 170 it does not.
			if (startY >= 0 && !refreshing && event.getY() - startY > PULL_DISTANCE && refreshListener != null) {
				refreshing = true;
				headerView.setText(R.string.list_refreshing);
				refreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}
}
