/*
 * A one-element vector holding only QR_CODE, so decoders given it look for QR codes alone.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

/**
 * 描述：扫码支持的条码格式
 */
public final class DecodeFormats {

	public static final Vector<BarcodeFormat> QR_CODE_FORMATS;

	static {
		QR_CODE_FORMATS = new Vector<BarcodeFormat>(1);
		QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
	}

	private DecodeFormats() {
	}
}
