package com.ixdevex.wallet.http.custom;

import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.MD5Util;
import com.ixdevex.wallet.frame.common.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 接口地址. Each url carries the params JSON (info), its signature (authkey) and type=json in the
 * query string. The system property "wallet.server" (e.g. http://127.0.0.1:8123/), when set,
 * replaces the host of every url; otherwise the hosts in Constant are used.
 */
public class Api {
    private static final String SERVER_PROPERTY = "wallet.server";

    //用户中心: 登陆、注册、找回密码等
    public static String getUserUrl(String json) {
        return getHost(Constant.WALLET_BASE_URL) + "user/index?" + getQuery(json);
    }

    //系统: 配置
    public static String getSystemUrl(String json) {
        return getHost(Constant.WALLET_BASE_URL) + "system/index?" + getQuery(json);
    }

    //钱包
    public static String getQbUrl(String json) {
        return getHost(Constant.WALLET_QUICK_LOGIN_URL) + "qb/index?" + getQuery(json);
    }

    //文件上传
    public static String getFileUrl() {
        return getHost(Constant.WALLET_FILE_URL) + "file/upload";
    }

    /**
     * Signature over the exact JSON text: MD5 as 32 lower-case hex chars.
     */
    public static String getHandleAuthKey(String json) {
        return MD5Util.MD5Encode(json, "UTF-8");
    }

    private static String getQuery(String json) {
        String info = null;
        try {
            info = URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "info=" + info + "&authkey=" + getHandleAuthKey(json) + "&type=json";
    }

    private static String getHost(String host) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (StringUtils.isNotEmpty(server)) {
            return server;
        }
        return host;
    }
}
