/*
 * Serializes an XmlDoc into an XML string with Android's XmlSerializer, writing a UTF-8 standalone
 * declaration and then the root element recursively. Each element writes its start tag,
 * attributes, text and children in that order, so text always comes before child elements in the
 * output. Each failure the catches list, including a null document or root, makes pack return null
 * instead of a partial string.
 */
package com.iflytek.yd.util.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * xml打包器
 * 
 */
public class XmlPacker {
    private static final String DEFALT_CHARSET = "utf-8";

    /**
     * 打包
     */
    public static String pack(XmlDoc doc) {
        StringWriter writer = new StringWriter();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        try {
            xmlSerializer.setOutput(writer);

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
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
        return writer.toString();
    }

    private static void writeElement(XmlSerializer ser, XmlElement element) throws IOException {
        String eleName = element.getName();
        String eleValue = element.getValue();
        LinkedHashMap attrs = element.getAttributes();
        LinkedHashMap sub_eles = element.getSubElements();

        // Attributes are written right after startTag and before any text or child, because the
        // serializer accepts attributes only while the start tag is still open.
        ser.startTag(null, eleName);

        // insert attributes to xml tag
        if (null != attrs && attrs.size() > 0) {
            for (Object key : attrs.keySet()) {
                XmlAttribute att = (XmlAttribute) attrs.get(key);
                // Attributes with a null name or value are skipped instead of written.
                if (null != att && null != att.getValue() && null != att.getName()) {
                    ser.attribute(null, att.getName(), att.getValue());
                }
            }
        }

        // insert text content into xml tag
        if (null != eleValue) {
            ser.text(eleValue);
        }

        // insert child elements to this xml tag
        if (null != sub_eles && sub_eles.size() > 0) {
            // Children are written one name group at a time in first-added order, then in add
            // order within each group, with one level of recursion per nesting level.
            for (Object key : sub_eles.keySet()) {
                List eles = (List) sub_eles.get(key);
                if (null != eles && eles.size() > 0) {
                    Iterator it = eles.iterator();
                    while (it.hasNext()) {
                        XmlElement e = (XmlElement) it.next();
                        writeElement(ser, e);
                    }
                }
            }
        }

        ser.endTag(null, eleName);
    }
}
