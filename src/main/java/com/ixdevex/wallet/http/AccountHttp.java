/*
 * Sends account-security requests to the server and passes each reply back to the screen that
 * asked for it. The requests cover changing the phone number, binding and changing an email,
 * changing the login password, and checking, setting and changing the payment password and its
 * security questions. Every request method takes the same path: common params for an api name,
 * then the call's own fields, then a URL from Api.getQbUrl over the params' JSON, then a post
 * through the shared XCommonHttpRequest instance. Replies are parsed as JSON with a msgcode field;
 * the handler then calls back into the activity or a callback interface, or shows a toast. The
 * only shared state is the single lazily created instance.
 */
package com.ixdevex.wallet.http;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.bean.common.StringKey;
import com.ixdevex.wallet.callback.GetCodeCallBack;
import com.ixdevex.wallet.callback.SetPayPwdCallBack;
import com.ixdevex.wallet.frame.common.DialogUtil;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.http.callback.RequestCallback;
import com.ixdevex.wallet.http.custom.Api;
import com.ixdevex.wallet.http.custom.XCommonHttpRequest;
import com.ixdevex.wallet.http.custom.XCommonParams;
import com.ixdevex.wallet.ui.pcenter.accountsafe.AccountSafeActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.email.BindEmailActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.email.EmailCodeActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.loginpwd.ModifyLoginPwdActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd.ModifyByOldFirstActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd.ModifyByOldSecondActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd.ModifyByPhoneFirstActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.phone.RepalcePhoneSecondActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.phone.ReplacePhoneThirdActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps no per-request state; each method works only from its arguments and the objects its
 * callbacks capture, so requests issued through the same instance do not interfere with each
 * other's results.
 */
public class AccountHttp {

    /**
     * Holds the one instance handed out by getInstance; it stays null until the first call.
     */
    private static AccountHttp accountHttp;

    /**
     * Creates the instance on the first call and returns that same object on every later call,
     * including the retry path in useraccountinfo.
     */
    public static AccountHttp getInstance(){
        if(accountHttp==null){
            accountHttp = new AccountHttp();
        }
        return accountHttp;
    }

