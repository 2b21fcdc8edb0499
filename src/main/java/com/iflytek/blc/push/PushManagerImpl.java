/*
 * Schedules periodic notice requests through an alarm, sends them with NoticeProxy and handles the
 * result. On success it filters and deduplicates the notices, then hands them to the observer,
 * saves them when configured, and picks a randomized next request time. On failure it retries
 * after 10, 60 and 300 seconds, then falls back to the normal schedule. Callers take the single
 * instance and call initialize first, so that PushSetting and the notice store are ready; they
 * then configure it and call resumePush, and stopPush or destroy undoes that. A broadcast receiver
 * drives later rounds, and the next request time and the last request state are kept in
 * PushSetting so they survive restarts.
 */
package com.iflytek.blc.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.iflytek.blc.core.NetworkStateProvider;
import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.notice.NoticeObserver;
import com.iflytek.blc.notice.NoticeProxy;
import com.iflytek.blc.push.dao.NoticeItemDao;
import com.iflytek.blc.push.dao.impl.NoticeItemDaoImpl;
import com.iflytek.blc.push.entity.BlcPushParam;
import com.iflytek.blc.push.entity.BlcTimePoint;
import com.iflytek.blc.push.entity.BlcTimeRange;
import com.iflytek.blc.push.entity.NoticeItem;
import com.iflytek.blc.util.DateFormat;
import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 根据通知频次参数，在固定时间发起通知请求。
 * <p>
 * <ul>
 * <li>发起通知，支持携带参数</li>
 * <li>频次控制，每次请求，智能计算下一次请求时间。支持频次设置，支持强制时间段推送</li>
 * <li>支持附带向外传递变量</li>
 * <li>网络请求失败时的重试处理</li>
 * </ul>
 * </p>
 * 
 * 如需使用，use
 * 
 * <pre>
 * PushManagerImpl.getInstance();
 * </pre>
 */
public class PushManagerImpl implements PushManager {

	/**
	 * Ranges a request should land in; generateNextAlarm pulls a randomized time back so it is not
	 * after a range's end. Filled only through addMustPushTimeRange, which drops invalid ranges.
	 */
	protected Set<BlcTimeRange> mustPushRange = new HashSet<BlcTimeRange>();

	/**
	 * Optional callbacks; when null, requests still run but nothing is filtered, saved or
	 * reported.
	 */
	PushObserver observer;

	/** 是否保存通知 */
	private boolean saveNotice;
	/** 按typeId设置是否保存通知 */
	private Map<String, Boolean> saveNoticeByTypeId;
	/**
	 * Created by initialize and null until then, which makes getNoticeResultManager return null
	 * and saveNoticeItems do nothing.
	 */
	private NoticeItemDao noticeItemDao;

	/**
	 * True between resumePush and stopPush; it keeps the receiver from being registered twice or
	 * unregistered when it was never registered.
	 */
	private boolean resumed = false;

	/**
	 * Fallback request parameters from setNoticeParams, used when the observer supplies none and
	 * on every retry.
	 */
	private BlcPushParam noticeParam;

	/** 通知频次（分钟） */
	private int pushInterval = 120;
	/** 重试次数 */
	int retryCount = 0;

	/**
	 * Values stored under IFLY_LAST_REQUEST_NOTICE_STATE. getIntSettings returns 0 for a missing
	 * key, so a state never written reads as stateFailed and the first connectivity event after
	 * install triggers a request.
	 */
	private final int stateFailed = 0;
	private final int stateRequesting = 1;
	private final int stateSucceeded = 2;

	private static int secondMillis = 1000;
	/**
	 * Units for turning minute intervals into alarm times, e.g. the default 120 minutes is
	 * 7,200,000 ms.
	 */
	private static int minuteMillis = 60 * secondMillis;
	private static int hourMillis = 60 * minuteMillis;

	/**
	 * Eagerly created single instance; the private constructor leaves getInstance as the only way
	 * to reach it.
	 */
	private static PushManagerImpl instance = new PushManagerImpl();

