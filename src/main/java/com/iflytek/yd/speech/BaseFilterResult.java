/*
 * Concrete FilterResult with no additions, so filters can create a result object.
 */
package com.iflytek.yd.speech;

public class BaseFilterResult extends FilterResult {
	
	public BaseFilterResult() {
		super();
	}

}
