/*
 * Stand-in for the app's backend (the real wallet server is not available). A small working
 * replacement: it keeps real state in memory, loaded from /walletstub/start-data.json, and
 * computes every answer from the request and that state.
 */
package walletstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in wallet server. JSON requests: POST {@code <base>user|system|qb/index?info=<json>&authkey=<md5(json)>&type=json},
 * the request type is {@code info.api}; answers are {@code {"msgcode","msgstr","info"}}, msgcode 1 = success.
 * Upload: multipart POST {@code <base>file/upload}; uploaded files are served at {@code <base>files/<name>}.
 */
public class WalletServer {
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    /** Refusal codes. */
    static final int BAD_REQUEST = -1;
    static final int NO_SESSION = -2;
    static final int BAD_LOGIN = -1001;
    static final int BAD_CODE = -1002;
    static final int MOBILE_NOT_VERIFIED = -1003;
    static final int NO_ACCOUNT = -1004;
    static final int BAD_PAYPASSWD = -1005;
    static final int LOW_BALANCE = -1006;
    static final int ACCOUNT_CLOSED = -30004;
    /** Bonus rows of the home page, in the app's order (types 20..24). */
    private static final String[] BONUS_ROWS = {"fh", "sell", "manage", "leader", "chefang"};

    final SecureRandom random = new SecureRandom();
    private HttpServer http;
    // request types of each area, one class each
    private final SignInRequests signIn = new SignInRequests(this);
    private final PcenterRequests pcenter = new PcenterRequests(this);
    private final SafetyRequests safety = new SafetyRequests(this);
    private final MoneyRequests money = new MoneyRequests(this);
    private final JinyuanRequests jinyuan = new JinyuanRequests(this);

    // static data
    /** The start data as loaded; each area reads its own static sections from it. */
    JSONObject startData;
    JSONObject config;
    private final List<JSONObject> ads = new ArrayList<>();
    private final List<JSONObject> bulletins = new ArrayList<>();
    // state
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** uid -> token of the last login. */
    final Map<String, String> sessions = new HashMap<>();
    /** purpose + ":" + mobile or e-mail -> code; codes stay valid after a successful check. */
    final Map<String, String> codes = new HashMap<>();
    /** mobile or e-mail -> last code made for it. */
    final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Part> files = new HashMap<>();
    private int fileCount;

    /** One user with balances, cards, addresses and records. */
    static final class Account {
        String uid, username, mobile, email, passwd, paypasswd;
        int mobilestatus, emailstatus, couponNum;
        boolean closed;
        /** {questionId: answer} */
        JSONObject secretanswer;
        /** name, sex, height, birthyear, birthmonth, birthdate, idcard, userphoto, is_change_name */
        JSONObject profile;
        BigDecimal money, jinyuan, jinyuanFreeze, marketMoney, jifen;
        /** yesterday's bonus figures: <row>_bonus_jinyuan|jifen|money */
        JSONObject bonus;
        List<JSONObject> bankcards, addresses;
        /** ledger rows, newest first; each has "kind" (money|jinyuan|market|jifen|freeze|recharge|withdrawal|transfer) */
        List<JSONObject> records;
    }

    /** One multipart part; filename is null for a plain field. */
    private static final class Part {
        String filename, contentType;
        byte[] data;
    }

    /** A refused request: answered as {msgcode: code, msgstr: message}. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msgstr) {
            super(msgstr);
            this.code = code;
        }
    }

    public static WalletServer start() {
        WalletServer server = new WalletServer();
        try {
            server.load();
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (Exception e) {
            throw new IllegalStateException("walletstub: cannot start", e);
        }
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code made for that mobile or e-mail, or null. */
    public synchronized String lastCode(String target) {
        return lastCodes.get(target);
    }

    // ---------------------------------------------------------------- start data

