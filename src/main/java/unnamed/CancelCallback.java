/*
 * Single-method callback that ResultDialog calls whenever it is cancelled.
 */
package unnamed;

/**
 * 描述：取消操作回调接口
 */
public interface CancelCallback {

	void onCancelled();
}
