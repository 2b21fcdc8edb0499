package blcstub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.iflytek.blc.log.OpLogProxy;

/**
 * Stand-in for the BLC library's usage (operation) log behind OpLogProxy's native add: each event is recorded as
 * one line of the log file {@link #LOG_FILE} in the BLC data path: op code, name, label, then key=value for each
 * detail, separated by tabs. Events before the library is initialized are dropped.
 */
@Implements(value = OpLogProxy.class, isInAndroidSdk = false)
public class ShadowOpLogProxy {
	public static final String LOG_FILE = "oplog.txt";

	@Implementation
	protected static void nativeAddEvent(String eventId, String eventName, String eventLabel, String[] keys,
			String[] values, int priority, String[] tags, String userData) {
		if (ShadowJniBlc.dataPath() == null) {
			return;
		}
		StringBuilder line = new StringBuilder();
		line.append(eventId).append('\t').append(eventName == null ? "" : eventName)
				.append('\t').append(eventLabel == null ? "" : eventLabel);
		for (int i = 0; keys != null && i < keys.length; i++) {
			line.append('\t').append(keys[i]).append('=').append(values[i]);
		}
		try (Writer out = new OutputStreamWriter(new FileOutputStream(logFile(), true), "UTF-8")) {
			out.write(line.append('\n').toString());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The log file in the data path the library was initialized with. */
	public static File logFile() {
		return new File(ShadowJniBlc.dataPath(), LOG_FILE);
	}
}
