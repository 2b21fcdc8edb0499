/*
 * Event object that carries the class that posted it; VersionUpdateEntry logs the class's simple
 * name.
 */
package unnamed;

/**
 * 描述：传递类信息的事件
 */
public class ClassEvent {

	private Class<?> fromClass;
	
	public ClassEvent(Class<?> from) {
		fromClass = from;
	}
	
	/**
	 * 获取最初发出事件的类
	 */
	public Class<?> getFromClass() {
		return fromClass;
	}
}
