/*
 * Part of walletstub.WalletServer, the stand-in for the app's backend: the request types of
 * money: total assets, balance details, recharge, withdrawal, money transfers and records.
 */
package walletstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import walletstub.WalletServer.Account;
import walletstub.WalletServer.Refused;

/** Request types of money; WalletServer dispatches to them. */
final class MoneyRequests {
    private final WalletServer s;

    MoneyRequests(WalletServer s) {
        this.s = s;
    }

    /** The four balances, the frozen jinyuan and the jinyuan price of the start data. */
    JSONObject totalAssets(Account a) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("money", a.money.toPlainString());
        info.put("jinyuan", a.jinyuan.toPlainString());
        info.put("jinyuan_freeze", a.jinyuanFreeze.toPlainString());
        info.put("market_money", a.marketMoney.toPlainString());
        info.put("jifen", a.jifen.toPlainString());
        info.put("price", s.startData.getString("price"));
        return WalletServer.ok("", info);
    }

    /** The balance changes, newest first; quotaType 1 only rises, 2 only falls. */
    JSONObject moneyList(Account a, JSONObject p) throws JSONException {
        return WalletServer.ok("", WalletServer.quotaPage(a, "money", p));
    }

    /** A recharge application with its proof image; pending until the back office credits it. */
    JSONObject moneyRecharge(Account a, JSONObject p) throws JSONException {
        // a recharge has no balance to stay under
        BigDecimal amount = WalletServer.amount(p.optString("money"), 2, new BigDecimal(Long.MAX_VALUE));
        if (p.optString("image").isEmpty()) {
            throw new Refused(WalletServer.BAD_REQUEST, "请上传打款凭证");
        }
        JSONObject row = new JSONObject();
        row.put("money", amount.toPlainString());
        row.put("image", p.getString("image"));
        row.put("remark", p.optString("remark"));
        row.put("status", 0);
        row.put("rmoney", "0");
        row.put("market_money", "0");
        row.put("price", s.startData.getString("price"));
        row.put("description", "");
        s.addRecord(a, "recharge", row);
        return WalletServer.ok("充值申请已提交", "");
    }

    /** The balance and the user's cards to withdraw to. */
    JSONObject withdrawalsInfo(Account a) throws JSONException {
        JSONArray banks = new JSONArray();
        for (JSONObject card : a.bankcards) {
            String no = card.getString("bankno");
            JSONObject bank = new JSONObject();
            bank.put("ubid", card.getString("ubid"));
            bank.put("uid", a.uid);
            bank.put("bankname", card.getString("bankname"));
            bank.put("bankno", no);
            bank.put("showname", card.getString("bankname") + "(" + no.substring(Math.max(0, no.length() - 4)) + ")");
            banks.put(bank);
        }
        JSONObject info = new JSONObject();
        info.put("money", a.money.toPlainString());
        info.put("bankList", banks);
        return WalletServer.ok("", info);
    }

    /** Checks card, pay password and amount, then sends the withdrawal code to the user's mobile. */
    JSONObject withdrawalsCheck(Account a, JSONObject p) throws JSONException {
        card(a, p.optString("ubid"));
        WalletServer.checkPayPasswd(a, p.optString("paypasswd"));
        WalletServer.amount(p.optString("money"), 2, a.money);
        s.newCode("withdrawal", a.mobile);
        return WalletServer.ok("验证码已发送", WalletServer.mobile(a));
    }

    /** Sends the withdrawal code again. */
    JSONObject codeWithdrawal(Account a, JSONObject p) {
        card(a, p.optString("ubid"));
        s.newCode("withdrawal", a.mobile);
        return WalletServer.ok("验证码已发送", "");
    }

    /** Pays the amount less the fee to the card: the balance falls by the amount. */
    JSONObject applyWithdrawals(Account a, JSONObject p) throws JSONException {
        JSONObject card = card(a, p.optString("ubid"));
        WalletServer.checkPayPasswd(a, p.optString("paypasswd"));
        s.checkCode("withdrawal", a.mobile, p.optString("code"));
        BigDecimal amount = WalletServer.amount(p.optString("money"), 2, a.money);
        change(a, "提现到" + card.getString("bankname"), amount.negate());
        // fee and paid-out share each rounded from the amount, as the withdrawal screen shows them
        double d = amount.doubleValue();
        JSONObject row = new JSONObject();
        row.put("money", amount.toPlainString());
        row.put("fee", cents(d * 0.02));
        row.put("actualmoney", cents(d * 0.98));
        row.put("ubid", card.getString("ubid"));
        row.put("bankname", card.getString("bankname"));
        row.put("bankno", card.getString("bankno"));
        row.put("status_str", "处理中");
        s.addRecord(a, "withdrawal", row);
        return WalletServer.ok("提现申请已提交", "");
    }

    /** Checks the recipient (username and mobile) and the amount. */
    JSONObject transferMoneyCheckUser(Account a, JSONObject p) throws JSONException {
        Account to = s.recipient(a, p.optString("username"), p.optString("mobile"));
        WalletServer.amount(p.optString("money"), 2, a.money);
        JSONObject info = new JSONObject();
        info.put("transfer_uid", to.uid);
        return WalletServer.ok("", info);
    }

    /** Checks the pay password and amount, then sends the transfer code to the user's mobile. */
    JSONObject transferMoneyCheck(Account a, JSONObject p) throws JSONException {
        s.recipient(a, p.optString("username"), "");
        WalletServer.checkPayPasswd(a, p.optString("paypasswd"));
        WalletServer.amount(p.optString("money"), 2, a.money);
        s.newCode("transfer", a.mobile);
        return WalletServer.ok("验证码已发送", WalletServer.mobile(a));
    }

    /** Moves the amount from the user's balance to the recipient's. */
    JSONObject transferMoney(Account a, JSONObject p) throws JSONException {
        Account to = s.recipient(a, p.optString("username"), "");
        WalletServer.checkPayPasswd(a, p.optString("paypasswd"));
        s.checkCode("transfer", a.mobile, p.optString("code"));
        BigDecimal amount = WalletServer.amount(p.optString("money"), 2, a.money);
        change(a, "转账给" + to.username, amount.negate());
        change(to, a.username + "转入", amount);
        s.transferRecords(a, to, 1, "余额", amount);
        return WalletServer.ok("转账成功", "");
    }

    /** The user's recharge applications, newest first. */
    JSONObject rechargeList(Account a, JSONObject p) throws JSONException {
        return WalletServer.ok("", WalletServer.page(WalletServer.records(a, "recharge"), p));
    }

    /** The user's withdrawals, newest first. */
    JSONObject withdrawalsList(Account a, JSONObject p) throws JSONException {
        return WalletServer.ok("", WalletServer.page(WalletServer.records(a, "withdrawal"), p));
    }

    /** Sends the user's transfer code again; one code serves all three kinds of transfer. */
    JSONObject codeTransfer(Account a) {
        s.newCode("transfer", a.mobile);
        return WalletServer.ok("验证码已发送", "");
    }

    /** The user's transfer records, newest first; type 0 all, else only that kind. */
    JSONObject transferList(Account a, JSONObject p) throws JSONException {
        String type = p.optString("type", "0");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : WalletServer.records(a, "transfer")) {
            if ("0".equals(type) || type.equals(row.optString("type"))) {
                rows.add(row);
            }
        }
        return WalletServer.ok("", WalletServer.page(rows, p));
    }

    /** Changes the balance by quota and adds its detail row (money = the balance before). */
    private void change(Account a, String description, BigDecimal quota) throws JSONException {
        JSONObject row = new JSONObject();
        row.put("description", description);
        row.put("quota", quota.toPlainString());
        row.put("money", a.money.toPlainString());
        a.money = a.money.add(quota);
        s.addRecord(a, "money", row);
    }

    /** The user's card of that ubid, else refused. */
    private static JSONObject card(Account a, String ubid) {
        for (JSONObject card : a.bankcards) {
            if (card.optString("ubid").equals(ubid)) {
                return card;
            }
        }
        throw new Refused(WalletServer.BAD_REQUEST, "银行卡不存在");
    }

    private static String cents(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