	/** 允许推送的时间 */
	AllowTime allowTime;

	/**
	 * Registered by resumePush for two actions: the request action fired by the alarm, and
	 * connectivity changes.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.d("NoticeReceiver", "onReceive| intent.getAction = "
					+ intent.getAction());
			String action = intent.getAction();
			if (StringUtil.equals(action, PushMsg.getRequestAction(context))) {
				Logger.d("NoticeReceiver", "noticeReceiver.onReceive() | action = " + action);
				// A null allowTime means no restriction. Outside the allowed time the round is
				// skipped and only a new alarm is set, so scheduling continues.
				if (allowTime == null ? true : allowTime.isInAllowedTime()) {
					sendRequest(context);
				} else {
					generateNextAlarm(context);
				}
				return;
			}
			if (StringUtil.equals(ConnectivityManager.CONNECTIVITY_ACTION,
					action)) {
				// Only connect events lead anywhere; disconnects are ignored.
				if (NetworkStateProvider.isNetworkConnected(context)) {
					handleNetworkConnectedEvent(context);
				}
				return;
			}
		}
	};
	private AlarmRequestManager alarmManager = new AlarmRequestManager();

	
	private PushManagerImpl() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addMustPushTimeRange(BlcTimeRange range) {
		Logger.d("PushManager", "addMustPushTimeRange()");
		// Null ranges or points are silently ignored, and so is a range whose end compares before
		// its start; an end equal to the start is accepted.
		if (range == null || range.getStartPoint() == null
				|| range.getEndPoint() == null) {
			Logger.d("PushManager", "addMustPushTimeRange | range is invalid");
			return;
		}
		if (range.getEndPoint().compareTo(range.getStartPoint()) < 0) {
			return;
		}
		Logger.d("PushManager", "addMustPushTimeRange | " + range.toString());
		mustPushRange.add(range);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void destroy(Context context) {
		Logger.d("PushManager", "destroy");
		stopPush(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public NoticeResultManager getNoticeResultManager() {
		Logger.d("PushManager", "getNoticeResultManager()");
		if (noticeItemDao == null) {
			Logger.d("PushManager", "getNoticeResultManager | noticeItemDao = null");
			return null;
		}
		return new NoticeResultManagerImpl(noticeItemDao);
	}

	/**
	 * 网络准备好时，补发通知请求 --网络重新连接时如果有未成功的请求则请求
	 */
	public void handleNetworkConnectedEvent(final Context context) {
		Logger.d("PushManager", "handleNetworkConnectedEvent()");
		// Resends only when the stored state is failed; a request that is in flight or succeeded
		// is not repeated. A missing state counts as failed.
		if (PushSetting.getInstance().getIntSettings(
				PushSetting.IFLY_LAST_REQUEST_NOTICE_STATE) == stateFailed) {
			boolean isInAllowTime = allowTime == null ? true : allowTime.isInAllowedTime();
			if (!isInAllowTime) {
				Logger.d("PushManager", "handleNetworkConnectedEvent | is not in Allowed Time---set next request time");
				generateNextAlarm(context);
			} else {
				Logger.d("PushManager",	"-------->> last request is failed -> request again!");
				sendRequest(context);
			}
		}

	}

	@Override
	public void initialize(Context context) {
		Logger.d("PushManager", "initialize");
		// Must run before anything touches PushSetting, because its getters and setters use the
		// preferences bound here.
		PushSetting.getInstance().setContext(context);
		// The store is built once; later calls keep the first DAO and only rebind PushSetting.
		if (noticeItemDao == null) {
			PushDbHelper dbHelper = new PushDbHelper(context);
			noticeItemDao = new NoticeItemDaoImpl(dbHelper);
		}
	}

