/*
 * One-line ticker that scrolls items upward. It keeps two children, the visible one on top and the
 * next one just below, each sized to one row. A self-reposting runnable calls performSwitch every
 * 4000 ms. That slides both views up by one row over 1000 ms, then moves the top view to the
 * bottom and binds it to the next item. Adapter changes rebuild both views from item 0, and
 * detaching stops the timer and any running slide.
 */
package com.ixdevex.wallet.frame.noticetxt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 垂直翻动的单行公告栏。每隔 GAP 毫秒向上翻一条；只有 2 条及以上数据时才翻动，离开窗口时停止。
 */
public class VerticalBannerView extends LinearLayout implements BaseBannerAdapter.OnDataChangedListener {

    /**
     * Delay in ms between switches. It also applies before the first switch after start or
     * reattach.
     */
    private static final int GAP = 4000;
    private static final int ANIM_DURATION = 1000;

    private BaseBannerAdapter mAdapter;
    private View mFirstView;
    private View mSecondView;
    // mSecondView 显示的数据位置
    private int mPosition;
    /**
     * Remembers that start was called, so onAttachedToWindow can resume the timer.
     */
    private boolean isStarted;
    /**
     * Non-null only while a slide runs. performSwitch uses it as a busy flag, and the end listener
     * clears it.
     */
    private AnimatorSet mAnimatorSet;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            performSwitch();
            // The runnable reposts itself, so ticks continue until removeCallbacks. With fewer
            // than two items each tick just does nothing.
            postDelayed(this, GAP);
        }
    };

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter is unhooked so its later setData calls stop rebuilding this view.
            mAdapter.setOnDataChangedListener(null);
        }
        mAdapter = adapter;
        mAdapter.setOnDataChangedListener(this);
        setupAdapter();
    }

    /**
     * 开始翻动
     */
    public void start() {
        isStarted = true;
        // Removing first keeps a single pending timer even if start is called repeatedly.
        removeCallbacks(mRunnable);
        postDelayed(mRunnable, GAP);
    }

    @Override
    public void onChanged() {
        setupAdapter();
    }

    @SuppressWarnings("unchecked")
    private void setupAdapter() {
        // A running slide is cancelled with its listeners removed, so its end handler cannot
        // reorder views that are about to be removed.
        if (mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
        removeAllViews();
        mFirstView = null;
        mSecondView = null;
        int count = mAdapter.getCount();
        // Zero items leave the banner empty. One item gives a single view and no second view, so
        // performSwitch never runs a slide.
        if (count > 0) {
            mFirstView = mAdapter.getView(this);
            mAdapter.setItem(mFirstView, mAdapter.getItem(0));
            addView(mFirstView);
        }
        if (count > 1) {
            mSecondView = mAdapter.getView(this);
            mAdapter.setItem(mSecondView, mAdapter.getItem(1));
            addView(mSecondView);
            // The second view starts on data index 1.
            mPosition = 1;
        }
    }

    /**
     * 高度为一条的高度（XML 指定固定高度时用指定的），每条都占满这个高度，第二条在下方等待翻入。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) {
            return;
        }
        int height;
        // A fixed XML height is used as is. Otherwise the height is one row plus padding, using
        // the first child's height from super.onMeasure.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = getChildAt(0).getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(getMeasuredWidth(), height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        // Every child is forced to the full inner height. The second child therefore sits exactly
        // one row below the first and stays clipped until it slides in.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(height - getPaddingTop() - getPaddingBottom(), 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @SuppressWarnings("unchecked")
    private void performSwitch() {
        // The busy check stops a new slide from starting while one is still animating.
        if (mAdapter == null || mAdapter.getCount() < 2 || mSecondView == null || mAnimatorSet != null) {
            return;
        }
        int h = mFirstView.getHeight();
        // A height of 0 means the view is not laid out yet, so this tick is skipped.
        if (h == 0) {
            return;
        }
        // Both views move up by h together: the first goes from its place to just above the view,
        // and the second moves from below into the first's place.
        ObjectAnimator first = ObjectAnimator.ofFloat(mFirstView, "translationY", 0, -h);
        ObjectAnimator second = ObjectAnimator.ofFloat(mSecondView, "translationY", 0, -h);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(first, second);
        mAnimatorSet.setDuration(ANIM_DURATION);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimatorSet = null;
                // Translations are reset before reordering, because after the swap the child order
                // alone puts each view in place.
                mFirstView.setTranslationY(0);
                mSecondView.setTranslationY(0);
                // 翻出去的那条移到下面，绑定下一条数据
                View removed = mFirstView;
                removeView(removed);
                // Removing and re-adding makes the old top view the last child, i.e. the one
                // waiting below.
                addView(removed);
                mFirstView = mSecondView;
                mSecondView = removed;
                // The position wraps around. E.g. with 3 items the waiting view is bound to 1,
                // then 2, 0, 1 and so on.
                mPosition = (mPosition + 1) % mAdapter.getCount();
                mAdapter.setItem(mSecondView, mAdapter.getItem(mPosition));
            }
        });
        mAnimatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer resumes only if start was called earlier, and waits a full GAP first.
        if (isStarted) {
            removeCallbacks(mRunnable);
            postDelayed(mRunnable, GAP);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 离开窗口时停止翻动，重新显示时继续
        removeCallbacks(mRunnable);
        if (mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
            mAnimatorSet = null;
            // A half-done slide is undone. The end handler never ran, so the views keep their old
            // order and data.
            mFirstView.setTranslationY(0);
            mSecondView.setTranslationY(0);
        }
    }
}
