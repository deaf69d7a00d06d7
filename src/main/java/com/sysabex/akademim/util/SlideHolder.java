package com.sysabex.akademim.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holder of the left menu. The first child is the menu, the second the screen's content. When the
 * menu opens, the content moves right by the menu's width; a swipe to the right on the content
 * opens the menu, and a tap on the content closes it again.
 */
public class SlideHolder extends FrameLayout {

    private boolean mAllowInterceptTouch = true;
    private boolean mOpened = false;
    private final int mTouchSlop;
    private float mDownX, mDownY;

    public SlideHolder(Context context) {
        this(context, null);
    }

    public SlideHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getMenu().setVisibility(View.INVISIBLE);
    }

    private View getMenu() {
        return getChildAt(0);
    }

    private View getContent() {
        return getChildAt(1);
    }

    /**
     * While disabled the menu does not open, and an open menu closes.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            close();
        }
    }

    /**
     * With false, a swipe on the content does not open the menu; only the menu button does.
     */
    public void setAllowInterceptTouch(boolean allowInterceptTouch) {
        mAllowInterceptTouch = allowInterceptTouch;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void open() {
        if (!isEnabled() || mOpened) {
            return;
        }
        getMenu().setVisibility(View.VISIBLE);
        getContent().setTranslationX(getMenu().getWidth());
        mOpened = true;
    }

    public void close() {
        if (!mOpened) {
            return;
        }
        getContent().setTranslationX(0);
        getMenu().setVisibility(View.INVISIBLE);
        mOpened = false;
    }

    public void toggle() {
        if (mOpened) {
            close();
        } else {
            open();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mOpened) {
            // A touch outside the open menu, on the moved content, closes the menu.
            return ev.getX() >= getMenu().getWidth();
        }
        if (!isEnabled() || !mAllowInterceptTouch) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (mOpened && ev.getX() >= getMenu().getWidth()) {
                close();
            } else if (!mOpened && ev.getX() - mDownX > mTouchSlop) {
                open();
            }
        }
        return true;
    }
}