	/** 是否保存通知消息 */
	public boolean isSaveNotice() {
		Logger.d("PushManager", "isSaveNotice() | " + saveNotice);
		return saveNotice;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void resumePush(Context context) {
		Logger.d("PushManager", "resumePush()");
		if (resumed) {
			Logger.d("PushManager", "is resumed----return");
		} else {
			Logger.d("PushManager", "registerNoticeReceiver()");
			// With a null context no receiver is registered, but the scheduling below still runs
			// and resumed still becomes true.
			if (context != null) {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(PushMsg.getRequestAction(context));
				intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				context.registerReceiver(receiver, intentFilter);
			}

			// Restores the schedule saved by setNextAlarm; it is 0 when nothing was stored, which
			// counts as out of date below.
			long nextTime = readNextRequestTime();
			Logger.d("PushManager", "isAlarmOutOfDated()");

			Calendar current = Calendar.getInstance();
			long currentTimeMillis = current.getTimeInMillis();
			current.setTimeInMillis(nextTime);
			boolean isOutOfDated = false;
			final int interval = 400;
			// 0.4S=400ms
			if (nextTime - currentTimeMillis < interval) {
				isOutOfDated = true;
			}
			if (nextTime - currentTimeMillis > 2 * pushInterval * minuteMillis) {
				isOutOfDated = true;
			}
			Logger.d("PushManager", "isAlarmDated() | dateTime = " + nextTime
					+ ", current time = " + currentTimeMillis
					+ ", isOutOfDated = " + isOutOfDated);

			if (isOutOfDated) {
				sendRequest(context);
			} else {
				setNextAlarm(context, nextTime);
			}
			resumed = true;
		}

	}

	/**
	 * 通知请求
	 */
	@Override
	public void sendRequest(final Context context) {
		Logger.d("PushManager", "sendRequest");
		BlcPushParam param = null;
		// The observer is asked for parameters only on the first attempt of a round; retries
		// (retryCount > 0) use noticeParam, or nothing.
		if (observer != null && retryCount == 0) {
			param = observer.onPushBegin();
		}

		List<String> allowIdList = Collections.emptyList();
		List<String> forbidIdList = Collections.emptyList();
		Map<String, String> extraInfo = Collections.emptyMap();

		// Observer parameters take precedence over noticeParam; with neither, empty lists and an
		// empty map are used.
		if (param != null) {
			allowIdList = param.getAllowIds();
			forbidIdList = param.getForbidIds();
			extraInfo = param.getExtraInfo();
		} else if (noticeParam != null) {
			allowIdList = noticeParam.getAllowIds();
			forbidIdList = noticeParam.getForbidIds();
			extraInfo = noticeParam.getExtraInfo();
		}

		// Null or empty lists become null arrays, not zero-length ones.
		String[] allowIds = toStringArray(allowIdList);
		String[] forbidIds = toStringArray(forbidIdList);

		// The callbacks lead to handleRequestSuccess or handleRequestError, and each of those
		// schedules the next alarm.
		NoticeProxy.start(new NoticeObserver() {
			@Override
			public void OnNoticeSuccess(String resultCode, String resultInfo,
					Notice[] notices) {
				handleRequestSuccess(context, notices);
			}

			@Override
			public void OnNoticeFailure(String errorCode, String errorInfo) {
				handleRequestError(context, Integer.parseInt(errorCode),
						errorInfo);
			}
		}, allowIds, forbidIds, extraInfo);
	
		Logger.d("PushManager", "setLastRequestState() | " + stateRequesting);
		// Marked as requesting; handleNetworkConnectedEvent resends only when the state is failed.
		PushSetting.getInstance().setSetting(PushSetting.IFLY_LAST_REQUEST_NOTICE_STATE, stateRequesting);
	}

	/**
	 * 通知请求 - 异常返回
	 */
	private void handleRequestError(Context context, int errorCode, String errorInfo) {
		Logger.d("PushManager", "handleRequestError() | errorCode=" + errorCode);
		Logger.d("PushManager", "setLastRequestState() | " + stateFailed);
		// Stored as failed so that a later network reconnect resends at once.
		PushSetting.getInstance().setSetting(PushSetting.IFLY_LAST_REQUEST_NOTICE_STATE, stateFailed);
		Logger.d("PushManager",
				"retryRequest() | errorCode=" + errorCode + ", info = "
						+ errorInfo);
		final int maxRetry = 3;
		// Trace: the first failure (retryCount 0) retries in 10 s, the second in 60 s and the
		// third in 300 s. A fourth consecutive failure finds retryCount at 3, reports
		// onPushFailed, resets the count and returns to the randomized schedule.
		if (retryCount >= maxRetry) {
			Logger.d("PushManager", "retryRequest() | retryTime  > MAX_RETRY");
			if (observer != null) {
				observer.onPushFailed(errorCode, errorInfo);
			}
			retryCount = 0;
			generateNextAlarm(context);
			return;
		}
		// 重试间隔：第一次10秒，第二次60秒，之后300秒
		int interval = 0;
		if (retryCount == 0) {
			interval = 10;
		} else if (retryCount == 1) {
			interval = 60;
		} else {
			interval = 300;
		}
		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient by default, so seconds past 59 roll into the next minute: second 55
		// plus 60 lands at second 55 of the following minute.
		calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + interval);
		// 更新下次请求时间
		setNextAlarm(context, calendar.getTimeInMillis());
		retryCount++;
		Logger.d("PushManager", "retryRequest() | retry in next " + interval
				+ "S, and retryTime = " + retryCount);

	}

