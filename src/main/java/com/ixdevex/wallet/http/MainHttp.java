/*
 * Sends the app's requests for the home page, the personal centre and shipping addresses (list,
 * add or edit, delete, set default) through one shared pattern: common parameters built from a
 * type string, extra fields, a URL from Api.getQbUrl over the parameter JSON, and a post through
 * XCommonHttpRequest with a RequestCallback. Each callback reads the reply as JSON, treats msgcode
 * 1 as success with the payload under "info", maps it to entities with ToolsUtil.fromJsonToJava,
 * and calls back into the screen that made the request. The three write requests show a progress
 * dialog before posting and dismiss it in both the success and the error callback. Only the
 * home-page reply is parsed in an AsyncTask.
 */
package com.ixdevex.wallet.http;

import android.app.Dialog;
import android.os.AsyncTask;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.HomePageEntity;
import com.ixdevex.wallet.bean.PcenterEntity;
import com.ixdevex.wallet.bean.common.BannerEntity;
import com.ixdevex.wallet.bean.common.NoticeEntity;
import com.ixdevex.wallet.bean.common.ShipAddressEntity;
import com.ixdevex.wallet.frame.common.DialogUtil;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.callback.RequestCallback;
import com.ixdevex.wallet.http.custom.Api;
import com.ixdevex.wallet.http.custom.XCommonHttpRequest;
import com.ixdevex.wallet.http.custom.XCommonParams;
import com.ixdevex.wallet.ui.main.HomeFragment;
import com.ixdevex.wallet.ui.main.PcenterFragment;
import com.ixdevex.wallet.ui.pcenter.shipaddress.AddOrEditAddressActivity;
import com.ixdevex.wallet.ui.pcenter.shipaddress.ShipAddressActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 支持目前的网络请求设计
 */
public class MainHttp {
    /**
     * 自身的单例
     */
    private static MainHttp mainHttp;

    /**
     * 单例方法
     *
     * @return
     */
    public static MainHttp getInstance() {
        // Built on the first call. The class has no instance fields, so any instance behaves the
        // same.
        if (mainHttp == null) {
            mainHttp = new MainHttp();
        }
        return mainHttp;
    }

