/*
 * Non-looping vertical picker drawn entirely on a canvas. Item texts sit in 40dp rows, the row at
 * the centre is the selection, and two lines frame it. Drags and flings feed pixel deltas into
 * doScroll. doScroll adds them to scrollingOffset and moves currentItem one item per full row
 * crossed, notifying listeners on each change. When the finger lifts or a fling ends, justify
 * animates the leftover offset to the nearest row. A Scroller drives both flings and snaps through
 * computeScroll.
 */
package com.ixdevex.wallet.frame.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.ixdevex.wallet.frame.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器（不循环）。中间一行为当前项；拖动、惯性滑动和 setCurrentItem 改变当前项时，
 * 同步通知 addChangingListener 添加的监听。
 */
public class WheelView extends View {

    /**
     * Used for the default height: five rows when the height is not fixed.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Duration in ms of the snap-to-row animation.
     */
    private static final int SCROLL_DURATION = 400;

    private ArrayWheelAdapter<?> mAdapter;
    private int currentItem = 0;
    /**
     * Called synchronously on every currentItem change, including each row crossed during a drag
     * or fling.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private int itemHeight;
    // 当前项相对中间位置的偏移（px），向下为正
    private int scrollingOffset;

    private Paint mTextPaint;
    private Paint mLinePaint;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mMinFlingVelocity;
    /**
     * Last touch Y already applied to the scroll.
     */
    private float mLastY;
    /**
     * Scroller Y already applied. computeScroll feeds only the difference from this value into
     * doScroll.
     */
    private int mLastScrollY;
    /**
     * True while a fling runs, so computeScroll knows to snap once the fling ends or hits an edge.
     */
    private boolean isFling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        mLinePaint = new Paint();
        mLinePaint.setColor(0xFFDDDDDD);
        // The line is one density unit wide but never thinner than 1px.
        mLinePaint.setStrokeWidth(Math.max(1, density));
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * 设置数据。当前项不变，需要时由调用方再 setCurrentItem。
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        // Width can depend on the longest text, so the view is measured again.
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项。超出范围时忽略；与当前项不同时同步通知监听。
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // Empty data or an out-of-range index changes nothing and calls no listener.
        if (count == 0 || index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            // The pixel offset is reset here. doScroll saves and restores its own offset around
            // this call.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            float max = 0;
            for (int i = 0; i < getItemsCount(); i++) {
                // Width is the widest text plus one row height of room, plus padding. E.g. 120px
                // text with 80px rows gives 200px plus padding.
                max = Math.max(max, mTextPaint.measureText(mAdapter.getItemText(i)));
            }
            width = (int) max + itemHeight + getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // E.g. at density 2 rows are 80px, giving 400px plus padding.
            height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // 中间选中区域的上下两条线
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mLinePaint);

        int count = getItemsCount();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifts the baseline so the text's vertical middle lands on y.
        float textOffset = -(fm.ascent + fm.descent) / 2;
        // Rows drawn on each side of the current one: half the visible rows plus two spare for
        // rows partly scrolled in. E.g. a 400px height with 80px rows gives 5/2+2=4.
        int half = getHeight() / itemHeight / 2 + 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            // Row i sits (i - currentItem) rows from the centre, shifted by the drag offset.
            int y = centerY + (i - currentItem) * itemHeight + scrollingOffset;
            // Only the row within half a row of the centre gets the dark colour.
            mTextPaint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? 0xFF333333 : 0xFF999999);
            canvas.drawText(mAdapter.getItemText(i), centerX, y + textOffset, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Disabled or empty wheels still consume touches, so nothing beneath reacts to them.
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // A touch stops any running fling or snap where it is.
                mScroller.forceFinished(true);
                if (getParent() != null) {
                    // Stops parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - mLastY);
                if (delta != 0) {
                    // Advancing by the integer delta only carries leftover fractions of a pixel
                    // into the next move.
                    mLastY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // A fling needs a real lift, enough speed and no pull past an end. Anything else,
                // including CANCEL, snaps to the nearest row.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(velocity) > mMinFlingVelocity && !isAtEdge()) {
                    isFling = true;
                    mLastScrollY = 0;
                    // The fling range is open in both directions. doScroll clamps the item, and
                    // computeScroll stops the fling at an edge.
                    mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    invalidate();
                } else {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 滚动 delta 像素，每滚过一项的高度当前项就改变一次（会通知监听）。
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Counts whole rows crossed, truncated towards zero, where a positive offset moves to
        // earlier items. E.g. with 80px rows, currentItem 5 and offset 170: 2 rows, pos 3,
        // leftover offset 10.
        int itemsToScroll = scrollingOffset / itemHeight;
        int pos = currentItem - itemsToScroll;
        // At either end, itemsToScroll becomes the rows actually moved, so the leftover offset
        // keeps the overshoot.
        if (pos < 0) {
            itemsToScroll = currentItem;
            pos = 0;
        } else if (pos >= count) {
            itemsToScroll = currentItem - count + 1;
            pos = count - 1;
        }
        // setCurrentItem zeroes scrollingOffset, so the accumulated value is kept to subtract from
        // afterwards.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - itemsToScroll * itemHeight;
        // 到头后最多再拉出一项的距离，松手弹回
        if (currentItem == 0 && scrollingOffset > itemHeight) {
            scrollingOffset = itemHeight;
        }
        if (currentItem == count - 1 && scrollingOffset < -itemHeight) {
            scrollingOffset = -itemHeight;
        }
        invalidate();
    }

    private boolean isAtEdge() {
        // True when pulled past the first or last item, i.e. the offset points beyond an end.
        return (currentItem <= 0 && scrollingOffset > 0)
                || (currentItem >= getItemsCount() - 1 && scrollingOffset < 0);
    }

    /**
     * 滚到最近的一项，使其停在中间
     */
    private void justify() {
        isFling = false;
        int offset = scrollingOffset;
        int distance;
        // Past half a row, and with a neighbour available, the snap finishes onto the neighbouring
        // row; otherwise it scrolls back by the offset. E.g. offset 50 with 80px rows scrolls 30
        // more and lands on the previous item.
        if (offset > itemHeight / 2 && currentItem > 0) {
            distance = itemHeight - offset;
        } else if (offset < -itemHeight / 2 && currentItem < getItemsCount() - 1) {
            distance = -itemHeight - offset;
        } else {
            distance = -offset;
        }
        if (distance == 0) {
            return;
        }
        // The Scroller starts at 0, and computeScroll turns its position into deltas for doScroll.
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            // Only the change since the last frame is applied, because doScroll adds to the
            // offset.
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // A fling that finishes or overshoots an end is stopped and then snapped. A snap
            // animation just keeps redrawing until it is done.
            if (isFling && (mScroller.isFinished() || isAtEdge())) {
                mScroller.forceFinished(true);
                justify();
            } else if (!mScroller.isFinished()) {
                invalidate();
            }
        }
    }
}