    private void load() throws IOException, JSONException {
        JSONObject data;
        try (InputStream in = WalletServer.class.getResourceAsStream("/walletstub/start-data.json")) {
            data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        startData = data;
        config = data.getJSONObject("config");
        addAll(ads, data.getJSONArray("ad"));
        addAll(bulletins, data.getJSONArray("bulletin"));
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            Account a = new Account();
            a.uid = u.getString("uid");
            a.username = u.getString("username");
            a.mobile = u.getString("mobile");
            a.email = u.optString("email");
            a.passwd = u.optString("passwd");
            a.paypasswd = u.optString("paypasswd");
            a.mobilestatus = u.getInt("mobilestatus");
            a.emailstatus = u.getInt("emailstatus");
            a.couponNum = u.optInt("couponNum");
            a.closed = "closed".equals(u.getString("status"));
            a.secretanswer = u.getJSONObject("secretanswer");
            a.profile = u.getJSONObject("profile");
            JSONObject b = u.getJSONObject("balances");
            a.money = new BigDecimal(b.getString("money"));
            a.jinyuan = new BigDecimal(b.getString("jinyuan"));
            a.jinyuanFreeze = new BigDecimal(b.getString("jinyuan_freeze"));
            a.marketMoney = new BigDecimal(b.getString("market_money"));
            a.jifen = new BigDecimal(b.getString("jifen"));
            a.bonus = u.getJSONObject("bonus");
            addAll(a.bankcards = new ArrayList<>(), u.getJSONArray("bankcards"));
            addAll(a.addresses = new ArrayList<>(), u.getJSONArray("addresses"));
            addAll(a.records = new ArrayList<>(), u.getJSONArray("records"));
            accounts.put(a.uid, a);
        }
        pcenter.load();
    }

