/*
 * Carries out one file download by passing itself as the listener of an HttpDownloadTask. start
 * opens a fresh task, unless an existing file may be reused. The task then calls back onStart,
 * which creates the directory and opens the file. onBuffer appends each chunk and reports
 * progress. The download ends in onFinish, which closes the file, checks the optional MD5 and
 * reports the path, or in onError or onCancel, which close and delete the file. The mCancel flag
 * is shared between cancel() and these callbacks: it stops writing and silences the listener.
 */
package com.iflytek.yd.http.transfer;

import com.iflytek.common.util.http.impl.OnHttpTransListener;
import com.iflytek.yd.http.interfaces.HttpContext;
import com.iflytek.yd.http.interfaces.HttpDownload;
import com.iflytek.yd.http.interfaces.HttpErrorCode;
import com.iflytek.yd.http.listener.OnHttpDownloadListener;
import com.iflytek.yd.util.security.MD5Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.auth.Credentials;

/**
 * 文件下载：在 HttpDownloadTask 上把返回内容写入文件
 */
public class HttpDownloadImpl implements OnHttpTransListener, HttpDownload {

	private long mId;
	private int mType;
	/**
	 * Set by cancel() and cleared by start(). While it is true, onBuffer fails and onFinish and
	 * onError do not notify the listener.
	 */
	private boolean mCancel;

	private HttpHost mProxy;
	private Credentials mCredentials;
	private HttpDownloadTask mTask;
	private OnHttpDownloadListener mListener;
	private String mLastErrorDetail;

	private String mUrl;
	private String mPath;
	private String mName;
	private String mMd5;
	private File mFile;
	private FileOutputStream mOutput;
	/**
	 * The content length reported in onStart is used as the divisor for the progress percentage.
	 */
	private long mLength;
	private long mReceived;

	public HttpDownloadImpl(HttpContext httpContext) {
		// The default id is the current time in milliseconds, and the network mode is 0.
		this(System.currentTimeMillis(), 0, httpContext);
	}

	public HttpDownloadImpl(long id, int networkMode, HttpContext httpContext) {
		mId = id;
		mType = networkMode;
		// A null context leaves the proxy and credentials null, and both are still passed to the
		// task.
		if (httpContext != null) {
			mProxy = httpContext.getHttpHost();
			mCredentials = httpContext.getUserPasswordCred();
		}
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
		// The flag is set before the task is cancelled, so any callback that is still running
		// already sees it.
		mCancel = true;
		if (mTask != null) {
			mTask.cancel();
		}
	}

	@Override
	public void setOnHttpDownloadListener(OnHttpDownloadListener listener) {
		mListener = listener;
	}

	@Override
	public void start(String url, String path, String name, boolean overwrite, String md5) {
		mUrl = url;
		mPath = path;
		mName = name;
		mMd5 = md5;
		mFile = new File(path, name);
		// An existing file with overwrite false is reported as finished at once. No request is
		// made and no MD5 check runs.
		if (mFile.exists() && !overwrite) {
			// 已存在且不覆盖：直接使用已有文件
			if (mListener != null) {
				mListener.onFinish(mFile.getAbsolutePath(), this);
			}
			return;
		}
		// Clearing the flag lets the same object start again after an earlier cancel.
		mCancel = false;
		mTask = new HttpDownloadTask(this);
		mTask.setProxy(mProxy);
		mTask.setCredentials2(mCredentials);
		mTask.download(url);
	}

	@Override
	public String getLastErrorDetail() {
		return mLastErrorDetail;
	}

	@Override
	public int onStart(long contentLength, String contentType, String url, String eTag,
			String contentDisposition, String contentLocation) {
		File dir = mFile.getParentFile();
		// The directory is created here rather than in start, so an existing file that is reused
		// never touches the file system.
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			mLastErrorDetail = "create directory failed";
			return HttpErrorCode.FILE_CREATE_FAILED;
		}
		try {
			// FileOutputStream without append truncates any earlier file at this path.
			mOutput = new FileOutputStream(mFile);
		} catch (IOException e) {
			mLastErrorDetail = e.getMessage();
			return HttpErrorCode.FILE_CREATE_FAILED;
		}
		mLength = contentLength;
		mReceived = 0;
		if (mListener != null) {
			mListener.onStart(contentLength, mUrl, mPath, mName, this);
		}
		// Non-OK codes from these callbacks go back to the task. The return value of onStart is
		// based only on creating the directory and opening the file.
		return HttpErrorCode.OK;
	}

	@Override
	public int onBuffer(byte[] buffer, int bytesRead) {
		if (mCancel) {
			// A cancelled transfer stops writing by handing a non-OK code back to the task.
			return HttpErrorCode.REQUEST_PARAM_ERROR;
		}
		try {
			mOutput.write(buffer, 0, bytesRead);
		} catch (IOException e) {
			mLastErrorDetail = e.getMessage();
			return HttpErrorCode.FILE_WRITE_EXCEPTION;
		}
		mReceived += bytesRead;
		if (mListener != null) {
			// Percentage example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25. The
			// multiplication is done in long before the int cast.
			mListener.onProgress(mReceived, (int) (mReceived * 100 / mLength), this);
		}
		return HttpErrorCode.OK;
	}

	@Override
	public void onFinish() {
		// A failed close goes through onError, so the possibly incomplete file is deleted.
		if (!closeOutput()) {
			onError(HttpErrorCode.FILE_WRITE_EXCEPTION, "close file failed");
			return;
		}
		// The MD5 check runs only for a non-empty expected value, and the comparison ignores case.
		// A mismatch deletes the file through onError.
		if (mMd5 != null && mMd5.length() > 0 && !mMd5.equalsIgnoreCase(MD5Helper.md5EncodeFile(mFile))) {
			onError(HttpErrorCode.HTTP_DATA_ERROR, "md5 of downloaded file does not match");
			return;
		}
		if (!mCancel && mListener != null) {
			mListener.onFinish(mFile.getAbsolutePath(), this);
		}
	}

	@Override
	public void onError(int errorCode, String errorDetail) {
		closeOutput();
		// The partial file is deleted even when the download was cancelled. In that case only the
		// listener call is skipped.
		mFile.delete();
		if (!mCancel && mListener != null) {
			mListener.onError(errorCode, errorDetail, this);
		}
	}

	@Override
	public void onCancel() {
		// A cancel only cleans up. The listener gets no callback.
		closeOutput();
		mFile.delete();
	}

	private boolean closeOutput() {
		// Null means the file was never opened or is already closed. This happens, for example,
		// when an error comes before onStart.
		if (mOutput == null) {
			return true;
		}
		try {
			mOutput.close();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Clearing the field in finally makes a second close a no-op that returns true, even
			// if the first close failed.
			mOutput = null;
		}
	}
}
