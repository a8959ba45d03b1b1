/*
 * Part of walletstub.WalletServer, the stand-in for the app's backend: the request types of
 * points and jinyuan: their detail lists, income to market jinyuan and transfers.
 */
package walletstub;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import walletstub.WalletServer.Account;

/** Request types of points and jinyuan; WalletServer dispatches to them. */
final class JinyuanRequests {
    /** Decimals of a jinyuan or market jinyuan amount. */
    private static final int DECIMALS = 4;

    private final WalletServer s;

    JinyuanRequests(WalletServer s) {
        this.s = s;
    }

    /** The user's points and a page of their rows (each row's jifen is the points before it). */
    JSONObject jifenList(Account a, JSONObject p) throws JSONException {
        JSONObject info = WalletServer.quotaPage(a, "jifen", p);
        info.put("jifen", a.jifen.toPlainString());
        return WalletServer.ok("", info);
    }

    JSONObject jinyuanList(Account a, JSONObject p) throws JSONException {
        return WalletServer.ok("", WalletServer.quotaPage(a, "jinyuan", p));
    }

    JSONObject marketmoneyList(Account a, JSONObject p) throws JSONException {
        return WalletServer.ok("", WalletServer.quotaPage(a, "market", p));
    }

    /** The frozen jinyuan and a page of its rows. */
    JSONObject freezejinyuanList(Account a, JSONObject p) throws JSONException {
        JSONObject info = WalletServer.quotaPage(a, "freeze", p);
        info.put("jinyuan", a.jinyuanFreeze.toPlainString());
        return WalletServer.ok("", info);
    }

    /** type 1 checks the recipient and the amount; without it the pay password too, then sends the code. */
    JSONObject transferJinyuanCheck(Account a, JSONObject p) throws JSONException {
        check(a, p, p.optString("jinyuan"), a.jinyuan, !"1".equals(p.optString("type")));
        return WalletServer.ok("", WalletServer.mobile(a));
    }

    JSONObject transferJinyuan(Account a, JSONObject p) throws JSONException {
        return transfer(a, p, p.optString("jinyuan"), 2);
    }

    /** Jinyuan falls by the amount, market jinyuan rises by the amount at the jinyuan price. */
    JSONObject jinyuanToMarketmoney(Account a, JSONObject p) throws JSONException {
        BigDecimal amount = WalletServer.amount(p.optString("jinyuan"), DECIMALS, a.jinyuan);
        WalletServer.checkPayPasswd(a, p.optString("paypasswd"));
        BigDecimal price = new BigDecimal(s.startData.getString("price"));
        a.jinyuan = change(a, "jinyuan", "转入市场金圆", a.jinyuan, amount.negate());
        a.marketMoney = change(a, "market", "金圆转入（金圆价" + price + "）", a.marketMoney,
                amount.multiply(price).setScale(DECIMALS, RoundingMode.HALF_UP));
        return WalletServer.ok("转入成功", "");
    }

    /** The app sends the amount as money here, as market_money in the next two steps. */
    JSONObject transferMarketmoneyCheckUser(Account a, JSONObject p) {
        check(a, p, p.optString("money"), a.marketMoney, false);
        return WalletServer.ok("", "");
    }

    JSONObject transferMarketmoneyCheck(Account a, JSONObject p) throws JSONException {
        check(a, p, p.optString("market_money"), a.marketMoney, true);
        return WalletServer.ok("", WalletServer.mobile(a));
    }

    JSONObject transferMarketmoney(Account a, JSONObject p) throws JSONException {
        return transfer(a, p, p.optString("market_money"), 3);
    }

    /** Refuses an unknown recipient or a bad amount; with the pay password, checks it and sends the code. */
    private void check(Account a, JSONObject p, String amount, BigDecimal balance, boolean paypasswd) {
        s.recipient(a, p.optString("username"), p.optString("mobile"));
        WalletServer.amount(amount, DECIMALS, balance);
        if (paypasswd) {
            WalletServer.checkPayPasswd(a, p.optString("paypasswd"));
            s.newCode("transfer", a.mobile);
        }
    }

    /** Moves jinyuan (type 2) or market jinyuan (type 3) to the recipient once the code is right. */
    private JSONObject transfer(Account a, JSONObject p, String text, int type) throws JSONException {
        boolean jinyuan = type == 2;
        Account to = s.recipient(a, p.optString("username"), "");
        BigDecimal amount = WalletServer.amount(text, DECIMALS, jinyuan ? a.jinyuan : a.marketMoney);
        WalletServer.checkPayPasswd(a, p.optString("paypasswd"));
        s.checkCode("transfer", a.mobile, p.optString("code"));
        String out = "转账给" + to.username;
        String in = "来自" + a.username + "的转账";
        if (jinyuan) {
            a.jinyuan = change(a, "jinyuan", out, a.jinyuan, amount.negate());
            to.jinyuan = change(to, "jinyuan", in, to.jinyuan, amount);
        } else {
            a.marketMoney = change(a, "market", out, a.marketMoney, amount.negate());
            to.marketMoney = change(to, "market", in, to.marketMoney, amount);
        }
        s.transferRecords(a, to, type, jinyuan ? "金圆" : "市场金圆", amount);
        return WalletServer.ok("转账成功", "");
    }

    /** Adds a detail row (the balance after it as newjinyuan or newmoney) and returns the new balance. */
    private BigDecimal change(Account a, String kind, String description, BigDecimal balance, BigDecimal quota)
            throws JSONException {
        BigDecimal after = balance.add(quota);
        JSONObject row = new JSONObject();
        row.put("description", description);
        row.put("quota", quota.toPlainString());
        row.put("jinyuan".equals(kind) ? "newjinyuan" : "newmoney", after.toPlainString());
        s.addRecord(a, kind, row);
        return after;
    }
}
