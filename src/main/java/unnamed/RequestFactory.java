package unnamed;

/**
 * 获得请求实体
 */
public class RequestFactory {
    /**
     * 获取一个请求实体
     */
    public static PendingRequest create(long id, int type, boolean gzipEncoding, RequestContext context) {
        PendingRequest request = new BaseRequest(id, type, gzipEncoding, context);
        return request;
    }

}
