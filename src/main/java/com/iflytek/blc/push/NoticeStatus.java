/*
 * Lifecycle states of a notice, each paired with a numeric code.
 */
package com.iflytek.blc.push;

/**消息状态
 *<p>消息的生命周期有生效、未生效、过期三种情况
 *
 */
public enum NoticeStatus {
	EFFECTIVE(0),
	UNEFFECTIVE(1),
	DATED(2);

	private int code;
	private NoticeStatus(int code){
		this.code=code;
	}
}
