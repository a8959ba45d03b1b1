package com.ixdevex.wallet.frame.common;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Logout and a password change close every open page through finishAllActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /** Unregisters as soon as it finishes, as BaseActivity.onDestroy does, but at once. */
    public static class Page extends Activity {
        @Override
        public void finish() {
            super.finish();
            AppManager.getAppManager().finishActivity(this);
        }
    }

    @Test
    public void finishAllFinishesEveryTrackedPage() {
        AppManager manager = AppManager.getAppManager();
        manager.finishAllActivity(); // pages left by other tests
        List<Activity> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Activity page = Robolectric.buildActivity(Page.class).setup().get();
            manager.addActivity(page);
            pages.add(page);
        }
        manager.finishAllActivity();
        for (Activity page : pages) {
            assertTrue(page.isFinishing());
        }
    }
}
