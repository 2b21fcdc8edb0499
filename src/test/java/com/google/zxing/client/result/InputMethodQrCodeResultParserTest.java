/*
 * Parses a QR code text made of labelled lines in the input-method format. It checks that a URL
 * embedded in the description line comes back whole as the open URL, and is not cut at the space
 * or the label.
 */
package com.google.zxing.client.result;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputMethodQrCodeResultParserTest {

	@Test
	public void addressInDescriptionIsKeptWhole() {
		String text = "类型皮肤\n名称蓝天\n作者小明\n编号12\n参数a=1\n描述详见 http://www.example.com/skin\n";
		InputMethodQrCodeParsedResult parsed = new InputMethodQrCodeResultParser()
				.parse(new Result(text, null, null, BarcodeFormat.QR_CODE));
		assertEquals("http://www.example.com/skin", parsed.getOpenUrl());
	}
}
