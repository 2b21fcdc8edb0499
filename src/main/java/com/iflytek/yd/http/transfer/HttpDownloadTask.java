/*
 * Runs one HTTP transfer on its own background thread and reports it to an OnHttpTransListener: a
 * GET download that can resume from a byte offset, or a POST of a byte array or a file. Callers
 * set the proxy and credentials first, then call download, downloadRange or upload; these store
 * the request fields and start the thread. run builds an Apache HttpClient, has createRequest
 * build mRequest, and loops: it executes the request, follows redirects by hand, retries failures
 * through shouldRetry, and streams the body through onStart and onBuffer. cancel only sets a
 * volatile flag that the loop checks between steps, and the finally block of run makes one last
 * listener call: onCancel, onFinish or onError.
 */
package com.iflytek.yd.http.transfer;

import android.os.Process;

import com.iflytek.common.util.http.impl.OnHttpTransListener;
import com.iflytek.yd.http.interfaces.HttpErrorCode;
import com.iflytek.yd.log.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * A Thread can be started only once, so each instance carries out a single transfer; later start
 * calls fail and are caught by the callers of start.
 */
public final class HttpDownloadTask extends Thread
{    
    private String mUrl;
    private int mBufferSize;
    /**
     * Byte position to resume from. When it is above 0, the GET asks for a range and the reported
     * total length includes it.
     */
    private long mOffset;
    /**
     * Sent as If-Match on ranged GETs, so the server refuses the range if the resource no longer
     * has this tag.
     */
    private String mETag;
    private HttpRequestBase mRequest;
    private HttpClient mClient;
    private HttpHost mProxy;
    private Credentials mCredentials;
    /**
     * Volatile because cancel writes it from another thread while run polls it.
     */
    private volatile boolean mCancel;
    /**
     * With this at 0, the first shouldRetry call raises mRetriedTime to 1, and 1 < 0 is false, so
     * a failure ends the transfer without a retry.
     */
    private int mRetryCount = 0;
    private int mRetriedTime;
    private int mRetryDelay = 1000;
    /**
     * Counts redirects across the whole transfer; run stops once it passes 20.
     */
    private int mRedirectCount;
    private boolean mGZip = false;
    private OnHttpTransListener mListener;

    private byte[] mPostData;
    /**
     * 1 means GET (download); 2 means POST of mPostData. Any other value posts mPostFile.
     */
    private int mRequestType;

    /**
     * Http Post Body参数的文件（大文件）
     */
    private File mPostFile;

    /**
     * The listener is required up front because every path through run calls back into it.
     */
    public HttpDownloadTask(OnHttpTransListener listener) {
        mListener = listener;
        if (mListener == null) {
            throw new NullPointerException("the OnHttpTransListener object can not be null");
        }
    }

    /**
     * Builds mRequest from mUrl and the current request fields. Returns 0 on success or an
     * HttpErrorCode, and run turns that code into an onError report. run calls it again after each
     * redirect, so a rebuilt request keeps the same method, body and range headers.
     */
    private int createRequest() {
        if (mRequestType == 1) {
            HttpGet httpGet;
            try {
                // A malformed URL makes the HttpGet constructor throw, and that is reported as a
                // URL error, not a network one.
                httpGet = new HttpGet(mUrl);
            } catch (Exception e) {
                Logging.e("HttpClients", "", e);
                return HttpErrorCode.HTTP_URL_ERROR;
            }
            if (mOffset > 0) {
                if (mETag != null) {
                    httpGet.addHeader("If-Match", mETag);
                }
                // An open-ended range; with mOffset 1000 the header is "bytes=1000-", which asks
                // for everything from byte 1000 on.
                httpGet.addHeader("Range", "bytes=" + mOffset + "-");
            }
            mRequest = httpGet;
        } else {
            HttpPost httpPost;
            try {
                httpPost = new HttpPost(mUrl);
            } catch (Exception e) {
                Logging.e("HttpClients", "", e);
                return HttpErrorCode.HTTP_URL_ERROR;
            }
            if(mGZip){
                // Only asks the server for a gzip body; nothing in this class decompresses the
                // response.
                httpPost.addHeader("Accept-Encoding", "gzip");
            }
            try {
                if(mRequestType == 2){
                    if(mPostData == null){
                        Logging.d("HttpClients", "createHttpRequestInstance mPostData null");
                        return HttpErrorCode.HTTP_DATA_ERROR;
                    }
                    httpPost.setEntity(new ByteArrayEntity(mPostData));
                }else{
                    // The file is streamed with its length taken in advance, so a Content-Length
                    // header is sent, not chunked encoding.
                    InputStreamEntity entitypost = new InputStreamEntity(
                            new FileInputStream(mPostFile), (mPostFile.length()));
                    entitypost.setContentType("binary/octet-stream");
                    entitypost.setChunked(false);
                    httpPost.setEntity(entitypost);
                }
            } catch (FileNotFoundException e) {
                return HttpErrorCode.FILE_NOT_FOUND;
            } catch (Exception e) {
                Logging.d("HttpClients", "createHttpRequestInstance"+e.toString());
                return HttpErrorCode.HTTP_DATA_ERROR;
            }

            mRequest = httpPost;
        }

        return 0;
    }

