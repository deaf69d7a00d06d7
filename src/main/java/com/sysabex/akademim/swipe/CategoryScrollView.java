/*
 * Shrinks the scroll view's children to 90% while the user touches or drags it, and grows them
 * back once scrolling has come to rest. Touch events from both the intercept and the touch paths
 * go through one handler: a press or move starts the shrink animation, and a release or cancel
 * starts a task that polls the scroll position. The small flag is shared between the handler and
 * the animation listeners, which set it when each animation starts. reset() grows the children at
 * most once between presses.
 */
package com.sysabex.akademim.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;

public class CategoryScrollView extends HorizontalScrollView {

	private int initialPosition;
	private Runnable scrollerTask;
	/**
	 * Delay in milliseconds between two reads of the scroll position.
	 */
	private final int newCheck = 50;

	public CategoryScrollView(Context context) {
		super(context);
		init();
	}

	public CategoryScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CategoryScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private boolean small = false;
	private boolean resetCalled = false;

	private void init() {
		setHorizontalScrollBarEnabled(false);
		scrollerTask = new Runnable() {
			public void run() {
				int newPosition = getScrollX();
				// Two reads 50 ms apart that match count as stopped. Otherwise the new position is
				// stored and the check runs again, so a fling keeps polling until it settles.
				if (initialPosition - newPosition == 0) {// has stopped
					Log.d("Sysabex Akademi", "Scroll finished");
					larger();
				} else {
					initialPosition = getScrollX();
					CategoryScrollView.this.postDelayed(scrollerTask, newCheck);
				}
			}
		};
	}

	private void startScrollerTask() {
		initialPosition = getScrollX();
		this.postDelayed(scrollerTask, newCheck);
	}

	@SuppressLint("NewApi")
	public void reset() {
		// resetCalled is cleared only on ACTION_DOWN, so repeated calls after one press grow the
		// children once.
		if (!resetCalled) {
			larger();
			resetCalled = true;
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The result is left to the superclass, so the scrolling itself is unchanged.
		handleEvent(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handleEvent(ev);
		return super.onTouchEvent(ev);
	}

	private void handleEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Log.d("Sysabex Akademi", "Scroll Action Down");
			smaller();
			resetCalled = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			Log.d("Sysabex Akademi", "Scroll Action Move");
			// small turns true only when a shrink animation starts, not when it is set up.
			if (small == false) {
				smaller();
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			Log.d("Sysabex Akademi", "Scroll Action Up");
			startScrollerTask();
		}
	}

	private void smaller() {
		// Scales from 100% to 90% around each child's centre. The fill settings keep the 90% size
		// after the 200 ms.
		Animation a = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(200);
		a.setFillEnabled(true);
		a.setFillAfter(true);
		a.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				small = true;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			@SuppressLint("NewApi")
			public void onAnimationEnd(Animation animation) {
			}
		});
		int c = getChildCount();
		for (int i = 0; i < c; i++) {
			View v = getChildAt(i);
			v.setAnimation(a);
		}
	}

	private void larger() {
		// The reverse of smaller(): scales from 90% back to 100%, and clears small when it starts.
		Animation a = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(200);
		a.setFillEnabled(true);
		a.setFillAfter(true);
		a.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				small = false;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			@SuppressLint("NewApi")
			public void onAnimationEnd(Animation animation) {
			}
		});
		int c = getChildCount();
		for (int i = 0; i < c; i++) {
			View v = getChildAt(i);
			v.startAnimation(a);
		}
	}

}
