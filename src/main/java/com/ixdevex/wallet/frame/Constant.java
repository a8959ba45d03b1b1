/*
 * Holds app-wide values: default screen sizes, preference keys, activity result codes, type codes,
 * a countdown message code, service base addresses and customer contact values.
 */
package com.ixdevex.wallet.frame;

public class Constant {
    /**
     * These are not final, so code may overwrite the defaults at runtime, and every reader then
     * sees the latest static value.
     */
    public static int SCREEN_WIDTH=680;
    public static int SCREEN_HEIGHT=800;
    public static final String APP_FIRST = "app_first";
    public static final int DELETESUCCESS = 18;//删除地址成功的响应码
    public static final int SHIP_ADDRESS_PLACE_CHOOSE = 19;//收货人选定收件地址的响应码
    public static final int ADD_BANK_CHOOSE = 20;//添加银行卡选择银行的回传码
    public static final int ADD_BRANCH_BANK_CHOOSE = 21;//添加银行卡选择支行的回传码
    public static final int ADD_BANK_ADDRESS_PLACE_CHOOSE = 22;

    /**
     * These type codes reuse 20 to 22 from the result codes above, so the two groups must not be
     * told apart by value in one switch.
     */
    public static final int TYPE_FH = 20;//分红
    public static final int TYPE_SELL = 21;//销售
    public static final int TYPE_MANAGE = 22;//经理
    public static final int TYPE_LEADER = 23;//地区业务部经理
    public static final int TYPE_CHEFANG = 24;//车房
    public static final int TIME_CUT_DOWN = 500;//倒计时消息的what
    public static final String WALLET_BASE_URL = "https://ws.wallet.example/";
    public static final String WALLET_QUICK_LOGIN_URL = "https://qb.wallet.example/";
    public static final String WALLET_FILE_URL = "https://upload.wallet.example/";
    public static final String WALLET_HAND_BOOK_URL = "https://app.wallet.example/download/qb/qbguideV1.0.pdf";
    /**
     * This is a String, not a boolean, so callers compare it with equals rather than testing it
     * directly.
     */
    public static final String IS_TEST="false";
    public static final int EDITMYINFO= 1;
    public static final int BIRTHDAYFLAG= 2;
    public static final int HEIGHTFLAG= 3;
    public static final int NAMEFLAG= 4;
    public static final int IDCARDFLAG= 5;
    public static final int SEXFLAG= 6;
    public static final int AGEFLAG= 7;
    public static final int HEADICONFLAG= 8;
    public static final String CONFIG_FLAG = "area,datalib";
    //在线客服
    public static final String CUSTOM_QQ = "0000000000";
    public static final String CUSTOM_PHONE = "000-00000000";
    public static final int LOGIN_INVALID = 1;//token失效
}
