/*
 * Builds the two-button confirm dialog through DialogUtil.createDoubleoperateDialog on a plain
 * activity and clicks each button. It checks that a click dismisses the dialog before the button's
 * listener runs, that a null listener still dismisses it, and that both dialog helpers return null
 * once the activity is finishing.
 */
package com.ixdevex.wallet.frame.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.ixdevex.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The logout question: each button closes it, the confirm button then logs out. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    @Test
    public void buttonsCloseTheDialogThenCallTheirListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the lambdas change and read state declared outside them.
        final int[] confirmed = {0};
        final boolean[] showingInListener = {true};
        // The listener reads the dialog through this array because the dialog is only assigned
        // after createDoubleoperateDialog returns.
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = ask(activity, v -> {
            confirmed[0]++;
            // Recording isShowing inside the listener shows that the dialog is already dismissed
            // when the listener runs.
            showingInListener[0] = dialog[0].isShowing();
        });
        assertTrue(dialog[0].isShowing());
        dialog[0].findViewById(R.id.dialog_util_right).performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(showingInListener[0]);
        assertFalse(dialog[0].isShowing());

        Dialog cancelled = ask(activity, v -> confirmed[0]++);
        cancelled.findViewById(R.id.dialog_util_left).performClick(); // no listener given
        assertFalse(cancelled.isShowing());
        // The left click did not call the confirm listener, so the count stays at 1.
        assertEquals(1, confirmed[0]);

        // callers dismiss what they get only when it is not null
        activity.finish();
        // After finish, both helpers return null instead of a dialog.
        assertNull(ask(activity, null));
        assertNull(DialogUtil.createProgressDialogById(activity, R.string.loading));
    }

    private static Dialog ask(Activity activity, android.view.View.OnClickListener confirm) {
        return DialogUtil.createDoubleoperateDialog(activity, R.string.prompt_sure, R.string.prompt_app_exit,
                R.string.cancle, R.string.confirm, null, confirm);
    }
}
