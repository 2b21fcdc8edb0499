/*
 * Static helpers that each show a short toast, plus the abstract contract a result dialog uses.
 * Subclasses supply the icon, title, content, warning resource, button count, text and click
 * handling, and a ButtonConfig that can hide the first button.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述：结果处理器：提示信息，及结果对话框的内容与按钮
 */
public abstract class ResultHandler {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, String text) {
		showToast(context, text);
	}

	public static void showTip(Context context, String text) {
		showToast(context, text);
	}

	public abstract int getIconRes();

	public abstract String getTitle();

	public abstract String getContent();

	public abstract int getWarnRes();

	public abstract void onActivateClick();

	public abstract int getButtonCount();

	public abstract String getButtonText(int index);

	public abstract void onButtonClick(int index);

	public abstract ButtonConfig getButtonConfig();

	/**
	 * 按钮配置
	 */
	public interface ButtonConfig {

		boolean hidesFirstButton();
	}
}
