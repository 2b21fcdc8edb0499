package com.iflytek.yd.http.transfer;

import com.iflytek.common.util.http.impl.OnHttpTransListener;
import com.iflytek.yd.http.interfaces.HttpContext;
import com.iflytek.yd.http.interfaces.HttpErrorCode;
import com.iflytek.yd.http.interfaces.HttpSimpleRequest;
import com.iflytek.yd.http.listener.OnHttpRequestListener;

import org.apache.http.HttpHost;
import org.apache.http.auth.Credentials;

/**
 * 一般请求（Get/Post）：在 HttpDownloadTask 上收取整个返回内容后交给监听者
 */
public class HttpSimpleRequestImpl2 implements OnHttpTransListener, HttpSimpleRequest {

	private long mId;
	private int mType;
	private boolean mCancel;

	private HttpHost mProxy;
	private Credentials mCredentials;
	private HttpDownloadTask mTask;
	private OnHttpRequestListener mListener;
	private String mLastErrorDetail;
	/**
	 * Http返回数据
	 */
	private byte[] mContentData;
	private int mBytesRead;

	public HttpSimpleRequestImpl2(int networkMode, HttpContext httpContext) {
		this(System.currentTimeMillis(), networkMode, false, httpContext);
	}

	public HttpSimpleRequestImpl2(int networkMode, boolean needCache, HttpContext httpContext) {
		this(System.currentTimeMillis(), networkMode, needCache, httpContext);
	}

	public HttpSimpleRequestImpl2(long id, int networkMode, HttpContext httpContext) {
		this(id, networkMode, false, httpContext);
	}

	/**
	 * @param needCache 是否缓存，未被使用
	 */
	public HttpSimpleRequestImpl2(long id, int networkMode, boolean needCache, HttpContext httpContext) {
		mId = id;
		mType = networkMode;
		if (httpContext != null) {
			mProxy = httpContext.getHttpHost();
			mCredentials = httpContext.getUserPasswordCred();
		}
	}

	private HttpDownloadTask newTask() {
		mCancel = false;
		mTask = new HttpDownloadTask(this);
		mTask.setProxy(mProxy);
		mTask.setCredentials2(mCredentials);
		return mTask;
	}

	@Override
	public long getId() {
		return mId;
	}

	@Override
	public int getType() {
		return mType;
	}

	@Override
	public synchronized void cancel() {
		mCancel = true;
		if (mTask != null) {
			mTask.cancel();
		}
	}

	@Override
	public void get(String url) {
		newTask().download(url);
	}

	@Override
	public void post(String url, byte[] data) {
		newTask().upload(url, data, false);
	}

	@Override
	public void setOnHttpRequestListener(OnHttpRequestListener listener) {
		mListener = listener;
	}

	@Override
	public String getLastErrorDetail() {
		return mLastErrorDetail;
	}

	@Override
	public int onStart(long contentLength, String contentType, String contentEncoding, String eTag,
			String lastModified, String contentMD5) {
		if (contentLength > Integer.MAX_VALUE) {
			mLastErrorDetail = "http content length is too large";
			return HttpErrorCode.HTTP_DATA_ERROR;
		}
		try {
			mContentData = new byte[(int) contentLength];
			mBytesRead = 0;
		} catch (OutOfMemoryError e) {
			mContentData = null;
			mLastErrorDetail = "http content length is too large";
			return HttpErrorCode.HTTP_DATA_ERROR;
		}
		return HttpErrorCode.OK;
	}

	@Override
	public int onBuffer(byte[] buffer, int bytesRead) {
		if (mCancel) {
			return HttpErrorCode.REQUEST_PARAM_ERROR;
		}
		if (bytesRead > mContentData.length - mBytesRead) {
			mLastErrorDetail = "http content exceeds content length";
			return HttpErrorCode.HTTP_DATA_ERROR;
		}
		System.arraycopy(buffer, 0, mContentData, mBytesRead, bytesRead);
		mBytesRead += bytesRead;
		return HttpErrorCode.OK;
	}

	@Override
	public void onFinish() {
		if (!mCancel && mListener != null && mContentData != null) {
			mListener.onResult(mContentData, this);
		}
	}

	@Override
	public void onError(int errorCode, String errorDetail) {
		if (!mCancel && mListener != null) {
			mListener.onError(errorCode, errorDetail, this);
		}
	}

	@Override
	public void onCancel() {
		mContentData = null;
	}
}
