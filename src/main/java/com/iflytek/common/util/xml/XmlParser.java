/*
 * Turns an XML string into an XmlDoc tree, or pulls the text of chosen elements without building
 * one. parse hands each top-level start tag to parserXmlTag, which recurses through the children
 * until the matching end tag. The last string and its result are kept in a single static cache
 * shared by all threads. Errors are printed and swallowed, so callers get whatever was built
 * instead of an exception.
 */
package com.iflytek.common.util.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {
	private static final String DEFALT_CHARSET = "utf-8";
	/**
	 * This one-entry cache is read and written only through the synchronized getCache and
	 * setCache, so the string and doc stay paired.
	 */
	private static String mLastXmlStr = null;
	private static XmlDoc mLastXmlDoc = null;
	
	private static synchronized XmlDoc getCache(String xmlStr) {
		XmlDoc cacheDoc = null;
		// A hit returns the same XmlDoc instance, so a caller that mutates it changes what later
		// parse calls return for that string.
		if (mLastXmlStr != null && mLastXmlStr.equals(xmlStr)) {
			cacheDoc = mLastXmlDoc;
		}
		return cacheDoc;
	}
	
	/**
	 * Slot i gets the text of a tag named element[i], and a later tag of that name overwrites an
	 * earlier one. The method returns as soon as the last name in the array matches. For example,
	 * with names {a, b} and <r><b>1</b><a>2</a></r>, b is found first and the result is {null,
	 * "1"}.
	 */
	public static String[] getElementText(String xmlStr, String[] element)	{
		String[] result = null;
		XmlPullParser parser;
		if (element == null)	{
			return null;
		}
		result = new String[element.length];
		parser = Xml.newPullParser();
		ByteArrayInputStream in;
		try {
			in = new ByteArrayInputStream(xmlStr.getBytes());
			parser.setInput(in, DEFALT_CHARSET);
			int event = parser.getEventType(); // 获得事件类型
			while (event != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				if (name == null || name.length() <= 0)	{
					event = parser.next();
					continue;
				}
				switch (event) {
				case XmlPullParser.START_TAG:
					for (int i = 0; i < element.length; i++)	{
						if (name.equals(element[i]))	{
							result[i] = getTextValue(parser, element[i]);
							if (i == element.length -1)	{
								return result;
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next(); // 获得下一个事件类型
			}
			in.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Advances from the start tag to the next text event, or stops at the closing tag of the same
	 * name and returns null, as for <b></b>.
	 */
	private static String getTextValue(XmlPullParser parser, String element) throws IOException, XmlPullParserException	{
		String result = null;
		while (true)	{
			if (parser.getEventType() == XmlPullParser.TEXT)	{
				break;
			}
			else if ((parser.getName() != null) && (parser.getName().equals(element)) && parser.getEventType() == XmlPullParser.END_TAG)	{
				break;
			}
			parser.next();
		}
		if (parser.getEventType() == XmlPullParser.TEXT)	{
			result = parser.getText();
		}
		return result;
	}

	/**
	 * 解析xml字符串
	 * @param xmlStr 将xml字节数组转换成字符串作为该方法的入参
	 * @return xmlDoc 返回XmlDoc对象
	 */
	public static XmlDoc parse(String xmlStr) { 
        XmlDoc xmlDoc = getCache(xmlStr);
        if (xmlDoc != null) {
            return xmlDoc;
        }
        
		xmlDoc = new XmlDoc();
		XmlPullParser parser;
		parser = Xml.newPullParser();
		//输入流
		ByteArrayInputStream in;
		try {
			in = new ByteArrayInputStream(xmlStr.getBytes());
			parser.setInput(in, DEFALT_CHARSET);
			int event = parser.getEventType(); // 获得事件类型
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					// Each top-level start tag replaces the root, although a well-formed document
					// has only one.
					XmlElement rootElement = xmlDoc.addRoot(parser.getName());
					parserXmlTag(parser, rootElement);
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next(); // 获得下一个事件类型
			}
            
            // Only a parse that reached the end of the document is cached; one cut short by an
            // exception is returned but not stored.
            setCache(xmlDoc, xmlStr);
            
			in.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		return xmlDoc;
	}

	private static void parserXmlAttribute(XmlPullParser parser, XmlElement node) {
		int attrCount = parser.getAttributeCount();
		for (int attrIndex = 0; attrIndex < attrCount; attrIndex++) {
			node.addAttribute(parser.getAttributeName(attrIndex),
					parser.getAttributeValue(attrIndex));
		}
	}

	private static void parserXmlTag(XmlPullParser parser, XmlElement curNode) throws IOException, XmlPullParserException {
		parserXmlAttribute(parser, curNode);
		int event = parser.next();
		while (event != XmlPullParser.END_TAG && event != XmlPullParser.END_DOCUMENT) {// 文档不完整时到文档尾结束
			switch (event) {
			case XmlPullParser.START_TAG:
				XmlElement subNode = curNode.addSubElement(parser.getName());
				parserXmlTag(parser, subNode);
				break;
			case XmlPullParser.TEXT:
				// Each text event overwrites the value, so for <a>x<b/>y</a> the value ends as
				// "y".
				curNode.setValue(parser.getText());
				break;
			default:
				break;
			}
			event = parser.next();
		}
	}
	
	private static synchronized void setCache(XmlDoc doc, String xmlStr) {
		mLastXmlDoc = doc;
		mLastXmlStr = xmlStr;
	}
}
