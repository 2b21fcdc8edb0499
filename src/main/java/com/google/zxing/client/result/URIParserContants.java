/*
 * Groups compiled patterns that sort a web address into four kinds and pairs each pattern with its
 * kind. URL_PATTERNS lists them in a fixed order, while TYPE_MAP maps each pattern to its enum
 * value. Pattern does not override equals, so TYPE_MAP lookups only work with these same Pattern
 * instances, such as elements taken from URL_PATTERNS. A HashMap does not keep insertion order, so
 * a caller that needs a priority order should walk the array and not the map.
 */
package com.google.zxing.client.result;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class URIParserContants {

	/**
	 * zxing 的 URIParsedResult 不能增加成员：网址的细分类型
	 */
	public static final class URIParsedResult {
		/**
		 * The nested class carries the URIParsedResult name only as a namespace for this enum,
		 * since zxing's own class cannot gain new members.
		 */
		public enum URIParsedResultType {
			WX_URI, QQ_URL, SHOPPING_URI, DOWNLOAD_URI
		}
	}

	
	/**
	 * 微信
	 */
	public static final Pattern WX_URL_PATTERN = Pattern
	.compile("weixin.qq");
	/**
	 * qq
	 */
	public static final Pattern QQ_URL_PATTERN = Pattern
			.compile("qq.com");
	
	/**
	 * 电商
	 */
	public static final Pattern SHOPPING_URL_PATTERN = Pattern
	.compile("(taobao)|(tmall)|(jd\\.com)|(yhd.com)|(amazon)|(paipai)|(dangdang)|(vancl\\.com)|(moonbasa\\.com)|(xiu\\.com)|(fclub\\.cn)|(ihush\\.com)|"+
       "(yintai\\.com)|"+ "(vip\\.com)|(masamaso\\.com)|(shopin\\.net)|(suning\\.com)|(yixun\\.com)|(gome)|(newegg)|(okbuy)|(letao)"+
       "|(mbaobao)|(yougou\\.com)|(s\\.cn)|(paixie\\.net)|(lefeng\\.com)|(tiantian)|(jumei)|(no5\\.com)|(womai\\.com)|(happigo\\.com)" +
       "|(sfbest\\.com)|(feifei\\.com)|(jiuxian\\.com)|(homevv\\.com)|(jiapin\\.com)|(banggo\\.com)|(99read\\.com)|(winenice\\.com)");

	/**
	 * apk相关
	 */
	public static final Pattern DOWNLOAD_URL_PATTERN = Pattern
	.compile("(\\.apk)|(\\.APK)");
	
	/**
	 * webUrl 的正则
	 */
	public static final Pattern[] URL_PATTERNS = {
			WX_URL_PATTERN, QQ_URL_PATTERN, SHOPPING_URL_PATTERN,
			DOWNLOAD_URL_PATTERN };
	
	/**
	 * 正则和类型一一对应的map
	 */
	public static final Map<Pattern, URIParsedResult.URIParsedResultType> TYPE_MAP = new HashMap<Pattern, URIParsedResult.URIParsedResultType>() {
		{
			// An anonymous HashMap subclass fills the map in its instance initializer; the four
			// entries match the four patterns in URL_PATTERNS one to one.
			put(WX_URL_PATTERN, URIParsedResult.URIParsedResultType.WX_URI);
			put(QQ_URL_PATTERN, URIParsedResult.URIParsedResultType.QQ_URL);
			put(SHOPPING_URL_PATTERN, URIParsedResult.URIParsedResultType.SHOPPING_URI);
			put(DOWNLOAD_URL_PATTERN, URIParsedResult.URIParsedResultType.DOWNLOAD_URI);
		}
	};
	
	

}
