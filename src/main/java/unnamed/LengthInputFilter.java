/*
 * Caps input at max characters using the platform LengthFilter.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;

/**
 * 描述：输入长度限制
 */
public class LengthInputFilter extends InputFilter.LengthFilter {

	public LengthInputFilter(Context context, int max) {
		super(max);
	}
}
