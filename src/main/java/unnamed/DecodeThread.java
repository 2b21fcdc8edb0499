/*
 * Decodes a QR code from a single bitmap on a background thread and reports back through the
 * ScanHandler that started it. run calls decodeBitmap, then posts message 3 with the zxing Result,
 * or message 4 with a failure text when nothing was decoded. The handler then processes these
 * messages on its own looper. The bitmap is recycled once decoding ends, so it must not be used
 * after the thread starts.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;
import java.util.Vector;

public class DecodeThread extends Thread {

    public static final String TAG = DecodeThread.class.getSimpleName();

    private Bitmap bitmap;

    private ScanHandler handler;

    public DecodeThread(Bitmap bitmap, ScanHandler handler) {
        this.bitmap = bitmap;
        this.handler = handler;
    }

    @Override
    public void run() {
        Result result = decodeBitmap(bitmap);

        Message message;
        if (result != null) {
            message = handler.obtainMessage();
            message.what = 3;
            message.obj = result;
            handler.sendMessage(message);
        } else {
            message = handler.obtainMessage();
            message.what = 4;
            // Failure text that the handler's case 4 shows to the user.
            message.obj = "\u4e8c\u7ef4\u7801\u4e0d\u6e05\u6670\u6216\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u8bd5\uff01";
            handler.sendMessage(message);
        }
    }

    private Result decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Result result = null;

        QRCodeReader reader = new QRCodeReader();
        // hints carries only POSSIBLE_FORMATS, so the reader looks just for the formats in
        // DecodeFormats.QR_CODE_FORMATS.
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
        Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
        decodeFormats = decodeFormats == null || decodeFormats.isEmpty() ? new Vector<BarcodeFormat>() : decodeFormats;
        decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        try {
            // The bitmap's pixels become luminance values, HybridBinarizer turns them into black
            // and white, and the reader searches that image; not-found, checksum and format errors
            // all leave result null.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));
            result = reader.decode(binaryBitmap, hints);
            reader.reset();
        } catch (NotFoundException e) {
            // no qr code found
        } catch (ChecksumException e) {
            // wrong qr code
        } catch (FormatException e) {
            // illegal qr code
        } finally {
            // Recycling here frees the pixel memory whether or not decoding succeeded.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        return result;
    }
}
