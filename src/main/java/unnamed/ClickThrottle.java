/*
 * Static click debouncer: a call less than 1000 ms after the last accepted click counts as a
 * double click.
 */
package unnamed;

/**
 * 描述：防止按钮多次重复点击
 *      当快速连续点击某个按钮时，如果两次点击间隔小于1秒，那么认为是一次双击
 */
public class ClickThrottle {
	
	private static long lastClickTime;
	
	/**
	 * 判断是否是双击
	 * 
	 * @return true表示是双击，false表示不是双击
	 */
	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A gap of zero or less (same millisecond, or the clock set back) counts as a new click,
		// and only new clicks reset the timestamp.
		if ( 0 < timeD &&  timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
