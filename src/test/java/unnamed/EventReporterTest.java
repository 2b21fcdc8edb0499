package unnamed;

import static org.junit.Assert.assertEquals;

import com.iflytek.pth.MainActivity;
import com.iflytek.pth.R;
import com.iflytek.pth.about.About;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import blcstub.ShadowOpLogProxy;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

	@Test
	public void screenEventsLandInBlcOpLog() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.main_acticity_setting_tv).performClick();
		About about = Robolectric.buildActivity(About.class).setup().get();
		about.findViewById(R.id.about_page_update_layout).performClick();

		assertEquals(Arrays.asList("FT01001\t\t\td_main_func=set", "FT04001\t\t\td_start=refresh"),
				Files.readAllLines(ShadowOpLogProxy.logFile().toPath(), StandardCharsets.UTF_8));
	}
}
