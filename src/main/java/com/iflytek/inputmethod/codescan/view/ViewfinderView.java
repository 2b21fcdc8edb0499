/*
 * Draws the scan overlay around the framing rectangle from CameraManager: a mask outside it, a
 * stretched frame image, a moving scan line, two centered text lines and dots for candidate
 * points. While no result bitmap is set, each draw advances the animation fields and schedules a
 * redraw of the frame area 100 ms later. Points arrive through addPossibleResultPoint and are
 * drawn on two successive frames, large and then faint, before being dropped.
 */
package com.iflytek.inputmethod.codescan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.iflytek.pth.R;

import java.util.Collection;
import java.util.HashSet;

import unnamed.CameraManager;

public final class ViewfinderView extends View {

    /**
     * Alpha values cycled one step per frame and applied to the paint before the scan-line bitmap
     * is drawn.
     */
    private static final int[] scanAlphas = { 0, 64, 128, 192, 255, 192, 128, 64 };
    private final Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int possibleResultColor;
    private Collection<ResultPoint> possibleResultPoints;
    /**
     * Points drawn on the previous frame, redrawn as smaller half-alpha dots on the next frame;
     * null when the previous frame had none.
     */
    private Collection<ResultPoint> lastPossibleResults;
    private static float density;
    private int alphaIndex;
    /**
     * Top edge of the scan line in pixels; it starts at the frame top on the first draw that has a
     * frame.
     */
    private int scanLineY;
    private boolean scanLineInit;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        possibleResultColor = resources.getColor(R.color.possible_result_points);
        alphaIndex = 0;
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a framing rectangle nothing is drawn and no redraw is scheduled here.
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        if(!scanLineInit){
            scanLineInit = true;
            scanLineY = frame.top;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four rectangles cover the areas above, left of, right of and below the frame; the +1 on
        // right and bottom leaves the frame's last column and row unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            paint.setAlpha(0xFF);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
        	paint.setAlpha(170);
        	Rect rect = new Rect();
        	// The frame image is stretched to a rectangle 5 dp larger than the frame on each side.
        	int margin = (int) (5 * density);
        	rect.left = frame.left - margin;
        	rect.bottom = frame.bottom + margin;
        	rect.right = frame.right + margin;
        	rect.top = frame.top - margin;
        	BitmapDrawable rectbitmap = (BitmapDrawable)getResources().getDrawable(R.drawable.frame);
    		canvas.drawBitmap(rectbitmap.getBitmap(), null, rect, paint);
            paint.setAlpha(scanAlphas[alphaIndex]);
            alphaIndex = (alphaIndex + 1) % scanAlphas.length;
         	// Moves 7 dp per frame and wraps to the top: with density 2, top 100 and bottom 500 it
         	// goes 100, 114, ... 492, then 506 resets to 100.
         	scanLineY += (int) (7 * density);
        	if(scanLineY >= frame.bottom){
        		scanLineY = frame.top;
        	}
        	Rect r = new Rect();
        	r.left = frame.left;
        	r.right = frame.right;
        	r.top = scanLineY;
        	// The line is 18 raw pixels tall, not scaled by density.
        	r.bottom = scanLineY+18;
        	BitmapDrawable scanlinebitmap = (BitmapDrawable)getResources().getDrawable(R.drawable.scan_line);
    		canvas.drawBitmap(scanlinebitmap.getBitmap(), null, r, paint);
        	paint.setColor(getResources().getColor(R.color.capture_more_btn_press_color));
        	paint.setTextSize(16 * density);
        	paint.setTypeface(Typeface.DEFAULT_BOLD);
        	String scan_top_text = getResources().getString(R.string.scan_text_top);
        	String scan_bottom_text = getResources().getString(R.string.scan_text_bottom);
        	float sizetop = paint.measureText(scan_top_text);
        	float sizebottom = paint.measureText(scan_bottom_text);
        	// Each text is centered by subtracting its measured width from the canvas width; the
        	// baselines sit 30 dp and 54 dp below the frame.
        	canvas.drawText(scan_top_text, (width - sizetop) / 2, frame.bottom + 30 *  density, paint);
        	canvas.drawText(scan_bottom_text,  (width - sizebottom)/2, frame.bottom + 54 *  density, paint);
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResults;
            if (currentPossible.isEmpty()) {
                lastPossibleResults = null;
            } else {
                // Points added after this swap land in the new set and appear on the next frame.
                possibleResultPoints = new HashSet<ResultPoint>(5);
                lastPossibleResults = currentPossible;
                paint.setAlpha(255);
                paint.setColor(possibleResultColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(127);
                paint.setColor(possibleResultColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                }
            }
            // Only the frame area is invalidated, 100 ms later, which drives the scan-line and
            // point animation.
            postInvalidateDelayed(100, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

}
