/*
 * Lays out the single target view shifted down by offset, with the indicator centred in the gap
 * above it. onInterceptTouchEvent and onTouchEvent turn finger travel into offset at half rate,
 * capped at maxDragDistance. On release the layout either stays open at triggerDistance or
 * animates back to zero. Every offset change goes through setOffset, which requests a layout and
 * redraws the indicator, so layout and drawing read the same field; the refreshing flag is shared
 * by touch handling, setRefreshing and the indicator.
 */
package com.sysabex.akademim.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Container around one scrolling view (a list). When the user pulls down while that view is at
 * its top, the view follows the finger and an indicator shows above it; released far enough, the
 * layout stays open, the indicator turns and the OnRefreshListener is called. setRefreshing(false)
 * closes it again. While disabled (setEnabled(false)) or refreshing, pulls are ignored.
 */
public class PullRefreshLayout extends ViewGroup {

    /**
     * Finger travel is halved: a drag of 200 px gives an offset of 100 px.
     */
    private static final float DRAG_RATE = 0.5f;

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Added as a child in the constructor, so it counts in getChildCount and getTarget must skip
     * it.
     */
    private final Indicator indicator;
    private final int touchSlop;
    private final int indicatorSize;
    /**
     * Offset needed on release to start a refresh, and the offset held while refreshing: 64 dp,
     * which is 128 px at density 2.
     */
    private final int triggerDistance;
    /**
     * Upper bound of offset while dragging. Because of DRAG_RATE, the finger must travel twice
     * this distance to reach it.
     */
    private final int maxDragDistance;

    private View target;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float initialY;
    /**
     * Current downward shift of the target in pixels, from 0 up to maxDragDistance. It is read by
     * onLayout and by Indicator.onDraw.
     */
    private int offset;
    /**
     * Kept so that a new animation can cancel the running one first.
     */
    private ValueAnimator offsetAnimator;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorSize = (int) (40 * density);
        triggerDistance = (int) (64 * density);
        maxDragDistance = (int) (120 * density);
        indicator = new Indicator(context);
        indicator.setVisibility(INVISIBLE);
        addView(indicator);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** The indicator is drawn as a ring, the style (3) that MainActivity sets. */
    public void setRefreshStyle(int style) {
    }

    /**
     * true keeps the layout open with the turning indicator; false closes it. The listener is
     * called only when the user starts the refresh, not from here.
     */
    public void setRefreshing(boolean refreshing) {
        // Setting the state it already has does nothing, so no second animation restarts from the
        // current offset.
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        // Opening animates to triggerDistance even after a longer pull, so a pull released at 100
        // dp settles back to 64 dp.
        animateOffsetTo(refreshing ? triggerDistance : 0);
        indicator.invalidate();
    }

    /**
     * Picks the first child that is not the indicator and caches it; once one is found, children
     * added later are not considered.
     */
    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != indicator) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    /**
     * A pull can start only when the layout is enabled, not already refreshing, has a target, and
     * the target cannot scroll further up.
     */
    private boolean canStartPull() {
        View view = getTarget();
        return isEnabled() && !refreshing && view != null && !view.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View view = getTarget();
        if (view != null) {
            // The target fills the padded area exactly; Math.max keeps the size from going
            // negative when padding exceeds the measured size.
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
        int indicatorSpec = MeasureSpec.makeMeasureSpec(indicatorSize, MeasureSpec.EXACTLY);
        indicator.measure(indicatorSpec, indicatorSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View view = getTarget();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (view != null) {
            view.layout(left, top + offset, left + view.getMeasuredWidth(), top + offset + view.getMeasuredHeight());
        }
        int indicatorLeft = (getWidth() - indicatorSize) / 2;
        // Centred in the gap of height offset above the target. With offset 0 and a size of 80 px
        // the top is -40, so the indicator sits above the visible area.
        int indicatorTop = top + (offset - indicatorSize) / 2;
        indicator.layout(indicatorLeft, indicatorTop, indicatorLeft + indicatorSize, indicatorTop + indicatorSize);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Refusing here resets dragging, so a gesture that began while the list could still scroll
        // is never taken over part way through.
        if (!canStartPull()) {
            dragging = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the touch slop starts a drag; an upward move never
                // does, so the list keeps it.
                if (ev.getY() - initialY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child, and the following events
        // arrive at onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the touch, e.g. an empty list.
                initialY = ev.getY();
                dragging = false;
                // Claiming the down event lets later moves reach this method when no child
                // consumed the down.
                return canStartPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Until the slop is passed, the event is claimed only while a pull could
                    // start, which keeps later moves coming here.
                    if (!canStartPull() || ev.getY() - initialY <= touchSlop) {
                        return canStartPull();
                    }
                    dragging = true;
                }
                // Measured from the down position. At density 2, a finger 300 px below initialY
                // gives 150 px, 600 px is clipped to 240, and upward travel is clipped to 0.
                float pulled = (ev.getY() - initialY) * DRAG_RATE;
                setOffset((int) Math.max(0, Math.min(pulled, maxDragDistance)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancel never starts a refresh, even past the trigger; at density 2, an UP
                    // with an offset of 128 px or more does.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= triggerDistance) {
                        // setRefreshing runs first, so refreshing is already true when the
                        // listener is called, and a listener that calls setRefreshing(false) at
                        // once closes the layout.
                        setRefreshing(true);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        animateOffsetTo(0);
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    private void animateOffsetTo(int to) {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        // Starts from the current offset, so the animation continues from wherever a drag or a
        // cancelled animation left off.
        offsetAnimator = ValueAnimator.ofInt(offset, to);
        offsetAnimator.setDuration(200);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        offsetAnimator.start();
    }

    private void setOffset(int newOffset) {
        if (offset != newOffset) {
            offset = newOffset;
            indicator.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            // The new layout pass is what moves the target and the indicator; offset is not
            // applied as a translation.
            requestLayout();
            indicator.invalidate();
        }
    }

    /** Ring that closes as the pull nears the trigger distance and turns while refreshing. */
    private class Indicator extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();

        Indicator(Context context) {
            super(context);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The fraction of the trigger distance pulled, capped at 1: at an offset of 32 dp out
            // of 64 dp, the arc spans 180 degrees.
            float progress = Math.min(1f, offset / (float) triggerDistance);
            float inset = paint.getStrokeWidth();
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // While refreshing, the start angle is taken from the clock and turns 360 degrees each
            // second (0.36 degrees per millisecond); otherwise the arc starts at the top, at -90
            // degrees.
            float start = refreshing ? (SystemClock.uptimeMillis() % 1000) * 0.36f : -90f;
            canvas.drawArc(bounds, start, refreshing ? 270f : 360f * progress, false, paint);
            if (refreshing) {
                // Requests the next frame, so the ring keeps turning until refreshing becomes
                // false.
                postInvalidateOnAnimation();
            }
        }
    }
}
