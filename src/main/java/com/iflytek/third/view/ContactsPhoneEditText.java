/*
 * An edit text that, on paste, rewrites the clipboard text into a bare phone number before the
 * normal paste runs.
 */
package com.iflytek.third.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;

public class ContactsPhoneEditText extends EditText {
	
	public ContactsPhoneEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			ClipboardManager clipboard = (ClipboardManager) getContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			if(clipboard.hasText()){
				String oriString = clipboard.getText().toString();
				String destString = normalizePhoneNumber(oriString);
				// This is written back before super.onTextContextMenuItem so that the paste
				// inserts the cleaned text; the clipboard keeps the cleaned version afterwards.
				clipboard.setText(destString);
			}
		}
		return super.onTextContextMenuItem(id);
	}
	
	
    /**
     * 规范电话号码
     * 
     * @param phoneNumber 电话号码
     * 
     * @return 规范后的电话号码
     */
    private String normalizePhoneNumber(String phoneNumber) {
        String ret = phoneNumber;

        // Only one leading "+86" is removed, then every hyphen and space goes; for example "+86
        // 123-4567" becomes "1234567".
        if (ret.startsWith("+86")) {
            ret = ret.substring("+86".length());
        }

        ret = ret.replaceAll("-", "");
        ret = ret.replaceAll(" ", "");

        return ret;
    }

}
