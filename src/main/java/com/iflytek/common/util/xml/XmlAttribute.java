/*
 * Pairs an XML attribute's name with its value; the pair has no setters after construction.
 */
package com.iflytek.common.util.xml;

/**
 * XML元素的一个属性：名称和值
 */
public class XmlAttribute {

	private String mName;
	private String mValue;

	public XmlAttribute(String name, String value) {
		mName = name;
		mValue = value;
	}

	public String getName() {
		return mName;
	}

	public String getValue() {
		return mValue;
	}
}
