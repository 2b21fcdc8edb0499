/*
 * Drives the local QR scan flow for a CaptureActivity through message codes 0 to 4: pick an image
 * from the gallery, crop it, decode it on a DecodeThread, and report success or failure back to
 * the activity. Each step is triggered by a message. A message first removes any other pending
 * messages with the same code, so stacked requests run only once. Messages are handled on the
 * handler's looper thread, so the activity calls in cases 3 and 4 happen there rather than on the
 * decode thread.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.zxing.Result;
import com.iflytek.inputmethod.codescan.activity.CaptureActivity;
import com.iflytek.inputmethod.codescan.imagecrop.MyCropActivity;
import com.iflytek.pth.R;

import java.io.UnsupportedEncodingException;

/**
 * 实现二维码本地扫描处理
 *
 */
public class ScanHandler extends Handler {

    public static final String TAG = ScanHandler.class.getSimpleName();

    private CaptureActivity captureActivity;

    private DecodeThread decodeThread;

    public ScanHandler(Activity activity) {
        // The cast throws ClassCastException if any other Activity type is passed.
        captureActivity = (CaptureActivity) activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: // request an image from the gallery
                removeMessages(0);
                pickImage();
                break;

            case 1: // image picked, crop it
                removeMessages(1);
                Uri pickedImageUri = (Uri) message.obj;
                // arg1 carries the side length of the square crop output.
                int size = message.arg1;
                cropImage(pickedImageUri, size);
                break;

            case 2: // image cropped, decode it
                removeMessages(2);
                Bitmap croppedImage = (Bitmap) message.obj;
                // A new thread is started for each cropped image; its result comes back as message
                // 3 or 4.
                decodeThread = new DecodeThread(croppedImage, this);
                decodeThread.start();
                break;

            case 3: // decode succeeded
                removeMessages(3);
                try {
                    captureActivity.handleDecode((Result) message.obj);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;

            case 4: // decode failed
                removeMessages(4);
                ResultHandler.showMessage(captureActivity, (String) message.obj);
                break;

            default:
                break;
        }
    }

    private void pickImage() {
        if (checkStorageMounted()) {
            Intent pixelIntent = new Intent(Intent.ACTION_PICK);
            pixelIntent.setType("image/*");
            try {
                // Request code 0 marks the gallery pick; if no app can handle the pick intent, a
                // toast is shown instead.
                captureActivity.startActivityForResult(pixelIntent, 0);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(captureActivity, captureActivity.getString(R.string.msg_intent_failed), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    private void cropImage(Uri data, int size) {
        Intent intent = new Intent(captureActivity, MyCropActivity.class);

        Bundle options = new Bundle();
        // A 1:1 aspect with equal outputX and outputY gives a square; for example, size 300 yields
        // a 300 by 300 crop.
        options.putInt("aspectX", 1);
        options.putInt("aspectY", 1);
        options.putInt("outputX", size);
        options.putInt("outputY", size);
        options.putBoolean("scale", true);
        options.putBoolean("noFaceDetection", true);

        intent.setData(data);
        intent.putExtra("extras", options);
        // Request code 1 marks the crop result.
        captureActivity.startActivityForResult(intent, 1);
    }

    /**
     * Shows a toast and returns false when external storage is not mounted, so no image pick is
     * started.
     */
    private boolean checkStorageMounted() {
        if (!StorageUtil.isExternalStorageMounted()) {
            Toast.makeText(captureActivity, captureActivity.getString(R.string.msg_unmount_usb), Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        return true;
    }
}
