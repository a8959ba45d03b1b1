/*
 * Checks WheelView's change notifications and its dragging, using an ArrayWheelAdapter of the
 * strings item0 to itemN-1. Every wheel built by wheel() logs each onChanged call as
 * old>new@current into the shared calls list. The assertions therefore check both the values
 * passed and that getCurrentItem already equals the new value while the listener runs.
 * setCurrentItem is checked for notifying at once and for ignoring repeats and out-of-range
 * indexes. Drags made of synthetic touch events are checked to move by whole items and to stop at
 * the first item.
 */
package com.ixdevex.wallet.frame.wheelview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;

import com.ixdevex.wallet.frame.wheelview.adapters.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The place and date dialogs refill the next wheel from inside onChanged, reading getCurrentItem. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for every test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private WheelView wheel(int count) {
        WheelView wheel = new WheelView(context, null);
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = "item" + i;
        }
        wheel.setViewAdapter(new ArrayWheelAdapter<>(context, items));
        wheel.addChangingListener((w, oldValue, newValue) ->
                calls.add(oldValue + ">" + newValue + "@" + w.getCurrentItem()));
        return wheel;
    }

    @Test
    public void setCurrentItemNotifiesAtOnceAndIgnoresOutOfRange() {
        WheelView wheel = wheel(3);
        wheel.setCurrentItem(2);
        // Moving from 0 to 2 notifies exactly once, during the call, and getCurrentItem already
        // reads 2.
        assertEquals(Arrays.asList("0>2@2"), calls);
        // The same index, and 3 and -1 (outside 0..2), add no call and leave the wheel at 2.
        wheel.setCurrentItem(2);
        wheel.setCurrentItem(3);
        wheel.setCurrentItem(-1);
        assertEquals(2, wheel.getCurrentItem());
        wheel.setCurrentItem(0);
        assertEquals(Arrays.asList("0>2@2", "2>0@0"), calls);
    }

    @Test
    public void draggingMovesOneItemPerItemHeightAndStopsAtTheEnds() {
        // 40 dp in pixels at the display density; both drag distances below are built from it.
        int itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        WheelView wheel = wheel(5);
        // finger up by two items and a bit
        drag(wheel, 500, 500 - 2 * itemHeight - itemHeight / 4);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals(">2@2", last());
        // far down: stops at the first item
        calls.clear();
        // Twenty items down from item 2 goes far past the top, and the wheel must clamp at 0.
        drag(wheel, 100, 100 + 20 * itemHeight);
        assertEquals(0, wheel.getCurrentItem());
        assertEquals(">0@0", last());
    }

    /**
     * Drops the old value, which depends on the drag's intermediate steps, and keeps only
     * >new@current.
     */
    private String last() {
        String call = calls.get(calls.size() - 1);
        return call.substring(call.indexOf('>'));
    }

    // slow steps, so that release is no fling
    private static void drag(WheelView wheel, int fromY, int toY) {
        long t = 0;
        wheel.onTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        // Ten moves 1 s apart, each a tenth further along; integer division rounds each y toward
        // zero.
        for (int i = 1; i <= 10; i++) {
            t += 1000;
            wheel.onTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(0, t + 1000, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
