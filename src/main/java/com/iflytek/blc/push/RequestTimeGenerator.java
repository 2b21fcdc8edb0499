/*
 * Picks the next request time as now plus a normally distributed number of minutes centred on the
 * given interval.
 */
package com.iflytek.blc.push;

import java.util.Calendar;
import java.util.Random;

/**
 * 计算下次请求的时间
 */
public class RequestTimeGenerator {
	private static int secondMillis = 1000;
	private static int minuteMillis = 60 * secondMillis;
	/**
	 * 获取一个服从高斯分布的随机值
	 * 
	 * @param interval
	 *            时间间隔
	 * @return 符合高斯分布(正态分布)的随机数
	 */
	public long getNextRandom(int interval) {
		Calendar ca = Calendar.getInstance();
		long current = ca.getTimeInMillis();
		// Intervals of 1 or less, negatives included, give exactly one minute from now.
		if (interval <= 1) {
			interval = 1;
			return current + interval * minuteMillis;
		}
		Random r = new Random();
		// nextGaussian has mean 0 and deviation 1, so random centres on 0.5 with deviation 1/6.
		// For interval 120, rInterval centres on 0.5*120+60 = 120 minutes, and about 60 to 180
		// within three deviations.
		double random = (r.nextGaussian() + 3.0) / 6.0;
		long rInterval = (long) (random * interval + (interval / 2));
		return current + rInterval * minuteMillis;
	}
}
