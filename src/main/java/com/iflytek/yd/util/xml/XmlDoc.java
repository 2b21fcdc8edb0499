/*
 * Holds at most one root XmlElement: addRoot replaces any current root with a new empty element
 * and returns it for filling, and removeRoot detaches the root and returns it, leaving null
 * behind.
 */
package com.iflytek.yd.util.xml;

/**
 * An XML document, holding its root element.
 */
public class XmlDoc {

    private XmlElement mRoot;

    public XmlDoc() {
    }

    public XmlElement addRoot(String tagName) {
        mRoot = new XmlElement(tagName);
        return mRoot;
    }

    public XmlElement getRoot() {
        return mRoot;
    }

    public XmlElement removeRoot() {
        XmlElement root = mRoot;
        mRoot = null;
        return root;
    }

    @Override
    public String toString() {
        return "XmlDoc [mRoot=" + mRoot + "]";
    }

}