	/**
	 * 通知请求 - 成功返回
	 */
	private void handleRequestSuccess(Context context, Notice[] notices) {
		Logger.d("PushManager", "handleRequestSuccess()");
		Logger.d("PushManager", "setLastRequestState() | " + stateSucceeded );
		PushSetting.getInstance().setSetting(PushSetting.IFLY_LAST_REQUEST_NOTICE_STATE, stateSucceeded);
		Logger.d("PushManager", "filterIllegalNotices()");

		List<NoticeItem> receiveItemList = new ArrayList<NoticeItem>();
		// A notice is kept only if it is non-null, both its times parse to non-negative millis,
		// its start is not after its end, and its msgId and typeId are non-empty.
		if (notices != null && notices.length != 0) {
			Map<String, NoticeItem> result = new HashMap<String, NoticeItem>();
			for (Notice notice : notices) {
				boolean isLegal = false;
				if (notice != null) {
					String startTime = notice.getStartTime();
					String endTime = notice.getEndTime();
					long startTimeMillis = DateFormat.parseTime(startTime,"yyyy-MM-dd HH:mm:ss");
					long endTimeMillis = DateFormat.parseTime(endTime,"yyyy-MM-dd HH:mm:ss");
					if (startTimeMillis >= 0 && endTimeMillis >= 0
							&& startTimeMillis <= endTimeMillis) {
						isLegal = true;
					}
				}
				if (!isLegal) {
					continue;
				}
				if (StringUtil.isEmpty(notice.getMsgId())
						|| StringUtil.isEmpty(notice.getTypeId())) {
					continue;
				}
				NoticeItem item = new NoticeItem(notice);
				item.setReceiveTime(System.currentTimeMillis());
				// Keyed by msgId, so a later notice with the same msgId replaces an earlier one;
				// the list order then follows HashMap iteration, not the server's order.
				result.put(item.getMsgId(), item);
			}
			receiveItemList.addAll(result.values());
		}

		// Without an observer the notices are neither saved nor delivered, but the next alarm is
		// still set.
		if (observer != null) {
			Logger.d("PushManager", "handleRequestSuccess() | pushObserver.onFilterResult");
			List<NoticeItem> noticeItems = observer.onFilterResult(receiveItemList);
			Logger.d("PushManager", "handleRequestSuccess() | saveNoticeItems");
			// Saves the list the observer's filter returned, before onPushSuccess receives that
			// same list.
			saveNoticeItems(noticeItems);
			Logger.d("PushManager", "handleRequestSuccess() | pushObserver.onPushSuccess");
			observer.onPushSuccess(noticeItems);
		}
		generateNextAlarm(context);
		// 重试次数重置
		retryCount = 0;

	}

