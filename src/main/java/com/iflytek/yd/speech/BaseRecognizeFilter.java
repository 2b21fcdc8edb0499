/*
 * Turns an ASR result into a BaseFilterResult by running RecognizeFilter's shared XML extraction
 * on it. A null input is logged and yields null.
 */
package com.iflytek.yd.speech;

import com.iflytek.yd.log.Logging;

public class BaseRecognizeFilter extends RecognizeFilter {
	private BaseFilterResult mFilterResult = null;

	public BaseRecognizeFilter() {
		super();
	}

	public FilterResult filterRecognizeResult(ViaAsrResult asrResult) {
		FilterResult fResult = null;
		if (null == asrResult) {
			Logging.d(TAG, "recognize result is null");
		} else {
			// A new object is made on each call, so a result returned earlier is not changed by a
			// later call; only this field is replaced.
			mFilterResult = new BaseFilterResult();

			filterCommonResult(mFilterResult, asrResult);

			fResult = mFilterResult;

		}

		return fResult;
	}
}
