/*
 * Static byte helpers: XOR a leading prefix of an array with a password, GZIP a file into a
 * sibling ".gz" file, and GZIP or un-GZIP a byte array into a new array. The methods are
 * independent and share no state. Failures are printed or logged and reported by returning null
 * rather than thrown.
 */
package com.iflytek.common.util;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 数据工具类
 */
public final class DataUtil {
	private static final String TAG = "DataUtil";
	/**
	 * Chunk size for the copy loop in gZip; compressFile and unGZip use their own 1024-byte
	 * buffers.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 8 * 1024;
	
    /**
     * 根据指定的密码，对数据进行异或运算
     * @return 密码为空或长于数据时返回 null
     */
    public static final byte[] encrypt(byte[] data, final byte[] password) {
		if ((null == password) || (0 == password.length) || data.length < password.length) {
			return null;
		}
		
		// Only the first password.length bytes change, in the caller's own array. With 5 data
		// bytes and a 3-byte password, bytes 0–2 are XORed and bytes 3–4 stay as they were.
		// Calling again with the same password restores the data.
		int passLen = password.length;
		for (int i = 0; i < passLen; i++) {
			data[i] ^= password[i];
		}
		
		return data;
	}	
    
   /**
    * 用GZIP压缩文件，生成 filePath + ".gz"
    * @return 压缩后的文件，失败时返回 null
    */
   public static File compressFile(String filePath) {
       File zipfile = new File(filePath + ".gz");
       
       FileInputStream fileInput = null;
       GZIPOutputStream gzipOutput = null;
       
       try { 
           // The source is opened before the target, so a missing source returns null without
           // creating the .gz file; an existing target file is overwritten.
           fileInput = new FileInputStream(filePath);
           gzipOutput = new GZIPOutputStream(new FileOutputStream(zipfile));
           
           byte[] buffer = new byte[1024];
           int byteCount;
           while ((byteCount = fileInput.read(buffer, 0, 1024)) != -1) {
        	   gzipOutput.write(buffer, 0, byteCount);
           }
       } catch (FileNotFoundException e) {
    	   e.printStackTrace();
    	   return null;
       } catch (IOException e) {
    	   e.printStackTrace();
    	   return null;
       } finally {
    	   if (null != fileInput) {
    		   try {
				fileInput.close();
    		   } catch (IOException e) {
    			   e.printStackTrace();
    			   return null;
    		   }
    	   }
    	   
    	   // Closing gzipOutput writes the GZIP trailer, so the file is complete only after this.
    	   // A failure here, or in the close above, returns null, since a return in finally
    	   // replaces the pending result.
    	   if (null != gzipOutput) {
    		   try {
    			   gzipOutput.close();
    		   } catch (IOException e) {
               e.printStackTrace();
               return null;
    		   }
    	   }
       }
       
       return zipfile;
   }	
	
	/**
	 * 用GZiP将数组压缩
	 */
	public static byte[] gZip(byte[] input) { 
		ByteArrayInputStream byteIn = null;
		ByteArrayOutputStream byteOut = null;
		GZIPOutputStream gzipOut = null;

		byte[] compressData = null;

		try {
			byteIn = new ByteArrayInputStream(input);
			byteOut = new ByteArrayOutputStream();
			gzipOut = new GZIPOutputStream(byteOut);

			byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
			for (int n; (n = byteIn.read(buf)) != -1;)
				gzipOut.write(buf, 0, n);

			// finish writes the trailer into byteOut, so toByteArray below gets a whole GZIP
			// stream before close is called.
			gzipOut.finish();

			// Build.VERSION.SDK is a string; a non-numeric value raises NumberFormatException,
			// which is caught below and leaves the result null.
			if (Integer.parseInt(Build.VERSION.SDK) != Build.VERSION_CODES.KITKAT) {
				gzipOut.flush();
			}

			compressData = byteOut.toByteArray();
		} catch (IOException e) {
			Logging.e(TAG, "gZip() error!", e);
		} catch (NumberFormatException e) {
			Logging.e(TAG, "gZip() error!", e);
		} finally {
			if (gzipOut != null) {
				try {
					gzipOut.close();
				} catch (IOException e) {
				}
			}

			if (byteOut != null) {
				try {
					byteOut.flush();
					byteOut.close();
				} catch (IOException e) {
				}
			}

			if (byteIn != null) {
				try {
					byteIn.close();
				} catch (IOException e) {
				}
			}
		}

		return compressData;
	}
	
	/**
	 * 对字节数组进行解压缩
	 */
	public static byte[] unGZip(byte[] input) {
		byte[] unCompressData = null;
		byte[] buf = new byte[1024];
		// Scratch space sized at 100 times the compressed length; the result is copied out at the
		// exact length num.
		byte[] tempData = new byte[input.length * 100]; // 保存解压后的数据
		int len = 0; // 保存读取的数据长度
		int num = 0; // 保存解压后的数据总长度
		DataInputStream dis = null;
		GZIPInputStream gzipIn = null;
		ByteArrayInputStream byteIn = null;

		try {
			byteIn = new ByteArrayInputStream(input);
			gzipIn = new GZIPInputStream(byteIn);
			dis = new DataInputStream(gzipIn);
			while ((len = dis.read(buf, 0, buf.length)) != -1) {
				System.arraycopy(buf, 0, tempData, num, len);
				num = num + len;
			}

			// Empty or malformed input makes the GZIP stream throw IOException, so no array is
			// built and null is returned.
			unCompressData = new byte[num];
			System.arraycopy(tempData, 0, unCompressData, 0, num);
		} catch (IOException e) {
			Logging.e(TAG, "unGZip() error!", e);
		} finally {
			if (dis != null) {
				try {
				dis.close();
				} catch (IOException e) {
				}
			}

			if (byteIn != null) {
				try {
				byteIn.close();
				} catch (IOException e) {
				}
			}

			if (gzipIn != null) {
				try {
				gzipIn.close();
				} catch (IOException e) {
				}
			}
		}

		return unCompressData;
	}	
}
