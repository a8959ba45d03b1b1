/*
 * Checks XCommonParams as a builder of request parameters. Before any user is saved, the JSON text
 * holds only api; after UserUtil.saveUser it also carries uid and token. addNotEmptyParams drops
 * null and empty values, and a repeated key keeps its last value, here money 20. The JSON text
 * must come out the same on a second call, and the POST body must hold the same keys and values.
 */
package com.ixdevex.wallet.http.custom;

import static org.junit.Assert.assertEquals;

import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.frame.common.UserUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.util.KeyValue;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XCommonParamsTest {

    @Test
    public void paramsCarryApiSessionAndNonEmptyValues() throws Exception {
        assertEquals("{\"api\":\"login\"}", new XCommonParams().getCommonParams("login").toJSONString());

        User user = new User();
        user.setUid("1001");
        user.setToken("tk-1");
        user.setUsername("amy");
        UserUtil.saveUser(user);
        XCommonParams params = new XCommonParams().getCommonParams("withdrawals");
        params.addNotEmptyParams("paypasswd", null);
        params.addNotEmptyParams("code", "");
        params.addNotEmptyParams("money", "10");
        params.addNotEmptyParams("money", "20");

        // signed once and sent once: both texts must be the same
        String text = params.toJSONString();
        assertEquals(text, params.toJSONString());
        JSONObject json = new JSONObject(text);
        // The four keys are api, uid, token and money; paypasswd (null), code (empty) and the
        // saved username are absent.
        assertEquals(4, json.length());
        assertEquals("withdrawals", json.getString("api"));
        assertEquals("1001", json.getString("uid"));
        assertEquals("tk-1", json.getString("token"));
        assertEquals("20", json.getString("money"));
        // the POST body holds the same four params
        List<KeyValue> body = params.getBodyParams();
        assertEquals(4, body.size());
        for (KeyValue kv : body) {
            assertEquals(json.getString(kv.key), kv.getValueStrOrNull());
        }
    }
}