    static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                Part file = files.get(path.substring("/files/".length()));
                if (file == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, file.contentType != null ? file.contentType : "application/octet-stream", file.data);
                }
                return;
            }
            JSONObject answer;
            try {
                answer = answer(path, ex, body);
            } catch (Refused r) {
                answer = reply(r.code, r.getMessage(), "");
            } catch (JSONException e) {
                answer = reply(BAD_REQUEST, "参数错误: " + e.getMessage(), "");
            }
            send(ex, 200, JSON_TYPE, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject answer(String path, HttpExchange ex, byte[] body) throws JSONException {
        switch (path) {
            case "/user/index":
                return request("user", ex.getRequestURI().getRawQuery());
            case "/system/index":
                return request("system", ex.getRequestURI().getRawQuery());
            case "/qb/index":
                return request("qb", ex.getRequestURI().getRawQuery());
            case "/file/upload":
                return upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            default:
                throw new Refused(BAD_REQUEST, "unknown path " + path);
        }
    }

    /** Checks authkey = md5(info) and dispatches on info.api. */
    private JSONObject request(String family, String rawQuery) throws JSONException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        String info = query.get("info");
        if (info == null || !md5(info).equals(query.get("authkey"))) {
            throw new Refused(BAD_REQUEST, "签名错误");
        }
        JSONObject p = new JSONObject(info);
        String api = p.optString("api");
        switch (family + "/" + api) {
            case "system/config":
                return config(p);
            case "user/login":
                return login(p);
            case "user/codeLogin":
                return codeLogin(p);
            // sign-up and recovery: SignInRequests
            case "user/codeRegister":
                return signIn.codeRegister(p);
            case "user/register":
                return signIn.register(p);
            case "user/checkmobile":
                return signIn.checkmobile(p);
            case "user/codeForgotPwd":
                return signIn.codeForgotPwd(p);
            case "user/checkCodeForgotPwd":
                return signIn.checkCodeForgotPwd(p);
            case "user/forgotPwd":
                return signIn.forgotPwd(p);
            case "user/codeCheckMobile":
                return signIn.codeCheckMobile(p);
            case "user/checkcodemobile":
                return signIn.checkcodemobile(p);
            case "user/feedback":
                return signIn.feedback(p);
            case "qb/qbMtindex":
                return qbMtindex(session(p));
            case "qb/userMtIndex":
                return userMtIndex(session(p));
            // personal centre: PcenterRequests
            case "qb/userMtInfo":
                return pcenter.userMtInfo(session(p));
            case "qb/userInfoEdit":
                return pcenter.userInfoEdit(session(p), p);
            case "qb/userAddressList":
                return pcenter.userAddressList(session(p));
            case "qb/userAddressEdit":
                return pcenter.userAddressEdit(session(p), p);
            case "qb/userAddressDelete":
                return pcenter.userAddressDelete(session(p), p);
            case "qb/setDefault":
                return pcenter.setDefault(session(p), p);
            case "qb/userBankcardList":
                return pcenter.userBankcardList(session(p));
            case "qb/bankList":
                session(p);
                return pcenter.bankList();
            case "qb/getbankbranchlist":
                session(p);
                return pcenter.getbankbranchlist(p);
            case "qb/userBankcardEdit":
                return pcenter.userBankcardEdit(session(p), p);
            case "qb/userBankcardDelete":
                return pcenter.userBankcardDelete(session(p), p);
            case "qb/appVersion":
                return pcenter.appVersion();
            case "qb/appAuthcode":
                return pcenter.appAuthcode(session(p), p);
            // account safety: SafetyRequests
            case "qb/codeChangeUseMobile":
                return safety.codeChangeUseMobile(session(p), p);
            case "qb/checkChangeUseMobile":
                return safety.checkChangeUseMobile(session(p), p);
            case "qb/changeMobile":
                return safety.changeMobile(session(p), p);
            case "qb/sendEmailCode":
                return safety.sendEmailCode(session(p), p);
            case "qb/bindEmail":
                return safety.bindEmail(session(p), p);
            case "qb/sendChangeEmailCode":
                return safety.sendChangeEmailCode(session(p), p);
            case "qb/checkChangeEmail":
                return safety.checkChangeEmail(session(p), p);
            case "qb/changePasswd":
                return safety.changePasswd(session(p), p);
            case "qb/checkpaypasswdexist":
                return safety.checkpaypasswdexist(session(p));
            case "qb/codePayPasswd":
                return safety.codePayPasswd(session(p), p);
            case "qb/setPayPasswd":
                return safety.setPayPasswd(session(p), p);
            case "qb/checkpaypasswd":
                return safety.checkpaypasswd(session(p), p);
            case "qb/changepaypasswd":
                return safety.changepaypasswd(session(p), p);
            case "qb/useraccountinfo":
                return safety.useraccountinfo(session(p));
            case "qb/codecheckpaypasswd":
                return safety.codecheckpaypasswd(session(p), p);
            // money: MoneyRequests
            case "qb/totalAssets":
                return money.totalAssets(session(p));
            case "qb/moneyList":
                return money.moneyList(session(p), p);
            case "qb/moneyRecharge":
                return money.moneyRecharge(session(p), p);
            case "qb/withdrawalsInfo":
                return money.withdrawalsInfo(session(p));
            case "qb/withdrawalsCheck":
                return money.withdrawalsCheck(session(p), p);
            case "qb/codeWithdrawal":
                return money.codeWithdrawal(session(p), p);
            case "qb/applyWithdrawals":
                return money.applyWithdrawals(session(p), p);
            case "qb/transferMoneyCheckUser":
                return money.transferMoneyCheckUser(session(p), p);
            case "qb/transferMoneyCheck":
                return money.transferMoneyCheck(session(p), p);
            case "qb/transferMoney":
                return money.transferMoney(session(p), p);
            case "qb/rechargeList":
                return money.rechargeList(session(p), p);
            case "qb/withdrawalsList":
                return money.withdrawalsList(session(p), p);
            case "qb/codeTransfer":
                return money.codeTransfer(session(p));
            case "qb/transferList":
                return money.transferList(session(p), p);
            // points and jinyuan: JinyuanRequests
            case "qb/jifenList":
                return jinyuan.jifenList(session(p), p);
            case "qb/jinyuanList":
                return jinyuan.jinyuanList(session(p), p);
            case "qb/marketmoneyList":
                return jinyuan.marketmoneyList(session(p), p);
            case "qb/freezejinyuanList":
                return jinyuan.freezejinyuanList(session(p), p);
            case "qb/transferJinyuanCheck":
                return jinyuan.transferJinyuanCheck(session(p), p);
            case "qb/transferJinyuan":
                return jinyuan.transferJinyuan(session(p), p);
            case "qb/jinyuanToMarketmoney":
                return jinyuan.jinyuanToMarketmoney(session(p), p);
            case "qb/transferMarketmoneyCheckUser":
                return jinyuan.transferMarketmoneyCheckUser(session(p), p);
            case "qb/transferMarketmoneyCheck":
                return jinyuan.transferMarketmoneyCheck(session(p), p);
            case "qb/transferMarketmoney":
                return jinyuan.transferMarketmoney(session(p), p);
            default:
                throw new Refused(BAD_REQUEST, "unknown api " + api);
        }
    }

    /** The account of a valid uid + token pair, else refused. */
    Account session(JSONObject p) {
        String uid = p.optString("uid");
        String token = p.optString("token");
        Account a = accounts.get(uid);
        if (a == null || a.closed || token.isEmpty() || !token.equals(sessions.get(uid))) {
            throw new Refused(NO_SESSION, "登录已失效，请重新登录");
        }
        return a;
    }

    // ---------------------------------------------------------------- request types

    /**
     * The complete config (the app reads all four sections as mandatory and caches each), or
     * msgcode 0 when the update times the app sends are the current ones: it then keeps its cache.
     */
    private JSONObject config(JSONObject p) throws JSONException {
        JSONObject times = config.getJSONObject("updatetime");
        if (times.getString("datalib_time").equals(p.optString("datalib_time"))
                && times.getString("area_time").equals(p.optString("area_time"))) {
            return reply(0, "配置已是最新", "");
        }
        JSONObject info = new JSONObject();
        info.put("updatetime", times);
        info.put("datalib", config.getJSONObject("datalib"));
        JSONArray province = config.getJSONArray("province");
        info.put("province", province);
        // flat list of every place in the tree
        JSONArray area = new JSONArray();
        flatten(province, "0", area);
        info.put("area", area);
        return ok("", info);
    }

    private static void flatten(JSONArray places, String parentid, JSONArray out) throws JSONException {
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            JSONObject flat = new JSONObject();
            flat.put("areaid", place.getString("areaid"));
            flat.put("name", place.getString("name"));
            flat.put("parentid", parentid);
            out.put(flat);
            if (place.has("child")) {
                flatten(place.getJSONArray("child"), place.getString("areaid"), out);
            }
        }
    }

    /** logintype 1: username + passwd; 2: mobile + code (+ username after choosing an account). */
    private JSONObject login(JSONObject p) throws JSONException {
        String logintype = p.optString("logintype");
        String username = p.optString("username");
        Account a;
        if ("1".equals(logintype)) {
            a = null;
            for (Account x : accounts.values()) {
                if (x.username.equals(username)) {
                    a = x;
                }
            }
            if (a == null || a.passwd.isEmpty() || !a.passwd.equals(p.optString("passwd"))) {
                throw new Refused(BAD_LOGIN, "用户名或密码错误");
            }
        } else if ("2".equals(logintype)) {
            String mobile = p.optString("mobile");
            checkCode("login", mobile, p.optString("code"));
            List<Account> open = new ArrayList<>();
            boolean closed = false;
            for (Account x : accounts.values()) {
                if (x.mobile.equals(mobile) && x.mobilestatus == 1
                        && (username.isEmpty() || x.username.equals(username))) {
                    if (x.closed) {
                        closed = true;
                    } else {
                        open.add(x);
                    }
                }
            }
            if (open.isEmpty()) {
                throw closed ? new Refused(ACCOUNT_CLOSED, "账号已关闭") : new Refused(NO_ACCOUNT, "账号不存在");
            }
            if (open.size() > 1) {
                JSONArray list = new JSONArray();
                for (Account x : open) {
                    list.put(userJson(x, null));
                }
                JSONObject info = new JSONObject();
                info.put("userList", list);
                return ok("请选择账号", info);
            }
            a = open.get(0);
        } else {
            throw new Refused(BAD_REQUEST, "登录方式错误");
        }
        if (a.closed) {
            throw new Refused(ACCOUNT_CLOSED, "账号已关闭");
        }
        String token = hex(16);
        sessions.put(a.uid, token);
        JSONObject info = userJson(a, token);
        // only a "login password is set" flag, never the password
        info.put("passwd", a.passwd.isEmpty() ? "" : "1");
        return ok("登录成功", info);
    }

    /** Sends a login code to a mobile that has a verified account. */
    private JSONObject codeLogin(JSONObject p) throws JSONException {
        String mobile = p.optString("mobile");
        checkMobile(mobile);
        newCode("login", mobile);
        return ok("验证码已发送", "");
    }

    /** Refuses a mobile that no account has, or whose accounts have not verified it. */
    void checkMobile(String mobile) {
        boolean known = false;
        boolean verified = false;
        for (Account x : accounts.values()) {
            if (x.mobile.equals(mobile)) {
                known = true;
                verified |= x.mobilestatus == 1;
            }
        }
        if (!known) {
            throw new Refused(NO_ACCOUNT, "该手机号未注册");
        }
        if (!verified) {
            throw new Refused(MOBILE_NOT_VERIFIED, "该手机号未验证");
        }
    }

    /** Home page: balances, yesterday's bonus rows, current banners and notices. */
    private JSONObject qbMtindex(Account a) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("money", a.money.toPlainString());
        info.put("jinyuan", a.jinyuan.toPlainString());
        info.put("jifen", a.jifen.toPlainString());
        info.put("market_money", a.marketMoney.toPlainString());
        BigDecimal total = BigDecimal.ZERO;
        for (String row : BONUS_ROWS) {
            String jinyuan = a.bonus.optString(row + "_bonus_jinyuan");
            if (!jinyuan.isEmpty()) {
                info.put(row + "_bonus_jinyuan", jinyuan);
                info.put(row + "_bonus_jifen", a.bonus.optString(row + "_bonus_jifen", "0"));
                total = total.add(new BigDecimal(jinyuan));
            }
            if (a.bonus.has(row + "_bonus_money")) {
                info.put(row + "_bonus_money", a.bonus.getString(row + "_bonus_money"));
            }
        }
        info.put("bonus_jinyuan", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        info.put("yesterday", new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000)));
        info.put("ad", current(ads));
        info.put("bulletin", current(bulletins));
        return ok("", info);
    }

    /** Personal centre: profile, balances and the card / address counts. */
    private JSONObject userMtIndex(Account a) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("username", a.username);
        info.put("userphoto", a.profile.optString("userphoto"));
        info.put("money", a.money.toPlainString());
        info.put("jinyuan", a.jinyuan.toPlainString());
        info.put("jifen", a.jifen.toPlainString());
        info.put("isBindBankcard", a.bankcards.isEmpty() ? 0 : 1);
        info.put("BindBankcardnum", String.valueOf(a.bankcards.size()));
        info.put("userAddress", a.addresses.isEmpty() ? 0 : 1);
        info.put("userAddressnum", String.valueOf(a.addresses.size()));
        info.put("couponNum", String.valueOf(a.couponNum));
        return ok("", info);
    }

    /** Multipart upload: checks authcode = md5(authkey + "__" + authkey), keeps the file, returns its URL. */
    private JSONObject upload(String contentType, byte[] body) throws JSONException {
        Map<String, Part> parts = multipart(contentType, body);
        String authkey = text(parts.get("authkey"));
        if (authkey.isEmpty() || !md5(authkey + "__" + authkey).equals(text(parts.get("authcode")))) {
            throw new Refused(BAD_REQUEST, "签名错误");
        }
        Part file = parts.get("filedata");
        if (file == null || file.filename == null || file.data.length == 0) {
            throw new Refused(BAD_REQUEST, "没有上传文件");
        }
        String module = text(parts.get("module")).replaceAll("[^A-Za-z0-9_]", "");
        String ext = "";
        int dot = file.filename.lastIndexOf('.');
        if (dot >= 0) {
            ext = "." + file.filename.substring(dot + 1).replaceAll("[^A-Za-z0-9]", "");
        }
        String name = (module.isEmpty() ? "file" : module) + "_" + (++fileCount) + "_" + hex(4) + ext;
        files.put(name, file);
        JSONObject info = new JSONObject();
        info.put("file", baseUrl() + "files/" + name);
        return ok("上传成功", info);
    }

    // ---------------------------------------------------------------- helpers

    /** Serves those bytes at {@code <base>files/<name>}, as an uploaded file is served. */
    void serve(String name, String contentType, byte[] data) {
        Part file = new Part();
        file.filename = name;
        file.contentType = contentType;
        file.data = data;
        files.put(name, file);
    }

    /** Adds a row of that kind to the user's records, newest first, stamped with the time now. */
    void addRecord(Account a, String kind, JSONObject row) throws JSONException {
        row.put("kind", kind);
        row.put("addtime_str", now());
        a.records.add(0, row);
    }

    /** The time now as the app's rows show it. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user's records of that kind, newest first. */
    static List<JSONObject> records(Account a, String kind) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : a.records) {
            if (kind.equals(row.optString("kind"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A page of the user's rows of that kind: quotaType 0 all, 1 rises, 2 falls. */
    static JSONObject quotaPage(Account a, String kind, JSONObject p) throws JSONException {
        String quotaType = p.optString("quotaType", "0");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : records(a, kind)) {
            boolean falls = row.getString("quota").startsWith("-");
            if ("0".equals(quotaType) || falls == "2".equals(quotaType)) {
                rows.add(row);
            }
        }
        return page(rows, p);
    }

    /** {mobile}: where the user's code went. */
    static JSONObject mobile(Account a) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("mobile", a.mobile);
        return info;
    }

    /** One page of rows (params page from 1, pagesize): {total, data}. */
    static JSONObject page(List<JSONObject> rows, JSONObject p) throws JSONException {
        int size = Math.max(1, p.optInt("pagesize", 10));
        int from = Math.max(0, p.optInt("page", 1) - 1) * size;
        JSONArray data = new JSONArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            data.put(rows.get(i));
        }
        JSONObject info = new JSONObject();
        info.put("total", rows.size());
        info.put("data", data);
        return info;
    }

    /** The new password when it has the given form and the confirmation matches; else refused. */
    static String newPassword(String passwd, String confirm, String form, String formMsg) {
        if (!passwd.matches(form)) {
            throw new Refused(BAD_REQUEST, formMsg);
        }
        if (!passwd.equals(confirm)) {
            throw new Refused(BAD_REQUEST, "两次输入的密码不一致");
        }
        return passwd;
    }

    /** Refuses unless the user has a pay password and it is the one sent. */
    static void checkPayPasswd(Account a, String paypasswd) {
        if (a.paypasswd.isEmpty()) {
            throw new Refused(BAD_PAYPASSWD, "请先设置支付密码");
        }
        if (!a.paypasswd.equals(paypasswd)) {
            throw new Refused(BAD_PAYPASSWD, "支付密码错误");
        }
    }

    /** A positive amount with at most that many decimals, not above the balance; else refused. */
    static BigDecimal amount(String text, int decimals, BigDecimal balance) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            throw new Refused(BAD_REQUEST, "请输入正确的数量");
        }
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > decimals) {
            throw new Refused(BAD_REQUEST, "请输入正确的数量");
        }
        if (amount.compareTo(balance) > 0) {
            throw new Refused(LOW_BALANCE, "余额不足");
        }
        return amount;
    }

    /** The open account of that username, another than the sender's, whose mobile (when sent) matches. */
    Account recipient(Account sender, String username, String mobile) {
        for (Account x : accounts.values()) {
            if (x.username.equals(username) && !x.closed) {
                if (x == sender) {
                    throw new Refused(BAD_REQUEST, "不能转账给自己");
                }
                if (!mobile.isEmpty() && !x.mobile.equals(mobile)) {
                    throw new Refused(BAD_REQUEST, "用户名与手机号不匹配");
                }
                return x;
            }
        }
        throw new Refused(NO_ACCOUNT, "收款用户不存在");
    }

    /** The transfer records of both sides: type 1 money, 2 jinyuan, 3 market jinyuan. */
    void transferRecords(Account from, Account to, int type, String typeStr, BigDecimal amount) throws JSONException {
        for (Account a : new Account[]{from, to}) {
            JSONObject row = new JSONObject();
            row.put("type", type);
            row.put("type_str", typeStr);
            row.put("transfer_str", a == from ? "转出" : "转入");
            row.put("money", amount.toPlainString());
            row.put("to_username", a == from ? to.username : from.username);
            addRecord(a, "transfer", row);
        }
    }

    JSONObject userJson(Account a, String token) throws JSONException {
        JSONObject u = new JSONObject();
        u.put("uid", a.uid);
        u.put("username", a.username);
        if (token != null) {
            u.put("token", token);
        }
        u.put("mobile", a.mobile);
        u.put("email", a.email);
        // the question ids only; the answers are not handed out
        JSONObject questions = new JSONObject();
        for (Iterator<String> it = a.secretanswer.keys(); it.hasNext(); ) {
            questions.put(it.next(), "");
        }
        u.put("secretanswer", questions.length() == 0 ? "" : questions.toString());
        u.put("mobilestatus", a.mobilestatus);
        u.put("emailstatus", a.emailstatus);
        return u;
    }

    /** Items whose [starttime, expiretime) (unix seconds, "0" or absent = open) holds now and whose status, if any, is "1". */
    static JSONArray current(List<JSONObject> items) {
        long now = System.currentTimeMillis() / 1000;
        JSONArray out = new JSONArray();
        for (JSONObject item : items) {
            long start = item.optLong("starttime");
            long expire = item.optLong("expiretime");
            if ((!item.has("status") || "1".equals(item.optString("status")))
                    && start <= now && (expire == 0 || now < expire)) {
                out.put(item);
            }
        }
        return out;
    }

    void newCode(String purpose, String target) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(purpose + ":" + target, code);
        lastCodes.put(target, code);
        System.out.println("[walletstub] code for " + target + ": " + code);
    }

    /** Refuses unless the code is the one made for that purpose and mobile or e-mail. */
    void checkCode(String purpose, String target, String code) {
        if (code.isEmpty() || !code.equals(codes.get(purpose + ":" + target))) {
            throw new Refused(BAD_CODE, "验证码错误");
        }
    }

    static JSONObject ok(String msgstr, Object info) {
        return reply(1, msgstr, info);
    }

    static JSONObject reply(int msgcode, String msgstr, Object info) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("msgcode", msgcode);
            answer.put("msgstr", msgstr);
            answer.put("info", info);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    /** Parses the parts of a multipart/form-data body as xUtils writes it. */
    private static Map<String, Part> multipart(String contentType, byte[] body) {
        String boundary = null;
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            for (String param : contentType.split(";")) {
                param = param.trim();
                if (param.toLowerCase().startsWith("boundary=")) {
                    boundary = param.substring("boundary=".length()).replace("\"", "");
                }
            }
        }
        if (boundary == null || boundary.isEmpty()) {
            throw new Refused(BAD_REQUEST, "不是 multipart 请求");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[;\\s]name=\"((?:[^\"\\\\]|\\\\.)*)\"");
        Pattern filename = Pattern.compile("filename=\"((?:[^\"\\\\]|\\\\.)*)\"");
        Map<String, Part> parts = new LinkedHashMap<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int at = pos + delimiter.length;
            // "--" after the delimiter closes the body
            if (at + 1 >= body.length || (body[at] == '-' && body[at + 1] == '-')) {
                break;
            }
            int headStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), at) + 2;
            int headStop = indexOf(body, headEnd, headStart);
            if (headStart < 2 || headStop < 0) {
                break;
            }
            int end = indexOf(body, next, headStop + 4);
            if (end < 0) {
                break;
            }
            String head = new String(body, headStart, headStop - headStart, StandardCharsets.UTF_8);
            Part part = new Part();
            String partName = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher m = name.matcher(line);
                    if (m.find()) {
                        partName = m.group(1).replace("\\\"", "\"");
                    }
                    m = filename.matcher(line);
                    if (m.find()) {
                        part.filename = m.group(1).replace("\\\"", "\"");
                    }
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headStop + 4, end);
            if (partName != null) {
                parts.put(partName, part);
            }
            pos = end + 2;
        }
        return parts;
    }

    private static String text(Part part) {
        return part == null ? "" : new String(part.data, StandardCharsets.UTF_8);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Refused(BAD_REQUEST, "参数错误");
        }
    }

    static String md5(String text) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A random hex string of that many bytes. */
    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
