/*
 * Encrypts a request text with AES in CBC mode: the UTF-8 bytes are padded, encrypted and returned
 * as one Base64 line.
 */
package com.yz.live.config.aes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密（isAes 打开时，参数以 "para" 发送）：AES/CBC/PKCS5Padding，结果 Base64。
 */
public class AES {

    // Both must be 16 bytes (AES-128).
    private static final String KEY = "yzLqppHvqHvj5777";
    private static final String IV = "yzLiveAesIv20200";

    public static String encrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Any failure from getInstance or init propagates to the caller; getAesBody catches it and
        // leaves out "para".
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        // NO_WRAP keeps the output on one line so it travels as a single form value; e.g. 20 input
        // bytes pad to 32, which encode as 44 characters.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
