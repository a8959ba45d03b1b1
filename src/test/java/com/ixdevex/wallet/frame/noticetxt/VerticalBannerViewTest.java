/*
 * Drives a VerticalBannerView inside a Robolectric activity by moving the main looper's clock
 * forward. After start the banner shows the first notice, and each later wait shows the next one,
 * wrapping to the first after the last. After the adapter's data is replaced by a single notice,
 * the banner keeps showing it with one child view. The shown helper idles another 1.5 s before it
 * reads child 0, so each turn of the loop moves the clock 4 s in all.
 */
package com.ixdevex.wallet.frame.noticetxt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The home page's notice line shows each notice in turn and starts over after the last. */
@RunWith(RobolectricTestRunner.class)
public class VerticalBannerViewTest {

    @Test
    public void noticesTurnInOrderAndOneNoticeStays() {
        // Each idleFor runs frames 16 ms apart, so a 1.5 s turn gets about 94 animation frames.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16)); // a phone's frame rate, not 1000/s
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalBannerView banner = new VerticalBannerView(activity, null);
        BaseBannerAdapter<String> adapter = new BaseBannerAdapter<String>(Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(VerticalBannerView parent) {
                return new TextView(parent.getContext());
            }

            @Override
            public void setItem(View view, String data) {
                ((TextView) view).setText(data);
            }
        };
        activity.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        banner.setAdapter(adapter);
        banner.start();
        // The first notice is already there after start plus the 1.5 s of idling inside shown,
        // before any turn.
        assertEquals("a", shown(banner));
        String seen = "";
        // Each pass waits 2.5 s and shown adds 1.5 s, so there are four steps of 4 s each: b, c,
        // then a again after the wrap, then b.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            seen += shown(banner);
        }
        assertEquals("bcab", seen);

        // After 9 s plus shown's 1.5 s, z must be showing with a single child, so one notice never
        // turns into another.
        adapter.setData(Collections.singletonList("z"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("z", shown(banner));
        assertEquals(1, banner.getChildCount());
    }

    /**
     * Idles 1.5 s so that any turn in progress finishes, then reads the text of child 0.
     */
    private static String shown(VerticalBannerView banner) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the turn's animation
        return ((TextView) banner.getChildAt(0)).getText().toString();
    }
}
