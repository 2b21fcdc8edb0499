/*
 * Holds the service base URL; CertificateQuery appends method names to it.
 */
package unnamed;

/**
 * 描述：成绩查询服务的接口地址
 */
public class ApiUrl {

	public static String baseUrl;
}
