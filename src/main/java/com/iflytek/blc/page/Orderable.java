/*
 * Contract for objects that carry an array of OrderBy sort conditions.
 */
package com.iflytek.blc.page;

public interface Orderable {
    OrderBy[] getOrderBys();

    void setOrderBys(OrderBy[] orderBys);
}
