/*
 * Part of walletstub.WalletServer, the stand-in for the app's backend: the request types of
 * sign-up and recovery: register, phone check, forgotten password, feedback.
 */
package walletstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import walletstub.WalletServer.Account;
import walletstub.WalletServer.Refused;

/** Request types of sign-up and recovery; WalletServer dispatches to them. */
final class SignInRequests {
    private final WalletServer s;
    /** Feedback kept as sent: {uid, mobile, content, addtime_str}. */
    private final List<JSONObject> feedback = new ArrayList<>();

    SignInRequests(WalletServer s) {
        this.s = s;
    }

    /** Sends a register code to any well-formed mobile; a mobile may carry several accounts. */
    JSONObject codeRegister(JSONObject p) {
        String mobile = p.optString("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refused(WalletServer.BAD_REQUEST, "请输入正确的手机号");
        }
        s.newCode("register", mobile);
        return WalletServer.ok("验证码已发送", "");
    }

    /** A new open account with a verified mobile, the password sent, zero balances and no cards, addresses or records. */
    JSONObject register(JSONObject p) throws JSONException {
        String username = p.optString("username");
        String mobile = p.optString("mobile");
        String passwd = p.optString("passwd");
        if (username.isEmpty() || passwd.isEmpty()) {
            throw new Refused(WalletServer.BAD_REQUEST, "请填写用户名和密码");
        }
        s.checkCode("register", mobile, p.optString("code"));
        long uid = 0;
        for (Account x : s.accounts.values()) {
            if (x.username.equals(username)) {
                throw new Refused(WalletServer.BAD_REQUEST, "用户名已存在");
            }
            uid = Math.max(uid, Long.parseLong(x.uid));
        }
        Account a = new Account();
        a.uid = String.valueOf(uid + 1);
        a.username = username;
        a.mobile = mobile;
        a.mobilestatus = 1;
        a.email = "";
        a.passwd = passwd;
        a.paypasswd = "";
        a.secretanswer = new JSONObject();
        a.profile = new JSONObject();
        for (String key : new String[]{"name", "sex", "height", "birthyear", "birthmonth", "birthdate", "idcard", "userphoto"}) {
            a.profile.put(key, "");
        }
        a.profile.put("is_change_name", 1);
        a.money = a.jinyuan = a.jinyuanFreeze = a.marketMoney = a.jifen = BigDecimal.ZERO;
        a.bonus = new JSONObject();
        a.bankcards = new ArrayList<>();
        a.addresses = new ArrayList<>();
        a.records = new ArrayList<>();
        s.accounts.put(a.uid, a);
        return WalletServer.ok("注册成功", "");
    }

    /** 1 when the mobile has a verified account; refused when it has none or only unverified ones. */
    JSONObject checkmobile(JSONObject p) {
        s.checkMobile(p.optString("mobile"));
        return WalletServer.ok("", "");
    }

    JSONObject codeForgotPwd(JSONObject p) {
        String mobile = p.optString("mobile");
        s.checkMobile(mobile);
        s.newCode("forgotPwd", mobile);
        return WalletServer.ok("验证码已发送", "");
    }

    /** With a right code: the open accounts on that mobile, as login answers them (one user, or a userList). */
    JSONObject checkCodeForgotPwd(JSONObject p) throws JSONException {
        String mobile = p.optString("mobile");
        s.checkCode("forgotPwd", mobile, p.optString("code"));
        List<Account> open = new ArrayList<>();
        for (Account x : s.accounts.values()) {
            if (x.mobile.equals(mobile) && x.mobilestatus == 1 && !x.closed) {
                open.add(x);
            }
        }
        if (open.isEmpty()) {
            throw new Refused(WalletServer.NO_ACCOUNT, "账号不存在");
        }
        if (open.size() == 1) {
            return WalletServer.ok("", s.userJson(open.get(0), null));
        }
        JSONArray list = new JSONArray();
        for (Account x : open) {
            list.put(s.userJson(x, null));
        }
        return WalletServer.ok("请选择账号", new JSONObject().put("userList", list));
    }

    /** Sets the login password of the account (username, mobile) after the forgot-password code. */
    JSONObject forgotPwd(JSONObject p) {
        String mobile = p.optString("mobile");
        s.checkCode("forgotPwd", mobile, p.optString("code"));
        Account a = account(p.optString("username"), mobile);
        a.passwd = WalletServer.newPassword(p.optString("passwd1"), p.optString("passwd2"), ".+", "请输入密码");
        return WalletServer.ok("密码已重置", "");
    }

    /** Sends a code to the mobile of an account that has it, verified or not. */
    JSONObject codeCheckMobile(JSONObject p) {
        String mobile = p.optString("mobile");
        for (Account x : s.accounts.values()) {
            if (x.mobile.equals(mobile)) {
                s.newCode("checkMobile", mobile);
                return WalletServer.ok("验证码已发送", "");
            }
        }
        throw new Refused(WalletServer.NO_ACCOUNT, "该手机号未注册");
    }

    /** Marks the mobile of the account (username, mobile) verified. */
    JSONObject checkcodemobile(JSONObject p) {
        String mobile = p.optString("mobile");
        s.checkCode("checkMobile", mobile, p.optString("code"));
        account(p.optString("username"), mobile).mobilestatus = 1;
        return WalletServer.ok("验证成功", "");
    }

    /** Keeps the feedback, with the sender's uid when signed in. */
    JSONObject feedback(JSONObject p) throws JSONException {
        String content = p.optString("content").trim();
        if (content.isEmpty()) {
            throw new Refused(WalletServer.BAD_REQUEST, "请输入反馈内容");
        }
        JSONObject row = new JSONObject();
        row.put("uid", p.optString("uid"));
        row.put("mobile", p.optString("mobile"));
        row.put("content", content);
        row.put("addtime_str", WalletServer.now());
        feedback.add(row);
        return WalletServer.ok("已提交", "");
    }

    /** The open account of that username on that mobile, else refused. */
    private Account account(String username, String mobile) {
        for (Account x : s.accounts.values()) {
            if (x.username.equals(username) && x.mobile.equals(mobile) && !x.closed) {
                return x;
            }
        }
        throw new Refused(WalletServer.NO_ACCOUNT, "账号不存在");
    }
}
