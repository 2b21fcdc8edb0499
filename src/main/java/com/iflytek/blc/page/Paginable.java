/*
 * Read-only view of paging state: page position, page size, totals and neighbouring pages.
 */
package com.iflytek.blc.page;

public interface Paginable {
	public int getPageNo();

	public int getPageSize();

	public int getTotalCount();

	public int getTotalPage();

	public boolean isFirstPage();

	public boolean isLastPage();

	public int getPrePage();

	public int getNextPage();

}
