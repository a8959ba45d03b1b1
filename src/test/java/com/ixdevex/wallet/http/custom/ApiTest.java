/*
 * Checks the URLs that Api builds. The user, system and qb URLs are each a base path plus a query
 * of exactly three parameters: info with the JSON text, authkey with its lowercase hex MD5, and
 * type json. The file URL has no query. The base comes from Constant unless the wallet.server
 * system property is set, and then that property replaces the base in all four URLs. clearServer
 * removes the property after every test, so the override does not carry into later tests in the
 * same JVM.
 */
package com.ixdevex.wallet.http.custom;

import static org.junit.Assert.assertEquals;

import com.ixdevex.wallet.frame.Constant;

import org.junit.After;
import org.junit.Test;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiTest {
    // quotes, braces, '&', '=', '+', a space and Chinese must all survive as one query value
    private static final String JSON = "{\"api\":\"login\",\"username\":\"张三 a&b=c+d\",\"passwd\":\"p@ss\"}";

    @After
    public void clearServer() {
        System.clearProperty("wallet.server");
    }

    @Test
    public void urlsCarryInfoAndItsSignature() throws Exception {
        assertEquals("d47674ac2c7e54972b55dccb0338e717", Api.getHandleAuthKey(""));
        assertQuery(Api.getUserUrl(JSON), Constant.WALLET_BASE_URL + "user/index");
        assertQuery(Api.getSystemUrl(JSON), Constant.WALLET_BASE_URL + "system/index");
        assertQuery(Api.getQbUrl(JSON), Constant.WALLET_QUICK_LOGIN_URL + "qb/index");
        assertEquals(Constant.WALLET_FILE_URL + "file/upload", Api.getFileUrl());

        System.setProperty("wallet.server", "http://127.0.0.1:8123/");
        assertQuery(Api.getUserUrl(JSON), "http://127.0.0.1:8123/user/index");
        assertQuery(Api.getSystemUrl(JSON), "http://127.0.0.1:8123/system/index");
        assertQuery(Api.getQbUrl(JSON), "http://127.0.0.1:8123/qb/index");
        assertEquals("http://127.0.0.1:8123/file/upload", Api.getFileUrl());
    }

    /**
     * Cuts at the first '?', splits the query on '&' and each pair at its first '=', and decodes
     * only the values. A raw '&' or '=' inside the JSON would give extra pairs or a cut-short
     * info, so this proves the value was percent-encoded.
     */
    private static void assertQuery(String url, String path) throws Exception {
        int q = url.indexOf('?');
        assertEquals(path, url.substring(0, q));
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : url.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        assertEquals(3, params.size());
        assertEquals(JSON, params.get("info"));
        assertEquals(md5(JSON), params.get("authkey"));
        assertEquals("json", params.get("type"));
    }

    /**
     * Works out the expected authkey on its own: MD5 over the UTF-8 bytes, each byte written as
     * two lowercase hex digits (a byte of -1 gives ff).
     */
    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
