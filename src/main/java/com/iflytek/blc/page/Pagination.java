/*
 * Paging state inherited from SimplePage, plus the rows of the current page held as an untyped
 * list.
 */
package com.iflytek.blc.page;

import java.io.Serializable;
import java.util.List;

/**
 * 分页对象. 包含当前页数据及分页信息如总记录数.
 */
public class Pagination extends SimplePage implements Paginable, Serializable {

    private List list;

    public Pagination() {
    }

    public Pagination(int pageNo, int pageSize, int totalCount) {
        super(pageNo, pageSize, totalCount);
    }

    public Pagination(int pageNo, int pageSize, int totalCount, List list) {
        super(pageNo, pageSize, totalCount);
        this.list = list;
    }


    /**
     * 当前页的数据列表。
     * 
     */
    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    /**
     * SQL当前页第一条数据在表中的位置，以0开始。
     */
    public int getFirstResult() {
        // Converts the 1-based pageNo to a 0-based row offset; page 3 with pageSize 20 gives (3 -
        // 1) * 20 = 40.
        return (pageNo - 1) * pageSize;
    }
    

}
