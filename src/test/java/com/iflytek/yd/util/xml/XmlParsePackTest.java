package com.iflytek.yd.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** yd.util.xml and common.util.xml: parse into elements with attributes, pack back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlParsePackTest {
	private static final String XML = "<result code=\"0\"><item id=\"a\">one</item><item id=\"b\">two</item><desc>text</desc></result>";

	@Test
	public void ydParsesAndPacks() {
		XmlDoc doc = XmlParser.parse(XML);
		XmlElement root = doc.getRoot();
		assertEquals("result", root.getName());
		assertEquals("0", root.getAttribute("code").getValue());
		List items = root.getSubElement("item");
		assertEquals(2, items.size());
		assertEquals("b", ((XmlElement) items.get(1)).getAttribute("id").getValue());
		assertEquals("two", ((XmlElement) items.get(1)).getValue());

		root.addSubElement("extra").addAttribute("n", "1");
		XmlElement again = XmlParser.parse(XmlPacker.pack(doc)).getRoot();
		assertEquals("0", again.getAttribute("code").getValue());
		assertEquals("one", ((XmlElement) again.getSubElement("item").get(0)).getValue());
		assertEquals("text", ((XmlElement) again.getSubElement("desc").get(0)).getValue());
		assertEquals("1", ((XmlElement) again.getSubElement("extra").get(0)).getAttribute("n").getValue());
	}

	@Test
	public void ydTruncatedDocumentEnds() throws InterruptedException {
		final XmlDoc[] doc = new XmlDoc[1];
		Thread parsing = new Thread() {
			public void run() {
				doc[0] = XmlParser.parse("<catalog><book>x</book>");
			}
		};
		parsing.setDaemon(true);
		parsing.start();
		parsing.join(10000);
		assertFalse("parse still running", parsing.isAlive());
		assertEquals("x", ((XmlElement) doc[0].getRoot().getSubElement("book").get(0)).getValue());
	}

	@Test
	public void commonParsesAndPacks() {
		com.iflytek.common.util.xml.XmlDoc doc = com.iflytek.common.util.xml.XmlParser.parse(XML);
		com.iflytek.common.util.xml.XmlElement root = doc.getRoot();
		assertEquals("result", root.getName());
		assertEquals("0", root.getAttribute("code").getValue());
		List items = root.getSubElement("item");
		assertEquals(2, items.size());
		assertEquals("b", ((com.iflytek.common.util.xml.XmlElement) items.get(1)).getAttribute("id").getValue());

		root.addSubElement("extra").addAttribute("n", "1");
		com.iflytek.common.util.xml.XmlElement again = com.iflytek.common.util.xml.XmlParser
				.parse(com.iflytek.common.util.xml.XmlPacker.pack(doc)).getRoot();
		assertEquals("0", again.getAttribute("code").getValue());
		assertEquals("two", ((com.iflytek.common.util.xml.XmlElement) again.getSubElement("item").get(1)).getValue());
		assertEquals("text", ((com.iflytek.common.util.xml.XmlElement) again.getSubElement("desc").get(0)).getValue());
		assertEquals("1", ((com.iflytek.common.util.xml.XmlElement) again.getSubElement("extra").get(0)).getAttribute("n").getValue());
	}
}
