/*
 * Encrypts and decrypts byte arrays with Triple DES, using one of ten 24-byte keys held in a
 * static table and chosen by index. A single Cipher is created once in the static initializer and
 * shared by both methods. Both methods are synchronized on the class, so each init-then-doFinal
 * pair runs without another call re-initializing the shared cipher in between. Failures are
 * printed and reported as a null result.
 */
package com.iflytek.yd.util.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DES3Encrypter {

    static final String Algorithm = "DESede/ECB /PKCS5Padding";

    static Cipher cipher = null;
    static {
        try {
            cipher = Cipher.getInstance(Algorithm);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    // 24位的密钥，共10组（占位值）
    private static byte KEY[][] = new byte[10][24];

    /**
     * encodeKeyID must be 0 to 9. The key lookup is inside the try, so an out-of-range id, like
     * any other failure, is printed and yields null.
     */
    public static synchronized byte[] decrypt(byte[] src, int encodeKeyID) {
        byte[] result = null;
        try {
            SecretKeySpec key = new SecretKeySpec(KEY[encodeKeyID], Algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key);
            result = cipher.doFinal(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static synchronized byte[] encrypt(byte[] src, int encodeKeyID) {
        // The key lookup happens outside both try blocks, so an encodeKeyID outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException to the caller instead of returning null.
        SecretKeySpec key = new SecretKeySpec(KEY[encodeKeyID], Algorithm);
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }

        try {
            return cipher.doFinal(src);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
