/*
 * Background thread that decodes camera preview frames as QR codes. run prepares a Looper and
 * creates DecodeHandler, and a latch makes getHandler block until that handler exists. DECODE
 * messages carry the frame bytes in obj and the width and height in arg1 and arg2. Each frame is
 * answered to resultHandler with either DECODE_SUCCEEDED holding the Result or DECODE_FAILED. QUIT
 * ends the Looper, which lets the thread finish.
 */
package com.iflytek.inputmethod.codescan.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import unnamed.CameraManager;
import unnamed.DecodeFormats;

/**
 * This thread does all the heavy lifting of decoding the preview frames.
 */
final class DecodeThread extends Thread {

	private final Handler resultHandler;
	private final Hashtable<DecodeHintType, Object> hints;
	private final CountDownLatch handlerInitLatch;
	private Handler handler;

	DecodeThread(Handler resultHandler, Vector<BarcodeFormat> decodeFormats,
			String characterSet, ResultPointCallback resultPointCallback) {
		this.resultHandler = resultHandler;
		handlerInitLatch = new CountDownLatch(1);
		// The hint table is filled once here and read by every decode on this thread.
		hints = new Hashtable<DecodeHintType, Object>(3);
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			// A null or empty format list falls back to DecodeFormats.QR_CODE_FORMATS.
			decodeFormats = DecodeFormats.QR_CODE_FORMATS;
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		// Hashtable rejects null values, so the character set hint is added only when one is
		// given.
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
				resultPointCallback);
	}

	Handler getHandler() {
		try {
			// The latch opens only after run has created the handler. If the waiting thread is
			// interrupted, handler may still be null when it is returned.
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			// continue?
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		// The handler must be built after Looper.prepare so that it binds to this thread's looper
		// and not the caller's.
		handler = new DecodeHandler();
		handlerInitLatch.countDown();
		// loop blocks here until QUIT calls quit.
		Looper.loop();
	}

	private final class DecodeHandler extends Handler {

		private final QRCodeReader reader = new QRCodeReader();

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case CaptureActivityHandler.DECODE:
				decode((byte[]) message.obj, message.arg1, message.arg2);
				break;
			case CaptureActivityHandler.QUIT:
				Looper.myLooper().quit();
				break;
			default:
				break;
			}
		}

		/**
		 * Decode the data within the viewfinder rectangle.
		 */
		private void decode(byte[] data, int width, int height) {
			Result rawResult = null;
			// If no luminance source is built, no decode is attempted and a failure is reported.
			LuminanceSource source = CameraManager.get().buildLuminanceSource(
					data, width, height);
			if (source != null) {
				BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
				try {
					rawResult = reader.decode(bitmap, hints);
				} catch (ReaderException re) {
					// continue
				} finally {
					// reset runs after every attempt, successful or not, so state from one frame
					// does not carry into the next.
					reader.reset();
				}
			}
			if (rawResult != null) {
				// Exactly one reply is sent per frame; the caller relies on DECODE_FAILED to
				// request the next frame.
				Message.obtain(resultHandler, CaptureActivityHandler.DECODE_SUCCEEDED,
						rawResult).sendToTarget();
			} else {
				Message.obtain(resultHandler, CaptureActivityHandler.DECODE_FAILED)
						.sendToTarget();
			}
		}
	}
}
