/*
 * Sends the app's user-account requests to the server and turns each reply into a callback, a call
 * on a screen, a toast or a prompt dialog. Every request method takes the same path: open a
 * progress dialog, build the common parameters for its api name, add its own fields, derive the
 * URL from the parameters' JSON, and post through the shared XCommonHttpRequest instance. The
 * reply arrives in an anonymous RequestCallback. Its onSuccess reads msgcode, and in most methods
 * msgstr, from the JSON body, and its onError handles a failed request. In each method both of
 * these paths dismiss the dialog. Apart from the lazily created singleton, the methods share no
 * state.
 */
package com.ixdevex.wallet.http;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.AppVersionEntity;
import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.callback.AppAuthcodeCallBack;
import com.ixdevex.wallet.callback.GetAppVersionCallBack;
import com.ixdevex.wallet.frame.common.DialogUtil;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.callback.CodeLoginCallBack;
import com.ixdevex.wallet.http.callback.RequestCallback;
import com.ixdevex.wallet.http.callback.UserCoderegisterCallBack;
import com.ixdevex.wallet.http.callback.UserLoginCallBack;
import com.ixdevex.wallet.http.custom.Api;
import com.ixdevex.wallet.http.custom.XCommonHttpRequest;
import com.ixdevex.wallet.http.custom.XCommonParams;
import com.ixdevex.wallet.ui.customerservice.CustomerServiceActivity;
import com.ixdevex.wallet.ui.forgetpwd.ForgetCodeActivity;
import com.ixdevex.wallet.ui.forgetpwd.ForgetPhoneActivity;
import com.ixdevex.wallet.ui.forgetpwd.ForgetPwdActivity;
import com.ixdevex.wallet.ui.login.VerifyPhoneActivity;
import com.ixdevex.wallet.ui.register.RegisterActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//用户相关的 http 请求
public class UserHttp {
    /**
     * The single instance returned by getInstance; the class holds no other fields, so one
     * instance serves every screen.
     */
    private static UserHttp userHttp;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UserHttp getInstance(){
        if(userHttp==null){
            userHttp = new UserHttp();
        }
        return userHttp;
    }
    //用户登陆
    public void login(final Activity activity, int logintype, String username, String passwd,
                      String mobile, String code, final UserLoginCallBack callBack){
        // The dialog opens before the request is sent, and whichever of onSuccess or onError runs
        // closes it.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.user_logining);

        // The api name is handed to getCommonParams, which builds the base parameter set for this
        // endpoint.
        final String api = "login";
        XCommonParams commonParams = new XCommonParams().getCommonParams(api);
        // The login type is sent as text, so 2 becomes "2"; a type other than 1 or 2 sends only
        // this and the common parameters, with no credentials.
        commonParams.addNotEmptyParams("logintype",""+logintype);
        if(logintype==1){//用户名-密码登陆
            commonParams.addNotEmptyParams("username",username);
            commonParams.addNotEmptyParams("passwd",passwd);
        }else if(logintype==2){//手机号-验证码登陆
            commonParams.addNotEmptyParams("username",username);
            commonParams.addNotEmptyParams("mobile",mobile);
            commonParams.addNotEmptyParams("code",code);
        }
        // The URL is computed from the JSON form of the parameters at this point, so a field must
        // be added before this line to be reflected in it.
        String url = Api.getUserUrl(commonParams.toJSONString());
        // onSuccess receives the raw reply body as a string; onError runs when the request itself
        // fails, and here it reports that the same way as an unreadable reply.
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, commonParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and getString throw when the key is missing or has the wrong type,
                    // which sends control to the catch below.
                    int code = jsonObject.getInt("msgcode");
                    String msg = jsonObject.getString("msgstr");
                    // Only msgcode 1 counts as success here; for example 0 or 2 falls to the final
                    // else and is reported as an error with the server's msgstr.
                    if(code==1){
                        JSONObject infoJson = jsonObject.getJSONObject("info");
                        //判断是否是多个user
                        Iterator it = infoJson.keys();
                        boolean isMore = false;
                        while (it.hasNext()){
                            String key=it.next().toString();
                            if(key.equals("userList")){
                                isMore=true;
                            }
                        }
                        if(isMore){
                            // getJSONArray throws if userList is not an array, which ends in the
                            // catch and onLoginError.
                            JSONArray usersAry = infoJson.getJSONArray("userList");
                            List<User> userList = new ArrayList<>();
                            for (int i = 0; i <usersAry.length() ; i++) {
                                User user = new User();
                                // The fresh User only supplies its class to fromJsonToJava, whose
                                // result replaces it; each array element becomes one User, in
                                // reply order.
                                user = (User) ToolsUtil.fromJsonToJava(usersAry.getJSONObject(i),user.getClass());
                                userList.add(user);
                            }
                            // A multi-user reply passes the whole list and null as the second
                            // argument; an empty userList gives an empty list, still reported as
                            // success.
                            callBack.onLoginSuccess(userList,null);
                        }else{//单个用户
                            String replyPasswd = null;
                            // With code login the reply's info also carries "passwd", which is
                            // passed as the second callback argument. If it is absent, getString
                            // throws, and the catch shows request_fail and calls onLoginError.
                            if(logintype==2){
                                replyPasswd = infoJson.getString("passwd");
                            }
                            User user = new User();
                            // With a single account, info itself is the user object and is mapped
                            // directly; for password login replyPasswd stays null.
                            user = (User) ToolsUtil.fromJsonToJava(infoJson,user.getClass());
                            callBack.onLoginSuccess(user,replyPasswd);
                        }
                    }else if(code==-30004){
                        // An account-closed reply only shows the prompt: the callback gets neither
                        // onLoginSuccess nor onLoginError, so the caller is not told of the
                        // outcome.
                        DialogUtil.createPromptDialog(activity, R.string.prompt_account_close,R.string.phone_contact_customer_service);
                    }else{
                        // The callback is told first, then the server's msgstr is shown.
                        callBack.onLoginError();
                        ShowUtils.showToast(activity,msg);
                    }
                }catch (Exception e){
                    // Lands here when the reply is not JSON or lacks msgcode, msgstr or info. The
                    // toast appears and the callback is told, as on a network error.
                    ShowUtils.showToast(activity,R.string.request_fail);
                    e.printStackTrace();
                    // An exception thrown inside onLoginSuccess is also caught here, so the
                    // callback can receive onLoginError after a success call.
                    callBack.onLoginError();
                }finally {
                    // finally runs after the success, error and exception branches alike, so the
                    // dialog closes on every reply.
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request gets the generic request_fail toast, since there is no server
                // message to show.
                ShowUtils.showToast(activity,R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
                callBack.onLoginError();
            }
        });
    }

    //(登陆)请求短信验证码
    public void codeLogin(final Activity activity, String mobile, final CodeLoginCallBack callBack){
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.user_get_gode);

        final String api = "codeLogin";
        // Only the phone number is added to the common parameters.
        XCommonParams commonParams = new XCommonParams().getCommonParams(api);
        commonParams.addNotEmptyParams("mobile",mobile);
        String url = Api.getUserUrl(commonParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, commonParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("msgcode");
                    String msg = jsonObject.getString("msgstr");
                    // Unlike login, any positive msgcode is success; for example 2 calls
                    // onSuccess, while 0 or -1 calls onError and shows msgstr.
                    if(code>0){
                        callBack.onSuccess();
                    }else{
                        callBack.onError();
                        ShowUtils.showToast(activity,msg);
                    }
                }catch (Exception e){
                    // A reply that is not JSON or lacks msgcode or msgstr only prints the trace:
                    // no toast and no callback, so the caller hears nothing.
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
                // A network failure gives both a toast and onError, unlike the parse-failure path
                // above.
                callBack.onError();
            }
        });
    }

    //注册
    public void register(final RegisterActivity activity, String username, String mobile, String code, String passwd){
        // Results go to the RegisterActivity directly; there is no callback object, so success
        // shows only as the toast and the screen closing.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.user_register);

        final String api = "register";
        XCommonParams commonParams = new XCommonParams().getCommonParams(api);
        commonParams.addNotEmptyParams("username",username);
        commonParams.addNotEmptyParams("mobile",mobile);
        commonParams.addNotEmptyParams("code",code);
        commonParams.addNotEmptyParams("passwd",passwd);
        String url = Api.getUserUrl(commonParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, commonParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("msgcode");
                    String msg = jsonObject.getString("msgstr");
                    // Zero and negative codes show msgstr; a positive one confirms and closes the
                    // form, back to the login screen.
                    if(code<=0){
                       ShowUtils.showToast(activity,msg);
                    }else{
                        ShowUtils.showToast(activity,"注册成功");
                        activity.finish();
                    }
                }catch (Exception e){
                    // A malformed reply is only logged; the form stays open with no message.
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only closes the dialog, with no toast.
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    //(注册)请求短信验证码
    public void userCoderegister(final Activity activity, String mobile, final UserCoderegisterCallBack callBack){
        // Follows the same shape as codeLogin but posts the codeRegister api and reports through
        // the UserCoderegisterCallBack methods.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.user_get_gode);

        final String api = "codeRegister";
        XCommonParams commonParams = new XCommonParams().getCommonParams(api);
        commonParams.addNotEmptyParams("mobile",mobile);
        String url = Api.getUserUrl(commonParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, commonParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("msgcode");
                    String msg = jsonObject.getString("msgstr");
                    // Any positive msgcode counts as the code having been sent; zero or negative
                    // reports the error and then shows msgstr.
                    if(code>0){
                        callBack.userCoderegisterSuccess();
                    }else{
                        callBack.userCoderegisterError();
                        ShowUtils.showToast(activity,msg);
                    }
                }catch (Exception e){
                    // Parse failures call neither callback method, so the caller gets no answer
                    // for this request.
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request calls the error method but shows no toast, unlike codeLogin.
                callBack.userCoderegisterError();
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    //忘记密码-发送验证码
    public void codeForgotPwd(final ForgetCodeActivity activity, String mobile){
        // Results go straight to the ForgetCodeActivity: getCodeSuccess on a positive msgcode, a
        // msgstr toast otherwise.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.user_get_gode);

        final String api = "codeForgotPwd";
        XCommonParams commonParams = new XCommonParams().getCommonParams(api);
        commonParams.addNotEmptyParams("mobile",mobile);
        String url = Api.getUserUrl(commonParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, commonParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("msgcode");
                    String msg = jsonObject.getString("msgstr");
                    if(code>0){
                        activity.getCodeSuccess();
                    }else{
                       ShowUtils.showToast(activity,msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure ends silently with only the dialog closed, as a malformed
                // reply does.
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    //忘记密码-校验验证码
    public void checkCodeForgotPwd(final ForgetCodeActivity activity, String mobile, String code){
        // Sends the phone number and the entered code; a match may return one account or several.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);

        final String api = "checkCodeForgotPwd";
        XCommonParams commonParams = new XCommonParams().getCommonParams(api);
        commonParams.addNotEmptyParams("mobile",mobile);
        commonParams.addNotEmptyParams("code",code);
        String url = Api.getUserUrl(commonParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, commonParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("msgcode");
                    String msg = jsonObject.getString("msgstr");
                    // Only msgcode 1 is success here, as in login, and the userList check below
                    // follows the same rule as there.
                    if(code==1){
                        // info must be present for msgcode 1; if it is not, the exception is only
                        // printed and the screen gets no call.
                        JSONObject infoJson = jsonObject.getJSONObject("info");
                        //判断是否是多个user
                        Iterator it = infoJson.keys();
                        boolean isMore = false;
                        while (it.hasNext()){
                            String key=it.next().toString();
                            if(key.equals("userList")){
                                isMore=true;
                            }
                        }
                        if(isMore){
                            JSONArray usersAry = infoJson.getJSONArray("userList");
                            List<User> userList = new ArrayList<>();
                            for (int i = 0; i <usersAry.length() ; i++) {
                                User user = new User();
                                user = (User) ToolsUtil.fromJsonToJava(usersAry.getJSONObject(i),user.getClass());
                                userList.add(user);
                            }
                            // onNext receives a list here and a single User below, chosen by
                            // whether info held userList.
                            activity.onNext(userList);
                        }else{//单个用户
                            User user = new User();
                            user = (User) ToolsUtil.fromJsonToJava(infoJson,user.getClass());
                            activity.onNext(user);
                        }
                    }else{
                        // Any other msgcode, including a positive one other than 1, only shows
                        // msgstr.
                        ShowUtils.showToast(activity,msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    //忘记密码-验证身份
    public void checkmobile(final ForgetPhoneActivity activity, String mobile){
        // Checks the phone number before a reset; three outcomes follow from msgcode.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);

        final String api = "checkmobile";
        XCommonParams commonParams = new XCommonParams().getCommonParams(api);
        commonParams.addNotEmptyParams("mobile",mobile);
        String url = Api.getUserUrl(commonParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, commonParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("msgcode");
                    String msg = jsonObject.getString("msgstr");
                    // 1 moves the screen on, -1003 opens a prompt dialog instead of a toast, and
                    // every other code shows msgstr.
                    if(code==1){
                        activity.onNext();
                    }else if(code==-1003){//手机号未验证
                        DialogUtil.createPromptDialog(activity,R.string.prompt_sure, R.string.prompt_phone_no_verify);
                    }else{
                        ShowUtils.showToast(activity,msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    //忘记密码
    public void forgotPwd(final ForgetPwdActivity activity, String mobile, String code, String username, String passwd1, String passwd2){
        // Both new-password fields are sent as given, along with the code and username; whether
        // they match is decided by the server's reply.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);

        final String api = "forgotPwd";
        XCommonParams commonParams = new XCommonParams().getCommonParams(api);
        commonParams.addNotEmptyParams("mobile",mobile);
        commonParams.addNotEmptyParams("code",code);
        commonParams.addNotEmptyParams("username",username);
        commonParams.addNotEmptyParams("passwd1",passwd1);
        commonParams.addNotEmptyParams("passwd2",passwd2);
        String url = Api.getUserUrl(commonParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, commonParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("msgcode");
                    String msg = jsonObject.getString("msgstr");
                    // Only msgcode 1 triggers modifySuccess; every other code leaves the screen as
                    // it is, with msgstr shown.
                    if(code==1){
                        activity.modifySuccess();
                    }else{
                       ShowUtils.showToast(activity,msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    //意见反馈-提交
    public void feedback(final CustomerServiceActivity activity, String mobile, String content){
        // Posts the phone number and the feedback text; on success the screen closes after a short
        // confirmation toast.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);

        final String api = "feedback";
        XCommonParams commonParams = new XCommonParams().getCommonParams(api);
        commonParams.addNotEmptyParams("mobile",mobile);
        commonParams.addNotEmptyParams("content",content);
        String url = Api.getUserUrl(commonParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, commonParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("msgcode");
                    // msgstr is not read here, so any code other than 1 only closes the dialog and
                    // the feedback screen stays open with no message.
                    if(code==1){
                        ShowUtils.showToast(activity,"已提交");
                        activity.finish();
                    }
                }catch (Exception e){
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

    //验证AuthCode
    public void appAuthcode(final Fragment fragment, final String mCode, final String flag, final AppAuthcodeCallBack callBack){
        // The fragment's host activity is used for the dialog, the request and the failure toast.
        final Dialog dialog = DialogUtil.createProgressDialogById(fragment.getActivity(), R.string.requesting);

        final String api = "appAuthcode";
        XCommonParams commonParams = new XCommonParams().getCommonParams(api);
        commonParams.addNotEmptyParams("code",mCode);
        // This request goes through getQbUrl rather than getUserUrl, the same builder appVersion
        // uses.
        String url = Api.getQbUrl(commonParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(fragment.getActivity(), url, commonParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("msgcode");
                    // flag is never sent; it and the code are passed back to authCodeSuccess with
                    // the fragment, so the caller receives the same values it passed in. Any other
                    // msgcode does nothing beyond closing the dialog.
                    if(code==1){
                        callBack.authCodeSuccess(fragment,flag,mCode);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowUtils.showToast(fragment.getActivity(),R.string.request_fail);
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
    }

    //手机号-发送验证码
    public void codeCheckMobile(final VerifyPhoneActivity activity, String mobile){
        // Requests a verification code for the phone number; the VerifyPhoneActivity gets
        // getCodeSuccess on a positive msgcode and a msgstr toast otherwise.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);

        final String api = "codeCheckMobile";
        XCommonParams commonParams = new XCommonParams().getCommonParams(api);
        commonParams.addNotEmptyParams("mobile",mobile);
        String url = Api.getUserUrl(commonParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, commonParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("msgcode");
                    String msg = jsonObject.getString("msgstr");
                    if(code>0){
                        activity.getCodeSuccess();
                    }else{
                       ShowUtils.showToast(activity,msg);
                    }
                }catch (Exception e){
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

    //手机号-校验验证码
    public void checkcodemobile(final VerifyPhoneActivity activity, String mobile, String code, String username){
        // Sends phone, code and username; any positive msgcode calls checkSuccess on the screen,
        // and anything else shows msgstr.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, R.string.requesting);

        final String api = "checkcodemobile";
        XCommonParams commonParams = new XCommonParams().getCommonParams(api);
        commonParams.addNotEmptyParams("mobile",mobile);
        commonParams.addNotEmptyParams("code",code);
        commonParams.addNotEmptyParams("username",username);
        String url = Api.getUserUrl(commonParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, commonParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("msgcode");
                    String msg = jsonObject.getString("msgstr");
                    if(code>0){
                        activity.checkSuccess();
                    }else{
                        ShowUtils.showToast(activity,msg);
                    }
                }catch (Exception e){
                    // Malformed replies are only logged, while a failed request shows
                    // request_fail.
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

    //检测版本更新
    public void appVersion(final Activity activity, final GetAppVersionCallBack callBack){
        // This call to createProgressDialogById takes a literal message instead of a resource id.
        final Dialog dialog = DialogUtil.createProgressDialogById(activity, "正在检测");

        final String api = "appVersion";
        // Only the common parameters are sent; no user field is added.
        XCommonParams commonParams = new XCommonParams().getCommonParams(api);
        String url = Api.getQbUrl(commonParams.toJSONString());
        XCommonHttpRequest.getInstance().httpRequestPost(activity, url, commonParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    // A msgcode other than 1 skips the callback silently; only a failed request
                    // shows a toast.
                    if(jsonObject.getInt("msgcode")==1){
                        JSONObject infoJson = jsonObject.getJSONObject("info");
                        AppVersionEntity versionEntity = new AppVersionEntity();
                        // The info object is mapped onto AppVersionEntity the same way user
                        // objects are mapped elsewhere in this class; a missing info ends in the
                        // catch with no callback.
                        versionEntity = (AppVersionEntity) ToolsUtil.fromJsonToJava(infoJson,versionEntity.getClass());
                        callBack.getVersionSuccess(versionEntity);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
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
