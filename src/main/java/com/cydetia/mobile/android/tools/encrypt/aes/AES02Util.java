/*
 * Wraps AES in CBC mode with PKCS5 padding, using Base64 text as the ciphertext form. encrypt02
 * and decrypt02 choose one of three fixed keys by usedType and a fixed IV, then delegate to
 * encrypt_2 and decrypt_2, which take any key, IV and transformation. The two lower methods handle
 * failure differently: encryption returns the encoding of zero bytes, while decryption returns its
 * input unchanged. isTokenOpenValidation is a separate check on a cached setting.
 */
package com.cydetia.mobile.android.tools.encrypt.aes;

import android.content.Context;

import com.cydetia.android.base.base64.BASE64Decoder;
import com.cydetia.android.base.base64.BASE64Encoder;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.constant.BaseConstant;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES02Util {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CHARSET = "UTF-8";

    /**
     * The check is true only when the cached "mobile.open.validation" value equals the ON
     * constant. A missing entry falls back to OFF and yields false.
     */
    public static boolean isTokenOpenValidation(Context context) {
        return BaseConstant.MOBILE_OPEN_VALIDATION_ON.intValue() == CacheAppData.readInt(context, "mobile.open.validation", BaseConstant.MOBILE_OPEN_VALIDATION_OFF.intValue());
    }

    public static String encrypt02(String content, String key, int usedType) {

        // Types 0, 1 and 2 replace the caller's key with a fixed one. Any other value keeps the
        // passed key, which then must itself be a valid AES key.
        if (usedType == 0) {
            key =  "KEY_PLACEHOLDER0";
        } else if (usedType == 1) {
            key =  "KEY_PLACEHOLDER1";
        } else if (usedType == 2) {
            key =  "KEY_PLACEHOLDER2";
        }
        String iv = "dMitHORyqbeYVE0o";

        return encrypt_2(content, key, iv, TRANSFORMATION);
    }

    public static String decrypt02(String content, String key, int usedType) {

        if (usedType == 0) {
            key =  "KEY_PLACEHOLDER0";
        } else if (usedType == 1) {
            key =  "KEY_PLACEHOLDER1";
        } else if (usedType == 2) {
            key =  "KEY_PLACEHOLDER2";
        }
        String iv = "dMitHORyqbeYVE0o";

        return decrypt_2(content, key, iv, TRANSFORMATION);
    }

    public static String encrypt_2(String content, String password, String iv, String transformation) {
        if (StringUtil.isEmpty(content)) {
            return "";
        }
        try {
            byte[] reqByte = content.getBytes(CHARSET);

            // The key bytes come from the platform default charset. AES accepts only 16, 24 or 32
            // bytes; any other length makes init throw InvalidKeyException, which is caught below.
            byte[] rawKey = password.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, ALGORITHM);

            byte[] ivb = iv.getBytes();
            IvParameterSpec ivParams = new IvParameterSpec(ivb);
            // No provider is passed, unlike in AesEncodeUtil and AESUtil. The platform's default
            // provider therefore resolves the transformation.
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParams);

            byte[] encrypted = cipher.doFinal(reqByte);
            return new BASE64Encoder().encode(encrypted);
        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        // On any caught failure the result is the Base64 encoding of zero bytes, not null. Empty
        // content returns "" earlier without touching the cipher.
        return new BASE64Encoder().encode(new byte[] {});
    }

    public static String decrypt_2(String content, String password, String iv, String transformation) {
        if (StringUtil.isEmpty(content)) {
            return "";
        }
        try {
            BASE64Decoder decoder = new BASE64Decoder();
            byte[] reqByte = decoder.decodeBuffer(content);

            byte[] rawKey = password.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, ALGORITHM);

            byte[] ivb = iv.getBytes();

            IvParameterSpec ivParams = new IvParameterSpec(ivb);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParams);
            byte[] decrypted = cipher.doFinal(reqByte);
            return new String(decrypted, CHARSET);
        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        // A failed decode or decryption returns the input unchanged. A caller cannot tell
        // undecryptable ciphertext from text that passed through.
        return content;

    }
}
