/*
 * Part of walletstub.WalletServer, the stand-in for the app's backend: the request types of
 * account safety: e-mail, login password, pay password, phone replacement.
 */
package walletstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import walletstub.WalletServer.Account;
import walletstub.WalletServer.Refused;

/** Request types of account safety; WalletServer dispatches to them. */
final class SafetyRequests {
    private final WalletServer s;
    /** uids that proved their bound e-mail (checkChangeEmail) and may bind another one. */
    private final Set<String> emailChecked = new HashSet<>();
    /** uids that passed codecheckpaypasswd and may set a pay password without new questions. */
    private final Set<String> answersChecked = new HashSet<>();

    SafetyRequests(WalletServer s) {
        this.s = s;
    }

    /** Sends a change-mobile code to the user's mobile or to the new one. */
    JSONObject codeChangeUseMobile(Account a, JSONObject p) {
        return sendCode("changeMobile", p.optString("mobile"), "1\\d{10}", "请输入正确的手机号");
    }

    /** Checks the code sent to the user's own mobile; the code stays valid for changeMobile. */
    JSONObject checkChangeUseMobile(Account a, JSONObject p) {
        ownCode(a, p.optString("mobile"), "changeMobile", p.optString("code"));
        return WalletServer.ok("验证成功", "");
    }

    /** Moves the account to new_mobile once both the old and the new mobile's codes are right. */
    JSONObject changeMobile(Account a, JSONObject p) {
        ownCode(a, p.optString("mobile"), "changeMobile", p.optString("code"));
        String newMobile = p.optString("new_mobile");
        if (newMobile.equals(a.mobile)) {
            throw new Refused(WalletServer.BAD_REQUEST, "新手机号不能与原手机号相同");
        }
        s.checkCode("changeMobile", newMobile, p.optString("new_code"));
        a.mobile = newMobile;
        a.mobilestatus = 1;
        return WalletServer.ok("更改成功", "");
    }

    /** Sends a bind code to the new e-mail address. */
    JSONObject sendEmailCode(Account a, JSONObject p) {
        return sendCode("bindEmail", p.optString("email"), "[^@\\s]+@[^@\\s]+\\.[^@\\s]+", "请输入正确的邮箱");
    }

    /** Binds the e-mail; replacing a bound one needs the old address proved first. */
    JSONObject bindEmail(Account a, JSONObject p) {
        String email = p.optString("email");
        if (a.emailstatus == 1 && !emailChecked.contains(a.uid)) {
            throw new Refused(WalletServer.BAD_REQUEST, "请先验证原邮箱");
        }
        s.checkCode("bindEmail", email, p.optString("code"));
        a.email = email;
        a.emailstatus = 1;
        emailChecked.remove(a.uid);
        return WalletServer.ok("绑定成功", "");
    }

    /** Sends a change code to the user's bound e-mail. */
    JSONObject sendChangeEmailCode(Account a, JSONObject p) {
        s.newCode("changeEmail", boundEmail(a, p));
        return WalletServer.ok("验证码已发送", "");
    }

    /** Checks the code sent to the bound e-mail; the user may then bind another address. */
    JSONObject checkChangeEmail(Account a, JSONObject p) {
        s.checkCode("changeEmail", boundEmail(a, p), p.optString("code"));
        emailChecked.add(a.uid);
        return WalletServer.ok("验证成功", "");
    }

    /** Sets the login password (new + confirmation; no old one is asked). */
    JSONObject changePasswd(Account a, JSONObject p) {
        a.passwd = WalletServer.newPassword(p.optString("passwd"), p.optString("passwd1"), ".+", "请输入密码");
        return WalletServer.ok("修改成功", "");
    }

    /** msgcode 1 when the user has a pay password, else 0. */
    JSONObject checkpaypasswdexist(Account a) {
        return a.paypasswd.isEmpty() ? WalletServer.reply(0, "未设置支付密码", "") : WalletServer.ok("已设置支付密码", "");
    }

    /** Sends a pay-password code to the user's own mobile. */
    JSONObject codePayPasswd(Account a, JSONObject p) {
        return sendCode("paypasswd", p.optString("mobile"), Pattern.quote(a.mobile), "手机号与账号不符");
    }

