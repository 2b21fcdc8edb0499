/*
 * Computes MD5 digests and returns them as 32-character lowercase hex strings, either for a
 * string's bytes or for a file's contents. The file variant feeds the digest in 4096-byte chunks,
 * so memory use does not grow with file size. Both methods use the same nibble-to-character table
 * and catch their errors, returning null instead of throwing.
 */
package com.iflytek.yd.util.security;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5编码工具辅助类
 * 
 */
public class MD5Helper {

    private static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private static final int BUFF_SIZE = 4096;

    /**
     * 对字符串进行MD5编码
     * 
     * @param src
     *            源字符串
     * @return MD5编码后的数据
     */
    public static final String md5Encode(String src) {
        String s = null;
        try {
            // Uses the platform default charset, so the same text can hash differently where
            // defaults differ. A null src throws here, and the empty catch turns that into a null
            // result.
            byte[] data = src.getBytes();
            // 获得MD5摘要算法的MessageDigest对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdTemp.update(data);
            // 获得密文
            byte[] md = mdTemp.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, so the & 0xf is what keeps
                // only the high nibble. For 0xAB (-85) the int is 0xFFFFFFAB; >>> 4 gives
                // 0x0FFFFFFA and masking leaves 0xA, which produces 'a'. The low nibble then gives
                // 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            s = new String(str);
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * 针对文件的md5编码，不会产生OOM
     * 
     * @param file
     *            要编码的文件
     * @return 编码后的md5数据
     */
    public static final String md5EncodeFile(final File file) {
        String s = null;
        RandomAccessFile aFile = null;
        try {
            byte[] buff = new byte[BUFF_SIZE];
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            aFile = new RandomAccessFile(file, "r");
            // A zero-length file skips hashing entirely and returns null rather than the digest of
            // empty input.
            if (aFile.length() > 0) {
                aFile.seek(0);
                int bytesRead = 0;
                // read returns -1 at end of file. Each update passes only bytesRead bytes, so a
                // short final read does not hash leftover buffer contents.
                while ((bytesRead = aFile.read(buff)) > 0) {
                    mdTemp.update(buff, 0, bytesRead);
                }
                aFile.close();

                // 获得密文
                byte[] md = mdTemp.digest();
                // 把密文转换成十六进制的字符串形式
                int j = md.length;
                char str[] = new char[j * 2];
                int k = 0;
                for (int i = 0; i < j; i++) {
                    byte byte0 = md[i];
                    str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                    str[k++] = hexDigits[byte0 & 0xf];
                }
                s = new String(str);
            } else {
                aFile.close();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Only this branch closes the file, since it is the only one where the file can be
            // open. A missing algorithm fails before the file is opened, and a missing file fails
            // inside the constructor, leaving aFile null.
            e.printStackTrace();
            try {
                if (aFile != null) {
                    aFile.close();
                }
            } catch (IOException e2) {
            }
        }
        return s;
    }
}
