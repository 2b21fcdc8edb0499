/*
 * Reads the feature-flags line from /proc/cpuinfo and caches it in a static field, so later calls
 * to getCpuFeature and isARM_NEON reuse it. If the file has no such line or cannot be read, the
 * cache stays null and each later call reads the file again.
 */
package com.iflytek.yd.system;

import com.iflytek.yd.log.Logging;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CpuFeature {
	private static final String TAG = "SPEECH_CpuFeature";
	private static String mCpuFeature = null;

	// Keeps the "Features" line of /proc/cpuinfo, if there is one.
	private static void readCpuInfo() {
		try {
			FileReader fileReader = new FileReader("/proc/cpuinfo");
			BufferedReader bufferedReader = new BufferedReader(
					fileReader);
			String line = bufferedReader.readLine();
			// Stops at the first line containing the case-sensitive word Features.
			while (line != null) {
				if (line != null && line.contains("Features")) {
					mCpuFeature = line;
					break;
				}
				line = bufferedReader.readLine();
			}
			bufferedReader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Logs null when no Features line was found.
		Logging.d(TAG, "CPU INFO:" + mCpuFeature);
	}

	public static String getCpuFeature() {
		if (mCpuFeature == null)
			readCpuInfo();

		return mCpuFeature;
	}

	public static boolean isARM_NEON() {
		if (mCpuFeature == null) {
			readCpuInfo();
		}

		// Matches only all-lowercase or all-uppercase neon, so a line ending in "vfp neon vfpv3"
		// gives true, while "Neon" alone would give false.
		if ((mCpuFeature != null)
				&& ((mCpuFeature.contains("neon")) || (mCpuFeature
						.contains("NEON")))) {
			return true;
		}

		return false;
	}
}
