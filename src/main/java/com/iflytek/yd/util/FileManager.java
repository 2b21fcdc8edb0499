/*
 * Writes a string to a path, creating any missing parent directories. The file is either replaced
 * or appended to.
 */
package com.iflytek.yd.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件管理
 */
public class FileManager {

	/**
	 * 写字符串到文件
	 *
	 * @param path 文件路径
	 * @param text 内容
	 * @param fromStart true时清空文件重新写入，false时追加
	 * @return 写入后文件的长度，写入失败时返回-1
	 */
	public static long writeString(String path, String text, boolean fromStart) {
		File file = new File(path);
		FileOutputStream out = null;
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				// The mkdirs result is ignored. If it fails, opening the stream throws and the
				// method returns -1.
				dir.mkdirs();
			}
			// The append flag is the inverse of fromStart. text.getBytes() uses the platform
			// default charset.
			out = new FileOutputStream(file, !fromStart);
			out.write(text.getBytes());
			out.flush();
		} catch (IOException e) {
			return -1;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		// This is the whole file's length, not the number of bytes written. Example: appending
		// "abc" to a 10-byte file gives 13.
		return file.length();
	}
}
