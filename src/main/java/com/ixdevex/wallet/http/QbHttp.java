/*
 * Wraps each wallet action in one method that posts a request and routes the JSON reply to the
 * calling activity or callback. Every method seeds an XCommonParams with a fixed typeId, adds its
 * own fields, derives the URL from the params' JSON text through Api.getQbUrl, and posts through
 * the shared XCommonHttpRequest. Wherever msgcode is read, 1 means success. Action methods cover
 * the call with a progress dialog, while list methods report through refresh or fail hooks on the
 * activity. Withdrawals and transfers run as a check, a code request and a final request that
 * resends amount and paypasswd with the code, because the class keeps no state between calls.
 */
package com.ixdevex.wallet.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.BalanceDetailEntity;
import com.ixdevex.wallet.bean.BankCardEntity;
import com.ixdevex.wallet.bean.FreezeJinyuanEntity;
import com.ixdevex.wallet.bean.GetCashEntity;
import com.ixdevex.wallet.bean.JifenEntity;
import com.ixdevex.wallet.bean.JinyuanDetailEntity;
import com.ixdevex.wallet.bean.MarketJinyuanDetailEntity;
import com.ixdevex.wallet.bean.RecordGetCashEntity;
import com.ixdevex.wallet.bean.RecordRechargeEntity;
import com.ixdevex.wallet.bean.RecordTransferEnity;
import com.ixdevex.wallet.bean.TotalAssetsEntity;
import com.ixdevex.wallet.bean.common.StringKey;
import com.ixdevex.wallet.callback.CodeTransferCallback;
import com.ixdevex.wallet.callback.WithdrawalsInfoCallBack;
import com.ixdevex.wallet.frame.common.DialogUtil;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.callback.RequestCallback;
import com.ixdevex.wallet.http.custom.Api;
import com.ixdevex.wallet.http.custom.XCommonHttpRequest;
import com.ixdevex.wallet.http.custom.XCommonParams;
import com.ixdevex.wallet.ui.pcenter.bankcard.AddBankCardActivity;
import com.ixdevex.wallet.ui.pcenter.bankcard.BankCardActivity;
import com.ixdevex.wallet.ui.pcenter.bankcard.BankCardMangerActivity;
import com.ixdevex.wallet.ui.totalassets.TotalAssetsActivity;
import com.ixdevex.wallet.ui.totalassets.balance.BalanceDetailActivity;
import com.ixdevex.wallet.ui.totalassets.balance.GetCashActivity;
import com.ixdevex.wallet.ui.totalassets.balance.GetCashCodeActivity;
import com.ixdevex.wallet.ui.totalassets.balance.RechargeActivity;
import com.ixdevex.wallet.ui.totalassets.balance.TransferMoneyActivity;
import com.ixdevex.wallet.ui.totalassets.balance.TransferMoneyCodeActivity;
import com.ixdevex.wallet.ui.totalassets.jifen.JifenActivity;
import com.ixdevex.wallet.ui.totalassets.jinyuan.FreezeJinyuanActivity;
import com.ixdevex.wallet.ui.totalassets.jinyuan.JinyuanDetailActivity;
import com.ixdevex.wallet.ui.totalassets.jinyuan.TransferJinyuanActivity;
import com.ixdevex.wallet.ui.totalassets.jinyuan.TransferJinyuanCodeActivity;
import com.ixdevex.wallet.ui.totalassets.marketjinyuan.IncomeMJActivity;
import com.ixdevex.wallet.ui.totalassets.marketjinyuan.MarketJinyuanDetailActivity;
import com.ixdevex.wallet.ui.totalassets.marketjinyuan.TransferMJActivity;
import com.ixdevex.wallet.ui.totalassets.marketjinyuan.TransfermMJCodeActivity;
import com.ixdevex.wallet.ui.totalassets.record.RecordGetCashActivity;
import com.ixdevex.wallet.ui.totalassets.record.RecordRechargeActivity;
import com.ixdevex.wallet.ui.totalassets.record.RecordTransferActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 钱包操作接口
 */
public class QbHttp {
    /**
     * The single shared instance and the only field of the class. No request data is stored, so
     * every call carries its full input in its arguments, and nothing from one request is visible
     * to the next.
     */
    private static QbHttp qbHttp;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     * Since the object holds no per-request state, one instance can serve all screens.
     */
    public static QbHttp getInstance() {
        if(null == qbHttp) {
            qbHttp = new QbHttp();
        }
        return qbHttp;
    }

