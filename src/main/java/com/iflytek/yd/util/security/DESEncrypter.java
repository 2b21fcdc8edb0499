/*
 * Single DES encryption and decryption of byte arrays in ECB mode with PKCS7 padding, taking the
 * raw key bytes from the caller. Each call builds its own Cipher, so the two methods keep no state
 * between calls and need no locking. A null or empty key is logged at debug level and returns
 * null. Each listed cryptographic exception is logged as an error and also leaves the result null.
 */
package com.iflytek.yd.util.security;

import com.iflytek.yd.log.Logging;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DESEncrypter {

    private static final String TAG = "DESEncrypter";
    private static final String Algorithm = "DES/ECB/PKCS7Padding";

    /**
     * Decrypts src, which must be a whole number of 8-byte DES blocks ending in valid padding;
     * otherwise doFinal throws and the method returns null. A key the provider rejects, such as
     * one shorter than 8 bytes, ends in the InvalidKeyException branch.
     */
    public static byte[] desDecrypt(byte[] src, byte[] encodeKey) {
        byte[] result = null;
        // The key is checked before any cipher work because SecretKeySpec throws
        // IllegalArgumentException for an empty key, and none of the catches below handles that
        // exception.
        if (null == encodeKey || 0 == encodeKey.length) {
            Logging.d(TAG, "Decrypt key is empty");
            return result;
        }
        // Get a cipher object
        SecretKeySpec skeySpec = new SecretKeySpec(encodeKey, Algorithm);
        Cipher c;
        try {
            c = Cipher.getInstance(Algorithm);
            c.init(Cipher.DECRYPT_MODE, skeySpec);
            result = c.doFinal(src);

        } catch (NoSuchAlgorithmException e) {
            Logging.e(TAG, "", e);

        } catch (NoSuchPaddingException e) {
            Logging.e(TAG, "", e);

        } catch (InvalidKeyException e) {
            Logging.e(TAG, "", e);

        } catch (IllegalBlockSizeException e) {
            Logging.e(TAG, "", e);

        } catch (BadPaddingException e) {
            Logging.e(TAG, "", e);

        } catch (IllegalStateException e) {
            Logging.e(TAG, "", e);

        }
        return result;
    }

    /**
     * DES 加密算法
     * 
     * @param src
     *            源数据
     * @param encodeKey
     *            密钥
     */
    public static byte[] desEncrypt(byte[] src, byte[] encodeKey) {
        byte[] result = null;
        if (null == encodeKey || 0 == encodeKey.length) {
            Logging.d(TAG, "Encrypt key is empty");
            return result;
        }

        SecretKeySpec skeySpec = new SecretKeySpec(encodeKey, Algorithm);
        Cipher c;
        try {
            c = Cipher.getInstance(Algorithm);
            c.init(Cipher.ENCRYPT_MODE, skeySpec);
            // Output is the input length rounded up to the next multiple of 8, with a whole extra
            // block when the input is already aligned: 5 bytes give 8, and 8 bytes give 16.
            result = c.doFinal(src);

        } catch (NoSuchAlgorithmException e) {
            Logging.e(TAG, "", e);

        } catch (NoSuchPaddingException e) {
            Logging.e(TAG, "", e);

        } catch (InvalidKeyException e) {
            Logging.e(TAG, "", e);

        } catch (IllegalBlockSizeException e) {
            Logging.e(TAG, "", e);

        } catch (BadPaddingException e) {
            Logging.e(TAG, "", e);

        } catch (IllegalStateException e) {
            Logging.e(TAG, "", e);

        }
        return result;
    }
}
