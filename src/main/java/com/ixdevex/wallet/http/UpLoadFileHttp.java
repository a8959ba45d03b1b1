/*
 * Uploads a local image to the file endpoint from Api.getFileUrl() as an xUtils multipart POST,
 * either as a profile photo for MyInfoActivity or as a recharge voucher for RechargeActivity. Each
 * method shows a progress dialog and reads the path under the Bundle key "imgUri". It checks that
 * the file exists, builds the authkey/authcode pair and posts asynchronously. A non-empty
 * info.file URL from the JSON reply goes back to the calling activity. When a posted request ends,
 * the dialog is dismissed and the path is passed to FileTool.deleteFile.
 */
package com.ixdevex.wallet.http;

import android.app.Dialog;
import android.os.Bundle;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.frame.common.AppLog;
import com.ixdevex.wallet.frame.common.DialogUtil;
import com.ixdevex.wallet.frame.common.FileTool;
import com.ixdevex.wallet.frame.common.MD5Util;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.http.custom.Api;
import com.ixdevex.wallet.ui.pcenter.myinfo.MyInfoActivity;
import com.ixdevex.wallet.ui.totalassets.balance.RechargeActivity;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 上传图片的接口
 */

public class UpLoadFileHttp {
    /**
     * One shared instance, created on the first getInstance call and reused afterwards; the class
     * keeps no other state.
     */
    private static UpLoadFileHttp upLoadFileHttp;

    public static UpLoadFileHttp getInstance() {
        if (upLoadFileHttp == null) {
            upLoadFileHttp = new UpLoadFileHttp();
        }
        return upLoadFileHttp;
    }

    /**
     * 上传头像
     *
     * @param activity
     */
    public void upLoadHead(final MyInfoActivity activity, Bundle mBundle) {
        // The dialog is created before validation, so each early return below must dismiss it
        // itself; otherwise only the request's onFinished dismisses it.
        final Dialog dialog = DialogUtil
                .createProgressDialogById(activity, R.string.loading);
        // Math.random() lies in [0,1), so the key is an int from 50 to 99; for example, 0.46 gives
        // 23.0 + 50, cast to 73.
        int randomKey = (int) (Math.random() * 50 + 50);
        final String imgUri = mBundle.getString("imgUri");
        // A null or empty path stops here before any request, so nothing is posted and
        // FileTool.deleteFile is not called.
        if (!StringUtils.isNotEmpty(imgUri)) {
            ShowUtils.showToast(activity, "图片不存在");
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        String authkey = randomKey + "";
        AppLog.Logd("Xhttp", "authkey ===" + authkey);
        // The code is the MD5 of the key joined to itself with two underscores; key 73 hashes
        // "73__73". Both values are sent.
        String authcode = MD5Util
                .MD5Encode(authkey + "__" + authkey, "UTF-8");
        RequestParams params = new RequestParams(Api.getFileUrl());
        params.setCharset("UTF-8");
        // Multipart is needed because the body carries a File part next to the text fields.
        params.setMultipart(true);
        File file = new File(imgUri);
        if (!file.exists()) {
            ShowUtils.showToast(activity, "图片不存在");
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        params.addBodyParameter("filedata", file);
        params.addBodyParameter("imgurl", "1");
        // filestatus "0" with module "photo" marks an avatar upload; the recharge upload sends "1"
        // with "recharge".
        params.addBodyParameter("filestatus", "0");
        params.addBodyParameter("site", "user");
        params.addBodyParameter("module", "photo");
        params.addBodyParameter("authkey", authkey);
        params.addBodyParameter("authcode", authcode);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject res = new JSONObject(result);
                    // A reply without an info object or a file string throws here and reaches the
                    // catch, which shows the failure toast.
                    JSONObject info = res.getJSONObject("info");
                    String url = info.getString("file");
                    // An empty URL is dropped without a callback or toast, though onFinished still
                    // closes the dialog.
                    if (StringUtils.isNotEmpty(url)) {
                        // The dialog is handed to the activity, and onFinished also dismisses it
                        // after this returns.
                        activity.upLoadSuccess(url, dialog);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowUtils.showToast(activity, "修改失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors only show a toast; the activity gets no callback.
                ShowUtils.showToast(activity, "修改失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so this cleanup
                // runs once per posted request.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The path is passed on for deletion even when the upload failed.
                FileTool.deleteFile(imgUri);
            }
        });
    }

    /**
     * 上传充值凭证图片
     *
     * @param activity
     */
    public void upLoadPrintImage(final RechargeActivity activity, Bundle mBundle) {
        // Follows the same steps as upLoadHead; only the body values and the success handling
        // differ.
        final Dialog dialog = DialogUtil
                .createProgressDialogById(activity, R.string.loading);
        int randomKey = (int) (Math.random() * 50 + 50);
        final String imgUri = mBundle.getString("imgUri");
        if (!StringUtils.isNotEmpty(imgUri)) {
            ShowUtils.showToast(activity, "图片不存在");
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        String authkey = randomKey + "";
        AppLog.Logd("Xhttp", "authkey ===" + authkey);
        String authcode = MD5Util
                .MD5Encode(authkey + "__" + authkey, "UTF-8");
        RequestParams params = new RequestParams(Api.getFileUrl());
        params.setCharset("UTF-8");
        params.setMultipart(true);
        File file = new File(imgUri);
        if (!file.exists()) {
            ShowUtils.showToast(activity, "图片不存在");
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        params.addBodyParameter("filedata", file);
        params.addBodyParameter("imgurl", "1");
        params.addBodyParameter("filestatus", "1");
        params.addBodyParameter("site", "user");
        params.addBodyParameter("module", "recharge");
        params.addBodyParameter("authkey", authkey);
        params.addBodyParameter("authcode", authcode);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject res = new JSONObject(result);
                    JSONObject info = res.getJSONObject("info");
                    String url = info.getString("file");
                    if (StringUtils.isNotEmpty(url)) {
                        // Here the success toast comes before the activity callback, and the
                        // dialog is left for onFinished to close.
                        ShowUtils.showToast(activity, "上传成功");
                        activity.uploadSuccess(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowUtils.showToast(activity, "上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, "上传失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                FileTool.deleteFile(imgUri);
            }
        });
    }


}
