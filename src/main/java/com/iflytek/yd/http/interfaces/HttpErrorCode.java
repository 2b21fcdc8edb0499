/*
 * Integer status codes: 0 is success, small negatives are generic failures, 8017xx codes cover
 * requests and the network, and 8018xx codes cover the SD card and files.
 */
package com.iflytek.yd.http.interfaces;

/**
 * HTTP错误代码接口
 */
public interface HttpErrorCode {
	/**
	 * Interface fields are implicitly public static final, so the codes declared without static
	 * are constants just like the ones that have it.
	 */
	public final int OK = 0; //操作成功
	public final int UNKNOWN = -1; //未知错误

	public final int REQUEST_PARAM_ERROR = -2; // 请求参数错误

	public final int BAD_REQUEST = 801701;  // 请求未成功，可能包含错误的请求语法或不能满足请求。
	public final int NETWORK_EXCEPTION = 801702;    // 网络异常
	public final int HTTP_DATA_ERROR = 801703;   // 数据错误
	public final int DUPLICATE_REQUEST = 801704;    // 重复请求
	public final int HTTP_REDIRECT_OVERFLOW = 801705;
	public final int HTTP_URL_ERROR = 801706;

	public static final int SD_NOT_READY = 801801; // SD-card 不可用
	public static final int SPACE_NOT_ENOUGH = 801802; // SD-card 空间不足
	public static final int SD_READ_ONLY = 801803;   // SD-card 没有写权限
	
	public static final int FILE_NAME_INVALID = 801811; // 文件名非法
	public static final int FILE_NOT_FOUND = 801812; // 文件未发现
	public static final int FILE_IS_EMPTY = 801813; // 文件为空
	public static final int FILE_READ_EXCEPTION = 801814; // 文件读异常
	public static final int FILE_WRITE_EXCEPTION = 801815; // 文件写异常
	public static final int FILE_CREATE_FAILED = 801816;  // 创建文件失败
}
