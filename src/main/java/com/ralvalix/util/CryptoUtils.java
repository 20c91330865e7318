/*
 * Helpers for building and protecting request data: URL-encoding a value, joining a map into a
 * query string, an MD5 signature over parameter values, and RSA encryption with a Base64 public
 * key. StringUtils.buildUrl uses encode and buildQuery together. sign reads GameConfig.appKey at
 * call time, and a null key is appended as the text "null".
 */
package com.ralvalix.util;

import android.util.Base64;

import com.ralvalix.constant.GameConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

public final class CryptoUtils {

    public static String encode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * 拼接 k=v&k=v
     */
    public static String buildQuery(Map params) {
        StringBuilder sb = new StringBuilder();
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Order follows the map's own iterator, so a HashMap gives no fixed order; an empty
            // map yields an empty string.
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * 签名：按键排序后的参数值 + time + appKey 的 MD5（小写十六进制）
     */
    public static String sign(Map params, String time) {
        StringBuilder sb = new StringBuilder();
        // Only values are joined, ordered by key through a TreeMap, so a null key throws outside
        // the try; {b=2, a=1} with time "10" hashes "1210" followed by the app key.
        for (Object value : new TreeMap(params).values()) {
            sb.append(value);
        }
        sb.append(time).append(GameConfig.appKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes to two hex digits, so each successful
                // result is 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * RSA 公钥加密（X.509 Base64 公钥），结果 Base64
     */
    public static String encrypt(String publicKey, String data) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