    /**
     * 获取验证码
     */
    public void codeChangeUseMobile( final Activity activity, String mobile, final GetCodeCallBack callBack){
        // Created before the post and declared final so that both the success and the error
        // handler can dismiss it; each handler checks it for null before dismissing.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity,R.string.user_get_gode);
        //添加业务类型
        String api = "codeChangeUseMobile";
        //添加参数
        XCommonParams params = new XCommonParams().getCommonParams(api);
        // The mobile number is the only field added on top of the common params built for this api
        // name.
        params.addNotEmptyParams("mobile", mobile);
        // The URL is computed from the params' JSON as it stands here, so every field must already
        // be added when this line runs.
        String url = Api.getQbUrl(params.toJSONString());
        // The activity goes in as the request context, and the anonymous callback captures it, the
        // dialog and the callback interface for use once the reply arrives.
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // getInt and getString throw a JSONException when the key is missing or the
                    // body is not JSON. The catch below absorbs that, so no toast appears, but
                    // finally still dismisses the dialog.
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    // msgstr is read before msgcode is tested, so a reply that lacks msgstr ends
                    // in the catch even when msgcode is 1, and the success call is skipped.
                    String msgStr = mJO.getString("msgstr");
                    // Only msgcode 1 is success, as in every other method of this class; any other
                    // code shows the server's msgstr.
                    if(msgCode==1){
                        // Hands success to the caller's GetCodeCallBack rather than to a concrete
                        // screen, so any activity that implements the interface can reuse this
                        // request.
                        callBack.getCodeSuccess();
                    }else{
                        ShowUtils.showToast(activity,msgStr);
                    }
                } catch (Exception e) {
                    // Failures in parsing, or thrown by the success call itself, are only printed,
                    // and the user gets no message for them.
                    e.printStackTrace();
                }finally {
                    // finally runs on every path through onSuccess, whether the server accepted
                    // the request, rejected it or sent a body that could not be parsed, so the
                    // dialog never stays open after a reply.
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures get the generic request_fail string instead of a server
                // message, because no body was received.
                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * 检查验证码是否
     */
    public void checkChangeUseMobile(final RepalcePhoneSecondActivity activity, String mobile, String code){
        // Uses the generic requesting text, unlike the code-sending methods, which show a
        // code-fetching text.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity,R.string.requesting);
        //添加业务类型
        String api = "checkChangeUseMobile";
        //添加参数
        XCommonParams params = new XCommonParams().getCommonParams(api);
        params.addNotEmptyParams("mobile", mobile);
        // Both the current mobile and the code the user typed are sent, so the server can match
        // the code to the number it was sent to.
        params.addNotEmptyParams("code", code);
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    String msgStr = mJO.getString("msgstr");
                    if(msgCode==1){
                        // The phone-replace screen moves on to its next step only after the server
                        // accepts the code; on rejection the user stays on the same screen with
                        // the server's message.
                        activity.onNext();
                    }else{
                        ShowUtils.showToast(activity,msgStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 更改手机号码
     */
    public void changeMobile(final ReplacePhoneThirdActivity activity, String mobile, String code, final String new_mobile, String new_code){
        // Final step of the phone change: it needs the old number with its code and the new number
        // with its own code.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity,R.string.requesting);
        //添加业务类型
        String api = "changeMobile";
        //添加参数
        XCommonParams params = new XCommonParams().getCommonParams(api);
        params.addNotEmptyParams("mobile", mobile);
        params.addNotEmptyParams("code", code);
        // new_mobile is declared final because the success handler writes it into the stored user
        // after the reply arrives.
        params.addNotEmptyParams("new_mobile", new_mobile);
        params.addNotEmptyParams("new_code", new_code);
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    String msgStr = mJO.getString("msgstr");
                    if(msgCode==1){
                        // Shows a fixed success text instead of the server's msgstr.
                        ShowUtils.showToast(activity,"更改成功");
                        // The locally stored User is updated with the new number and saved through
                        // UserUtil only after the server confirms, so the local copy never shows a
                        // number the server rejected.
                        User user = UserUtil.getUser();
                        user.setMobile(new_mobile);
                        UserUtil.saveUser(user);
                        // RESULT_OK tells the screen that started this one that the number
                        // changed; the result is set before finish so that it is delivered.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }else{
                        ShowUtils.showToast(activity,msgStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 绑定邮箱时发送验证码
     */
    public void sendEmailCode(final BindEmailActivity activity, String email){
        // Sends the code for a first-time email binding; the bind screen itself receives success,
        // not a callback interface.
        final Dialog  dialog = DialogUtil.createProgressDialogById(activity,R.string.getting_gode);
        String api = "sendEmailCode";
        XCommonParams params = new XCommonParams().getCommonParams(api);
        // The email is the only field added; the server sends the code to that address.
        params.addNotEmptyParams("email", email);
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    String msgStr = mJO.getString("msgstr");
                    if(msgCode==1){
                        // Lets the bind screen react to the code being sent; bindEmail is the
                        // follow-up request that submits the code.
                        activity.getCodeSuccess();
                    }else{
                        ShowUtils.showToast(activity,msgStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 绑定邮箱
     */
    public void bindEmail(final BindEmailActivity activity, String email, String code){
        final Dialog  dialog = DialogUtil.createProgressDialogById(activity,R.string.requesting);
        String api = "bindEmail";
        XCommonParams params = new XCommonParams().getCommonParams(api);
        // Email and code are sent together, so the code is checked against the address it was sent
        // to.
        params.addNotEmptyParams("email", email);
        params.addNotEmptyParams("code", code);
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    String msgStr = mJO.getString("msgstr");
                    if(msgCode==1){
                        // Called only for msgcode 1; rejected codes show the server's msgstr and
                        // leave the screen as it was.
                        activity.bindSuccess();
                    }else{
                        ShowUtils.showToast(activity,msgStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 更改邮箱时发送验证码
     */
    public void sendChangeEmailCode(final Activity activity, String email, final GetCodeCallBack callBack){
        // Takes a plain Activity plus GetCodeCallBack, so a screen other than the bind screen can
        // request a change-email code.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity,R.string.getting_gode);
        String api = "sendChangeEmailCode";
        XCommonParams params = new XCommonParams().getCommonParams(api);
        params.addNotEmptyParams("email", email);
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    String msgStr = mJO.getString("msgstr");
                    if(msgCode==1){
                        // Success goes to the callback; the activity is used only for the dialog
                        // and for toasts.
                        callBack.getCodeSuccess();
                    }else{
                        ShowUtils.showToast(activity,msgStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     *更改邮箱时
     */
    public void checkChangeEmail(final EmailCodeActivity activity, String email, String code){
        // Checks the code sent by sendChangeEmailCode against the given email before the change
        // flow continues.
        final Dialog  dialog = DialogUtil.createProgressDialogById(activity,R.string.requesting);
        String api = "checkChangeEmail";
        XCommonParams params = new XCommonParams().getCommonParams(api);
        params.addNotEmptyParams("email", email);
        params.addNotEmptyParams("code", code);
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    String msgStr = mJO.getString("msgstr");
                    if(msgCode==1){
                        // The code screen continues only when the server accepts the code.
                        activity.checkSuccess();
                    }else{
                        ShowUtils.showToast(activity,msgStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     *更改登录密码
     */
    public void changePasswd(final ModifyLoginPwdActivity activity, String passwd, String passwd1, String uid, String token){
        // The login password change sends the current and new password fields plus uid and token.
        final Dialog  dialog = DialogUtil.createProgressDialogById(activity,R.string.requesting);
        String api = "changePasswd";
        XCommonParams params = new XCommonParams().getCommonParams(api);
        params.addNotEmptyParams("passwd", passwd);
        params.addNotEmptyParams("passwd1", passwd1);
        params.addNotEmptyParams("uid", uid);
        // uid and token are added on top of the common params, in the same way as the other
        // fields.
        params.addNotEmptyParams("token", token);
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    String msgStr = mJO.getString("msgstr");
                    if(msgCode==1){
                        // The login-password screen decides what follows a successful change; this
                        // method only reports it.
                        activity.modifySuccess();
                    }else{
                        ShowUtils.showToast(activity,msgStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    /*
    * 检查支付密码是否存在
    * */
    public void checkpaypasswdexist(final AccountSafeActivity activity){
        // Asks whether a payment password is already set; the screen receives the answer as 1 or
        // 0.
        final Dialog  dialog = DialogUtil.createProgressDialogById(activity,R.string.requesting);
        String api = "checkpaypasswdexist";
        XCommonParams params = new XCommonParams().getCommonParams(api);
        // No fields beyond the common params are added.
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    // msgstr is not read here, so every msgcode other than 1 maps to 0; for
                    // example msgcode 0 and msgcode 2 both produce checkSuccsee(0). A reply that
                    // cannot be parsed calls neither branch.
                    if(msgCode==1){
                        activity.checkSuccsee(1);
                    }else{
                        activity.checkSuccsee(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });

    }
    /*
    * 忘记支付密码或修改支付密码时发送验证码
    * */
    public void codePayPasswd(final Activity activity, String mobile, final GetCodeCallBack callBack){
        // Sends the code used by the payment-password flows to the given mobile number, reporting
        // success through GetCodeCallBack.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity,R.string.user_get_gode);
        //添加业务类型
        String api = "codePayPasswd";
        //添加参数
        XCommonParams params = new XCommonParams().getCommonParams(api);
        // Only the mobile number is sent; the later setPayPasswd or codecheckpaypasswd call sends
        // it again together with the code.
        params.addNotEmptyParams("mobile", mobile);
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    String msgStr = mJO.getString("msgstr");
                    if(msgCode==1){
                        // The callback is called only after the server confirms that the code was
                        // sent.
                        callBack.getCodeSuccess();
                    }else{
                        ShowUtils.showToast(activity,msgStr);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    /*
    * 设置/重置支付密码
    * */
    public void setPayPasswd(final Activity activity, String mobile, String code, String paypasswd, String paypasswd1, String secretkey, String secretvalue, String secretkey1, String secretvalue1, final SetPayPwdCallBack callBack){
        // One request carries the phone code, the new payment password twice and two
        // security-question key/value pairs.
        final Dialog  dialog = DialogUtil.createProgressDialogById(activity,R.string.requesting);
        String api = "setPayPasswd";
        XCommonParams params = new XCommonParams().getCommonParams(api);
        // Fields are added in a fixed order: mobile and code, then the password and its repeat,
        // then the first key/value pair, then the second.
        params.addNotEmptyParams("mobile", mobile);
        params.addNotEmptyParams("code", code);
        params.addNotEmptyParams("paypasswd", paypasswd);
        params.addNotEmptyParams("paypasswd1", paypasswd1);
        params.addNotEmptyParams("secretkey", secretkey);
        params.addNotEmptyParams("secretvalue", secretvalue);
        params.addNotEmptyParams("secretkey1", secretkey1);
        params.addNotEmptyParams("secretvalue1", secretvalue1);
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    String msgStr = mJO.getString("msgstr");
                    if(msgCode==1){
                        // Success is reported through SetPayPwdCallBack, so the activity argument
                        // serves only for the dialog and for toasts.
                        callBack.setPwdSuccess();
                    }else{
                        ShowUtils.showToast(activity,msgStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    /*
    * 根据旧密码修改支付密码
    * */
    public void checkpaypasswd(final ModifyByOldFirstActivity activity, String paypasswd){
        // First step of changing the payment password with the old one: checks the entered old
        // password before the new one is requested.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity,R.string.requesting);
        String api = "checkpaypasswd";
        XCommonParams params = new XCommonParams().getCommonParams(api);
        // The entered old payment password is the only field added.
        params.addNotEmptyParams("paypasswd", paypasswd);
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    String msgStr = mJO.getString("msgstr");
                    if(msgCode==1){
                        // Lets the first screen move on only after the server accepts the old
                        // password.
                        activity.checkSuccess();
                    }else{
                        ShowUtils.showToast(activity,msgStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }


    /*
    * 修改支付密码
    * */
    public void changepaypasswd(final ModifyByOldSecondActivity activity, String paypasswd, String paypasswd1, String paypasswd2){
        // Second step of the change: sends the old password and the new one twice as given,
        // without comparing them here.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity,R.string.requesting);
        String api = "changepaypasswd";
        XCommonParams params = new XCommonParams().getCommonParams(api);
        params.addNotEmptyParams("paypasswd", paypasswd);
        params.addNotEmptyParams("paypasswd1", paypasswd1);
        params.addNotEmptyParams("paypasswd2", paypasswd2);
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    String msgStr = mJO.getString("msgstr");
                    if(msgCode==1){
                        // Hides the screen's own progress view as well as the dialog; the dialog
                        // is then dismissed in finally after finish has been called.
                        activity.hideProgressView();
                        // RESULT_OK signals the starting screen that the payment password changed.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }else{
                        ShowUtils.showToast(activity,msgStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }


    /*
    * 获取密保问题
    * */
    public void useraccountinfo(final ModifyByPhoneFirstActivity activity){
        // Shows no dialog: the screen's progress view covers the wait and is hidden in finally,
        // and a failure swaps in a reload action instead of a toast.
        String api = "useraccountinfo";
        XCommonParams params = new XCommonParams().getCommonParams(api);
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    if(msgCode==1){
                        // info.secretanswer is itself a JSON object encoded as a string, so it is
                        // parsed a second time here.
                        JSONObject infoJ =  mJO.getJSONObject("info");
                        String secretanswer = infoJ.getString("secretanswer");
                        JSONObject qusetionJson = new JSONObject(secretanswer);
                        List<StringKey> stringKeies = new ArrayList<>();
                        // Each key of that inner object becomes one StringKey holding the key and
                        // its string value; for example an inner object with keys k1 and k2 yields
                        // a list of two entries.
                        Iterator<String> keys = qusetionJson.keys();
                        while (keys.hasNext()) {
                            StringKey stringKey = new StringKey();
                            String key = keys.next();
                            stringKey.setKey(key);
                            stringKey.setValues(qusetionJson.getString(key));
                            stringKeies.add(stringKey);
                        }
                        // Called only for msgcode 1; any other code leaves the screen without the
                        // question list, though the progress view is still hidden.
                        activity.getInfoSuccess(stringKeies);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Runs whether parsing succeeded or not, so the progress view does not stay on
                    // screen after any reply.
                    activity.hideProgressView();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {


                // On a transport failure the screen gets a reload action instead of a toast, and
                // the progress view is not hidden on this path.
                activity.reRloadData(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry issues the same request again for the same activity through
                        // the shared instance, so repeated failures can be retried repeatedly.
                        getInstance().useraccountinfo(activity);
                    }
                });
            }
        });

    }
    /*
    *
    * 重置支付密码-验证密保问题
    * */
    public void codecheckpaypasswd(final ModifyByPhoneFirstActivity activity, String mobile, String code, String secretkey, String secretvalue, String secretkey1, String secretvalue1){
        // Checks the phone code and both security-question answers in one request before the
        // payment password is reset.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity,R.string.requesting);
        String api = "codecheckpaypasswd";
        XCommonParams params = new XCommonParams().getCommonParams(api);
        // Sends the same mobile, code and two key/value pairs as setPayPasswd, but no password
        // fields.
        params.addNotEmptyParams("mobile", mobile);
        params.addNotEmptyParams("code", code);
        params.addNotEmptyParams("secretkey", secretkey);
        params.addNotEmptyParams("secretvalue", secretvalue);
        params.addNotEmptyParams("secretkey1", secretkey1);
        params.addNotEmptyParams("secretvalue1", secretvalue1);
        String url = Api.getQbUrl(params.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity,url,params,new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJO = new JSONObject(result);
                    int msgCode = mJO.getInt("msgcode");
                    String msgStr = mJO.getString("msgstr");
                    if(msgCode==1){
                        // The screen continues only when the server accepts the code and both
                        // answers; otherwise the server's msgstr is shown.
                        activity.checkSuccess();
                    }else{
                        ShowUtils.showToast(activity,msgStr);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }
}
