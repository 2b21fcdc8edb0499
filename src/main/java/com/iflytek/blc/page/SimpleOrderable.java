/*
 * Plain holder for Orderable that stores and returns the given array reference as passed.
 */
package com.iflytek.blc.page;

public class SimpleOrderable implements Orderable {

    private OrderBy[] orderBys;

    @Override
    public OrderBy[] getOrderBys() {
        return orderBys;
    }

    @Override
    public void setOrderBys(OrderBy[] orderBys) {
        this.orderBys = orderBys;
    }

}
