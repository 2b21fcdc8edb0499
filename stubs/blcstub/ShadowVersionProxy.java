package blcstub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.iflytek.blc.version.ClientUpdateInfo;
import com.iflytek.blc.version.VersionObserver;
import com.iflytek.blc.version.VersionProxy;

/**
 * Stand-in for the BLC library's version update service behind VersionProxy's native start/cancel. It holds the
 * release the service publishes (read from stubs/blc-release.properties when the app starts; a test may
 * {@link #publish} another or none) and answers a check on the main thread {@link #ANSWER_DELAY_MS} after start
 * (the service's round trip; cancel drops a pending answer): when the client's version (from the config given to
 * JniBlc) is older, OnVersionSuccess with the release; when it is not, OnVersionSuccess with no update; when there
 * is no release or no client config, OnVersionFailure.
 */
@Implements(value = VersionProxy.class, isInAndroidSdk = false)
public class ShadowVersionProxy {
	public static final String RELEASE_FILE = "stubs/blc-release.properties";
	/** Error code answered when the service has nothing to answer with. */
	public static final String NO_RELEASE = "800404";

	/** How long after start the service answers. */
	public static final long ANSWER_DELAY_MS = 500;

	private static ClientUpdateInfo release;
	private static Object releaseApp;
	private static int lastHandle = 0;
	private static final Map<Integer, Runnable> pending = new HashMap<Integer, Runnable>();
	private static Handler handler;

	@Implementation
	protected static int nativeStart(final VersionObserver observer, boolean coverage) {
		final int handle = ++lastHandle;
		final ClientUpdateInfo published = release();
		Runnable answer = new Runnable() {
			@Override
			public void run() {
				pending.remove(handle);
				String packageName = RuntimeEnvironment.getApplication().getPackageName();
				String clientVersion = ShadowJniBlc.configValue("version");
				if (published == null || clientVersion == null) {
					observer.OnVersionFailure(NO_RELEASE, packageName);
				} else if (compareVersions(clientVersion, published.getUpdateVersion()) < 0) {
					observer.OnVersionSuccess(packageName, null, copy(published));
				} else {
					observer.OnVersionSuccess(packageName, null, new ClientUpdateInfo());
				}
			}
		};
		pending.put(handle, answer);
		mainHandler().postDelayed(answer, ANSWER_DELAY_MS);
		return handle;
	}

	@Implementation
	protected static void nativeCancel(int instance) {
		Runnable answer = pending.remove(instance);
		if (answer != null) {
			mainHandler().removeCallbacks(answer);
		}
	}

	/** Publishes a release (null: none) in place of the one in the release file. */
	public static void publish(ClientUpdateInfo newRelease) {
		release();
		release = newRelease;
	}

	/** The release published for this run of the app (each test's app starts with the file's). */
	private static ClientUpdateInfo release() {
		if (releaseApp != RuntimeEnvironment.getApplication()) {
			releaseApp = RuntimeEnvironment.getApplication();
			release = readRelease();
			pending.clear();
		}
		return release;
	}

	private static Handler mainHandler() {
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	private static ClientUpdateInfo readRelease() {
		File file = new File(RELEASE_FILE);
		if (!file.exists()) {
			return null;
		}
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new ClientUpdateInfo(Integer.parseInt(p.getProperty("updateType", "1")), p.getProperty("info", ""),
				p.getProperty("downloadUrl", ""), p.getProperty("version", ""), p.getProperty("detail", ""), "",
				p.getProperty("showId", ""), "", "");
	}

	private static ClientUpdateInfo copy(ClientUpdateInfo r) {
		return new ClientUpdateInfo(r.getUpdateType(), r.getUpdateInfo(), r.getDownloadUrl(), r.getUpdateVersion(),
				r.getUpdateDetail(), r.getThirdAssistant(), r.getShowId(), r.getAssistantUrl(), r.getFileCheck());
	}

	/** Compares dotted version numbers part by part (missing parts count as 0). */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? number(pa[i]) : 0;
			int y = i < pb.length ? number(pb[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String part) {
		String digits = part.replaceAll("\\D.*", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
