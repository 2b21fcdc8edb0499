/*
 * Reads an input stream to its end and returns all of its bytes, for example an HTTP response
 * body.
 */
package com.iflytek.blc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网络请求
 *
 */
public class HttpUtil {
    /**
     * 读取HTTP回传数据
     *
     * @param in 输入流
     * @return 读取到的字节数组数据
     * @throws IOException
     */
    public static byte[] getByteFromStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;

        try {
            // Copies in chunks of up to 1024 bytes until read returns -1, writing only the len
            // bytes actually read.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
        } finally {
            // The caller's stream is closed even when a read throws, and the exception still
            // propagates.
            in.close();
        }
        return out.toByteArray();
    }
}
