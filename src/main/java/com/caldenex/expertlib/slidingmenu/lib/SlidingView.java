/*
 * A ViewGroup that slides its single child, a black FrameLayout holding the content, by scrolling
 * itself horizontally. The menus live in the parent, and only their widths are read here. A
 * positive scrollX up to the right menu width reveals the right menu, and a negative one down to
 * minus the left width reveals the left. onInterceptTouchEvent detects a horizontal drag,
 * onTouchEvent follows it with scrollTo, and on release animateScrollBy settles at the nearer end.
 * computeScroll then drives that Scroller animation frame by frame.
 */
package com.caldenex.expertlib.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class SlidingView extends ViewGroup {

	private Scroller scroller;
	private View leftMenu;
	private View rightMenu;
	private FrameLayout contentContainer;
	private VelocityTracker velocityTracker;

	private int touchSlop;
	private float lastX;
	private float lastY;
	private boolean dragging;
	
	boolean canIntercept = true;

	public SlidingView(Context context) {
		super(context);
		init();
	}

	public SlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private CloseListener closeListener = null;
	private OpenListener openListener = null;

	/**
	 * Starts a 500 ms Scroller animation by dx. A move that would end below 0 is cut to end at 0:
	 * with sx -100 and dx -50, dstX becomes -50 + 150 = 100, so the animation lands at 0. The
	 * invalidate triggers computeScroll, which performs the movement.
	 */
	private void animateScrollBy(int dx) {
		int sx = getScrollX();
		int dstX = dx;

		if ((sx + dx) < 0) {
			dstX += Math.abs((sx + dx));
		}
		scroller.startScroll(sx, getScrollY(), dstX, getScrollY(), 500);
		invalidate();
	}

	private void init() {
		contentContainer = new FrameLayout(getContext());
		contentContainer.setBackgroundColor(Color.BLACK);
		scroller = new Scroller(getContext());

		// A finger must move more than this many pixels before a gesture counts as a drag.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// The container is the only child this view measures and lays out itself.
		super.addView(contentContainer);
	}

	private int getLeftWidth() {
		return leftMenu == null ? 0 : leftMenu.getWidth();
	}

	private int getRightWidth() {
		return rightMenu == null ? 0 : rightMenu.getWidth();
	}

	/**
	 * Turns off the drawing cache that onTouchEvent enables while the view is dragged.
	 */
	private void disableDrawingCache() {
		for (int i = 0; i < getChildCount(); ++i) {
			View v = getChildAt(i);
			v.setDrawingCacheEnabled(false);
		}
	}

	// 右侧推拖
	public void toggleRightMenu() {
		// Acts only at rest, fully closed or fully open. With a width of 300, a scrollX of 0
		// animates by +300 and a scrollX of 300 animates by -300. Any other position, such as
		// mid-animation, is ignored. rightMenu must already be set.
		int dwidth = rightMenu.getWidth();
		int sx = getScrollX();
		if ((sx == 0) || (sx == dwidth)) {
			if(sx == 0){
				animateScrollBy(dwidth);
			}else if(sx == dwidth){
				animateScrollBy(-dwidth);
			}else if(sx>=dwidth/2){
				animateScrollBy(dwidth - sx);
			}else{
				animateScrollBy(-sx);
			}
		}
	}

	public void setContent(View view) {
		// Clearing first keeps the container at exactly one content view.
		if (contentContainer.getChildCount() > 0) {
			contentContainer.removeAllViews();
		}
		contentContainer.addView(view);
	}

	public void setOpenListener(OpenListener openListener) {
		this.openListener = openListener;
	}


	public void setCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public void toggleLeftMenu() {
		int dwidth = rightMenu.getWidth();
		int sx = getScrollX();

		if ((sx == 0 || sx == dwidth) ) {
			// From the fully open right position, this hides and unfocuses the left menu, shows
			// and focuses the right one, and then closes through toggleRightMenu.
			if (sx == dwidth) {
				if (leftMenu != null) {
					leftMenu.setVisibility(View.GONE);
					leftMenu.clearFocus();
				}
				rightMenu.setVisibility(View.VISIBLE);
				rightMenu.requestFocus();
				
				toggleRightMenu();
			}else if(sx>=dwidth/2){
				animateScrollBy(dwidth - sx);
			}else{
				animateScrollBy(-sx);
			}
		}
	}

	public void setRightMenu(View rightMenu) {
		this.rightMenu = rightMenu;
	}

	public void setLeftMenu(View leftMenu) {
		this.leftMenu = leftMenu;
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame moves the view to the Scroller's current point and
		// invalidates, which schedules the next frame. Once the Scroller finishes, the drag cache
		// is dropped.
		if (scroller.isFinished()) {
			disableDrawingCache();
		} else if (scroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();

			// Skipping an unchanged position avoids the extra postInvalidate that scrollTo
			// performs.
			if (oldX != x || oldY != y) {
				scrollTo(x, y);
			}

			invalidate();
		} else {
			disableDrawingCache();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {

		// Returning dragging hands the rest of the gesture to onTouchEvent. With a slop of 16, a
		// move of 20 px sideways and 5 px down starts a drag, while 10 px sideways does not.
		final int action = e.getAction();
		final float x = e.getX();
		final float y = e.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// Each new gesture starts out not intercepted.
			canIntercept = false;
			lastX = x;
			lastY = y;
			dragging = false;
			break;
		}

		case MotionEvent.ACTION_MOVE: {

			float dx = Math.abs(x - lastX);
			float dy = Math.abs(y - lastY);

			if (dx > touchSlop && dx > dy) {
				dragging = true;
				lastX = x;
			}
			break;
		}
		default:
			break;
		}

		return dragging;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The container fills this view's whole area. Menus are not laid out here.
		contentContainer.layout(0, 0, r - l, b - t);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		contentContainer.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		// A tracker is obtained on demand, because the block at the end of this method releases it
		// after every event.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(e);
		final int action = e.getAction();
		final float x = e.getX();
		final float y = e.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// A press during an animation is consumed, but it does not reset the tracked position.
			if (!scroller.isFinished()) {
				return true;
			}
			lastX = x;
			lastY = y;
			// 菜单完全展开时，不处理落在内容区域外的按下事件
			if (getScrollX() == -getLeftWidth() && lastX < getLeftWidth()
					|| getScrollX() == getRightWidth() && lastX > getLeftWidth()) {
				return false;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (!dragging) {
				
			} else {
				// Caching the children's drawing while they move avoids redrawing them on every
				// frame.
				final int childCount = getChildCount();
				for (int i = 0; i < childCount; ++i) {
					getChildAt(i).setDrawingCacheEnabled(true);
				}

				// Moving the finger left gives a positive dx and so raises scrollX. For example,
				// lastX 200 and x 180 give dx 20.
				float dx = lastX - x;
				lastX = x;
				float oldX = getScrollX();
				float newX = oldX + dx;

				// Each side is clamped to its own range: left between -leftWidth and 0, right
				// between 0 and rightWidth. With rightWidth 300, oldX 290 and dx 20, newX 310 is
				// clamped to 300.
				if (dx < 0 && oldX < 0) {
					final float posLeftLimit = -getLeftWidth();
					if (newX > 0) {
						newX = 0;
					} else if (newX < posLeftLimit) {
						newX = posLeftLimit;
					}
				} else if (dx > 0 && oldX > 0) {
					final float posRightLimit = getRightWidth();
					if (newX < 0) {
						newX = 0;
					} else if (newX > posRightLimit) {
						newX = posRightLimit;
					}
				}

				// Only positive targets are applied, so dragging moves the view only on the
				// right-menu side.
				if (newX > 0) {
					scrollTo((int) newX, getScrollY());
				}
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		// On release, the view settles to whichever end is nearer the halfway mark. With
		// rightWidth 300, an oldx of 160 is past 150, so dx is 140 and the view opens. An oldx of
		// 100 gives dx -100 and the view closes.
		case MotionEvent.ACTION_UP: {
			if (!dragging) {
				break;
			}
			VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			@SuppressWarnings("unused")
			int initialVelocityX = (int) velocityTracker.getXVelocity();
			int oldx = getScrollX();
			int dx = 0;
			if (oldx < 0) {
				// On the left side, a position beyond half the left width settles at -leftWidth.
				// Anything else returns to 0.
				if (oldx < -getLeftWidth() / 2) {
					dx = -getLeftWidth() - oldx;
					if (closeListener != null) {
						closeListener.close();
					}
				} else if (oldx >= -getLeftWidth() / 2) {
					dx = -oldx;
					if (openListener != null) {
						openListener.open();
					
					}
				}
			} else {
				if (oldx > getRightWidth() / 2) {
					dx = getRightWidth() - oldx;
					if (openListener != null) {
						openListener.open();
					}
				} else if (oldx <= getRightWidth() / 2) {
					dx = -oldx;
					if (closeListener != null) {
						closeListener.close();
					}
				}
			}
			animateScrollBy(dx);
			disableDrawingCache();
			break;
		}

		default:
			break;
		}

		// The tracker is recycled after every event, so each event starts with a fresh one.
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}

		// Every event that reaches this line is consumed. Only a press rejected above returns
		// false.
		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		postInvalidate();
	}

}
