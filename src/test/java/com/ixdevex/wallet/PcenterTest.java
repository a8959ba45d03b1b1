/*
 * Drives the personal-centre screens and the web entries under Robolectric against the
 * StandInServer rule. open() goes from the splash to the login screen and on to MainActivity, then
 * keeps its ActivityController in main so that back() can pause and resume it to reload the tab.
 * Screens are opened with Screens.follow and left with Screens.back. texts and rows flatten the
 * visible texts for assertions. parsed() waits for AppInitLoader's background parse by queuing a
 * marker task behind it on AsyncTask's serial executor. QueuedDownloads replaces DownloadManager's
 * shadow for the update test.
 */
package com.ixdevex.wallet;

import static com.ixdevex.wallet.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevex.wallet.bean.common.PlaceEntity;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.frame.wheelview.WheelView;
import com.ixdevex.wallet.http.AppInitLoader;
import com.ixdevex.wallet.ui.MyWebViewActivity;
import com.ixdevex.wallet.ui.SplashActivity;
import com.ixdevex.wallet.ui.main.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The personal centre's jobs (my info and avatar, ship addresses, bank cards, update check) and
 * the web entries, through the app's screens and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PcenterTest {

    /**
     * The limit for until() and, in milliseconds, for the latch waits.
     */
    private static final long WAIT = 10000;

    @Rule
    public final StandInServer server = new StandInServer();

    /**
     * Set by open(); back() and the reopen steps in the tests use it.
     */
    private ActivityController<MainActivity> main;

    /**
     * Opens the app (the splash loads the config), signs in as demo on the login screen it leads
     * to, and shows the main screen's personal centre tab.
     */
    private MainActivity open() throws Exception {
        // Screens.next waits for the login screen that the splash starts once the config is
        // loaded.
        Activity login = Screens.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), WAIT);
        ((EditText) login.findViewById(R.id.et_username)).setText("demo");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // Login starts MainActivity only after the server replies, so the test waits for the
        // intent, then builds main from it so main gets the login's extras.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // Switching to the personal-centre tab makes it load the user's data.
        main.get().findViewById(R.id.main_tab_pcenter).performClick();
        // Waits for the config parse, so the sexes and places are ready before any test reads
        // them.
        parsed(login);
        return main.get();
    }

    /** Waits for AppInitLoader's parse of the cached config: its runs go one by one on AsyncTask's serial executor. */
    private static AppInitLoader parsed(Context context) throws Exception {
        // getInstance hands out the loader, which parsed() checks and returns.
        AppInitLoader loader = AppInitLoader.getInstance(context);
        until(() -> {
            CountDownLatch done = new CountDownLatch(1);
            // The serial executor runs tasks one at a time, so this marker runs only after a parse
            // queued before it; the loop repeats until the sex list is filled, in case the parse
            // was not yet queued.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            return done.await(WAIT, TimeUnit.MILLISECONDS) && !loader.getSexList().isEmpty();
        });
        return loader;
    }

    /** Back on the main screen from one opened over it: the personal centre reloads. */
    private MainActivity back() {
        // Pausing, then resuming, re-runs the tab's resume-time reload.
        return main.pause().resume().get();
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        Screens.idleUntil(condition, WAIT);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the title bar's right-hand button (save, add, manage). */
    private static void right(Activity a) {
        a.findViewById(R.id.ry_right3).performClick();
    }



    /** Types a value the screen's own check refuses (with that toast), then one it saves and returns with. */
    private static void refusedThenSaved(Activity screen, int field, String bad, String refusal, String good,
                                         Activity caller) throws Exception {
        // The refusal toast is read without waiting, so the screen must check the value itself
        // before any request.
        type(screen, field, bad);
        right(screen);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        type(screen, field, good);
        right(screen);
        // After the good value is saved, Screens.back returns to caller, which then shows the new
        // value.
        Screens.back(screen, caller);
    }

    /** The shown texts of a view and its children, e.g. "姓名 张三 >" for a profile row. */
    private static String texts(View v) {
        // Hidden or gone views, and their children, add no text.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof check in the loop condition makes any view that is neither TextView nor
        // ViewGroup yield "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // A space goes only between two non-empty pieces, so empty children leave no double
            // spaces.
            sb.append(sb.length() > 0 && !t.isEmpty() ? " " : "").append(t);
        }
        return sb.toString();
    }

    private static String texts(Activity a, int id) {
        return texts(a.findViewById(id));
    }

    /** What each row of a list shows; "*" marks the default address. */
    private static List<String> rows(Activity a) {
        ListView list = a.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        // A fresh view is built for each position, so rows off screen are read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View mark = row.findViewById(R.id.iv_default);
            rows.add(texts(row) + (mark != null && mark.getVisibility() == View.VISIBLE ? " *" : ""));
        }
        return rows;
    }

    private static void pick(Dialog picker, int wheel, int item) {
        ((WheelView) picker.findViewById(wheel)).setCurrentItem(item);
    }

    @Test
    public void myInfoEditsAreSavedAndShownAgainAfterReopening() throws Exception {
        MainActivity home = open();
        home.findViewById(R.id.ly_preson_info).performClick();
        Activity info = Screens.follow(home);
        // The profile loads after a server reply.
        until(() -> texts(info, R.id.tv_name).contains("张三"));
        assertTrue(texts(info, R.id.tv_username).contains("demo"));

        info.findViewById(R.id.tv_name).performClick();
        Activity name = Screens.follow(info);
        // A one-character name is refused by the length rule; two characters pass.
        refusedThenSaved(name, R.id.et_info, "李", "姓名长度为4-16个字符", "李雷", info);
        assertTrue(texts(info, R.id.tv_name).contains("李雷"));

        info.findViewById(R.id.tv_hegiht).performClick();
        Activity height = Screens.follow(info);
        // The height form is prefilled with the saved value.
        assertEquals("175", ((EditText) height.findViewById(R.id.et_info)).getText().toString());
        type(height, R.id.et_info, "180");
        right(height);
        Screens.back(height, info);

        info.findViewById(R.id.tv_id_number).performClick();
        Activity idcard = Screens.follow(info);
        // The two numbers differ only in their last character; the screen's own check refuses the
        // first.
        refusedThenSaved(idcard, R.id.et_info, "110105198503140022", idcard.getString(R.string.error_id_card_number),
                "110105198503140021", info);

        // Sex from the bottom menu (its key looked up in the config's sexes), birthday from the date wheels.
        info.findViewById(R.id.tv_sex).performClick();
        // The second menu entry, shown afterwards as 女.
        dialog().findViewById(R.id.tv_item2).performClick();
        // The dialog showing right after the pick is the save progress; it is kept to wait for it
        // to close.
        Dialog sexSaving = dialog();
        info.findViewById(R.id.tv_age).performClick();
        Dialog date = dialog();
        // The reopened screen shows ToolsUtil.getAge(2000), so index 100 on this wheel gives the
        // year 2000.
        pick(date, R.id.id_datas, 100);
        date.findViewById(R.id.tv_confirm).performClick();
        Dialog dateSaving = dialog();
        // Both saves run at once; reopening before both dialogs close could read old values.
        until(() -> !sexSaving.isShowing() && !dateSaving.isShowing());

        home.findViewById(R.id.ly_preson_info).performClick();
        Activity again = Screens.follow(home);
        until(() -> texts(again, R.id.tv_name).contains("李雷"));
        // Once a name is set, its row can no longer be tapped.
        assertFalse(again.findViewById(R.id.tv_name).isEnabled());
        assertTrue(texts(again, R.id.tv_sex).contains("女"));
        assertTrue(texts(again, R.id.tv_age).contains(ToolsUtil.getAge(2000)));
        assertTrue(texts(again, R.id.tv_hegiht).contains("180厘米"));
        // The saved number shows masked, with only its first four and last four characters.
        assertTrue(texts(again, R.id.tv_id_number).contains("1101**********0021"));
    }

    /** A small picture file, as a camera or the crop screen writes one. */
    private static File picture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // A solid colour and JPEG compression give the app a valid, decodable file to read.
        bitmap.eraseColor(Color.BLUE);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void aPickedPhotoIsUploadedAndShownFromTheServedUrl() throws Exception {
        MainActivity home = open();
        home.findViewById(R.id.ly_preson_info).performClick();
        Activity info = Screens.follow(home);
        info.findViewById(R.id.ry_icon).performClick();
        dialog().findViewById(R.id.tv_item2).performClick();

        // The gallery picks a photo; the crop screen writes its result where the app asked.
        IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The photo lives in the app's external cache folder, standing for the gallery's file.
        File photo = picture(new File(info.getExternalCacheDir(), "IMG_0001.jpg"));
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        // The app chooses the crop output path; the test writes a picture there, as the crop
        // screen would.
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(cropped.getPath()));
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(cropped));
        // The upload goes to the server and its toast confirms the upload.
        until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // The personal centre shows the photo ImageLoader fetched from the URL the server keeps.
        info.finish();
        ImageView icon = back().findViewById(R.id.iv_preson_icon);
        // The rounded drawable appears only once ImageLoader has displayed the loaded photo.
        until(() -> icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // The server's base address comes from the wallet.server system property; ImageLoader's
        // memory cache keys start with the URL that the photo came from.
        String served = System.getProperty("wallet.server") + "files/photo_";
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(served)));
    }

    @Test
    public void shipAddressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        MainActivity home = open();
        home.findViewById(R.id.tv_shipping_address).performClick();
        Activity list = Screens.follow(home);
        // The two saved addresses load from the server; the default one comes first.
        until(() -> rows(list).size() == 2 && rows(list).get(0).startsWith("张三"));
        assertTrue(rows(list).get(0).endsWith("*"));

        right(list);
        Activity add = Screens.follow(list);
        type(add, R.id.et_name, "王五");
        type(add, R.id.et_phone, "13700000007");
        type(add, R.id.et_address, "天河路1号");
        type(add, R.id.et_postalcode, "510000");
        right(add);
        // Saving without a region is refused even when the other fields are filled.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_address).performClick();
        Dialog place = dialog();
        // Index 1 on the first and third wheels; the shown text confirms which province, city and
        // area that is.
        pick(place, R.id.id_datas, 1);
        pick(place, R.id.id_datas3, 1);
        place.findViewById(R.id.confirm).performClick();
        assertEquals("广东省-广州市-天河区", texts(add, R.id.tv_address));
        right(add);
        Screens.back(add, list);
        // The new address is added after the two existing ones.
        assertTrue(rows(list).get(2).startsWith("王五 13700000007 天河路1号"));

        // The edit form reads back what the server keeps as mobile_str and area_str.
        ((ListView) list.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        // Opening row 1 shows the edit form for the second address.
        Activity edit = Screens.follow(list);
        assertEquals("13900000002", ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("广东省-深圳市-南山区", texts(edit, R.id.tv_address));
        type(edit, R.id.et_address, "科技园南路9号");
        right(edit);
        Screens.back(edit, list);
        assertTrue(rows(list).get(1).contains("科技园南路9号"));

        ListView view = list.findViewById(R.id.listview);
        // The set-default button of row 2 is tapped on a view built from the adapter.
        view.getAdapter().getView(2, null, view).findViewById(R.id.tv_setting).performClick();
        until(() -> rows(list).get(2).endsWith("*"));
        // Only one address carries the default mark at a time.
        assertFalse(rows(list).get(0).endsWith("*") || rows(list).get(1).endsWith("*"));

        // Deleting the default address: the server makes the first one left the default.
        view.performItemClick(null, 2, 2);
        Activity delete = Screens.follow(list);
        delete.findViewById(R.id.tv_delete).performClick();
        dialog().findViewById(R.id.dialog_util_right).performClick();
        Screens.back(delete, list);
        // Two addresses are left after the default one is deleted.
        assertEquals(2, rows(list).size());

        list.finish();
        // Reopening from the resumed main screen reloads the list from the server.
        back().findViewById(R.id.tv_shipping_address).performClick();
        Activity reopened = Screens.follow(main.get());
        until(() -> rows(reopened).size() == 2 && rows(reopened).get(0).startsWith("张三"));
        assertTrue(rows(reopened).get(0).endsWith("*"));
        assertTrue(rows(reopened).get(1).contains("科技园南路9号") && !rows(reopened).get(1).endsWith("*"));
        // The personal centre's address count follows the server's list.
        assertTrue(texts(main.get(), R.id.tv_shipping_address).contains("2个"));
    }

    /** Chooses the bank and the place of AddBankCardActivity from their pickers (first place: 浙江省-杭州市). */
    private static void bankAndPlace(Activity add, int bank) throws Exception {
        // The bank and place pickers load behind a progress dialog, so the test waits for it to
        // close.
        Dialog loading = dialog();
        until(() -> !loading.isShowing());
        add.findViewById(R.id.tv_type).performClick();
        pick(dialog(), R.id.id_datas, bank);
        dialog().findViewById(R.id.confirm).performClick();
        add.findViewById(R.id.tv_address).performClick();
        // Confirming without turning the wheels keeps the first place.
        dialog().findViewById(R.id.confirm).performClick();
        assertEquals("浙江省-杭州市", texts(add, R.id.tv_address));
    }

    @Test
    public void bankCardsAreDeletedAndAddedWithPickedOrTypedBranch() throws Exception {
        MainActivity home = open();
        // The card count appears once the personal centre's data has loaded.
        until(() -> texts(home, R.id.tv_bank_card).contains("1张"));
        home.findViewById(R.id.tv_bank_card).performClick();
        Activity cards = Screens.follow(home);
        until(() -> rows(cards).get(0).startsWith("中国工商银行 6222021202001234567"));

        ((ListView) cards.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Activity manage = Screens.follow(cards);
        assertEquals("杭州西湖支行", texts(manage, R.id.tv_type));
        right(manage);
        // The first entry of the manage menu deletes the card.
        dialog().findViewById(R.id.tv_item1).performClick();
        Screens.back(manage, cards);
        // An empty card list shows a single placeholder row.
        assertEquals("[您没有添加银行卡]", rows(cards).toString());

        right(cards);
        Activity add = Screens.follow(cards);
        bankAndPlace(add, 1);
        Dialog place = dialog();
        // The branch list loads only after the bank and place are chosen, so the test taps the
        // branch field until a new dialog opens.
        until(() -> {
            add.findViewById(R.id.tv_branch).performClick();
            return dialog() != place;
        });
        dialog().findViewById(R.id.confirm).performClick();
        assertEquals("杭州文三路支行", texts(add, R.id.tv_branch));
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_number, "6222021202009876543");
        // Another bank: the branch picked for the first one no longer counts.
        add.findViewById(R.id.tv_type).performClick();
        pick(dialog(), R.id.id_datas, 0);
        dialog().findViewById(R.id.confirm).performClick();
        // Changing the bank clears the branch shown.
        until(() -> texts(add, R.id.tv_branch).isEmpty());
        right(add);
        assertEquals("请选择银行支行", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_branch).performClick();
        pick(dialog(), R.id.id_datas, 1);
        dialog().findViewById(R.id.confirm).performClick();
        assertEquals("杭州上城支行", texts(add, R.id.tv_branch));
        // The 15-digit number is refused by the length rule; the 19-digit one is saved.
        refusedThenSaved(add, R.id.et_number, "622202120200123", "银行卡长度为16-19个字符", "6222021202009876543", cards);

        // 招商银行 has no branch in 杭州: the typed-branch field shows, its "手动输入支行" box ticked.
        right(cards);
        Activity typed = Screens.follow(cards);
        bankAndPlace(typed, 2);
        // The typed-branch field appears once the branch lookup finds nothing.
        until(() -> typed.findViewById(R.id.et_branch).getVisibility() == View.VISIBLE);
        assertTrue(((CheckBox) typed.findViewById(R.id.cb_select)).isChecked());
        type(typed, R.id.et_branch, "杭州古墩路支行");
        type(typed, R.id.et_name, "张三");
        type(typed, R.id.et_number, "6225880000001111");
        right(typed);
        Screens.back(typed, cards);
        // The list holds the two cards added here.
        assertEquals(2, rows(cards).size());

        // The deleted card has left the server's list too; the personal centre counts two.
        cards.finish();
        back().findViewById(R.id.tv_bank_card).performClick();
        Activity reopened = Screens.follow(main.get());
        // The wait also skips the placeholder row the list shows while it is empty.
        until(() -> rows(reopened).size() == 2 && !rows(reopened).get(0).contains("没有"));
        assertTrue(rows(reopened).get(0).startsWith("中国工商银行 6222021202009876543"));
        assertTrue(rows(reopened).get(1).startsWith("招商银行 6225880000001111"));
        assertTrue(texts(main.get(), R.id.tv_bank_card).contains("2张"));
    }

    /** DownloadManager as on a phone: a download just queued has no known total size yet (-1). */
    @Implements(DownloadManager.class)
    public static class QueuedDownloads extends ShadowDownloadManager {
        /**
         * Counts the query calls so that the test can see polling stop; it is never reset, so the
         * test compares two readings.
         */
        static final AtomicInteger queries = new AtomicInteger();

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            queries.incrementAndGet();
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    // Only the total-size column is replaced; every other column reads through.
                    return column == getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES) ? -1 : super.getInt(column);
                }
            };
        }
    }

    @Test
    @Config(shadows = QueuedDownloads.class)
    public void aNewerVersionIsOfferedAndConfirmingQueuesItsDownload() throws Exception {
        MainActivity home = open();
        // External storage is reported as mounted for the update check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home.findViewById(R.id.tv_update).performClick();
        until(() -> dialog().findViewById(R.id.dialog_util_right) != null);
        assertEquals("1. 新增个人资料头像\n2. 修复已知问题", texts(dialog().findViewById(R.id.dialog_util_message)));
        dialog().findViewById(R.id.dialog_util_right).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        // Confirming queues exactly one download request.
        assertEquals(1, downloads.getRequestCount());
        Uri apk = shadowOf(downloads.getRequest(0)).getUri();
        assertEquals(System.getProperty("wallet.server") + "files/wallet-2.apk", apk.toString());
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        // Opening the queued URL checks that the server really serves the file.
        try (InputStream served = new URL(apk.toString()).openStream()) {
            assertTrue(served.read() >= 0);
        }
        // A failed download is polled no more.
        shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        // The shadow's status change is picked up by polling on real time; two equal counts 1.5 s
        // apart show the poll has stopped.
        Thread.sleep(1500);
        int polls = QueuedDownloads.queries.get();
        Thread.sleep(1500);
        assertEquals(polls, QueuedDownloads.queries.get());
        // Then removed, as from the notification.
        ((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE)).remove(0);
    }

    @Test
    public void theInstalledVersionCodeDecidesWhetherAnUpdateIsOffered() throws Exception {
        MainActivity home = open();
        PackageInfo installed = shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName());
        // Both the old and the long version code are set to 2, the number in the offered file's
        // name, so no newer version is offered.
        installed.versionCode = 2;
        installed.setLongVersionCode(2);
        home.findViewById(R.id.tv_update).performClick();
        until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // No shown dialog has the confirm button of the update offer.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.dialog_util_right) != null));
    }

    @Test
    public void webEntriesOpenTheQuickLoginPageWithAnAuthCode() throws Exception {
        MainActivity home = open();
        // entries and flags are parallel arrays: each entry must send its matching flag.
        int[] entries = {R.id.ry_shuiyun, R.id.ry_shop, R.id.ry_ssg, R.id.ry_jy, R.id.tv_discount_coupon};
        String[] flags = {"store", "shop", "ssg", "jy", "coupon"};
        for (int i = 0; i < entries.length; i++) {
            // The first four entries sit on the home tab and the last on the personal centre, so
            // the tab is switched before each tap.
            home.findViewById(i < 4 ? R.id.main_tab_home : R.id.main_tab_pcenter).performClick();
            home.findViewById(entries[i]).performClick();
            Intent web = next(home);
            assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
            Uri url = Uri.parse(web.getStringExtra("url"));
            // Only the scheme, host and path are compared; the query carries the variable parts.
            assertEquals("https://wallet.example/user/loginquick", url.getScheme() + "://" + url.getHost() + url.getPath());
            // The info parameter holds a JSON object with the API name, flag, a six-digit code and
            // the user's token.
            JSONObject params = new JSONObject(url.getQueryParameter("info"));
            assertEquals("loginQuick", params.getString("api"));
            assertEquals(flags[i], params.getString("flag"));
            assertTrue(params.getString("code").matches("\\d{6}"));
            assertEquals(UserUtil.getUser().getToken(), params.getString("token"));
        }

        // A home notice opens its own link; both tabs' pull-to-refresh circles are off by now.
        home.findViewById(R.id.main_tab_home).performClick();
        // tv_notice holds one child view per notice.
        ViewGroup notices = home.findViewById(R.id.tv_notice);
        until(() -> texts(notices).contains("系统维护通知"));
        for (int i = 0; i < notices.getChildCount(); i++) {
            if (texts(notices.getChildAt(i)).contains("系统维护通知")) {
                notices.getChildAt(i).performClick();
            }
        }
        assertEquals("https://wallet.example/notice/1", next(home).getStringExtra("url"));
        ViewGroup tabs = home.findViewById(R.id.main_content);
        // The first two children of main_content are the two tabs' pull-to-refresh layouts.
        assertFalse(((SwipeRefreshLayout) tabs.getChildAt(0)).isRefreshing() || ((SwipeRefreshLayout) tabs.getChildAt(1)).isRefreshing());
    }

    private static Intent next(Activity from) throws Exception {
        // The tap starts the screen after a server reply, so the test waits for it.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static String names(Collection<PlaceEntity> places) {
        List<String> names = new ArrayList<>();
        for (PlaceEntity p : places) {
            // Name and area id are joined so that both the order and the ids can be checked.
            names.add(p.getName() + ":" + p.getAreaid());
        }
        return names.toString();
    }

    @Test
    public void theConfigPlaceTreeIsParsedInItsOrder() throws Exception {
        // The config is loaded by the splash alone, without signing in.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.next(splash, WAIT);
        AppInitLoader loader = parsed(splash);
        Map<PlaceEntity, List<PlaceEntity>> provinces = loader.getProvinceCityMap();
        assertEquals("[浙江省:330000, 广东省:440000]", names(provinces.keySet()));
        // The map keeps the config's order, so its first key is the first province.
        List<PlaceEntity> zhejiang = provinces.get(provinces.keySet().iterator().next());
        assertEquals("[杭州市:330100, 宁波市:330200]", names(zhejiang));
        // Areas are keyed by the city objects of the province lists, across all provinces.
        assertEquals("[上城区:330102, 西湖区:330106]", names(loader.getCityAreaMap().get(zhejiang.get(0))));
        // Two provinces with two cities each give four city keys.
        assertEquals(4, loader.getCityAreaMap().size());

        // A new parse runs off the main thread but leaves the maps a screen is reading unchanged.
        Iterator<PlaceEntity> reading = provinces.keySet().iterator();
        // initData() queues a new parse on the serial executor; the marker queued after it runs
        // only once that parse has ended.
        loader.initData();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(WAIT, TimeUnit.MILLISECONDS));
        // The iterator taken before the new parse still works, so the parse built new maps rather
        // than changing the ones being read.
        assertEquals("浙江省", reading.next().getName());
        assertEquals("[浙江省:330000, 广东省:440000]", names(parsed(splash).getProvinceCityMap().keySet()));
    }
}
