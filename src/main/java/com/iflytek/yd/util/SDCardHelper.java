/*
 * Thin static wrappers over Environment and StatFs that report external storage state, free space
 * and standard directory paths.
 */
package com.iflytek.yd.util;

import android.os.Environment;
import android.os.StatFs;

public class SDCardHelper
{
	public static boolean checkSDCardStatus()
	{
		return Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED);
	}

	public static long getAvailableSpace(String root)
	{
		final StatFs stat = new StatFs(root);
		final long blockSize = stat.getBlockSize();
		// Four blocks are held back from the count: 100 free blocks of 4096 bytes give 96 * 4096 =
		// 393216 bytes.
		final long availableBlocks = stat.getAvailableBlocks() - 4;
		return availableBlocks * blockSize;
	}

	public static String getExternalStorageDirectory()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getRootDirectory()
	{
		return Environment.getRootDirectory().getAbsolutePath();
	}
}
