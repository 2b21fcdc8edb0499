/*
 * Base class that keeps the application context of whatever context a subclass attaches.
 */
package unnamed;

import android.content.Context;

/**
 * 描述：Context持有者
 */
public abstract class ContextHolder {
	
	protected Context context;
	
	protected void attachContext(Context context) {
		this.context = context.getApplicationContext();
	}
}