	/**
	 * 将消息存入数据库
	 * 
	 * @param noticeItems
	 *            消息列表
	 */
	final void saveNoticeItems(List<NoticeItem> noticeItems) {
		Logger.d("PushManager", "saveNoticeItems() | save notice items");
		// Saving needs both setSaveNotice(true) and a DAO created by initialize.
		if (!isSaveNotice() || noticeItemDao == null) {
			return;
		}
		if (noticeItems == null || noticeItems.isEmpty()) {
			return;
		}

		List<NoticeItem> saveList = new ArrayList<NoticeItem>();
		for (NoticeItem item : noticeItems) {
			boolean shouldSave = true;
			String typeId = item.getTypeId();
			if (StringUtil.isEmpty(typeId)) {
				shouldSave = false;
			} else if (saveNoticeByTypeId != null
					&& !saveNoticeByTypeId.isEmpty()) {
				// 未配置的typeId默认保存
				Boolean saveByType = saveNoticeByTypeId.get(typeId);
				// Example: with the map {"a": false}, an item of type "a" is dropped and one of
				// type "b" is saved because it is not configured. A null or empty map saves every
				// item that has a typeId.
				if (saveByType == null) {
					shouldSave = true;
				} else {
					shouldSave = saveByType.booleanValue();
				}
			}
			if (shouldSave) {
				saveList.add(item);
			}
		}
		// The list is passed even when every item was dropped.
		noticeItemDao.save(saveList);
	}

	/**
	 * Returns null for null or empty lists, so the proxy receives null rather than a zero-length
	 * array.
	 */
	private static String[] toStringArray(List<String> array) {
		if (array == null || array.isEmpty()) {
			return null;
		}
		String[] result = new String[array.size()];
		array.toArray(result);
		return result;
	}

	/**
	 * SDK调用
	 * 
	 * @return SDK类实例
	 */
	public static PushManagerImpl getInstance() {
		return instance;
	}

	/**
	 * 进行下一次请求计算，初始化下一次的Alarm
	 */
	private void generateNextAlarm(Context context) {
		Logger.d("PushManager", "generateNextAlarm()");

		Logger.d("PushManager", "genNextRequestTime()");
		RequestTimeGenerator generator = new RequestTimeGenerator();
		// A random delay centred on pushInterval minutes; see RequestTimeGenerator.
		long next = generator.getNextRandom(pushInterval);

		// 处理强制推送时间段
		if (!mustPushRange.isEmpty()) {
			// Read before setNextAlarm overwrites it, so this is the previously scheduled request
			// time.
			long nextRequestTime = readNextRequestTime();
			final int interval = 5 * minuteMillis; // 5分钟
			BlcTimePoint currBlcTimePoint = new BlcTimePoint(nextRequestTime);
			BlcTimePoint nextBlcTimePoint = new BlcTimePoint(next);
			for (BlcTimeRange range : mustPushRange) {
				BlcTimePoint startBlcTimePoint = range.getStartPoint();
				BlcTimePoint endBlcTimePoint = range.getEndPoint();
				// Adjusts only for ranges that the previous request time compares before. Each
				// loop step subtracts 5 minutes from next, or 1 minute while next falls in
				// 00:00–00:04, until next no longer compares after the range end. Ranges are
				// processed in turn, so a later range sees the already adjusted value.
				if (currBlcTimePoint.compareTo(startBlcTimePoint) < 0) {
					while (nextBlcTimePoint.compareTo(endBlcTimePoint) > 0) {
						// 零点后5分钟内按1分钟回退，不越过零点
						next -= nextBlcTimePoint.getHour() == 0
								&& nextBlcTimePoint.getMinute() < 5 ? minuteMillis : interval;
						nextBlcTimePoint = new BlcTimePoint(next);
					}
				}
			}
		}
		Logger.d("PushManager", "genNextRequestTime() | ---->" + ' '
				+ DateFormat.toString(new Date(next), "yyyy-MM-dd HH:mm:ss"));
		// Arms and saves the chosen time.
		setNextAlarm(context, next);
	}

