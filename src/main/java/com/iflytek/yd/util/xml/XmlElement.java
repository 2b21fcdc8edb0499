/*
 * Mutable tree node with a name, an optional text value, attributes keyed by name, and children
 * grouped into one list per tag name. The name lists keep the order in which each name was first
 * added, and XmlPacker writes them in that order. XmlParser builds trees through addAttribute and
 * addSubElement. The getters hand out the live maps, so changes made through them alter the
 * element itself.
 */
package com.iflytek.yd.util.xml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A tag in a node tree. Usually XmlElements are nested hierarchically in the tree. Elements contain
 * XmlAttributes and more XmlElements as children nodes.
 */
public class XmlElement {

    private String mValue;
    private String mName;

    /**
     * Raw maps: one from attribute name to XmlAttribute, and one from child tag name to a List of
     * XmlElement. The casts in this class and in XmlPacker rely on only those types being stored.
     */
    private LinkedHashMap mAttribute = new LinkedHashMap();
    private LinkedHashMap mSubElements = new LinkedHashMap();

    public XmlElement(String name) {
        mName = name;
    }

    public XmlAttribute addAttribute(String name, String value) {
        XmlAttribute a = new XmlAttribute(name, value);
        // A second attribute with the same name replaces the first but keeps the first one's
        // position in the map.
        mAttribute.put(name, a);
        return a;
    }

    public XmlElement addSubElement(String elementName) {
        XmlElement e = new XmlElement(elementName);
        List<XmlElement> list = (List<XmlElement>) mSubElements.get(elementName);
        if (null == list) {
            list = new CopyOnWriteArrayList<XmlElement>();
            list.add(e);
        } else {
            list.add(e);
        }
        // Putting an existing key again does not move it in a LinkedHashMap. Adding children a, b,
        // a therefore yields a:[a1, a2] and b:[b1], and they serialize as a, a, b.
        mSubElements.put(elementName, list);
        return e;
    }

    public void addSubElement(final XmlElement element) {
        if (null != element) {
            // The child is filed under its name at the time of adding; the name is set only in the
            // constructor, so the key stays valid.
            List<XmlElement> list = (List<XmlElement>) mSubElements.get(element.getName());
            if (null == list) {
                list = new CopyOnWriteArrayList<XmlElement>();
                list.add(element);
            } else {
                list.add(element);
            }
            mSubElements.put(element.getName(), list);
        }
    }

    public XmlAttribute getAttribute(String attName) {
        return (XmlAttribute) mAttribute.get(attName);
    }

    public LinkedHashMap getAttributes() {
        return mAttribute;
    }

    public String getName() {
        return mName;
    }

    public List getSubElement(String elementName) {
        return (List) mSubElements.get(elementName);
    }

    public LinkedHashMap getSubElements() {
        return mSubElements;
    }

    public String getValue() {
        return mValue;
    }

    public XmlAttribute removeAttribute(String attName) {
        return (XmlAttribute) mAttribute.remove(attName);
    }

    /**
     * Removes every child with that name at once and returns their list, or null if there is none.
     */
    public List removeSubElement(String elementName) {
        return (List) mSubElements.remove(elementName);
    }

    /**
     * list.remove matches with equals, which XmlElement does not override, so only that exact
     * instance is removed. An emptied list stays in the map under its name.
     */
    public boolean removeSubElement(final XmlElement element) {
        if (null == element) {
            return false;
        }
        List<XmlElement> list = (List<XmlElement>) mSubElements.get(element.getName());
        if (null == list || list.isEmpty()) {
            return false;
        } else {
            return list.remove(element);
        }
    }

    public void setValue(String v) {
        mValue = v;
    }

    @Override
    public String toString() {
        return "XmlElement [mName=" + mName + ", mValue=" + mValue + ", mAttribute=" + mAttribute + ", mSubElements="
                + mSubElements + "]";
    }
}
