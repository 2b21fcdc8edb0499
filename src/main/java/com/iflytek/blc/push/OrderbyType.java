/*
 * Sort choices that NoticeResultManagerImpl maps to a column and direction.
 */
package com.iflytek.blc.push;

/**排序方式
 *
 */
public enum OrderbyType {
	ReceiveTimeASC,
	ReceiveTimeDESC,
	StartTimeASC,
	StartTimeDESC,
	EndTimeASC,
	EndTimeDESC
}
