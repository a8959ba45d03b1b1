/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters.
 */
package com.ixdevex.wallet.frame.common;

import java.security.MessageDigest;

/**
 * MD5工具
 */
public class MD5Util {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 按指定编码取字节做MD5，返回32位小写十六进制；charsetName为空时用平台默认编码
     */
    public static String MD5Encode(String origin, String charsetName) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = StringUtils.isNotEmpty(charsetName)
                    ? origin.getBytes(charsetName) : origin.getBytes();
            byte[] digest = md.digest(bytes);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte gives two characters, high nibble first; masking with 0x0f drops the
                // sign bits, so byte 0xA5 (-91) gives 'a' and then '5'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (Exception e) {
            e.printStackTrace();
            // Null on an unknown charset name or a missing algorithm; a null origin also ends up
            // here, through NullPointerException.
            return null;
        }
    }
}
