/*
 * Sends profile requests. Each method shows a progress dialog, builds common params for an api
 * name, and posts them to the URL from Api.getQbUrl, then parses the JSON reply. A msgcode of 1
 * means success and the result goes to the caller; any other code shows msgstr as a toast. Every
 * path through both callbacks dismisses the dialog. A single shared instance is created on first
 * use.
 */
package com.ixdevex.wallet.http;

import android.app.Activity;
import android.app.Dialog;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.UserInfoEntity;
import com.ixdevex.wallet.callback.UserInfoEditCallBack;
import com.ixdevex.wallet.frame.common.DialogUtil;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.callback.RequestCallback;
import com.ixdevex.wallet.http.custom.Api;
import com.ixdevex.wallet.http.custom.XCommonHttpRequest;
import com.ixdevex.wallet.http.custom.XCommonParams;
import com.ixdevex.wallet.ui.pcenter.myinfo.MyInfoActivity;

import org.json.JSONObject;

//个人资料相关的 http 请求
public class UserInfoHttp {
    private static UserInfoHttp userInfoHttp;

    /**
     * The instance is created on the first call; the class has no fields besides it, so callers
     * share no request state.
     */
    public static UserInfoHttp getInstance() {
        if (userInfoHttp == null) {
            userInfoHttp = new UserInfoHttp();
        }
        return userInfoHttp;
    }

    //个人资料
    public void userMtInfo(final MyInfoActivity activity) {
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.loading);

        String api = "userMtInfo";
        XCommonParams params = new XCommonParams().getCommonParams(api);
        // The URL is derived from the JSON form of the same params that are posted.
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    String msgStr = mJO.getString("msgstr");
                    if (msgCode == 1) {
                        JSONObject info = mJO.getJSONObject("info");
                        UserInfoEntity entity = new UserInfoEntity();
                        // Maps the info object onto UserInfoEntity; the empty instance only
                        // supplies the class.
                        entity = (UserInfoEntity) ToolsUtil.fromJsonToJava(info, entity.getClass());
                        // The page is refreshed only when msgcode is 1.
                        activity.onRefreshPage(entity);
                    } else {
                        ShowUtils.showToast(activity, msgStr);
                    }
                } catch (Exception e) {
                    // Here a parse failure only prints the stack trace and shows no toast.
                    e.printStackTrace();
                } finally {
                    // The dialog is dismissed in finally, whether parsing worked, failed, or
                    // msgcode was not 1.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 修改个人资料. Only the non-null values are sent. type is not sent; it is handed back to
     * callBack.editSuccess so the caller knows which field was saved.
     */
    public void userInfoEdit(final Activity activity, String name, String sex, String height,
                             String birthyear, String birthmonth, String birthdate,
                             String idcard, String avatar, final int type,
                             final UserInfoEditCallBack callBack) {
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);

        String api = "userInfoEdit";
        XCommonParams params = new XCommonParams().getCommonParams(api);
        // Fields are added before the URL is built, since the URL is derived from the full param
        // set.
        params.addNotEmptyParams("name", name);
        params.addNotEmptyParams("sex", sex);
        params.addNotEmptyParams("height", height);
        params.addNotEmptyParams("birthyear", birthyear);
        params.addNotEmptyParams("birthmonth", birthmonth);
        params.addNotEmptyParams("birthdate", birthdate);
        params.addNotEmptyParams("idcard", idcard);
        params.addNotEmptyParams("avatar", avatar);
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    String msgStr = mJO.getString("msgstr");
                    if (msgCode == 1) {
                        callBack.editSuccess(type);
                    } else {
                        ShowUtils.showToast(activity, msgStr);
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON, or lacks msgcode or msgstr, ends up here and
                    // shows the generic failure toast.
                    ShowUtils.showToast(activity, R.string.request_fail);
                    e.printStackTrace();
                } finally {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure shows the generic toast, then dismisses the dialog.
                ShowUtils.showToast(activity, R.string.request_fail);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
