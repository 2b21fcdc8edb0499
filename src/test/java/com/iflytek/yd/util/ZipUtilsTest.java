package com.iflytek.yd.util;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ZipUtils.zip: packs a file into an archive. */
public class ZipUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zipToBareNameWritesIntoTheWorkingDirectory() throws Exception {
		File in = tmp.newFile("a.txt");
		File out = new File("ZipUtilsTest.zip");
		try {
			assertTrue(ZipUtils.zip(in.getPath(), out.getName()));
			assertTrue(out.exists());
		} finally {
			out.delete();
		}
	}
}
