/*
 * Drives XListView with synthetic touch events and footer clicks and counts the IXListViewListener
 * calls. It checks that a pull refreshes only past the header's height and only once while
 * refreshing, and that load-more fires only when enabled, once per load, until stopLoadMore.
 */
package com.ixdevex.wallet.frame.listview.xlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The record screens reload page 1 on onRefresh and fetch the next page on onLoadMore. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
    /**
     * Screen density used to turn the dp distances in the tests into pixels.
     */
    private final float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
    private int refreshes;
    private int loads;

    /**
     * Builds a two-item list inside a fresh activity, counts listener calls in the test's fields,
     * and idles the looper so the list is laid out before any touch.
     */
    private XListView shownList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void pullingTheHeaderPastItsHeightRefreshesOnce() {
        XListView list = shownList();
        // 40dp of header (finger 72dp): released before the header's 60dp, no refresh
        pull(list, 72 * dp);
        assertEquals(0, refreshes);
        // 150dp of finger takes the header past 60dp
        pull(list, 150 * dp);
        assertEquals(1, refreshes);
        // while refreshing, another pull does not ask again
        pull(list, 200 * dp);
        // A third pull, longer than the second, still leaves the count at 1.
        assertEquals(1, refreshes);
    }

    @Test
    public void loadMoreOnlyWhenEnabledAndOncePerLoad() {
        XListView list = shownList();
        // The adapter's last position holds the footer view, so its view is the one clicked.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        pull(list, -160 * dp);
        // Before load-more is enabled, neither a footer click nor a pull up calls onLoadMore.
        assertEquals(0, loads);

        list.setPullLoadEnable(true);
        shadowOf(Looper.getMainLooper()).idle();
        footer.performClick();
        footer.performClick();
        // The second click arrives while the first load is still running and is ignored.
        assertEquals(1, loads);
        list.stopLoadMore();
        // finger up 160dp: the footer's 89dp passes its 50dp
        pull(list, -160 * dp);
        assertEquals(2, loads);
        footer.performClick();
        // The footer is loading again after the pull, so this click is ignored.
        assertEquals(2, loads);

        list.stopLoadMore();
        list.setPullLoadEnable(false);
        footer.performClick();
        // With load-more disabled again, a footer click does nothing, even after stopLoadMore.
        assertEquals(2, loads);
    }

    /**
     * Presses at y 300, moves in four equal quarter steps of dy, then lifts at 300 + dy; a
     * positive dy drags down onto the header, a negative one drags up onto the footer.
     */
    private static void pull(XListView list, float dy) {
        float y = 300;
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 4; i++) {
            list.onTouchEvent(MotionEvent.obtain(0, i * 100, MotionEvent.ACTION_MOVE, 10, y + dy * i / 4, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }
}
