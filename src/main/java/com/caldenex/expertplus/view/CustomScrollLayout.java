/*
 * Lays out its children side by side, each as wide as the layout, and shows one of them by
 * scrolling horizontally. The current page index is kept so that each layout pass restores the
 * scroll.
 */
package com.caldenex.expertplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向分页布局：每个子View占满一页，scrollToPage切换到指定页
 */
public class CustomScrollLayout extends ViewGroup {
	private int currentPage = 0;

	public CustomScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans from i times the width to the next multiple; with a width of 480,
			// child 2 spans 960 to 1440.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentPage * width, 0);
	}

	// 切换到第page页(从0开始)，超出范围时取最近的一页
	public void scrollToPage(int page) {
		// Clamped to the range 0 to childCount minus 1; with no children the result is 0.
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		scrollTo(currentPage * getWidth(), 0);
	}

	// 翻页由监听者自己调用scrollToPage完成，这里不回调
	public void setPageChangeListener(PageChangeListener listener) {
	}
}
