package com.iflytek.yd.util.security;

import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** DES3Encrypter: one shared cipher used from several threads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DES3EncrypterTest {

	@Test
	public void twoThreadsEachGetTheirOwnResult() throws InterruptedException {
		final byte[] src = "0123456789abcdef0123".getBytes();
		final byte[] expected = DES3Encrypter.encrypt(src, 0);
		final boolean[] wrong = new boolean[1];
		Thread[] threads = new Thread[2];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread() {
				public void run() {
					for (int i = 0; i < 2000 && !wrong[0]; i++) {
						try {
							byte[] out = DES3Encrypter.encrypt(src, 0);
							if (!Arrays.equals(expected, out) || !Arrays.equals(src, DES3Encrypter.decrypt(out, 0)))
								wrong[0] = true;
						} catch (RuntimeException e) {
							wrong[0] = true;
						}
					}
				}
			};
			threads[t].setDaemon(true);
			threads[t].start();
		}
		for (Thread thread : threads)
			thread.join(20000);
		assertFalse(wrong[0]);
	}
}
