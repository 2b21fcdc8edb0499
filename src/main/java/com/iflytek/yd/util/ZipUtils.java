/*
 * Compresses data in two ways: gZip and unGZip turn whole byte arrays into GZIP data and back in
 * memory, while zip and unZip write a file or a directory's contents into a ZIP archive on disk
 * and extract one. IOExceptions are swallowed and reported through the return value: unGZip
 * returns null, and the file methods return false. zip walks directories through the recursive
 * zipFile helper, which builds entry names by joining folder names with '/'. zip deletes the
 * archive when it fails.
 */
package com.iflytek.yd.util;

import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	/**
	 * Chunk size for the copy loops in gZip, zipFile and unZip.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 8192;

	public static byte[] gZip(byte[] inbuf) {
		byte[] data = null;
		ByteArrayOutputStream baos = null;
		ByteArrayInputStream bais = null;
		GZIPOutputStream gzip = null;

		try {
			bais = new ByteArrayInputStream(inbuf);
			baos = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream(baos);
			// the read buffer doubles as the result until compression completes
			byte[] buf = data = new byte[DEFAULT_BUFFER_SIZE];
			int count = 0;
			while ((count = bais.read(buf)) != -1) {
				gzip.write(buf, 0, count);
			}

			// finish writes the remaining deflated bytes and the GZIP trailer into baos; without
			// it, toByteArray would return an incomplete stream.
			gzip.finish();

			// Build.VERSION.SDK is a string, so it is parsed to compare with KITKAT; the flush
			// after finish is skipped only on that level.
			int intVersion = Integer.parseInt(Build.VERSION.SDK);
			if (intVersion != Build.VERSION_CODES.KITKAT) {
				gzip.flush();
			}

			data = baos.toByteArray();
		} catch (IOException e) {
		} catch (NumberFormatException e) {
		} finally {
			// Closes the GZIP stream before the byte-array streams it writes into; closing a
			// ByteArrayOutputStream does not discard its bytes.
			if (gzip != null) {

				try {
					gzip.close();
				} catch (IOException e2) {
				}
			}

			if (baos != null) {

				try {
					baos.flush();
					baos.close();
				} catch (IOException e2) {
				}
			}

			if (bais != null) {

				try {
					bais.close();
				} catch (IOException e2) {
				}
			}
		}
		return data;
	}

	/**
	 * Decompresses in 20 KB chunks into a growing buffer; truncated or non-GZIP input raises an
	 * IOException, which makes the result null.
	 */
	public static byte[] unGZip(byte[] inbuf) {
		byte[] data = null;
		ByteArrayInputStream bais = null;
		GZIPInputStream gzipdecompres = null;
		DataInputStream ins = null;
		byte[] buf = new byte[1024 * 20];
		int count = 0;
		try {
			bais = new ByteArrayInputStream(inbuf);
			gzipdecompres = new GZIPInputStream(bais);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			ins = new DataInputStream(gzipdecompres);
			while ((count = ins.read(buf, 0, buf.length)) != -1) {
				outputStream.write(buf, 0, count);
			}
			data = outputStream.toByteArray();
		} catch (IOException e) {
			data = null;
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
				}
			}
			if (gzipdecompres != null) {
				try {
					gzipdecompres.close();
				} catch (IOException e) {
				}
			}
		}
		return data;
	}


	/**
	 * A plain file becomes one entry named after it. For a directory, each child is added at the
	 * archive root without the directory's own name: for input dir "a" holding "a/b/c.txt",
	 * zipFile gets prefix "" and then "b/", giving entry "b/c.txt".
	 */
	public static boolean zip(final String inputFile, final String name) {
		File file = new File(inputFile);
		if (!file.exists())
			return false;
		ZipOutputStream out = null;
		boolean isZipSucess = false;
		OutputStream fileout = null;
		BufferedOutputStream bufferedout = null;
		try {
			// Made absolute so that getParentFile is not null for a bare file name such as
			// "out.zip".
			File nameFile = new File(name).getAbsoluteFile();
			if (!nameFile.getParentFile().exists()) {
				nameFile.getParentFile().mkdirs();
			}
			fileout = new FileOutputStream(name);
			bufferedout = new BufferedOutputStream(fileout);
			out = new ZipOutputStream(bufferedout);
			if (file.isFile()) {
				isZipSucess = zipFile(file, "", out);
			} else {
				// Starts as false, so a directory with no children produces no entries, and the
				// archive is deleted with a false result.
				isZipSucess = false;
				File[] subfiles = file.listFiles();
				for (int i = 0; i < subfiles.length; i++) {
					isZipSucess = zipFile(subfiles[i], "", out);
					if (!isZipSucess)
						break;
				}
			}
		} catch (IOException e) {
			return false;
		} finally {
			// Closing the ZipOutputStream first finishes the archive and writes its central
			// directory through the buffered stream.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (bufferedout != null) {
				try {
					bufferedout.close();
				} catch (IOException e) {
				}
			}
			if (fileout != null) {
				try {
					fileout.close();
				} catch (IOException e) {
				}
			}
			// Also runs on the IOException path, where the flag is still false, so no partial
			// archive is left behind.
			if (!isZipSucess) {
				File savefile = new File(name);
				if (savefile.exists()) {
					savefile.delete();
				}
			}
		}
		return isZipSucess;
	}

	/**
	 * zipPath is either empty or a prefix ending in '/'; empty directories add no entry, and the
	 * first failing file aborts the walk.
	 */
	private static boolean zipFile(final File inFile, final String zipPath,
			final ZipOutputStream zout) {
		if (inFile.isDirectory()) {
			File[] inFiles = inFile.listFiles();
			for (int i = 0; i < inFiles.length; i++) {
				if (!zipFile(inFiles[i], zipPath + inFile.getName() + "/",
						zout)) {
					return false;
				}
			}
		} else {
			InputStream fin = null;
			ZipEntry zEntry;
			try {
				fin = new FileInputStream(inFile);
				zEntry = new ZipEntry(zipPath + inFile.getName());
				zout.putNextEntry(zEntry);
				int count = 0;
				byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
				while ((count = fin.read(buffer)) != -1) {
					zout.write(buffer, 0, count);
				}
				// Each entry must be closed before putNextEntry starts the next one.
				zout.closeEntry();
			} catch (IOException e) {
				return false;
			} finally {
				try {
					if (fin != null) {
						fin.close();
					}
				} catch (IOException e) {
				}
			}
		}
		return true;
	}

	/**
	 * Extracts entries in archive order; the first failing entry returns false, and files already
	 * written stay on disk.
	 */
	public static boolean unZip(final String path, String outputDir) {
		ZipFile zipFile = null;
		InputStream fin = null;
		BufferedOutputStream bufferedout = null;
		if (!outputDir.endsWith(File.separator)) {
			outputDir += File.separator;
		}
		byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
		try {
			zipFile = new ZipFile(new File(path));
			// A trailing separator is appended to both sides so that a sibling such as
			// "/data/out2" cannot pass as a prefix match of "/data/out". An entry "../x" resolves
			// to "/data/x/", which fails the check below.
			String outputRoot = new File(outputDir).getCanonicalPath() + File.separator;
			for (Enumeration<?> entries = zipFile.entries(); entries
					.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				File file = new File(outputDir + entry.getName());
				// refuse entries that would be written outside the output directory
				if (!(file.getCanonicalPath() + File.separator).startsWith(outputRoot)) {
					return false;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// Creates parent folders for archives that lack separate directory entries.
					if (!file.getParentFile().exists())
						file.getParentFile().mkdirs();
					OutputStream fout = null;
					try {
						fout = new FileOutputStream(file);
						bufferedout = new BufferedOutputStream(fout);
						fin = zipFile.getInputStream(entry);
						int count = 0;
						while ((count = fin.read(buffer)) > 0) {
							bufferedout.write(buffer, 0, count);
						}
						bufferedout.flush();
					} catch (IOException e) {
						return false;
					} finally {
						if (fin != null) {
							try {
								fin.close();
							} catch (IOException e) {
							}
						}
						if (bufferedout != null) {
							try {
								bufferedout.close();
							} catch (IOException e) {
							}
						}
						if (fout != null) {
							try {
								fout.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (IOException e) {
			}
		}
		return true;
	}
}
