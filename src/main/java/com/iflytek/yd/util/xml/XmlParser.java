/*
 * Reads XML strings with Android's XmlPullParser, either into a full XmlDoc tree or, for quick
 * lookups, into the first text found under each of a set of tag names. parse hands each top-level
 * start tag to parserXmlTag, which recurses once per nesting level and consumes events up to the
 * matching end tag. The most recent successful parse is kept in a one-entry static cache keyed by
 * the exact input string, read and written under the class lock. The listed exceptions are
 * printed, and the methods return whatever was built so far.
 */
package com.iflytek.yd.util.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * xml 解析器
 * 
 */
public class XmlParser {

    private static final String DEFALT_CHARSET = "utf-8";
    /**
     * One-entry cache holding the last input string and the tree parsed from it; each successful
     * parse of a different string replaces both.
     */
    private static String mLastXmlStr = null;
    private static XmlDoc mLastXmlDoc = null;

    /**
     * 获取缓存
     */
    private static synchronized XmlDoc getCache(String xmlStr) {
        // The comparison is on the whole string, so any difference, even in whitespace, misses the
        // cache.
        if (mLastXmlStr != null && mLastXmlStr.equals(xmlStr)) {
            return mLastXmlDoc;
        }
        return null;
    }

    /**
     * 获取指定name的element的值
     * 
     * <p>
     * 用于部分解析xml字符串，每个节点必须有Text类型的子节点
     * </p>
     * 
     * @param xmlStr
     *            xml字符串
     * @param tags
     *            标签列表
     * @return 按照tags里面的顺序，依此返回tag的值
     */
    public static String[] getElementText(String xmlStr, String[] tags) {
        if (tags == null) {
            return null;
        }

        // Entries stay null for tags that are never found or that have no text event before their
        // end tag.
        String[] values = new String[tags.length];
        int tagCount = tags.length; // 要找的标签的个数
        int type = 0; // 当前事件类型
        String name = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(xmlStr.getBytes());
            xmlPullParser.setInput(is, DEFALT_CHARSET);
            type = xmlPullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                name = xmlPullParser.getName();
                // getName is null for non-tag events such as text, so only start and end tags
                // reach the switch.
                if (name != null && name.length() > 0) {
                    switch (type) {
                    case XmlPullParser.START_TAG:
                        for (int i = 0; i < tagCount; i++) {
                            // A name that occurs again later in the document overwrites the
                            // earlier value at that index. The method returns as soon as the last
                            // entry of tags is matched, so tags occurring after that point are
                            // never read. For example, tags {b, a} on <r><a>1</a><b>2</b></r>
                            // returns {null, "1"}.
                            if (name.equals(tags[i])) {
                                values[i] = getTextValue(xmlPullParser, tags[i]);
                                if (i == tagCount - 1) {
                                    return values;
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                    } // end switch
                }
                // After getTextValue the parser sits on the text event or end tag where it
                // stopped, so next() resumes after it and that content is not scanned again.
                type = xmlPullParser.next();
            }
            is.close();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // A null xmlStr ends up here, leaving every entry of values null.
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Advances from the current start tag to the first text event and returns its text, or returns
     * null if the end tag named elementName comes first. The text may belong to a nested child:
     * for <a><b>x</b></a> and elementName a, the result is x. Whitespace between tags also counts
     * as a text event.
     */
    private static String getTextValue(XmlPullParser pullParser, String elementName) throws IOException, XmlPullParserException {
        int type = 0;
        while ((type = pullParser.getEventType()) != XmlPullParser.TEXT) {
            String name = pullParser.getName();
            if (name != null && name.equals(elementName) && type == XmlPullParser.END_TAG) {
                break;
            }
            pullParser.next();
        }
        if (type == XmlPullParser.TEXT) {
            return pullParser.getText();
        } else {
            return null;
        }
    }

    public static XmlDoc parse(String xmlStr) {
        // A cache hit returns the same XmlDoc instance handed out earlier, so changes a caller
        // makes to it appear in later parses of that string.
        XmlDoc doc = getCache(xmlStr);
        if (null != doc) {
            return doc;
        }
        doc = new XmlDoc();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(xmlStr.getBytes());
            xmlPullParser.setInput(is, DEFALT_CHARSET);
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Each top-level start tag becomes the root. parserXmlTag returns positioned
                    // on that element's end tag, so the outer next() moves past it.
                    XmlElement root = doc.addRoot(xmlPullParser.getName());
                    parserXmlTag(xmlPullParser, root);
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
                } // end switch
                eventType = xmlPullParser.next();
            }
            // Reached only when the whole document parsed without an exception, so a partial tree
            // is never cached.
            setCache(doc, xmlStr);
            is.close();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // On error this is the new doc, possibly with a partly filled root or with no root at all;
        // it is never null.
        return doc;
    }

    private static void parserXmlAttribute(XmlPullParser xmlParser, XmlElement currEle) {
        int count = xmlParser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            currEle.addAttribute(xmlParser.getAttributeName(i), xmlParser.getAttributeValue(i));
        }
    }

    private static void parserXmlTag(XmlPullParser xmlParser, XmlElement currEle) throws IOException, XmlPullParserException {
        // Attributes are read before the first next() because the attribute accessors refer only
        // to the start tag the parser is currently on.
        parserXmlAttribute(xmlParser, currEle);
        int eventType = xmlParser.next();
        // The first END_TAG met is this element's own, because each nested start tag is consumed
        // together with its end tag by the recursive call.
        while (eventType != XmlPullParser.END_TAG && eventType != XmlPullParser.END_DOCUMENT) {// 文档不完整时到文档尾结束
            switch (eventType) {
            case XmlPullParser.TEXT:
                String text = xmlParser.getText();
                // Each text event replaces the value, so the last one wins: for <a>x<b/>y</a> the
                // value is y.
                currEle.setValue(text);
                break;
            case XmlPullParser.START_TAG:
                XmlElement xmlEle = currEle.addSubElement(xmlParser.getName());
                parserXmlTag(xmlParser, xmlEle);
                break;
            default:
                break;
            }
            eventType = xmlParser.next();
        }
    }

    private static synchronized void setCache(XmlDoc doc, String xmlStr) {
        mLastXmlDoc = doc;
        mLastXmlStr = xmlStr;
    }
}
