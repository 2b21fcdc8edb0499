/*
 * Holds two nested enums, one listing MIME transfer encodings and one listing character sets.
 */
package com.iflytek.pthstationlib.boss.cmcc.util;

public class MimeParser {
    public enum MimeEncoding {
        Base64, QuotedPrintable, Binary, E7Bit, E8Bit
    }

    public enum MimeCharset {
        Ascii, Utf7, Utf8
    }
}
