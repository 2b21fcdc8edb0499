/*
 * Wraps an HttpDownloadTask to run one GET or POST and collect the whole response body into a
 * single array sized from the reported content length. The task reports back through the
 * OnHttpTransListener callbacks: onStart allocates the buffer, onBuffer appends each chunk, and
 * onFinish or onError passes the outcome to the OnHttpRequestListener set by the caller. The
 * mCancel flag is set by cancel and cleared by get or post. While it is set, chunks are rejected
 * and both listener callbacks stay silent.
 */
package com.iflytek.common.util.http.impl;

import com.iflytek.common.util.http.interfaces.HttpContext;
import com.iflytek.common.util.http.interfaces.HttpErrorCode;
import com.iflytek.common.util.http.interfaces.HttpSimpleRequest;
import com.iflytek.common.util.http.listener.OnHttpRequestListener;
import com.iflytek.yd.http.transfer.HttpDownloadTask;

public class HttpSimpleRequestImpl implements OnHttpTransListener, HttpSimpleRequest {
	
	static final String TAG = "HttpRequest";
	
	private static final int DEFAULT_BUFFER_SIZE = 0x1000;
	
	private long mId;
	private int mType;
	private boolean mCancel;

	private HttpDownloadTask mTask;
	private boolean mGzipEncoding;
	private OnHttpRequestListener mListener;
	private String mLastErrorDetail;
	/** 
	 * Http返回数据
	 */
	private byte[] mContentData;
	/**
	 * Write offset into mContentData, reset to 0 in onStart and advanced by each accepted chunk.
	 */
	private int mBytesRead;
	private byte[] mKey;
	
	public HttpSimpleRequestImpl() {
		this(System.currentTimeMillis(), 0, false, null);
	}
	
	public HttpSimpleRequestImpl(int type, HttpContext context) {
		this(System.currentTimeMillis(), type, false, context);
	}
	
	public HttpSimpleRequestImpl(int type, boolean isPostGzip, HttpContext context) {
		this(System.currentTimeMillis(), type, isPostGzip, context);
	}
	
	public HttpSimpleRequestImpl(long id, int type, HttpContext context) {
		this(id, type, false, context);
	}
	
	/**
	 * 
	 * @param id
	 * @param type
	 * @param isPostGzip	是否使用gzip方式传输
	 */
	public HttpSimpleRequestImpl(long id, int type, boolean isPostGzip, HttpContext context) {
		this.mId = id;
		this.mType = type;
		this.mGzipEncoding = isPostGzip;
		// With a context, the task also gets the proxy host and credentials taken from it; without
		// one, neither is set on the task.
		if(context != null) {
			context.getContext();
			this.mTask = new HttpDownloadTask(this);
			this.mTask.setProxy(context.getHttpHost());
			this.mTask.setCredentials2(context.getUserPasswordCred());
		} else {
			this.mTask = new HttpDownloadTask(this);
		}
	}

	@Override
	public long getId() {
		return mId;
	}

	@Override
	public String getLastErrorDetail() {
		return mLastErrorDetail;
	}

	@Override
	public int getType() {
		return mType;
	}
	
	@Override
	public synchronized void cancel() {
		// The flag is set before the task is cancelled, so any onError or onFinish that arrives
		// afterwards sees it and does not reach the listener.
		mCancel = true;
		mTask.cancel();
	}
	
	@Override
	public void get(String strUrl) {
		mCancel = false;
		mTask.download(strUrl);
	}
	
	@Override
	public void post(String strUrl, byte[] data) {
		mCancel = false;
		mTask.upload(strUrl, data, mGzipEncoding);
	}

	@Override
	public int onBuffer(byte[] data, int length) {
		int errCode = HttpErrorCode.OK;
		if(mCancel) {
			errCode = HttpErrorCode.REQUEST_PARAM_ERROR;
		} else {
			if(mContentData != null) {
				// Rejects a chunk that would overrun the buffer. For example, with a 100-byte body
				// and 90 bytes already read, a 20-byte chunk fails because 20 > 100 - 90.
				if (data == null || length < 0 || length > data.length
						|| length > mContentData.length - mBytesRead) {
					mLastErrorDetail = "http content exceeds content length";
					return HttpErrorCode.HTTP_DATA_ERROR;
				}
				System.arraycopy(data, 0, mContentData, mBytesRead, length);
				mBytesRead += length;
			} else {
				mLastErrorDetail = "http content length is not positive";
				errCode = HttpErrorCode.HTTP_DATA_ERROR;
			}
		}
		return errCode;
	}

	@Override
	public void onCancel() {
		mContentData = null;
	}

	@Override
	public void onError(int error, String strDetail) {
		if(!mCancel && mListener != null) {
			mListener.onError(error, strDetail, this);
		}
	}

	@Override
	public void onFinish() {
		if(!mCancel && mListener != null) {
			// A body is delivered only if onStart allocated a buffer; otherwise a finished request
			// reports nothing to the listener.
			if(mContentData != null) {
				mListener.onResult(mContentData, this);
			}
		}
	}

	@Override
	public int onStart(long contentLength, String contentType, String url,
			String eTag, String contentDisposition, String contentLocation) {
		int errCode = HttpErrorCode.OK;
		// A length above Integer.MAX_VALUE cannot index a Java array, so it fails before any
		// allocation. Zero or negative lengths fail in the else branch, so success needs a
		// positive length.
		if(contentLength > Integer.MAX_VALUE) {
			mLastErrorDetail = "http content length is too large";
			errCode = HttpErrorCode.HTTP_DATA_ERROR;
		} else if(contentLength > 0) {
			try {
				mContentData = new byte[(int) contentLength];
				mBytesRead = 0;
			} catch (OutOfMemoryError e) {
				mContentData = null;
				mLastErrorDetail = "http content length is too large";
				errCode = HttpErrorCode.HTTP_DATA_ERROR;
			}
		}else {
			mLastErrorDetail = "http content length is not positive";
			errCode = HttpErrorCode.HTTP_DATA_ERROR;
		}
		return errCode;
	}

	@Override
	public void setOnHttpRequestListener(OnHttpRequestListener listener) {
		this.mListener = listener;
	}
	
	public byte[] getKey() {
		return mKey;
	}

	public void setKey(byte[] key) {
		this.mKey = key;
	}
	
}
