package unnamed;

import static org.junit.Assert.assertTrue;

import com.iflytek.pth.MainApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

	@Test
	public void uncaughtExceptionIsWrittenToTheAppFolder() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
		File log = new File(AppLog.logDirectory + "UncaughtException.log");
		log.delete();

		Thread crashing = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("boom");
			}
		});
		crashing.start();
		crashing.join();
		for (int i = 0; i < 50 && log.length() == 0; i++) {
			Thread.sleep(100);
		}

		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		String[] lines = text.split("\n");
		assertTrue(text, lines[0].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(text, lines[1].equals("1.0.1"));
		assertTrue(text, lines[2].matches("Android.*\\|10000001"));
		assertTrue(text, lines[3].contains("|ANDROID"));
		assertTrue(text, lines[4].startsWith("java.lang.IllegalStateException: boom"));
	}
}
