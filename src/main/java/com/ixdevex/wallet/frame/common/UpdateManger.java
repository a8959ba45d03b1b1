/*
 * Checks the server for a newer app version and, if the user agrees, downloads and installs the
 * APK. checkUpdate hands this object to UserHttp as the version callback. getVersionSuccess
 * compares version codes and calls update, which shows a prompt dialog. The dialog's click handler
 * checks the network, storage and write permission, enqueues a DownloadManager request and starts
 * a timer that polls the download every second. The click handler and the polling task share the
 * id, apkName, sdCardSize, downloadManager, timer and task fields, and the poll installs the file
 * once the download succeeds.
 */
package com.ixdevex.wallet.frame.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ixdevex.wallet.bean.AppVersionEntity;
import com.ixdevex.wallet.callback.GetAppVersionCallBack;
import com.ixdevex.wallet.http.UserHttp;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class UpdateManger implements GetAppVersionCallBack {
    private static UpdateManger mUpdateMgr;
    private Context mContext;
    /**
     * update() prefixes this with the current time in milliseconds, so at time 123 the file
     * becomes 123CLQianBao.apk; install uses the same name.
     */
    private String apkName = "CLQianBao.apk";
    private Timer timer;
    private TimerTask task;
    /**
     * Free external bytes, sampled when the prompt is built; the poll compares the download's
     * total size against this value.
     */
    private long sdCardSize;
    /**
     * The DownloadManager id returned by enqueue; the poll filters its query by this field.
     */
    private long id;

    private DownloadManager downloadManager;
    private DownloadManager.Request request;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs the
     * manager; the timer thread posts progress here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            int process = data.getInt("pro");
            String name = data.getString("name");
        }
    };
    private UpdateManger(Context c) {
        mContext = c;
    }

    /**
     * Builds and returns a new manager bound to c on every call.
     */
    public static UpdateManger getInstance(Context c) {
        if (mUpdateMgr == null) {
            mUpdateMgr = new UpdateManger(c);
        }
        return new UpdateManger(c);
    }

    /**
     * 获取更新应用.
     */
    public void checkUpdate(Activity context) {
        // This manager is passed as the callback, so the result comes back through
        // getVersionSuccess or getVersionFail.
        UserHttp.getInstance().appVersion(context,this);
    }

    private void install(String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + fileName),
                "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start from a non-Activity context, and install also runs on
        // the timer thread.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    private boolean checkNetworkState() {
        boolean flag = false;
        //如果仅仅是用来判断网络连接
        ConnectivityManager manager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network this returns false.
        if (info != null) {
            flag = manager.getActiveNetworkInfo().isAvailable();
        }
        return flag;
    }

    private void isNetworkAvailable(){
        ConnectivityManager cm = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        State gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        if (gprs == State.CONNECTED || gprs == State.CONNECTING) {
            Toast.makeText(mContext, "wifi is open! gprs", Toast.LENGTH_SHORT).show();}

        if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
            Toast.makeText(mContext, "wifi is open! wifi", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getVersionSuccess(AppVersionEntity bean) {
        int currentVerCode = Utility.getVersionCode(mContext);
        int newVerCode = 0;
        if (StringUtils.isNotEmpty(bean.getVersion())){
            // An empty version leaves 0, which does not exceed a positive installed code, so the
            // user sees the up-to-date toast. A non-numeric version makes parseInt throw
            // NumberFormatException. For example, installed 12 with server "13" triggers update.
            newVerCode = Integer.parseInt(bean.getVersion());
        }
        if (newVerCode > currentVerCode) {
            update(bean.getRemark(),bean.getDownload_url());
        }else{
            ShowUtils.showToast(mContext,"当前已是最新版本");
        }
    }

    @Override
    public void getVersionFail() {

    }

    private void update(String content,final String downloadUrl){
        try {
            apkName =System.currentTimeMillis() + apkName;
            // Storage size and mount state are read once, when the prompt is built, and not again
            // when the user clicks.
            sdCardSize = StroageUtil.getSdCardAvailableSize();
            final boolean hasSDCard = StroageUtil.checkSDCardStatus();
            DialogUtil.updatePromptDialog(mContext, content,
                    new View.OnClickListener() {
                        boolean hasPermission;
                        @Override
                        public void onClick(View v) {
                            // The checks run in order: network, then mounted storage, then write
                            // permission, each with its own toast.
                            if (!checkNetworkState()) {
                                ShowUtils.showToast(mContext,"网络未连接！");
                            }else if (hasSDCard) {
                                downloadManager = (DownloadManager) mContext.getSystemService(
                                        Context.DOWNLOAD_SERVICE);
                                request = new DownloadManager.
                                        Request(Uri.parse(downloadUrl));
                                request.setTitle("示例钱包");
                                // Mobile and Wi-Fi are allowed but roaming is refused, so on a
                                // roaming network the download waits.
                                request.setAllowedNetworkTypes(
                                        DownloadManager.Request.NETWORK_MOBILE |
                                                DownloadManager.Request.NETWORK_WIFI);// 设置什么网络情况下可以下载
                                //漫游网络是否可以下载
                                request.setAllowedOverRoaming(false);
                                //文件的类型
                                request.setMimeType("application/vnd.android.package-archive");
                                //在通知栏中显示，下载完成后仍显示
                                request.setNotificationVisibility(
                                        DownloadManager.Request.
                                                VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                // mkdir creates the Downloads folder only if that last level alone
                                // is missing; its result is ignored.
                                Environment
                                        .getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_DOWNLOADS)
                                        .mkdir();
                                // Saves the file under the public Downloads folder with apkName,
                                // the same path that install builds later.
                                request.setDestinationInExternalPublicDir(
                                        Environment.DIRECTORY_DOWNLOADS, apkName);

                                // Every poll reuses this one Query object, and setFilterById is
                                // reapplied each time with the current id.
                                final DownloadManager.Query  query = new DownloadManager.Query();
                                timer = new Timer();

                                task = new TimerTask() {

                                    @Override
                                    public void run() {
                                        // Runs on the timer's thread; an empty cursor, as before
                                        // enqueue, skips straight to close.
                                        Cursor cursor = downloadManager.query(query.setFilterById(id));
                                        if (cursor != null && cursor.moveToFirst()) {
                                            //下载完成后安装
                                            int status = cursor.getInt(cursor
                                                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
                                            // Success installs the file and cancels both the task
                                            // and the timer so polling stops; failure only cancels
                                            // the timer.
                                            if(status==DownloadManager.STATUS_SUCCESSFUL){
                                                install(Environment
                                                        .getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_DOWNLOADS)+"/"+ apkName);
                                                task.cancel();
                                                timer.cancel();
                                            }else if(status==DownloadManager.STATUS_FAILED){
                                                timer.cancel();
                                            }

                                            String name = cursor.getString(cursor
                                                    .getColumnIndex(DownloadManager.COLUMN_TITLE));
                                            String fileName = cursor.getString(cursor
                                                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                            int currentSize = cursor.getInt(cursor
                                                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                            int totalSize = cursor.getInt(cursor
                                                    .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                            // Integer percentage; for example, 512 of 2048 bytes
                                            // gives 25.
                                            int pro = currentSize *100/totalSize;
                                            // When the sampled space is too small, the cursor is
                                            // closed here, because the return skips the close
                                            // below, and no progress is posted.
                                            if (sdCardSize<totalSize){
                                                ShowUtils.showToast(mContext,"手机空间不足！");
                                                cursor.close();
                                                return;
                                            }
                                            Message msg = Message.obtain();
                                            Bundle bundle= new Bundle();
                                            bundle.putInt("pro", pro);
                                            bundle.putString("name", name);
                                            msg.setData(bundle );
                                            handler.sendMessage(msg);
                                        }

                                        cursor.close();
                                    }
                                };

                                // Starts at once, then repeats every 1000 ms on the timer's own
                                // thread.
                                timer.schedule(task, 0, 1000);

                                // Checks the storage write permission for the wallet package,
                                // named by string.
                                hasPermission = mContext.getPackageManager().checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        "com.ixdevex.wallet") == PackageManager.PERMISSION_GRANTED;
                                if (hasPermission){
                                    id = downloadManager.enqueue(request);
                                    // run() polls once on the click thread right after id is set,
                                    // in addition to the timer's own runs.
                                    task.run();
                                    ShowUtils.showToast(mContext,"开始下载...");
                                }else {
                                    // Without permission the timer is cancelled, so the poll that
                                    // was already scheduled stops.
                                    timer.cancel();
                                    ShowUtils.showToast(mContext,"无法获取SD卡读写权限");
                                }
                            }else {
                                ShowUtils.showToast(mContext,"未检测到SD卡");
                            }
                        }
                    });
        }catch (SecurityException e){
            e.printStackTrace();
            ShowUtils.showToast(mContext,"下载失败");
        }
    }
}
