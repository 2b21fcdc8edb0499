/*
 * Serializes an XmlDoc to an XML string through Android's pull-API serializer, declaring utf-8 and
 * standalone. writeElement recurses from the root, writing each element's attributes, then its
 * text, then its children group by group, before closing the tag. Any failure during
 * serialization, including a null doc or root, makes pack return null instead of throwing.
 */
package com.iflytek.common.util.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

/**
 * 将XmlDoc转换为XML字符串
 */
public class XmlPacker {
	private static final String DEFALT_CHARSET = "utf-8";

	public static String pack(XmlDoc doc) {
		StringWriter sw = new StringWriter();
		XmlSerializer xmlSerializer = Xml.newSerializer();
		try {
			xmlSerializer.setOutput(sw);
			xmlSerializer.startDocument(DEFALT_CHARSET, true);
			writeElement(xmlSerializer, doc.getRoot());
			xmlSerializer.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}catch (NullPointerException e) {
			e.printStackTrace();
			return null;
		}

		return sw.toString();
	}

	private static void writeElement(XmlSerializer xmlSerializer, XmlElement element) throws IOException {
		String name = element.getName();
		String value = element.getValue();
		LinkedHashMap attributes = element.getAttributes();
		LinkedHashMap subElements = element.getSubElements();
		xmlSerializer.startTag(null, name);
		if (attributes != null && attributes.size() > 0) {
			Set propertyKeys = attributes.keySet();
			for (Object key : propertyKeys) {
				XmlAttribute tempAttr = (XmlAttribute)attributes.get(key);
				// Attributes with a null name or value are skipped rather than written.
				if (tempAttr != null && tempAttr.getValue() != null && tempAttr.getName() != null) {
					xmlSerializer.attribute(null, tempAttr.getName(), tempAttr.getValue());
				}
			}
		}
		// Text is written before any child tags, so an element with both becomes, for example,
		// <a>x<b/></a>.
		if (value != null)
			xmlSerializer.text(value);
		if (subElements != null && subElements.size() > 0) {
			Set nameKeys = subElements.keySet();
			for (Object key : nameKeys) {
				List list = (List) subElements.get(key);
				// Empty groups, such as those left by removing every child of a name, write
				// nothing.
				if (list == null || list.size() <= 0) {
					continue;
				}
				for (Object obj : list) {
					writeElement(xmlSerializer, (XmlElement) obj);
				}
			}
		}
		xmlSerializer.endTag(null, name);
	}
}
