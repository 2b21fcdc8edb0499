/*
 * Mutable tree node with a name, a text value, attributes and children, built by XmlParser and
 * written by XmlPacker. Attributes are keyed by name in insertion order, so adding an attribute
 * with an existing name replaces the old one. Children are grouped in one list per tag name, and
 * groups keep the order in which each name first appeared. As a result, same-named children are
 * written together even if they were interleaved.
 */
package com.iflytek.common.util.xml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmlElement {
	/**
	 * XML元素的名称
	 */
	private String mName;
	/**
	 * XML元素的值
	 */
	private String mValue;
	/**
	 * XML元素的属性集合
	 */
	private LinkedHashMap mAttribute = new LinkedHashMap();
	/**
	 * 包含子元素的哈希表
	 */
	private LinkedHashMap mSubElements = new LinkedHashMap();

	public XmlElement(String name) {
		mName = name;
	}
	
	public XmlAttribute addAttribute(String name, String value) {
		XmlAttribute attr = new XmlAttribute(name, value);
		mAttribute.put(name, attr);
		return attr;
	}
	
	/**
	 * 添加子元素
	 * @param name 元素名称
	 */
	public XmlElement addSubElement(String name) {
		XmlElement elment = new XmlElement(name);
		// An existing list is appended to in place. The put below then only stores the same list
		// again, which leaves the name's position in the map unchanged.
		List list = (List) mSubElements.get(name);
		if (list == null) {
			// 同名节点使用写时复制列表，遍历时可安全修改
			list = new CopyOnWriteArrayList();
			list.add(elment);
		} else {
			list.add(elment);
		}
		mSubElements.put(name, list);
		return elment;
	}
	
	/**
	 * 添加子元素
	 * @param element 元素
	 */
	public void addSubElement(XmlElement element) {
		// A null element is ignored; a non-null one is grouped under its own name, as in the
		// overload above.
		if (element != null) {
			List list = (List) mSubElements.get(element.getName());
			if (list == null) {
				list = new CopyOnWriteArrayList();
				list.add(element);
			} else {
				list.add(element);
			}
			mSubElements.put(element.getName(), list);
		}
	}

    /**
     * 获取元素属性
     * @param name 指定的属性名称
     * @return XmlAttribute，没有获取到返回null
     */
	public XmlAttribute getAttribute(String name) {
		return (XmlAttribute) mAttribute.get(name);
	}

    /**
     * 获取元素属性的集合
     * @return mAttribute
     */
	public LinkedHashMap getAttributes() {
		// Returns the field itself, so changes made through the map affect this element.
		return mAttribute;
	}
	
	public String getName() {
		return mName;
	}
	
	public List getSubElement(String name) {
		return (List)mSubElements.get(name);
	}

	public LinkedHashMap getSubElements() {
		return mSubElements;
	}

	public String getValue() {
		return mValue;
	}

	public XmlAttribute removeAttribute(String name) {
		return (XmlAttribute) mAttribute.remove(name);
	}

    /**
     * 删除指定的子元素
     * @param xmlName 指定的子元素名称list
     * @return list
     */
	public List removeSubElement(String xmlName) {
		return (List) mSubElements.remove(xmlName);
	}

    /**
     * 删除指定的子元素
     * @param subElement 子元素
     * @return 成功true，失败false
     */
	public boolean removeSubElement(XmlElement subElement) {
		boolean result;
		if (subElement == null) {
			result = false;
		} else {
			List list = (List) mSubElements.get(subElement.getName());
			if (list == null || list.isEmpty()) {
				result = false;
			} else {
				// Removal relies on equals, which this class does not override, so only the same
				// instance is removed. An emptied list stays in the map.
				result = list.remove(subElement);
			}
		}
		return result;
	}

	public void setValue(String value) {
		mValue = value;
	}

	@Override
	public String toString() {
		return "XmlElement [mName=" + mName + ", mValue=" + mValue
				+ ", mAttribute=" + mAttribute + ", mSubElements="
				+ mSubElements + "]";
	}
	
	
}
