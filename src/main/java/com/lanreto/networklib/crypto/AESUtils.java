/*
 * Encrypts and decrypts strings with AES under one key taken from NetWorkLib, with ciphertext
 * carried as Base64 text. Both methods print the exception and return null on any failure, so
 * callers must check for null.
 */
package com.lanreto.networklib.crypto;

import android.util.Base64;

import com.lanreto.networklib.NetWorkLib;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 类描述：AES加密解密类
 */
public class AESUtils {
    public static final String KEY_ALGORITHM = "AES";
    public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";

    /**
     * Decoded from Base64 once at class load; a missing or malformed key fails class
     * initialization instead of a single call.
     */
    public static SecretKey sSecretKey = new SecretKeySpec(Base64.decode(NetWorkLib.getAesKey(), Base64.DEFAULT), KEY_ALGORITHM);

    /**
     * AES加密
     *
     * @param encryptString 需要加密的字符串
     * @return 返回加密后的字符串
     */
    public static String encrypt(String encryptString) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);//创建Cipher
            cipher.init(Cipher.ENCRYPT_MODE, sSecretKey);//设置为加密
            // Plaintext bytes come from the platform default charset, and Base64.DEFAULT output
            // breaks lines and ends with a newline.
            return Base64.encodeToString(cipher.doFinal(encryptString.getBytes()), Base64.DEFAULT);//加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AES解密
     *
     * @param decryptString 需要解密的字符串
     * @return 返回解密后的字符串
     */
    public static String decrypt(String decryptString) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);//创建Cipher
            cipher.init(Cipher.DECRYPT_MODE, sSecretKey);//设置为解密
            // The decoded bytes are turned back into text with the same default charset that
            // encrypt used.
            return new String(cipher.doFinal(Base64.decode(decryptString, Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
