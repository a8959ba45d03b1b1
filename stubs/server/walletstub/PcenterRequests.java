/*
 * Part of walletstub.WalletServer, the stand-in for the app's backend: the request types of
 * personal centre: profile, avatar, ship addresses, bank cards, app version and auth code.
 */
package walletstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;

import walletstub.WalletServer.Account;
import walletstub.WalletServer.Refused;

/** Request types of personal centre; WalletServer dispatches to them. */
final class PcenterRequests {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private final WalletServer s;

    PcenterRequests(WalletServer s) {
        this.s = s;
    }

    /** Serves the app package of the start data's app_version, as uploaded files are served. */
    void load() throws JSONException {
        JSONObject app = s.startData.getJSONObject("app_version");
        s.serve(app.getString("file"), APK_TYPE,
                ("walletstub app package, version " + app.getString("version")).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- profile

    /** The profile as MyInfoActivity reads it: sex as its label, age from the birth year. */
    JSONObject userMtInfo(Account a) throws JSONException {
        JSONObject pf = a.profile;
        JSONObject info = new JSONObject();
        info.put("username_str", a.username);
        info.put("name", pf.optString("name"));
        info.put("sex_str", sexLabel(pf.optString("sex")));
        String year = pf.optString("birthyear");
        info.put("age", year.isEmpty() ? "" : String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(year)));
        info.put("height", pf.optString("height"));
        info.put("idcard", pf.optString("idcard"));
        info.put("is_change_name", pf.optInt("is_change_name"));
        info.put("userphoto", pf.optString("userphoto"));
        return WalletServer.ok("", info);
    }

    /** Saves the fields sent; each is checked. The name can be set once; avatar is a URL this server serves. */
    JSONObject userInfoEdit(Account a, JSONObject p) throws JSONException {
        JSONObject pf = a.profile;
        String name = p.optString("name");
        if (!name.isEmpty()) {
            if (pf.optInt("is_change_name") == 0) {
                throw new Refused(WalletServer.BAD_REQUEST, "姓名已设置，不能修改");
            }
            if (name.length() < 2 || name.length() > 16) {
                throw new Refused(WalletServer.BAD_REQUEST, "姓名长度为2-16个字符");
            }
        }
        String sex = p.optString("sex");
        if (!sex.isEmpty() && sexLabel(sex).isEmpty()) {
            throw new Refused(WalletServer.BAD_REQUEST, "性别参数错误");
        }
        String height = p.optString("height");
        if (!height.isEmpty() && !(height.matches("\\d{1,3}") && Integer.parseInt(height) >= 10 && Integer.parseInt(height) <= 300)) {
            throw new Refused(WalletServer.BAD_REQUEST, "请输入正确的身高信息");
        }
        String year = p.optString("birthyear");
        if (!year.isEmpty() && !pastDate(year, p.optString("birthmonth"), p.optString("birthdate"))) {
            throw new Refused(WalletServer.BAD_REQUEST, "请选择正确的出生日期");
        }
        String idcard = p.optString("idcard");
        if (!idcard.isEmpty() && !idcard.matches("\\d{17}[0-9Xx]")) {
            throw new Refused(WalletServer.BAD_REQUEST, "身份证号格式错误");
        }
        String avatar = p.optString("avatar");
        if (!avatar.isEmpty() && !avatar.startsWith(s.baseUrl() + "files/")) {
            throw new Refused(WalletServer.BAD_REQUEST, "头像地址错误");
        }
        if (!name.isEmpty()) {
            pf.put("name", name);
            pf.put("is_change_name", 0);
        }
        for (String key : new String[]{"sex", "height", "birthyear", "birthmonth", "birthdate", "idcard"}) {
            if (!p.optString(key).isEmpty()) {
                pf.put(key, p.getString(key));
            }
        }
        if (!avatar.isEmpty()) {
            pf.put("userphoto", avatar);
        }
        return WalletServer.ok("修改成功", "");
    }

    /** The label of a sex id in the config's datalib, or "". */
    private String sexLabel(String id) throws JSONException {
        JSONArray sexes = s.config.getJSONObject("datalib").getJSONObject("common").getJSONArray("sex");
        for (int i = 0; i < sexes.length(); i++) {
            if (sexes.getJSONObject(i).getString("id").equals(id)) {
                return sexes.getJSONObject(i).getString("value");
            }
        }
        return "";
    }

    private static boolean pastDate(String year, String month, String day) {
        if (!(year.matches("\\d{4}") && month.matches("\\d{1,2}") && day.matches("\\d{1,2}"))) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        c.clear();
        c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        try {
            return c.getTimeInMillis() <= System.currentTimeMillis();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- ship addresses

    /** The user's addresses; area and mobile are read back as area_str and mobile_str too. */
    JSONObject userAddressList(Account a) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject address : a.addresses) {
            JSONObject row = new JSONObject(address.toString());
            row.put("area_str", address.getString("area"));
            row.put("mobile_str", address.getString("mobile"));
            list.put(row);
        }
        return WalletServer.ok("", list);
    }

    /**
     * Adds an address (no uaid) or changes one of the user's. The area must be the path of its
     * areacode in the config tree. The first address is the default; isdefault 1 makes it the only one.
     */
    JSONObject userAddressEdit(Account a, JSONObject p) throws JSONException {
        for (String key : new String[]{"name", "mobile", "area", "areacode", "address", "postalcode"}) {
            if (p.optString(key).trim().isEmpty()) {
                throw new Refused(WalletServer.BAD_REQUEST, "请填写完整的收货地址");
            }
        }
        if (!p.getString("mobile").matches("1\\d{10}")) {
            throw new Refused(WalletServer.BAD_REQUEST, "请输入正确的联系方式");
        }
        if (!p.getString("postalcode").matches("\\d{6}")) {
            throw new Refused(WalletServer.BAD_REQUEST, "请输入合法的邮政编码");
        }
        if (!p.getString("area").equals(placePath(s.config.getJSONArray("province"), p.getString("areacode"), ""))) {
            throw new Refused(WalletServer.BAD_REQUEST, "请选择正确的收货地址");
        }
        JSONObject address;
        if (p.has("uaid")) {
            address = find(a.addresses, "uaid", p.getString("uaid"), "收货地址不存在");
        } else {
            address = new JSONObject();
            address.put("uaid", nextId("uaid"));
            address.put("isdefault", a.addresses.isEmpty() ? 1 : 0);
            a.addresses.add(address);
        }
        for (String key : new String[]{"name", "mobile", "area", "areacode", "address", "postalcode"}) {
            address.put(key, p.getString(key));
        }
        if ("1".equals(p.optString("isdefault"))) {
            makeDefault(a, address);
        }
        return WalletServer.ok("保存成功", address.getString("uaid"));
    }

    /** Deletes one of the user's addresses; when it was the default, the first one left becomes it. */
    JSONObject userAddressDelete(Account a, JSONObject p) throws JSONException {
        JSONObject address = find(a.addresses, "uaid", p.optString("uaid"), "收货地址不存在");
        a.addresses.remove(address);
        if (address.optInt("isdefault") == 1 && !a.addresses.isEmpty()) {
            makeDefault(a, a.addresses.get(0));
        }
        return WalletServer.ok("删除成功", "");
    }

    /** Makes one of the user's addresses the only default. */
    JSONObject setDefault(Account a, JSONObject p) throws JSONException {
        makeDefault(a, find(a.addresses, "uaid", p.optString("uaid"), "收货地址不存在"));
        return WalletServer.ok("设置成功", "");
    }

    private static void makeDefault(Account a, JSONObject chosen) throws JSONException {
        for (JSONObject address : a.addresses) {
            address.put("isdefault", address == chosen ? 1 : 0);
        }
    }

    /** "province|city|district" of that areaid in the place tree, or null. */
    private static String placePath(JSONArray places, String areaid, String prefix) throws JSONException {
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            String path = prefix + place.getString("name");
            if (place.getString("areaid").equals(areaid)) {
                return path;
            }
            if (place.has("child")) {
                String found = placePath(place.getJSONArray("child"), areaid, path + "|");
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- bank cards

    JSONObject userBankcardList(Account a) {
        return WalletServer.ok("", new JSONArray(a.bankcards));
    }

    /** The banks of the start data: [{bankid, name}]. */
    JSONObject bankList() throws JSONException {
        return WalletServer.ok("", s.startData.getJSONArray("banks"));
    }

    /** The branches of that bank in that city (areacode is the city's areaid). */
    JSONObject getbankbranchlist(JSONObject p) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray all = s.startData.getJSONArray("bank_branches");
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            if (b.getString("bankid").equals(p.optString("bankid")) && b.getString("areaid").equals(p.optString("areacode"))) {
                list.put(new JSONObject().put("branchid", b.getString("branchid")).put("branchname", b.getString("branchname")));
            }
        }
        return WalletServer.ok("", list);
    }

    /**
     * Binds a card of a known bank. branchid is kept only when it names that bank's branch of
     * the name sent (a typed branch has none). The same number can't be bound twice.
     */
    JSONObject userBankcardEdit(Account a, JSONObject p) throws JSONException {
        JSONObject bank = find(list(s.startData.getJSONArray("banks")), "bankid", p.optString("bankid"), "请选择银行卡类型");
        String ubname = p.optString("ubname").trim();
        String bankno = p.optString("bankno");
        String branchname = p.optString("branchname").trim();
        if (ubname.isEmpty() || ubname.length() > 30) {
            throw new Refused(WalletServer.BAD_REQUEST, "请输入正确的持卡人姓名");
        }
        if (!bankno.matches("\\d{16,19}")) {
            throw new Refused(WalletServer.BAD_REQUEST, "银行卡号为16-19位数字");
        }
        if (branchname.isEmpty()) {
            throw new Refused(WalletServer.BAD_REQUEST, "请选择银行支行");
        }
        for (JSONObject card : a.bankcards) {
            if (card.getString("bankno").equals(bankno)) {
                throw new Refused(WalletServer.BAD_REQUEST, "该银行卡已绑定");
            }
        }
        String branchid = "";
        for (JSONObject b : list(s.startData.getJSONArray("bank_branches"))) {
            if (b.getString("branchid").equals(p.optString("branchid")) && b.getString("bankid").equals(bank.getString("bankid"))
                    && b.getString("branchname").equals(branchname)) {
                branchid = b.getString("branchid");
            }
        }
        JSONObject card = new JSONObject();
        card.put("ubid", nextId("ubid"));
        card.put("bankid", bank.getString("bankid"));
        card.put("bankname", bank.getString("name"));
        card.put("branchid", branchid);
        card.put("branchname", branchname);
        card.put("ubname", ubname);
        card.put("bankno", bankno);
        a.bankcards.add(card);
        return WalletServer.ok("绑定成功", card.getString("ubid"));
    }

    JSONObject userBankcardDelete(Account a, JSONObject p) throws JSONException {
        a.bankcards.remove(find(a.bankcards, "ubid", p.optString("ubid"), "银行卡不存在"));
        return WalletServer.ok("解除绑定成功", "");
    }

    // ---------------------------------------------------------------- app

    /** The newest version: {version, remark, download_url}, the package served by this server. */
    JSONObject appVersion() throws JSONException {
        JSONObject app = s.startData.getJSONObject("app_version");
        JSONObject info = new JSONObject();
        info.put("version", app.getString("version"));
        info.put("remark", app.getString("remark"));
        info.put("download_url", s.baseUrl() + "files/" + app.getString("file"));
        return WalletServer.ok("", info);
    }

    /**
     * Keeps the app's 6-digit code as the user's ticket for the quick-login page (codes
     * "authcode:" + uid); a new one replaces the last.
     */
    JSONObject appAuthcode(Account a, JSONObject p) {
        String code = p.optString("code");
        if (!code.matches("\\d{6}")) {
            throw new Refused(WalletServer.BAD_REQUEST, "参数错误");
        }
        s.codes.put("authcode:" + a.uid, code);
        return WalletServer.ok("", "");
    }

    // ---------------------------------------------------------------- helpers

    /** The row whose key has that value, else refused with that message. */
    private static JSONObject find(List<JSONObject> rows, String key, String value, String refusal) {
        for (JSONObject row : rows) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        throw new Refused(WalletServer.BAD_REQUEST, refusal);
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        WalletServer.addAll(rows, array);
        return rows;
    }

    /** One more than the largest id of that key over every user's cards or addresses. */
    private String nextId(String key) {
        int max = 0;
        for (Account x : s.accounts.values()) {
            for (JSONObject row : "ubid".equals(key) ? x.bankcards : x.addresses) {
                max = Math.max(max, row.optInt(key));
            }
        }
        return String.valueOf(max + 1);
    }
}
