/*
 * Builds HTTP request objects through one static method, so callers depend only on the
 * HttpSimpleRequest interface.
 */
package unnamed;

import com.iflytek.common.util.http.impl.HttpSimpleRequestImpl;
import com.iflytek.common.util.http.interfaces.HttpContext;
import com.iflytek.common.util.http.interfaces.HttpSimpleRequest;

/**
 * 获得请求实体
 */
public class RequestFactory {
    /**
     * 获取一个请求实体
     */
    public static HttpSimpleRequest create(long id, int type, boolean gzipEncoding, HttpContext context) {
        // Arguments pass straight to HttpSimpleRequestImpl in the same order.
        return new HttpSimpleRequestImpl(id, type, gzipEncoding, context);
    }

}
