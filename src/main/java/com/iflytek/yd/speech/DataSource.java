/*
 * Holds the id and name read from a result's data source element.
 */
package com.iflytek.yd.speech;

/**
 * 听写结果的data source区域的数据结构
 */
public class DataSource {
	public String id;
	public String name;
}
