/*
 * Opens a web page for one of five in-app destinations after fetching an auth code. Each toX
 * method sends a random six-digit number and its destination flag to UserHttp.appAuthcode with the
 * shared instance as callback. authCodeSuccess then builds a signed loginQuick request carrying
 * the returned code and flag and starts MyWebViewActivity on that URL.
 */
package com.ixdevex.wallet.frame.common;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixdevex.wallet.callback.AppAuthcodeCallBack;
import com.ixdevex.wallet.http.UserHttp;
import com.ixdevex.wallet.http.custom.Api;
import com.ixdevex.wallet.http.custom.XCommonParams;
import com.ixdevex.wallet.ui.MyWebViewActivity;
import com.ixdevex.wallet.ui.main.HomeFragment;
import com.ixdevex.wallet.ui.main.PcenterFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;

public class WebUtil implements AppAuthcodeCallBack {
    private static final String FLAG_STORE="store";
    private static final String FLAG_COUPON="coupon";
    private static final String FLAG_SHOP="shop";
    private static final String FLAG_JY="jy";
    private static final String FLAG_SSG="ssg";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static WebUtil webUtil;
    /**
     * Lazily creates the single shared instance; the toX methods pass that static instance, not
     * this, as the callback.
     */
    public static WebUtil getInstance(){
        if(webUtil==null){
            webUtil = new WebUtil();
        }
        return webUtil;
    }

    //跳转水云店铺
    public void toShuiYunWeb(HomeFragment fragment){
        UserHttp.getInstance().appAuthcode(fragment,getCode(),FLAG_STORE, webUtil);
    }

    //跳转商城
    public void toShop(HomeFragment fragment){
        UserHttp.getInstance().appAuthcode(fragment,getCode(),FLAG_SHOP, webUtil);
    }

    //跳转ssg
    public void toSsg(HomeFragment fragment){
        UserHttp.getInstance().appAuthcode(fragment,getCode(),FLAG_SSG, webUtil);
    }

    //跳转jy
    public void toJy(HomeFragment fragment){
        UserHttp.getInstance().appAuthcode(fragment,getCode(),FLAG_JY, webUtil);
    }

    //跳转优惠券
    public void toCoupon(PcenterFragment fragment){
        UserHttp.getInstance().appAuthcode(fragment,getCode(),FLAG_COUPON, webUtil);
    }



    @Override
    public void authCodeSuccess(Fragment fragment, String flag, String code) {
        // A detached fragment or one without an activity cannot start an activity, so the result
        // is dropped and nothing opens.
        if(!fragment.isDetached() && fragment.getActivity()!=null){
            try {
                String api = "loginQuick";
                XCommonParams commonParams = new XCommonParams().getCommonParams(api);
                commonParams.addNotEmptyParams("code", code);
                commonParams.addNotEmptyParams("flag", flag);
                // The authkey is computed over the plain JSON, while the query carries the
                // URL-encoded form of the same params; both come from separate toJSONString calls
                // on the unchanged params.
                String authkey = Api.getHandleAuthKey(commonParams.toJSONString());
                String jsonStr = URLEncoder.encode(commonParams.toJSONString(),"UTF-8");
                String url = "https://wallet.example/user/loginquick?"+"info=" + jsonStr + "&authkey=" + authkey + "&type=json";
                Intent intent = new Intent(fragment.getActivity(), MyWebViewActivity.class);
                intent.putExtra("url", url);
                fragment.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private static String getCode() {
        // nextInt(900000) gives 0 to 899999, so the code always has six digits: 0 becomes "100000"
        // and 899999 becomes "999999".
        int numcode = 100000 + RANDOM.nextInt(900000);
        return numcode + "";

    }
}