    /**
     * Keeps only the lower-cased media type, so "Text/HTML; charset=UTF-8" becomes "text/html". A
     * null input throws inside trim, and that NullPointerException is turned into a null result.
     */
    private static String normalizeContentType(String type) {
        try {
            type = type.trim().toLowerCase(Locale.ENGLISH);
            int semicolonIndex = type.indexOf(';');
            if (semicolonIndex != -1) {
                type = type.substring(0, semicolonIndex);
            }
        } catch (NullPointerException e) {
            type = null;
        }
        return type;
    }

    /**
     * Counts one failed attempt and, while attempts remain, waits mRetryDelay milliseconds before
     * saying yes. An interrupted sleep still returns true.
     */
    private boolean shouldRetry() {
        ++mRetriedTime;
        if (mRetriedTime < mRetryCount) {
            try {
                sleep(mRetryDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Does not interrupt a blocking read. The flag takes effect at the next check, at the latest
     * after the 20-second socket timeout.
     */
    public final void cancel() {
        mCancel = true;
    }

    /**
     * A whole-file download: offset 0 and no entity tag, so no Range or If-Match header is sent.
     */
    public final void download(String url) {
        downloadRange(url, 0, null);
    }

    public final void downloadRange(String url, long offset, String etag) {
        mRequestType = 1;
        mUrl = url;
        mBufferSize = 4096;
        mOffset = offset;
        mRetriedTime = 0;
        mRedirectCount = 0;
        mETag = etag;
        try {
            // If the thread is already running, only the fields change. Starting a thread that has
            // already finished throws IllegalThreadStateException, which is caught and printed
            // here.
            if (!isAlive()) {
                start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The response to a POST goes through the same handling as a download, so it must come back as
     * 200 with a positive Content-Length.
     */
    public final void upload(String url,byte[] pData,boolean isGZip) {
        mRequestType = 2;
        mUrl = url;
        mBufferSize = 4096;
        mPostData = pData;
        mRetriedTime = 0;
        mRedirectCount = 0;
        mGZip = isGZip;
        try {
            if (!isAlive()) {
                start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * run reads the proxy and credentials only once, while it builds the client, so they must be
     * set before download or upload.
     */
    public final void setProxy(HttpHost proxy) {
        this.mProxy = proxy;
    }

    public final void setCredentials2(Credentials credentials) {
        this.mCredentials = credentials;
    }

    @Override
    public final void run() {
        long offset;
        // Stays -1 if something throws before any result is known; the finally block then reports
        // onError(-1, null) before the exception leaves run.
        int result = -1;
        String strError = null;
        
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        
        try {
            // One buffer is reused for every read, so onBuffer must use or copy the bytes before
            // it returns.
            byte[] data = new byte[mBufferSize];
            offset = mOffset;

            final HttpParams httpParams = new BasicHttpParams();

            HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

            // Automatic redirects are off so that the loop below can count them and rebuild the
            // request with its headers and body.
            HttpClientParams.setRedirecting(httpParams, false);
            HttpProtocolParams.setUserAgent(httpParams, "Android/InputMethod");
            
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            
            final DefaultHttpClient httpClient = new DefaultHttpClient(cm, httpParams);
            if(mProxy != null){
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, mProxy);
            }
            
            if(mCredentials != null){
                httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, mCredentials);
            }
            // Kept in a field so the finally block can shut down its connection manager on every
            // exit path.
            mClient = httpClient;
            
            result = createRequest();
            if (result != 0) {
                strError = "create http request instance error";
                // Returning still runs the finally block, which reports this code through onError.
                return;
            }
            
            // Each pass executes mRequest once; a retry or a redirect starts a new pass, and every
            // other outcome breaks out.
            requestLoop:
            while (true){
                if (mCancel) {
                    break;
                }
                strError = null;

                HttpResponse response;
                try {
                    response = httpClient.execute(mRequest);
                } catch (IllegalArgumentException ex) {
                    result = HttpErrorCode.BAD_REQUEST;
                    strError = ex.getMessage();
                    mRequest.abort();

                    if (shouldRetry()){
                        continue;
                    } else {
                        break;
                    }
                } catch (Exception ex) {
                    result = HttpErrorCode.NETWORK_EXCEPTION;
                    strError = ex.getMessage();
                    // Aborting releases the connection before the next attempt opens a new one.
                    mRequest.abort();

                    if (shouldRetry()){
                        continue;
                    } else {
                        break;
                    }
                }

                if (mCancel) {
                    mRequest.abort();
                    break;
                }

                boolean rangeRequest;
                // A ranged request has to be answered with 206 Partial Content and a plain one
                // with 200; any other status counts as a failure.
                if( mOffset > 0 ){
                    rangeRequest = true;
                }else{
                    rangeRequest = false;
                }
                
                final int status = response.getStatusLine().getStatusCode();
                // These are 301, 302, 303 and 307. They do not use up retries, only the redirect
                // limit.
                if (status == HttpStatus.SC_MOVED_PERMANENTLY
                        || status == HttpStatus.SC_MOVED_TEMPORARILY
                        || status == HttpStatus.SC_SEE_OTHER
                        || status == HttpStatus.SC_TEMPORARY_REDIRECT) { //check if the http request redirects
                    
                    // Redirect to the new location
                    mRedirectCount++;
                    if (mRedirectCount > 20) {
                        mRequest.abort();
                        result = HttpErrorCode.HTTP_REDIRECT_OVERFLOW;
                        strError = "redirection exceeds max of 20";
                        break;
                    }
                    
                    final Header header = response.getFirstHeader("Location");
                    if (header == null) {
                        mRequest.abort();
                        result = HttpErrorCode.HTTP_DATA_ERROR;
                        strError = "redirection location is null";
                        break;
                    }
                    
                    try {
                        URI baseUri = new URI(mUrl);
                        URI tempUri = baseUri.resolve(new URI(header.getValue()));
                        mUrl = tempUri.toString();
                    } catch (Exception ex) {
                        result = HttpErrorCode.HTTP_DATA_ERROR;
                        strError = ex.getMessage();
                        mRequest.abort();
                        break;
                    }

                    // The old response is dropped before the request is rebuilt for the new URL.
                    mRequest.abort();
                    
                    int retCode = createRequest();
                    if (retCode != 0) {
                        result = retCode;
                        strError = "create http request instance error";
                        break;
                    }
                    
                } else {
                    
                    if( !(!rangeRequest && status == HttpStatus.SC_OK || rangeRequest && status == HttpStatus.SC_PARTIAL_CONTENT) ) {
                        // The raw HTTP status becomes the error code, so a 404 is reported as 404
                        // once the retries are used up.
                        result = status;
                        strError = "http status error, please look in relevent RFCs";
                        mRequest.abort();

                        if (shouldRetry()){
                            continue;
                        } else {
                            break;
                        }
                    } else {
                        String disposition = null;
                        String location = null;
                        String mimeType = null;
                        String contentLength = null;
                        String entityTag = null;
                        long length = 0;
                        
                        Header header = response.getFirstHeader("Content-Disposition");
                        if (header != null) {
                            disposition = header.getValue();
                        }
                        
                        header = response.getFirstHeader("Content-Location");
                        if (header != null) {
                            location = header.getValue();
                        }
                        
                        header = response.getFirstHeader("Content-Type");
                        if (header != null) {
                            mimeType = normalizeContentType(header.getValue());
                        }
                        
                        header = response.getFirstHeader("Content-Length");
                        if (header != null) {
                            contentLength = header.getValue();
                        }
                        
                        header = response.getFirstHeader("ETag");
                        if (header != null) {
                            entityTag = header.getValue();
                        }
                        
                        if (contentLength != null) {
                            try {
                                length = Long.parseLong(contentLength);
                            } catch (NumberFormatException ex) {
                                result = HttpErrorCode.HTTP_DATA_ERROR;
                                strError = "http content length is not valid";
                                mRequest.abort();
                                break;
                            }
                        }
                        
                        // Turns the body length into the total file size. With offset 1000 and
                        // Content-Length 500, length becomes 1500, which matches downloaded
                        // because it also starts at offset.
                        if (offset > 0) {
                            length += offset;
                        }
                        
                        // A plain download with no Content-Length header keeps length 0 and fails
                        // here, because the total size has to be known before onStart.
                        if (length <= 0) {
                            result = HttpErrorCode.HTTP_DATA_ERROR;
                            strError = "http content length is not positive";
                            mRequest.abort();
                            break;
                        }
                        
                        if (mCancel) {
                            mRequest.abort();
                            break;
                        }

                        // The listener gets the total size, the normalized type and the final URL
                        // after redirects. A nonzero reply aborts the transfer with that code.
                        int startResult = mListener.onStart(length, mimeType, mUrl, entityTag, disposition, location);
                        
                        if (mCancel){
                            mRequest.abort();
                            break;
                        }
                        
                        if (startResult != 0) {
                            result = startResult;
                            // The error text comes from the listener, so onError passes on its own
                            // explanation.
                            strError = mListener.getLastErrorDetail();
                            mRequest.abort();
                            break;
                        }
                        
                        InputStream is = null;
                        long downloaded = offset;
                        int read;

                        try {
                            is = response.getEntity().getContent();

                            if (mCancel) {
                                mRequest.abort();
                                break;
                            }

                            while (true){
                                read = is.read(data);

                                if (mCancel) {
                                    mRequest.abort();
                                    // The labeled break leaves both loops, so a cancelled transfer
                                    // skips the length check and the retry logic.
                                    break requestLoop;
                                }

                                if (read == -1) {
                                    break;
                                }

                                int dataResult = mListener.onBuffer(data, read);
                                if (dataResult != 0) {
                                    // a cancelled transfer keeps the previous code and no message
                                    if (!mCancel) {
                                        result = dataResult;
                                        strError = mListener.getLastErrorDetail();
                                    }
                                    mRequest.abort();
                                    break requestLoop;
                                }

                                downloaded += read;
                                
                                if (mCancel) {
                                    mRequest.abort();
                                    break requestLoop;
                                }

                            }

                            // A body that ends early or runs long fails here and is not retried.
                            // For example, a stream that closes after 1200 of 1500 bytes is a data
                            // error.
                            if (downloaded != length) {
                                result = HttpErrorCode.HTTP_DATA_ERROR;
                                strError = "http content length and downloaded length is not valid";
                                mRequest.abort();
                                break;
                            }
                            
                            result = 0;
                            break;
                            
                        } catch (Exception ex) {
                            // a retry counts from the bytes already received
                            offset = downloaded;
                            result = HttpErrorCode.NETWORK_EXCEPTION;
                            strError = ex.getMessage();
                            
                            mRequest.abort();

                            // Only exceptions raised while reading the body reach this catch, and
                            // onStart has already been called once by then.
                            if (shouldRetry()) {
                                // retry if possible
                                continue;
                            } else {
                                break;
                            }
                        } finally {
                            // Closing the stream here also covers the labeled breaks, because
                            // finally runs before control leaves the block.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        
                    }
                    
                }
            }
                
        }finally{
            Logging.d("HttpClients", "finally | mCancel = " + mCancel + " code="+result);
            
            if (mClient != null) {
                // Shutting down the manager closes any connection still held, whether the transfer
                // ended in success, error or cancel.
                mClient.getConnectionManager().shutdown();
                mClient = null;
            }
    
            try {
                // Cancel takes precedence: a transfer that had finished but was cancelled before
                // this point is reported as onCancel, not onFinish.
                if (mCancel) {
                    mListener.onCancel();
                } else {
                    if (result == 0) {
                        mListener.onFinish();
                    } else {
                        mListener.onError(result, strError);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }

}
