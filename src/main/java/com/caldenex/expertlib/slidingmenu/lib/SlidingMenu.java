/*
 * A RelativeLayout that stacks a right menu under a SlidingView, which scrolls the content over
 * that menu. Calls must come in order. setMenuWidth comes before setRightMenu, because the width
 * is fixed into the menu's layout params. setRightMenu comes before setContent, which creates the
 * SlidingView and passes the menus to it. toggle, showLeftMenu and the listener setters all use
 * slidingView, so they need setContent to have run first.
 */
package com.caldenex.expertlib.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	private View leftMenuView;
	private View rightMenuView;
	private SlidingView slidingView;

	/**
	 * Stays 0 until setMenuWidth is called.
	 */
	private int menuWidth;

	

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void toggle() {
		slidingView.toggleRightMenu();
	}

	public void setMenuWidth(int menuWidth) {
		this.menuWidth = menuWidth;
	}

	
	public void setRightMenu(View rightMenu) {
		// The width is read once here, so a later setMenuWidth call does not resize a menu that
		// has already been added.
		LayoutParams params = new LayoutParams(menuWidth,
				LayoutParams.FILL_PARENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		addView(rightMenu, params);
		rightMenuView = rightMenu;
	}

	public void setOpenListener(OpenListener openListener) {
		slidingView.setOpenListener(openListener);
	}

	public void setCloseListener(CloseListener closeListener) {
		slidingView.setCloseListener(closeListener);
	}

	public void showLeftMenu() {
		slidingView.toggleLeftMenu();
	}

	public void setContent(View view) {
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// Each call adds a new SlidingView after the menu. RelativeLayout draws later children on
		// top, so the content covers the menu until it is scrolled aside.
		slidingView = new SlidingView(getContext());
		addView(slidingView, params);
		slidingView.setContent(view);
		slidingView.invalidate();
		slidingView.setLeftMenu(leftMenuView);
		slidingView.setRightMenu(rightMenuView);
	}
}
