package com.ixdevex.wallet.http.custom;

import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

/**
 * 请求参数. All params go in the POST body. xUtils sends every instance field of a RequestParams
 * subclass as a param, so this class must not declare any.
 */
public class XCommonParams extends RequestParams {

    /**
     * Adds the api name ("api") and, when a user is saved, its uid and token.
     */
    public XCommonParams getCommonParams(String type) {
        addBodyParameter("api", type);
        User user = UserUtil.getUser();
        if (user != null) {
            addNotEmptyParams("uid", user.getUid());
            addNotEmptyParams("token", user.getToken());
        }
        return this;
    }

    /**
     * Adds the param only when value is neither null nor "". A second add of the same key
     * replaces the first.
     */
    public void addNotEmptyParams(String key, String value) {
        if (StringUtils.isNotEmpty(value)) {
            removeParameter(key);
            addBodyParameter(key, value);
        }
    }

    /**
     * JSON object of all body params, in the order they were added, values as strings.
     */
    @Override
    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            for (KeyValue kv : getBodyParams()) {
                json.put(kv.key, kv.getValueStrOrNull());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
