package com.iflytek.base.skin;

/**
 * 皮肤资源对应的屏幕方向
 */
public enum Orientation {
	/** 不区分方向 */
	UNDEFINE
}
