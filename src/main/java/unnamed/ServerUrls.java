/*
 * Holds service base addresses as static strings; some are public and can be reassigned, the
 * others are private and read through getters.
 */
package unnamed;

/**
 * 描述：服务器URL辅助
 */
public class ServerUrls {
	
	/**
	 * Public and not final, so assigning a new value before applyScoreUrl changes the address that
	 * gets applied.
	 */
	public static String scoreUrl = "http://pscs.cltt.org/StudentScoreServices.asmx/";
	public static String resourceUrl = "http://client.example/resource/do";
	
	private static String passportUrl = "http://passport.example/account";
	private static String osspUrl = "http://service.example/do";
	private static String logUrl = "http://log.example/log";
	private static String noticeUrl = "http://notice.example/do";
	
	public static String noticeTestUrl = "http://test.example/imenotice/do.aspx";
	public static String logTestUrl = "http://203.0.113.14/logossptest/do.aspx";
	public static String uploadLogTestUrl = "http://test.example/uplog.aspx";
	public static String logTestPageUrl = "http://test.example/log.aspx";
	
	
	public static String userAdviceUrl = "http://203.0.113.14/BetaCode/UserAdvice.aspx";
	public static String recommendUrl = "http://203.0.113.14/betacode/Recommend.aspx";
	
	public static String loginPageUrl = "http://test.example/passportpagej/Login.html";
	public static String registerPageUrl = "http://test.example/passportpagej/Register.html";
	
	public static String devProxyUrl = "http://192.168.71.52:8080/?";
	
	/**
	 * Copies the current scoreUrl into ApiUrl.baseUrl; a later change to scoreUrl has no effect
	 * there until this runs again.
	 */
	public static void applyScoreUrl(){
		ApiUrl.baseUrl= getScoreUrl();
	}
	
	/**
	 * Read-only accessors, so the private addresses cannot be changed from outside this class.
	 */
	public static String getOsspUrl() {
		return osspUrl;
	}
	
	public static String getLogUrl() {
		return logUrl;
	}
	
	public static String getNoticeUrl() {
		return noticeUrl;
	}
	
	/**
	 * @return scoreUrl
	 */
	public static String getScoreUrl() {
		return scoreUrl;
	}
	
	
}