    /**
     * Sets the pay password with the mobile's code: with two security questions and answers (first
     * setting), or without them after codecheckpaypasswd passed (reset by phone).
     */
    JSONObject setPayPasswd(Account a, JSONObject p) throws JSONException {
        ownCode(a, p.optString("mobile"), "paypasswd", p.optString("code"));
        JSONObject answers = null;
        if (p.has("secretkey") || p.has("secretkey1")) {
            answers = new JSONObject();
            for (String n : new String[]{"", "1"}) {
                String key = p.optString("secretkey" + n);
                String answer = p.optString("secretvalue" + n).trim();
                if (!question(key) || answers.has(key) || answer.isEmpty()) {
                    throw new Refused(WalletServer.BAD_REQUEST, "请选择两个不同的密保问题并填写答案");
                }
                answers.put(key, answer);
            }
        } else if (!answersChecked.contains(a.uid)) {
            throw new Refused(WalletServer.BAD_REQUEST, "请设置密保问题");
        }
        a.paypasswd = WalletServer.newPassword(p.optString("paypasswd"), p.optString("paypasswd1"), "\\d{6}", "支付密码须为6位数字");
        if (answers != null) {
            a.secretanswer = answers;
        }
        answersChecked.remove(a.uid);
        return WalletServer.ok("设置成功", "");
    }

    /** Checks the current pay password. */
    JSONObject checkpaypasswd(Account a, JSONObject p) {
        WalletServer.checkPayPasswd(a, p.optString("paypasswd"));
        return WalletServer.ok("验证成功", "");
    }

    /** Changes the pay password by the current one (paypasswd) to paypasswd1, confirmed by paypasswd2. */
    JSONObject changepaypasswd(Account a, JSONObject p) {
        WalletServer.checkPayPasswd(a, p.optString("paypasswd"));
        a.paypasswd = WalletServer.newPassword(p.optString("paypasswd1"), p.optString("paypasswd2"), "\\d{6}", "支付密码须为6位数字");
        return WalletServer.ok("修改成功", "");
    }

    /** The user's two question ids, as a JSON text {id: ""} (the answers are not handed out). */
    JSONObject useraccountinfo(Account a) throws JSONException {
        if (a.secretanswer.length() == 0) {
            throw new Refused(WalletServer.BAD_REQUEST, "未设置密保问题");
        }
        JSONObject info = new JSONObject();
        info.put("secretanswer", s.userJson(a, null).getString("secretanswer"));
        return WalletServer.ok("", info);
    }

    /** Checks the pay-password code and both security answers; the code stays valid for setPayPasswd. */
    JSONObject codecheckpaypasswd(Account a, JSONObject p) {
        ownCode(a, p.optString("mobile"), "paypasswd", p.optString("code"));
        String key = p.optString("secretkey");
        String key1 = p.optString("secretkey1");
        if (a.secretanswer.length() != 2 || key.equals(key1)
                || !a.secretanswer.optString(key, "\n").equals(p.optString("secretvalue").trim())
                || !a.secretanswer.optString(key1, "\n").equals(p.optString("secretvalue1").trim())) {
            throw new Refused(WalletServer.BAD_REQUEST, "密保答案错误");
        }
        answersChecked.add(a.uid);
        return WalletServer.ok("验证成功", "");
    }

    /** Sends a fresh code for that purpose to target when it has the given form; else refused. */
    private JSONObject sendCode(String purpose, String target, String form, String formMsg) {
        if (!target.matches(form)) {
            throw new Refused(WalletServer.BAD_REQUEST, formMsg);
        }
        s.newCode(purpose, target);
        return WalletServer.ok("验证码已发送", "");
    }

    /** Refuses unless mobile is the user's own and code is the one sent to it for that purpose. */
    private void ownCode(Account a, String mobile, String purpose, String code) {
        if (!mobile.equals(a.mobile)) {
            throw new Refused(WalletServer.BAD_REQUEST, "手机号与账号不符");
        }
        s.checkCode(purpose, mobile, code);
    }

    /** The user's bound e-mail, which the request must name. */
    private static String boundEmail(Account a, JSONObject p) {
        if (a.emailstatus != 1 || !a.email.equals(p.optString("email"))) {
            throw new Refused(WalletServer.BAD_REQUEST, "邮箱与账号不符");
        }
        return a.email;
    }

    /** Whether id is one of the security questions of the config datalib. */
    private boolean question(String id) throws JSONException {
        JSONArray questions = s.config.getJSONObject("datalib").getJSONObject("qb").getJSONArray("question");
        for (int i = 0; i < questions.length(); i++) {
            if (questions.getJSONObject(i).getString("id").equals(id)) {
                return true;
            }
        }
        return false;
    }
}