    /**
     * 首页接口
     *
     * @param fragment
     */
    public void qbMtindex(final HomeFragment fragment) {
        // 生成参数
        String type = "qbMtindex";
        // The type string is the only per-request input; no other fields are added for the home
        // page.
        XCommonParams postParams = new XCommonParams().getCommonParams(type);
        String url = Api.getQbUrl(postParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(fragment.getActivity(), url, postParams
                , new RequestCallback() {

                    @Override
                    public void onSuccess(String responseString) {
                        // The JSON and entity building run in doInBackground on a worker thread;
                        // onPostExecute hands the result to the fragment on the main thread.
                        new AsyncTask<String, Integer, HomePageEntity>() {
                            @Override
                            protected HomePageEntity doInBackground(String... params) {
                                // detail is null when msgcode is not 1 or parsing fails; the
                                // fragment is then told of the failure on the main thread.
                                HomePageEntity detail = null;
                                try {
                                    // params[0] is the responseString passed to execute below.
                                    JSONObject object = new JSONObject(params[0]);
                                    int responseCode = object.getInt("msgcode");
                                    if (responseCode == 1) {
                                        JSONObject infoObject = object.getJSONObject("info");
                                        HomePageEntity entity = new HomePageEntity();
                                        // The scalar fields of info are mapped first. The "ad" and
                                        // "bulletin" arrays are then parsed into their own lists
                                        // and set on the entity.
                                        detail = (HomePageEntity) ToolsUtil.fromJsonToJava(infoObject,
                                                entity.getClass());
                                        // A missing "ad" or "bulletin" array throws, which the
                                        // catch turns into a null result.
                                        JSONArray adAry = infoObject.getJSONArray("ad");
                                        List<BannerEntity> adList = new ArrayList<BannerEntity>();
                                        for (int i = 0; i < adAry.length(); i++) {
                                            BannerEntity banner = new BannerEntity();
                                            banner = (BannerEntity) ToolsUtil.fromJsonToJava(adAry.getJSONObject(i), banner.getClass());
                                            adList.add(banner);
                                        }

                                        List<NoticeEntity> noticeList = new ArrayList<>();
                                        JSONArray noticeAry = infoObject.getJSONArray("bulletin");
                                        for (int i = 0; i < noticeAry.length(); i++) {
                                            NoticeEntity notice = new NoticeEntity();
                                            notice = (NoticeEntity) ToolsUtil.fromJsonToJava(noticeAry.getJSONObject(i), notice.getClass());
                                            noticeList.add(notice);
                                        }
                                        detail.setNoticeList(noticeList);
                                        detail.setAdList(adList);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A partly filled detail (no ad or bulletin list) is dropped.
                                    detail = null;
                                }
                                return detail;
                            }

                            @Override
                            protected void onPostExecute(HomePageEntity homePage) {
                                super.onPostExecute(homePage);
                                // A null result covers a non-1 msgcode, a parse error and a
                                // missing array alike.
                                if (homePage == null) {
                                    fragment.onFail();
                                } else {
                                    fragment.onRefresh(homePage);
                                }

                            }
                        }.execute(responseString);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A network error reaches the fragment the same way a failed parse does.
                        fragment.onFail();
                    }

                });
    }

    /**
     * 我的模块详情接口
     * @param fragment
     */
    public void userMtIndex(final PcenterFragment fragment) {
        // 生成参数
        String type = "userMtIndex";
        XCommonParams postParams = new XCommonParams().getCommonParams(type);
        String url = Api.getQbUrl(postParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(fragment.getActivity(), url, postParams
                , new RequestCallback() {

                    @Override
                    public void onSuccess(String responseString) {
                        // Unlike the home page, this parses directly in the callback. A msgcode
                        // other than 1 calls onFail.
                        try {
                            JSONObject object = new JSONObject(responseString);
                            int responseCode = object.getInt("msgcode");
                            if (responseCode == 1) {
                                JSONObject infoObject = object.getJSONObject("info");
                                PcenterEntity entity = new PcenterEntity();
                                // The mapped entity goes straight to the fragment; no nested lists
                                // are parsed here.
                                entity = (PcenterEntity) ToolsUtil.fromJsonToJava(infoObject, entity.getClass());
                                fragment.onRefresh(entity);
                            } else {
                                fragment.onFail();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fragment.onFail();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        fragment.onFail();
                    }

                });
    }

    /**
     * 获取地址管理列表
     * @param activity
     */
    public void userAddressList(final ShipAddressActivity activity) {
        // 生成参数
        String type = "userAddressList";
        XCommonParams postParams = new XCommonParams().getCommonParams(type);
        String url = Api.getQbUrl(postParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, postParams
                , new RequestCallback() {

                    @Override
                    public void onSuccess(String responseString) {
                        try {
                            JSONObject object = new JSONObject(responseString);
                            int responseCode = object.getInt("msgcode");
                            if (responseCode == 1) {
                                // Here info is an array, one element per address. An empty array
                                // gives an empty list, which the activity receives as distinct
                                // from the null sent on failure.
                                JSONArray infoAry = object.getJSONArray("info");
                                List<ShipAddressEntity> addressList = new ArrayList<>();
                                for (int i = 0; i < infoAry.length(); i++) {
                                    ShipAddressEntity shipaddress = new ShipAddressEntity();
                                    shipaddress = (ShipAddressEntity) ToolsUtil.fromJsonToJava(infoAry.getJSONObject(i), shipaddress.getClass());
                                    addressList.add(shipaddress);
                                }
                                activity.onRefreshPage(addressList);
                            } else {
                                activity.onRefreshPage(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A non-1 msgcode or a parse error reports back with null, as a
                            // network error does.
                            activity.onRefreshPage(null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Only the network-error path shows a toast; the other failure paths just
                        // pass null.
                        ShowUtils.showToast(activity, R.string.request_fail);
                        activity.onRefreshPage(null);
                    }

                });
    }

    /**
     * 添加或者编辑地址
     *
     * @param activity
     * @param name
     * @param mobile
     * @param area
     * @param areacode
     * @param postalcode
     * @param address
     * @param isdefault
     * @param uaid
     */
    public void userAddressEdit(final AddOrEditAddressActivity activity, String name,
                                String mobile, String area, String areacode, String postalcode, String address,
                                final int isdefault, final String uaid) {
        // 显示加载对话框
        final Dialog dialog = DialogUtil
                .createProgressDialogById(activity, R.string.requesting);
        // 生成参数
        String type = "userAddressEdit";
        // Each form field is added with addNotEmptyParams after the common parameters, all for the
        // "userAddressEdit" type.
        XCommonParams postParams = new XCommonParams().getCommonParams(type);

        postParams.addNotEmptyParams("name", name);
        postParams.addNotEmptyParams("mobile", mobile);
        postParams.addNotEmptyParams("area", area);
        postParams.addNotEmptyParams("areacode", areacode);
        postParams.addNotEmptyParams("postalcode", postalcode);
        postParams.addNotEmptyParams("address", address);
        // isdefault is an int and is sent as its decimal string, for example 1 becomes "1".
        postParams.addNotEmptyParams("isdefault", isdefault + "");
        postParams.addNotEmptyParams("uaid", uaid);
        String url = Api.getQbUrl(postParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, postParams
                , new RequestCallback() {

                    @Override
                    public void onSuccess(String responseString) {
                        try {
                            JSONObject object = new JSONObject(responseString);
                            int responseCode = object.getInt("msgcode");
                            // msgstr is read before the code is checked, so a reply without it
                            // throws even when msgcode is 1; no toast or save callback runs,
                            // though the dialog is still dismissed.
                            String response_msg = object.getString("msgstr");
                            if (responseCode == 1) {
                                ShowUtils.showToast(activity, "保存成功");
                                // On success info is a single string, the address's uaid, which is
                                // handed to the activity. It shadows the uaid parameter.
                                String uaid = object.getString("info");
                                activity.saveSucccess(uaid);
                            } else {
                                ShowUtils.showToast(activity, response_msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // finally dismisses the dialog on success, on a non-1 code and on a
                            // parse error.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The dialog shown at the start is dismissed on the error path too, so it
                        // never stays open after a reply or failure.
                        ShowUtils.showToast(activity, R.string.request_fail);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                });
    }

    /**
     * 地址删除
     * @param activity
     * @param uaid
     */
    public void userAddressDelete(final AddOrEditAddressActivity activity, final String uaid) {
        // 显示加载对话框
        final Dialog dialog = DialogUtil
                .createProgressDialogById(activity, R.string.deleteing);
        // 生成参数
        String type = "userAddressDelete";
        XCommonParams postParams = new XCommonParams().getCommonParams(type);
        // uaid is the only field added, selecting the address to delete.
        postParams.addNotEmptyParams("uaid", uaid);
        String url = Api.getQbUrl(postParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, postParams
                , new RequestCallback() {

                    @Override
                    public void onSuccess(String responseString) {
                        try {
                            JSONObject object = new JSONObject(responseString);
                            int responseCode = object.getInt("msgcode");
                            // A non-1 code shows no message; the dialog is still dismissed in
                            // finally.
                            if (responseCode == 1) {
                                ShowUtils.showToast(activity, "删除成功");
                                // Called after the toast, so the activity reacts only to a
                                // confirmed delete.
                                activity.deleteSuccess();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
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
     * 设置默认收货地址
     * @param activity
     * @param uaid
     */
    public void setDefault(final ShipAddressActivity activity, final String uaid) {
        // 显示加载对话框
        final Dialog dialog = DialogUtil
                .createProgressDialogById(activity, R.string.requesting);
        // 生成参数
        String type = "setDefault";
        XCommonParams postParams = new XCommonParams().getCommonParams(type);
        postParams.addNotEmptyParams("uaid", uaid);
        String url = Api.getQbUrl(postParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, postParams
                , new RequestCallback() {

                    @Override
                    public void onSuccess(String responseString) {
                        try {
                            JSONObject object = new JSONObject(responseString);
                            int responseCode = object.getInt("msgcode");
                            // As in userAddressEdit, a reply without msgstr throws before msgcode
                            // is checked, so setDefaultSuccess is not called.
                            String msgstr = object.getString("msgstr");
                            if (responseCode == 1) {
                                // Passes the uaid from the request, not a value from the reply,
                                // since info is not read here.
                                activity.setDefaultSuccess(uaid);
                            }else{
                                ShowUtils.showToast(activity, msgstr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The progress dialog is closed here as well, so both callbacks end it.
                        ShowUtils.showToast(activity, R.string.request_fail);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                });
    }
}
