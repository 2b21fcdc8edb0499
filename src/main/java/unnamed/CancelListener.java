/*
 * A callback with one no-argument method, onCancel, for cancellation notices.
 */
package unnamed;

/**
 * 描述：取消监听接口
 */
public interface CancelListener {

	void onCancel();
}