	/**
	 * Returns 0 when no time has been stored.
	 */
	private static long readNextRequestTime() {
		Logger.d("PushManager", "readNextRequestTime()");
		long nextRequestTime = PushSetting.getInstance().getLongSetting(
				PushSetting.IFLY_NEXT_REQUEST_NOTICE_TIME);
		String toDateTime = DateFormat.toString(new Date(nextRequestTime),
				"yyyy-MM-dd HH:mm:ss");
		Logger.d("PushManager", "readNextRequestTime | next request time = "
				+ toDateTime);
		return nextRequestTime;
	}

	final void setNextAlarm(Context context, long next) {
		String textDateTime = DateFormat.toString(new Date(next),
				"yyyy-MM-dd HH:mm:ss");
		Logger.d("PushManager", "setNextAlarm() | set = " + textDateTime);
		// The alarm is armed first, then the time is saved so that resumePush can restore or judge
		// it after a restart.
		alarmManager.setNextAlarm(context, next);
		Logger.d("PushManager", "saveNextRequestTime() | next request time = "
				+ DateFormat.toString(new Date(next), "yyyy-MM-dd HH:mm:ss"));
		PushSetting.getInstance().setSetting(
				PushSetting.IFLY_NEXT_REQUEST_NOTICE_TIME, next);

	}

	/**
	 * 设置请求参数
	 */
	@Override
	public void setNoticeParams(List<String> allowIds, List<String> forbidIds,
			Map<String, String> extraInfo) {
		Logger.d("PushManager", "setNoticeParams()");
		noticeParam = new BlcPushParam(allowIds, forbidIds, extraInfo);
	}

	/**
	 * 设置推送时间间隔
	 */
	@Override
	public void setPushInterval(int minutes) {
		Logger.d("PushManager", "setPushInterval() | " + minutes + "M");
		// No range check here; RequestTimeGenerator treats values of 1 or less as one minute, and
		// resumePush's staleness limit scales with this value.
		pushInterval = minutes;
	}

	/**
	 * 设置观察者
	 */
	@Override
	public void setPushObserver(PushObserver pushObserver) {
		Logger.d("PushManager", "setPushObserver()");
		this.observer = pushObserver;
	}

	/**
	 * 设置推送时间
	 */
	@Override
	public void setPushTime(List<AllowDay> allowDayList) {
		Logger.d("PushManager", "setPushTime()");
		// Replaces any earlier allowed-time setting; it is checked when the alarm fires and on
		// reconnect.
		this.allowTime = new AllowTime(allowDayList);
	}

	/**
	 * 是否保存通知
	 */
	@Override
	public void setSaveNotice(boolean isSave) {
		Logger.d("PushManager", "setSaveNotice() | " + isSave);
		saveNotice = isSave;
	}

	/**
	 * 按typeId设置是否保存通知
	 */
	@Override
	public void setSaveNoticeByTypeId(Map<String, Boolean> saveNoticeByTypeId) {
		// Stored as given; saveNoticeItems saves types that have no entry in this map.
		this.saveNoticeByTypeId = saveNoticeByTypeId;
	}

	/**
	 * 停止
	 */
	@Override
	public void stopPush(Context context) {
		Logger.d("PushManager", "stopPush");
		// Undoes only what resumePush did; afterwards resumePush can register and schedule again.
		// destroy relies on this.
		if (resumed) {
			Logger.d("PushManager", "cancelNextAlarm()");
			alarmManager.cancelNextAlarm(context);
			if (context != null) {
				context.unregisterReceiver(receiver);
			}
			resumed = false;
		}
	}

}