    //银行卡列表
    public void userBankcardList(final BankCardActivity activity) {
        // typeId names the server action for this request. getCommonParams seeds a new params
        // object with it, and that same object is later serialized into the URL and also passed to
        // httpRequestPost.
        String typeId = "userBankcardList";
        // Each call builds a fresh XCommonParams, so fields added for one request never carry over
        // into another.
        XCommonParams params = new XCommonParams().getCommonParams(typeId);

        // The URL is derived from the JSON text of the params at this moment, so every field must
        // be added before this line. A field added afterwards would reach the params object passed
        // below but not the URL string, which is already built.
        String url = Api.getQbUrl(params.toJSONString());
        // No progress dialog is used here. The list screen learns the outcome only through
        // onRefreshPage, with either a list or null.
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A body that is not a JSON object makes the constructor throw. The catch
                    // below then reports null to the activity, the same way a non-1 msgcode does.
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    // msgcode 1 is the success code in every method of this class. Any other value
                    // ends in onRefreshPage(null). A reply with no msgcode key also makes getInt
                    // throw into the catch, with the same null result.
                    if(msgcode == 1) {
                        List<BankCardEntity> list = new ArrayList<BankCardEntity>();
                        // info must be a JSON array of card objects here. An empty array yields an
                        // empty but non-null list. The activity can therefore tell "no cards"
                        // (empty list) from "request failed" (null).
                        JSONArray infoAry = json.getJSONArray("info");
                        for(int i = 0; i < infoAry.length(); i++) {
                            // The fresh instance exists only so getClass() can tell fromJsonToJava
                            // which type to build. The object it returns replaces this one. The
                            // same pattern is used for every entity list below.
                            BankCardEntity bank = new BankCardEntity();
                            bank = (BankCardEntity) ToolsUtil.fromJsonToJava(infoAry.getJSONObject
                                    (i), bank.getClass());
                            list.add(bank);
                        }
                        activity.onRefreshPage(list);
                    }else {
                        activity.onRefreshPage(null);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    // The catch also sends null, so one malformed entry anywhere in info drops the
                    // whole list. Entries parsed before the bad one are not shown either.
                    activity.onRefreshPage(null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure both shows request_fail and passes null. The screen therefore
                // gets the same null as for a bad reply, and the user also sees a message.
                ShowUtils.showToast(activity, R.string.request_fail);
                activity.onRefreshPage(null);
            }
        });
    }

    //删除银行卡
    public void userBankcardDelete(final BankCardMangerActivity activity, final String ubid) {
        // The dialog is created before the request starts and is captured by both callbacks.
        // onSuccess closes it in finally and onError closes it directly, so both outcomes release
        // it.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "userBankcardDelete";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        // ubid identifies the card to delete. It is also captured by the callback so it can be
        // returned to the caller after success.
        params.addNotEmptyParams("ubid", ubid);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    // msgstr is read before msgcode is tested. A reply without msgstr therefore
                    // throws even when msgcode is 1: the catch only logs, finally closes the
                    // dialog, and the screen stays open with no message.
                    String msgstr = json.getString("msgstr");
                    if(msgcode == 1) {
                        Intent intent = new Intent();
                        // The deleted ubid goes back in the result Intent under the key ubid, with
                        // RESULT_OK. The ubid comes from this call's argument, not from the reply.
                        intent.putExtra("ubid", ubid);
                        activity.setResult(activity.RESULT_OK, intent);
                        activity.finish();
                    }else {
                        // On a non-1 code the server's msgstr is shown as is, and the screen stays
                        // open so the user can retry.
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    // A parse failure only logs. The dialog still closes in finally, but the
                    // screen gets no toast and no result.
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //新增或编辑银行卡
    public void userBankcardEdit(final AddBankCardActivity activity, final String bankid, final String branchid,
                                 final String branchname, final String ubname, final String bankno, final String bankname) {
        // bankname is accepted but not sent to the server. It is only copied into the
        // BankCardEntity that is returned to the caller. The request carries bankid, branchid,
        // branchname, ubname and bankno.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "userBankcardEdit";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("bankid", bankid);
        params.addNotEmptyParams("branchid", branchid);
        params.addNotEmptyParams("branchname", branchname);
        params.addNotEmptyParams("ubname", ubname);
        params.addNotEmptyParams("bankno", bankno);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    String msgstr = json.getString("msgstr");
                    // On success, info holds the card's ubid as a plain string, not an object.
                    // Every other field of the returned card is rebuilt from this call's
                    // arguments, not from the reply.
                    if(msgcode == 1) {
                        ShowUtils.showToast(activity, "新增成功");
                        String ubid = json.getString("info");
                        Intent intent = new Intent();
                        BankCardEntity bank = new BankCardEntity();
                        bank.setBranchid(branchid);
                        bank.setBankid(bankid);
                        bank.setUbname(ubname);
                        bank.setBankname(bankname);
                        bank.setBranchname(branchname);
                        bank.setUbid(ubid);
                        bank.setBankno(bankno);
                        // The rebuilt card goes back in the result Intent under the key bank, with
                        // RESULT_OK, and the screen closes. The caller therefore gets the card
                        // without asking for the list again.
                        intent.putExtra("bank", bank);
                        activity.setResult(activity.RESULT_OK, intent);
                        activity.finish();
                    }else {
                        // When msgcode is not 1, the server's msgstr is shown and the form stays
                        // open with its input intact.
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //银行列表
    public void bankList(final AddBankCardActivity activity) {
        // Unlike the card list, this dialog stays up until onPostExecute. It therefore covers both
        // the network request and the background parse.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "bankList";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(final String result) {
                // Parsing runs in an AsyncTask. doInBackground works off the UI thread and
                // onPostExecute hands the list to the activity on the UI thread. result is
                // captured from the enclosing onSuccess, so execute() is called with no arguments
                // and the params array is not read.
                new AsyncTask<String, Integer, List<StringKey>>() {
                    @Override
                    protected List<StringKey> doInBackground(String... params) {
                        // list stays null unless msgcode is 1. A non-1 code and a parse error both
                        // reach the activity as null, while an empty info array gives an empty
                        // list.
                        List<StringKey> list = null;
                        try {
                            JSONObject json = new JSONObject(result);
                            int msgcode = json.getInt("msgcode");
                            if(msgcode == 1) {
                                JSONArray infoAry = json.getJSONArray("info");
                                list = new ArrayList<StringKey>();
                                for(int i = 0; i < infoAry.length(); i ++) {
                                    // Each bank becomes a StringKey whose key is bankid and whose
                                    // values is the display name. For example, an entry with name
                                    // "A" and bankid "3" gives key "3" and values "A".
                                    StringKey entity = new StringKey();
                                    // getJSONObject(i) is fetched once for each field. A missing
                                    // name or bankid in any entry throws, and the catch sets the
                                    // whole list to null.
                                    String name = infoAry.getJSONObject(i).getString("name");
                                    String bankid = infoAry.getJSONObject(i).getString("bankid");
                                    entity.setValues(name);
                                    entity.setKey(bankid);
                                    list.add(entity);
                                }
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            list = null;
                        }
                        return list;
                    }

                    @Override
                    protected void onPostExecute(List<StringKey> bankList) {
                        super.onPostExecute(bankList);
                        // getBankList runs before the dialog closes. It receives null for a non-1
                        // code or a parse error. onError does not call it, so after a network
                        // error the activity only sees the toast.
                        activity.getBankList(bankList);
                        if(null != dialog) {
                            dialog.dismiss();
                        }
                    }
                }.execute();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //银行支行列表
    public void getbankbranchlist(final AddBankCardActivity activity, final String bankid, final String areacode) {
        // No progress dialog is used here. This lookup reports only through getBranchBankList,
        // including on failure.
        String typeId = "getbankbranchlist";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        // bankid and areacode are both sent alongside typeId. The reply's info array is read the
        // same way as in bankList, but with branch fields instead.
        params.addNotEmptyParams("bankid", bankid);
        params.addNotEmptyParams("areacode", areacode);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // The same AsyncTask pattern as bankList: the JSON is parsed in doInBackground,
                // and the result is delivered in onPostExecute on the UI thread.
                new AsyncTask<String, Integer, List<StringKey>>() {

                    @Override
                    protected List<StringKey> doInBackground(String... params) {
                        List<StringKey> list = null;
                        try {
                            JSONObject json = new JSONObject(result);
                            int msgcode = json.getInt("msgcode");
                            if(msgcode == 1) {
                                JSONArray infoAry = json.getJSONArray("info");
                                list = new ArrayList<StringKey>();
                                for(int i = 0; i < infoAry.length(); i ++) {
                                    // Each branch maps to a StringKey with key branchid and values
                                    // branchname. A missing field in any entry throws, and the
                                    // whole result becomes null.
                                    StringKey entity = new StringKey();
                                    String branchname = infoAry.getJSONObject(i).getString
                                            ("branchname");
                                    String branchid = infoAry.getJSONObject(i).getString
                                            ("branchid");
                                    entity.setValues(branchname);
                                    entity.setKey(branchid);
                                    list.add(entity);
                                }
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            list = null;
                        }
                        return list;
                    }

                    @Override
                    protected void onPostExecute(List<StringKey> stringKeys) {
                        super.onPostExecute(stringKeys);
                        // Receives a list when msgcode is 1, which may be empty for an empty info
                        // array. It receives null for a non-1 code or a parse error.
                        activity.getBranchBankList(stringKeys);
                    }
                }.execute();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error also yields null here, without a toast. Every failure of this
                // lookup therefore reaches the activity as the same null argument.
                activity.getBranchBankList(null);
            }
        });
    }

    //总资产
    public void totalAssets(final TotalAssetsActivity activity, int type) {
        // type 1 shows a progress dialog. Any other value runs the request silently with dialog
        // null, which is why every dismiss below is guarded. For example, type 0 leaves dialog
        // null and nothing needs closing.
        final Dialog dialog;
        if(type == 1) {
            dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        }else {
            dialog = null;
        }
        String typeId = "totalAssets";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    if(msgcode == 1) {
                        // info is a single object here, not an array. fromJsonToJava maps it as a
                        // whole onto TotalAssetsEntity.
                        JSONObject info = json.getJSONObject("info");
                        TotalAssetsEntity entity = new TotalAssetsEntity();
                        entity = (TotalAssetsEntity) ToolsUtil.fromJsonToJava(info, entity.getClass());
                        // refreshPage is only called for msgcode 1. Other codes and parse errors
                        // leave the page unchanged and show request_fail.
                        activity.refreshPage(entity);
                    }else {
                        ShowUtils.showToast(activity, R.string.request_fail);
                    }
                }catch (Exception e) {
                    // A parse failure gets the same request_fail toast as a non-1 code. The
                    // finally still closes the dialog when one was shown.
                    e.printStackTrace();
                    ShowUtils.showToast(activity, R.string.request_fail);
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error shows request_fail whether or not a dialog was shown, and the
                // page is not refreshed.
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //积分明细列表
    public void jifenList(final JifenActivity activity, final int quotaType, int page, int pagesize) {
        // No dialog is used. This paged list reports only through onRefreshPage or onRefreshFail.
        String typeId = "jifenList";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        // quotaType, page and pagesize are sent as decimal strings. For example, quotaType 2, page
        // 1 and pagesize 20 become "2", "1" and "20".
        params.addNotEmptyParams("quotaType", quotaType + "");
        params.addNotEmptyParams("page", page + "");
        params.addNotEmptyParams("pagesize", pagesize + "");

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    if(msgcode == 1) {
                        JSONObject info = json.getJSONObject("info");
                        // jifen and total are handed to the activity as raw strings, not numbers.
                        // They are read before data, so if either is missing the whole page fails.
                        String jifen = info.getString("jifen");
                        String total = info.getString("total");
                        // data holds the entries of this page. An empty array still succeeds and
                        // produces an empty list.
                        JSONArray dataAry = info.getJSONArray("data");
                        List<JifenEntity> list = new ArrayList<JifenEntity>();
                        for(int i = 0; i < dataAry.length(); i++) {
                            JifenEntity entity = new JifenEntity();
                            entity = (JifenEntity) ToolsUtil.fromJsonToJava(dataAry.getJSONObject
                                    (i), entity.getClass());
                            list.add(entity);
                        }
                        // quotaType comes from the argument captured by the callback, not from the
                        // reply. Each reply is therefore reported with the quotaType its own
                        // request was sent with, even if several requests overlap.
                        activity.onRefreshPage(jifen,total, quotaType, list);
                    }else {
                        activity.onRefreshFail();
                    }
                }catch (Exception e) {
                    // When msgcode is not 1 or parsing fails, onRefreshFail is called, as on a
                    // network error.
                    e.printStackTrace();
                    activity.onRefreshFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // onError shows no toast. The activity alone decides what the user sees after
                // onRefreshFail.
                activity.onRefreshFail();
            }
        });
    }

    //余额明细列表
    public void moneyList(final BalanceDetailActivity activity, final int quotaType, int page, int pagesize) {
        // Uses the same request shape as jifenList. From info only the data array is read; no
        // summary strings are taken.
        String typeId = "moneyList";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("quotaType", quotaType + "");
        params.addNotEmptyParams("page", page + "");
        params.addNotEmptyParams("pagesize", pagesize + "");

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    if(msgcode == 1) {
                        // A missing info or data makes getJSONObject or getJSONArray throw. The
                        // catch then reports onRefreshFail.
                        JSONObject info = json.getJSONObject("info");
                        JSONArray dataAry = info.getJSONArray("data");
                        List<BalanceDetailEntity> list = new ArrayList<BalanceDetailEntity>();
                        for(int i = 0; i < dataAry.length(); i++) {
                            BalanceDetailEntity entity = new BalanceDetailEntity();
                            entity = (BalanceDetailEntity) ToolsUtil.fromJsonToJava(dataAry.getJSONObject
                                    (i), entity.getClass());
                            list.add(entity);
                        }
                        // Each page is handed over with the quotaType of its own request. The page
                        // number is not passed back, so the activity gets only the type and the
                        // entries.
                        activity.onRefreshPage(quotaType, list);
                    }else {
                        activity.onRefreshFail();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    activity.onRefreshFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure gives the same onRefreshFail as a non-1 msgcode, with no
                // toast.
                activity.onRefreshFail();
            }
        });
    }

    //金元明细列表
    public void jinyuanList(final JinyuanDetailActivity activity, final int quotaType, int page, int pagesize) {
        // Loads one page of jinyuan records. It uses the same parameters and callbacks as
        // moneyList. A non-1 msgcode or a parse error calls onRefreshFail.
        String typeId = "jinyuanList";
        // The params carry quotaType, page and pagesize as strings, in the same way as in the
        // other paged detail lists.
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("quotaType", quotaType + "");
        params.addNotEmptyParams("page", page + "");
        params.addNotEmptyParams("pagesize", pagesize + "");

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    if(msgcode == 1) {
                        JSONObject info = json.getJSONObject("info");
                        JSONArray dataAry = info.getJSONArray("data");
                        List<JinyuanDetailEntity> list = new ArrayList<JinyuanDetailEntity>();
                        for(int i = 0; i < dataAry.length(); i++) {
                            // Each data object is mapped onto JinyuanDetailEntity. One entry that
                            // fromJsonToJava cannot handle aborts the whole page through the
                            // catch.
                            JinyuanDetailEntity entity = new JinyuanDetailEntity();
                            entity = (JinyuanDetailEntity) ToolsUtil.fromJsonToJava(dataAry.getJSONObject
                                    (i), entity.getClass());
                            list.add(entity);
                        }
                        // An empty data array still reaches onRefreshPage, as an empty list with
                        // the request's quotaType.
                        activity.onRefreshPage(quotaType, list);
                    }else {
                        activity.onRefreshFail();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    activity.onRefreshFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                activity.onRefreshFail();
            }
        });
    }

    //市场金元明细
    public void marketmoneyList(final MarketJinyuanDetailActivity activity, final int quotaType, int page, int pagesize) {
        // Loads one page of market jinyuan records. It uses the same contract as moneyList:
        // quotaType is passed back from the request, and every failure calls onRefreshFail.
        String typeId = "marketmoneyList";
        // Only typeId and the three paging fields are sent. No user or amount is involved in this
        // list request.
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("quotaType", quotaType + "");
        params.addNotEmptyParams("page", page + "");
        params.addNotEmptyParams("pagesize", pagesize + "");

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    if(msgcode == 1) {
                        JSONObject info = json.getJSONObject("info");
                        JSONArray dataAry = info.getJSONArray("data");
                        List<MarketJinyuanDetailEntity> list = new ArrayList<MarketJinyuanDetailEntity>();
                        for(int i = 0; i < dataAry.length(); i++) {
                            MarketJinyuanDetailEntity entity = new MarketJinyuanDetailEntity();
                            entity = (MarketJinyuanDetailEntity) ToolsUtil.fromJsonToJava(dataAry.getJSONObject
                                    (i), entity.getClass());
                            list.add(entity);
                        }
                        // An empty data array goes to onRefreshPage as an empty list, not to
                        // onRefreshFail.
                        activity.onRefreshPage(quotaType, list);
                    }else {
                        activity.onRefreshFail();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    activity.onRefreshFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                activity.onRefreshFail();
            }
        });
    }

    //充值申请
    public void moneyRecharge(final RechargeActivity activity, final String money, String image, String remark) {
        // money, image and remark are all added through addNotEmptyParams. image is sent as a
        // plain string field, like the others.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "moneyRecharge";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("money", money);
        params.addNotEmptyParams("image", image);
        params.addNotEmptyParams("remark", remark);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    // msgstr is required here even on success. Without it getString throws, the
                    // catch only logs, and the screen stays open.
                    String msgstr = json.getString("msgstr");
                    if(msgcode == 1) {
                        ShowUtils.showToast(activity, "充值成功");
                        Intent intent = new Intent();
                        // The money extra holds the amount exactly as this call sent it, not any
                        // value from the reply. It goes back with RESULT_OK before the screen
                        // closes.
                        intent.putExtra("money", money);
                        activity.setResult(activity.RESULT_OK, intent);
                        activity.finish();
                    }else {
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // onError only closes the dialog and shows no toast. After a network error the
                // screen stays open with no message.
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //提现信息
    public void withdrawalsInfo(final Activity activity, final WithdrawalsInfoCallBack callBack) {
        // Takes a plain Activity and a WithdrawalsInfoCallBack. The activity is used only for the
        // dialog, the request and toasts, and the result goes to the callback.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "withdrawalsInfo";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    if(msgcode == 1) {
                        JSONObject info = json.getJSONObject("info");
                        GetCashEntity entity = new GetCashEntity();
                        // info is mapped twice. First the whole object is mapped onto
                        // GetCashEntity. Then its bankList array is mapped entry by entry onto
                        // GetCashEntity.Bank, and setBankList stores that list on the entity, so
                        // the list comes from this loop.
                        entity = (GetCashEntity) ToolsUtil.fromJsonToJava(info, entity.getClass());
                        JSONArray bankAry = info.getJSONArray("bankList");
                        List<GetCashEntity.Bank> list = new ArrayList<GetCashEntity.Bank>();
                        for(int i = 0; i < bankAry.length(); i++) {
                            GetCashEntity.Bank bank = new GetCashEntity.Bank();
                            bank = (GetCashEntity.Bank) ToolsUtil.fromJsonToJava(bankAry.getJSONObject
                                    (i), bank.getClass());
                            list.add(bank);
                        }
                        entity.setBankList(list);
                        // withDrawalsInfoSuccess is the only callback. A non-1 code shows
                        // request_fail and a parse error only logs, so the callback is never told
                        // about a failure.
                        callBack.withDrawalsInfoSuccess(entity);
                    }else {
                        ShowUtils.showToast(activity, R.string.request_fail);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //提现验证
    public void withdrawalsCheck(final GetCashActivity activity, final String money, String paypasswd,
                                 final String ubid) {
        // The first of three withdrawal requests. applyWithdrawals later sends the same money,
        // paypasswd and ubid again, together with a code.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "withdrawalsCheck";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("money", money);
        params.addNotEmptyParams("paypasswd", paypasswd);
        params.addNotEmptyParams("ubid", ubid);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    String msgstr = json.getString("msgstr");
                    if(msgcode == 1) {
                        JSONObject info = json.getJSONObject("info");
                        // On success, info.mobile is passed to checkSuccess as a string. A reply
                        // missing info or mobile throws, and the catch only logs.
                        String mobile = info.getString("mobile");
                        activity.checkSuccess(mobile);
                    }else {
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //提现验证code
    public void codeWithdrawal(final GetCashCodeActivity activity, final String ubid) {
        // The dialog shows user_get_gode instead of requesting, and only ubid is added to the
        // common params.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.user_get_gode);
        String typeId = "codeWithdrawal";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("ubid", ubid);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    String msgstr = json.getString("msgstr");
                    if(msgcode == 1) {
                        // The reply's info is not read. getCodeSuccess gets no arguments and only
                        // learns that msgcode was 1.
                        activity.getCodeSuccess();
                    }else {
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //申请提现
    public void applyWithdrawals(final GetCashCodeActivity activity, final String money,
                                 final String paypasswd,
                                 final String ubid, final String code) {
        // The final withdrawal request. It repeats money, paypasswd and ubid and adds code,
        // because QbHttp keeps nothing from withdrawalsCheck.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "applyWithdrawals";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("money", money);
        params.addNotEmptyParams("paypasswd", paypasswd);
        params.addNotEmptyParams("ubid", ubid);
        params.addNotEmptyParams("code", code);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    String msgstr = json.getString("msgstr");
                    if(msgcode == 1) {
                        ShowUtils.showToast(activity, "提现成功");
                        // setResult is called without an Intent, so the caller receives only
                        // RESULT_OK and no data.
                        activity.setResult(activity.RESULT_OK);
                        activity.finish();
                    }else {
                        // On a non-1 code the server's msgstr is shown and the screen stays open
                        // with the entered code.
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //转帐验证对方用户
    public void transferMoneyCheckUser(final TransferMoneyActivity activity, final String username,
                                       String money, final String mobile) {
        // Posts username, money and mobile. On success, info.transfer_uid from the reply is passed
        // to checkUserSuccess.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "transferMoneyCheckUser";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("username", username);
        params.addNotEmptyParams("money", money);
        params.addNotEmptyParams("mobile", mobile);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    String msgstr = json.getString("msgstr");
                    if(msgcode == 1) {
                        JSONObject info = json.getJSONObject("info");
                        // transfer_uid is read as a string. A missing info object or key throws
                        // into the catch, and the user sees no message.
                        String transfer_uid = info.getString("transfer_uid");
                        activity.checkUserSuccess(transfer_uid);
                    }else {
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //转帐验证账户
    public void transferMoneyCheck(final TransferMoneyActivity activity, final String username,
                                   String money, String paypasswd) {
        // Posts username, money and paypasswd. On success, info.mobile from the reply goes to
        // pwdCheckSuccess.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "transferMoneyCheck";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("username", username);
        params.addNotEmptyParams("money", money);
        params.addNotEmptyParams("paypasswd", paypasswd);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    String msgstr = json.getString("msgstr");
                    if(msgcode == 1) {
                        JSONObject info = json.getJSONObject("info");
                        // The mobile comes from the reply, not from this call's arguments. It is
                        // passed on unchanged.
                        String omobile = info.getString("mobile");
                        activity.pwdCheckSuccess(omobile);
                    }else {
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //转帐验证code
    public void codeTransfer(final Activity activity, final CodeTransferCallback callback) {
        // Sends only the common params, with no user, amount or card. It reports through
        // CodeTransferCallback, so any screen that implements that callback can call it.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.user_get_gode);
        String typeId = "codeTransfer";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    String msgstr = json.getString("msgstr");
                    if(msgcode == 1) {
                        callback.getCodeSuccess();
                    }else {
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //转帐
    public void transferMoney(final TransferMoneyCodeActivity activity, final String username,
                              final String money, final String paypasswd, final String code) {
        // The final transfer request. username, money and paypasswd are sent again, together with
        // code.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "transferMoney";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("username", username);
        params.addNotEmptyParams("money", money);
        params.addNotEmptyParams("paypasswd", paypasswd);
        params.addNotEmptyParams("code", code);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    String msgstr = json.getString("msgstr");
                    if(msgcode == 1) {
                        ShowUtils.showToast(activity, "转账成功");
                        // On success a toast is shown, RESULT_OK is set with no Intent, and the
                        // screen closes. A non-1 code shows msgstr and keeps the screen open.
                        activity.setResult(activity.RESULT_OK);
                        activity.finish();
                    }else {
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //冻结金元列表
    public void freezejinyuanList(final FreezeJinyuanActivity activity, final int quotaType, int page, int pagesize) {
        // Like jifenList, the reply carries summary strings next to the page. jinyuan and total
        // are read from info before data.
        String typeId = "freezejinyuanList";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("quotaType", quotaType + "");
        params.addNotEmptyParams("page", page + "");
        params.addNotEmptyParams("pagesize", pagesize + "");

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    if(msgcode == 1) {
                        JSONObject info = json.getJSONObject("info");
                        String jinyuan = info.getString("jinyuan");
                        String total = info.getString("total");
                        JSONArray dataAry = info.getJSONArray("data");
                        List<FreezeJinyuanEntity> list = new ArrayList<FreezeJinyuanEntity>();
                        for(int i = 0; i < dataAry.length(); i++) {
                            FreezeJinyuanEntity entity = new FreezeJinyuanEntity();
                            entity = (FreezeJinyuanEntity) ToolsUtil.fromJsonToJava(dataAry.getJSONObject
                                    (i), entity.getClass());
                            list.add(entity);
                        }
                        // Arguments are passed in the order jinyuan, total, quotaType, list.
                        // jifenList uses the same order with jifen in the first place.
                        activity.onRefreshPage(jinyuan,total, quotaType, list);
                    }else {
                        activity.onRefreshFail();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    activity.onRefreshFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error calls onRefreshFail with no toast, the same as a non-1 code or a
                // parse error.
                activity.onRefreshFail();
            }
        });
    }

    //转账金元验证
    public void transferJinyuanCheck(final TransferJinyuanActivity activity, final String username,
                                     String jinyuan, String paypasswd, final String mobile, final String
                                             type) {
        // type is sent to the server and, on success, passed to checkSuccess together with
        // info.mobile. The type comes from this call, so the activity gets back the type its own
        // request used.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "transferJinyuanCheck";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("username", username);
        params.addNotEmptyParams("jinyuan", jinyuan);
        params.addNotEmptyParams("mobile", mobile);
        params.addNotEmptyParams("paypasswd", paypasswd);
        params.addNotEmptyParams("type", type);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    String msgstr = json.getString("msgstr");
                    if(msgcode == 1) {
                        JSONObject info = json.getJSONObject("info");
                        String omobile = info.getString("mobile");
                        // omobile comes from the reply, while type is the captured argument, not a
                        // value read from the JSON.
                        activity.checkSuccess(type, omobile);
                    }else {
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //转帐金元code
    public void transferJinyuan(final TransferJinyuanCodeActivity activity, final String
            username, final String jinyuan, final String paypasswd, final String code) {
        // The final jinyuan transfer, with username, jinyuan, paypasswd and code. No type field is
        // sent here, unlike transferJinyuanCheck.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "transferJinyuan";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("username", username);
        params.addNotEmptyParams("jinyuan", jinyuan);
        params.addNotEmptyParams("paypasswd", paypasswd);
        params.addNotEmptyParams("code", code);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    String msgstr = json.getString("msgstr");
                    if(msgcode == 1) {
                        ShowUtils.showToast(activity, "转账成功");
                        activity.setResult(activity.RESULT_OK);
                        activity.finish();
                    }else {
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //转入市场金元
    public void jinyuanToMarketmoney(final IncomeMJActivity activity, String jinyuan, String paypasswd) {
        // Moves jinyuan in a single request with only the amount and paypasswd. There is no
        // separate check or code step.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "jinyuanToMarketmoney";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("jinyuan", jinyuan);
        params.addNotEmptyParams("paypasswd", paypasswd);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    String msgstr = json.getString("msgstr");
                    if(msgcode == 1) {
                        // No setResult is called before finish, unlike the transfer methods.
                        activity.finish();//转入成功关闭弹框
                        ShowUtils.showToast(activity, "转入成功");
                    }else {
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //市场金元转账验证
    public void transferMarketmoneyCheckUser(final TransferMJActivity activity, final String
            username, String mobile, String money) {
        // Posts username, mobile and money. Success reads nothing from info and calls
        // userCheckSuccess with no arguments.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "transferMarketmoneyCheckUser";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("username", username);
        params.addNotEmptyParams("mobile", mobile);
        params.addNotEmptyParams("money", money);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params,
                new
                        RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    String msgstr = json.getString("msgstr");
                    if(msgcode == 1) {
                        activity.userCheckSuccess();
                    }else {
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //市场金元转账金额验证
    public void transferMarketmoneyCheck(final TransferMJActivity activity, final String
            username, String market_money, String paypasswd) {
        // The amount is sent under the key market_money, not money. The reply is read as in
        // transferMoneyCheck: info.mobile goes to pwdCheckSuccess.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "transferMarketmoneyCheck";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("username", username);
        params.addNotEmptyParams("market_money", market_money);
        params.addNotEmptyParams("paypasswd", paypasswd);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                        RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            int msgcode = json.getInt("msgcode");
                            String msgstr = json.getString("msgstr");
                            if(msgcode == 1) {
                                JSONObject info = json.getJSONObject("info");
                                String omobile = info.getString("mobile");
                                activity.pwdCheckSuccess(omobile);
                            }else {
                                ShowUtils.showToast(activity, msgstr);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            if(null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ShowUtils.showToast(activity, R.string.request_fail);
                        if(null != dialog) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    //市场金元转账
    public void transferMarketmoney(final TransfermMJCodeActivity activity, final String username,
                                    String market_money, String paypasswd, final String code) {
        // The final market transfer, with username, market_money, paypasswd and code.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);
        String typeId = "transferMarketmoney";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("username", username);
        params.addNotEmptyParams("market_money", market_money);
        params.addNotEmptyParams("paypasswd", paypasswd);
        params.addNotEmptyParams("code", code);

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int msgcode = json.getInt("msgcode");
                    String msgstr = json.getString("msgstr");
                    if(msgcode == 1) {
                        if(msgcode == 1) {
                            ShowUtils.showToast(activity, "转账成功");
                            activity.setResult(activity.RESULT_OK);
                            activity.finish();
                        }else {
                            ShowUtils.showToast(activity, msgstr);
                        }
                    }else {
                        ShowUtils.showToast(activity, msgstr);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(null != dialog) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    //充值记录
    public void rechargeList(final RecordRechargeActivity activity, int page, int pagesize) {
        // Only page and pagesize are sent; there is no type or quotaType field.
        String typeId = "rechargeList";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("page", page + "");
        params.addNotEmptyParams("pagesize", pagesize + "");

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing info or data throws into the catch, which calls refreshFail.
                    JSONArray dataAry = json.getJSONObject("info").getJSONArray("data");
                    List<RecordRechargeEntity> list = new ArrayList<RecordRechargeEntity>();
                    for(int i = 0; i < dataAry.length(); i++) {
                        RecordRechargeEntity entity = new RecordRechargeEntity();
                        entity = (RecordRechargeEntity) ToolsUtil.fromJsonToJava(dataAry
                                .getJSONObject(i), entity.getClass());
                        list.add(entity);
                    }
                    // An empty data array reaches refreshPage as an empty list.
                    activity.refreshPage(list);
                }catch (Exception e) {
                    e.printStackTrace();
                    activity.refreshFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The record lists show request_fail on a network error before calling
                // refreshFail. The detail lists above do not show a toast.
                ShowUtils.showToast(activity, R.string.request_fail);
                activity.refreshFail();
            }
        });
    }

    //提现记录
    public void withdrawalsList(final RecordGetCashActivity activity, int page, int pagesize) {
        // Loads one page of withdrawal records. It follows the same rules as rechargeList: there
        // is no msgcode check, and a reply without info.data calls refreshFail.
        String typeId = "withdrawalsList";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("page", page + "");
        params.addNotEmptyParams("pagesize", pagesize + "");

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The JSON path is the same as in rechargeList. Each entry is mapped onto
                    // RecordGetCashEntity instead.
                    JSONArray dataAry = json.getJSONObject("info").getJSONArray("data");
                    List<RecordGetCashEntity> list = new ArrayList<RecordGetCashEntity>();
                    for(int i = 0; i < dataAry.length(); i++) {
                        RecordGetCashEntity entity = new RecordGetCashEntity();
                        entity = (RecordGetCashEntity) ToolsUtil.fromJsonToJava(dataAry.getJSONObject
                                (i), entity.getClass());
                        list.add(entity);
                    }
                    activity.refreshPage(list);
                }catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure calls refreshFail without a toast, while onError shows
                    // request_fail first.
                    activity.refreshFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                activity.refreshFail();
            }
        });
    }

    //转账记录
    public void transferList(final RecordTransferActivity activity, final int type, int page, int pagesize) {
        // type is sent as a string next to page and pagesize; for example, type 1 becomes "1".
        // Unlike quotaType in the detail lists, it is not passed back to the activity.
        String typeId = "transferList";
        XCommonParams params = new XCommonParams().getCommonParams(typeId);
        params.addNotEmptyParams("type", type + "");
        params.addNotEmptyParams("page", page + "");
        params.addNotEmptyParams("pagesize", pagesize + "");

        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, params, new
                RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray dataAry = json.getJSONObject("info").getJSONArray("data");
                    List<RecordTransferEnity> list = new ArrayList<RecordTransferEnity>();
                    for(int i = 0; i < dataAry.length(); i++) {
                        RecordTransferEnity entity = new RecordTransferEnity();
                        entity = (RecordTransferEnity) ToolsUtil.fromJsonToJava(dataAry.getJSONObject
                                (i), entity.getClass());
                        list.add(entity);
                    }
                    // A malformed response reaches refreshFail, as a network error does.
                    activity.refreshPage(list);
                }catch (Exception e) {
                    e.printStackTrace();
                    activity.refreshFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity, R.string.request_fail);
                // The toast comes before refreshFail, the same order as in the other record lists.
                activity.refreshFail();
            }
        });
    }
}
