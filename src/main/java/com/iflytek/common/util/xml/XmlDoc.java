/*
 * Holds at most one root XmlElement. addRoot replaces any existing root, and removeRoot clears it
 * and returns what was there.
 */
package com.iflytek.common.util.xml;

public class XmlDoc {
	
	/**
	 * XML的根元素
	 */
	private XmlElement mRoot;

	public XmlElement addRoot(String name) {
		mRoot = new XmlElement(name);
		return mRoot;
	}

	public XmlElement getRoot() {
		return mRoot;
	}

	public XmlElement removeRoot() {
		XmlElement old = mRoot;
		mRoot = null;
		return old;
	}

	@Override
	public String toString() {
		return "XmlDoc [mRoot=" + mRoot + "]";
	}
	
}
