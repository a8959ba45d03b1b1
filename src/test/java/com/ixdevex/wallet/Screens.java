package com.ixdevex.wallet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevex.wallet.frame.dialog.PwdDialog;
import com.ixdevex.wallet.ui.login.LoginActivity;
import com.ixdevex.wallet.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the app's screens in Robolectric the way a phone joins them: each started intent is
 * followed into the activity it names.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Lets the main looper run, its clock moving with real time, until the condition holds
     * (network answers arrive on it) or the time is up.
     */
    public static void idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Builds and shows the activity that {@code from} started last, or returns null. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for {@code from} to start another activity, then builds and shows it. */
    public static Activity next(Activity from, long timeoutMs) throws Exception {
        Activity[] next = new Activity[1];
        idleUntil(() -> (next[0] = follow(from)) != null, timeoutMs);
        return next[0];
    }

    /**
     * Signs in on the login screen and returns the screen it opens (null if refused): the main
     * screen once its home tab shows the server's answer.
     */
    public static Activity signIn(String username, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        Activity next = next(login, 10000);
        if (next instanceof MainActivity) {
            TextView earnings = next.findViewById(R.id.tv_yesterday_earnings);
            // the answer always replaces the layout's "+0"
            idleUntil(() -> !"+0".contentEquals(earnings.getText()), 10000);
        }
        return next;
    }

    /** Taps the view and returns the screen it opens (after any request it makes). */
    public static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return next(from, 10000);
    }

    /** Waits for the screen to finish and hands its result to the one that started it, as the system does. */
    public static void back(Activity child, Activity parent) throws Exception {
        idleUntil(child::isFinishing, 10000);
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list's 加载更多 footer. */
    public static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Types the pay password into the PIN dialog once it shows, one digit at a time, after clearing the toasts. */
    public static Dialog payPassword(String digits) throws Exception {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PwdDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        for (char c : digits.toCharArray()) {
            ((EditText) dialog.findViewById(R.id.pwd_1)).setText(String.valueOf(c));
        }
        return dialog;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
