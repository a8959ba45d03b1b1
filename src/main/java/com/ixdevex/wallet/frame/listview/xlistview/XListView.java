/*
 * Extends ListView with a header whose visible height grows as the user drags down at the top, and
 * a footer whose bottom margin grows as the user drags up at the bottom. onTouchEvent divides each
 * move by OFFSET_RADIO to get the height change. On release it decides whether to fire onRefresh
 * or onLoadMore, then starts a Scroller to animate back, and computeScroll applies each Scroller
 * step to whichever part mScrollBack names. mPullRefreshing and mPullLoading stay true until the
 * caller invokes stopRefresh or stopLoadMore, which blocks repeated callbacks in the meantime.
 */
package com.ixdevex.wallet.frame.listview.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixdevex.wallet.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。头部和底部在代码中创建：
 * 头部拉过其高度后松手调用 onRefresh；加载更多打开时，底部上拉超过一定距离松手或点击底部调用 onLoadMore。
 * 请求结束后调用 stopRefresh / stopLoadMore 复位。
 */
public class XListView extends ListView {

    /**
     * Tells computeScroll whether the running Scroller animates the header height or the footer
     * margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    // 手指移动距离与头部/底部拉伸距离之比
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * These drive only the hint text and the progress visibility; the real loading flags are
     * mPullRefreshing and mPullLoading.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * -1 means no touch is in progress; it is reset on release so the next gesture starts from a
     * fresh baseline.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private IXListViewListener mListViewListener;

    // 头部
    private LinearLayout mHeaderView;
    /**
     * Its layout height is the header's visible height; it starts at 0, so the header is hidden.
     */
    private LinearLayout mHeaderContainer;
    private LinearLayout mHeaderContent;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    /**
     * Full header height in pixels (60dp); dragging beyond it arms a refresh.
     */
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    // 底部
    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    /**
     * Upward pull in pixels (50dp) past which a release starts loading more.
     */
    private int mPullLoadMoreDelta;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    /**
     * Called from touch or click handling on the UI thread; the listener must later call
     * stopRefresh or stopLoadMore, or the flag stays set and blocks further calls.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the header is 120px and the load-more threshold is 100px.
        mHeaderHeight = (int) (60 * density);
        mPullLoadMoreDelta = (int) (50 * density);

        // 头部：mHeaderContainer 的高度就是可见高度，内容贴底显示
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setGravity(Gravity.BOTTOM);
        // Height 0 starts the header collapsed, and the bottom gravity keeps the fixed-height
        // content pinned to the visible bottom edge as the container grows.
        mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderContainer.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
        mHeaderProgress = newProgressBar(context, density);
        mHeaderContent.addView(mHeaderProgress);
        mHeaderHint = newHintView(context);
        mHeaderContent.addView(mHeaderHint);
        setHeaderState(STATE_NORMAL);
        addHeaderView(mHeaderView);

        // 底部：关闭加载更多时内容高度为 0，上拉时增加内容的 bottomMargin
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        int padding = (int) (10 * density);
        mFooterContent.setPadding(0, padding, 0, padding);
        // Footer content starts at height 0 because loading more is off by default;
        // setPullLoadEnable switches it to WRAP_CONTENT.
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        mFooterProgress = newProgressBar(context, density);
        mFooterContent.addView(mFooterProgress);
        mFooterHint = newHintView(context);
        mFooterContent.addView(mFooterHint);
        setFooterState(STATE_NORMAL);
        addFooterView(mFooterView);
    }

    private ProgressBar newProgressBar(Context context, float density) {
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density));
        lp.rightMargin = (int) (8 * density);
        progressBar.setLayoutParams(lp);
        return progressBar;
    }

    private TextView newHintView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF888888);
        return textView;
    }

    /**
     * 打开或关闭下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE keeps the content's layout space; dragging is blocked by mEnablePullRefresh in
        // onTouchEvent, not by this visibility.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 打开或关闭加载更多（显示或隐藏底部）
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        if (enable) {
            // Enabling clears any pending load state so the footer can trigger again.
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            lp.height = 0;
            lp.bottomMargin = 0;
            mFooterView.setOnClickListener(null);
            // setOnClickListener(null) leaves the view clickable, so clickable is cleared
            // explicitly.
            mFooterView.setClickable(false);
        }
        mFooterContent.setLayoutParams(lp);
    }

    /**
     * 结束刷新，头部收回
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            // Runs after mPullRefreshing is cleared, so resetHeaderHeight collapses the header to
            // 0 instead of holding it at full height.
            resetHeaderHeight();
        }
    }

    /**
     * 结束加载更多，底部复位
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void setHeaderState(int state) {
        mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mHeaderHint.setText(R.string.xlistview_header_hint_ready);
        } else if (state == STATE_LOADING) {
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        }
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mFooterHint.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            mFooterHint.setText(R.string.xlistview_footer_hint_loading);
        } else {
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        // Negative values clamp to 0, so dragging the header back past closed never yields a
        // negative layout height.
        lp.height = Math.max(height, 0);
        mHeaderContainer.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(margin, 0);
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // delta is already scaled by OFFSET_RADIO; e.g. a 36px finger move adds 20px.
        int height = (int) delta + getHeaderVisibleHeight();
        setHeaderVisibleHeight(height);
        if (!mPullRefreshing) {
            // While a refresh runs, the loading text stays even if the user drags again.
            setHeaderState(height > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0);
    }

    private void updateFooterHeight(float delta) {
        int height = getFooterBottomMargin() + (int) delta;
        if (!mPullLoading) {
            // The state is chosen from the unclamped height; e.g. a margin of 40 plus a delta of
            // 15 gives 55, which exceeds a 50px threshold and shows the ready hint.
            setFooterState(height > mPullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    /**
     * 头部收回：刷新中停在完整高度，否则收回到 0
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // During a refresh, a header at or below full height stays where it is; only an overpull
        // is animated back to mHeaderHeight.
        if (mPullRefreshing && height <= mHeaderHeight) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        // The Scroller runs on the y axis from the current height to the target, and computeScroll
        // applies each step.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Guards against a second load while one is running, and against clicks or pulls while
        // loading more is off.
        if (mPullLoading || !mEnablePullLoad) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the baseline when the first event seen is not ACTION_DOWN, so that first move has
        // a delta of 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes priority. It is pulled when position 0, the header itself, is
                // on screen and the user either drags down or the header is already open, so
                // dragging up shrinks it.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // The footer is the last adapter position, so this branch needs it on screen;
                    // the sign is inverted so pulling up adds margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Default covers ACTION_UP, ACTION_CANCEL and every other action, including pointer
            // events, and all of them count as a release.
            default:
                // 松手
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh fires only when the header was pulled past mHeaderHeight and none
                    // is running; e.g. a 130px header against a 120px full height triggers it.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Called even without a new refresh, so a partial pull collapses to 0.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // Loading more starts only when the margin passed mPullLoadMoreDelta;
                    // startLoadMore still rejects it if loading is disabled or already running.
                    if (getFooterBottomMargin() > mPullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event always goes on to ListView so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops the
        // postInvalidate loop.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }
}
