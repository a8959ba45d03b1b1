/*
 * Part of walletstub.WalletServer, the stand-in for the app's backend: the request types of
 * money: total assets, balance details, recharge, withdrawal, money transfers and records.
 */
package walletstub;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import walletstub.WalletServer.Account;

/** Request types of money; WalletServer dispatches to them. */
final class MoneyRequests {
    private final WalletServer s;

    MoneyRequests(WalletServer s) {
        this.s = s;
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
}
