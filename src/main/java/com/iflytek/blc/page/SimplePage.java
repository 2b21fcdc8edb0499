/*
 * Page arithmetic for a result set whose page numbers start at 1. The constructor clamps the page
 * number into range, and the navigation methods never step past the first or last page.
 */
package com.iflytek.blc.page;

/**
 * 简单分页信息：页码从1开始。
 */
public class SimplePage implements Paginable {
	protected int pageNo = 1;

	protected int pageSize = 20;

	protected int totalCount = 0;

	public SimplePage() {
	}

	/**
	 * 页码小于1时取1，大于总页数时取最后一页
	 */
	public SimplePage(int pageNo, int pageSize, int totalCount) {
		// totalCount and pageSize are set before pageNo because getTotalPage, which the clamp
		// below uses, reads both.
		this.totalCount = totalCount < 0 ? 0 : totalCount;
		// A page size of 0 or less keeps the default 20, which keeps the divisor in getTotalPage
		// positive.
		if (pageSize > 0) {
			this.pageSize = pageSize;
		}
		this.pageNo = pageNo < 1 ? 1 : pageNo;
		if (this.pageNo > getTotalPage()) {
			// For example, pageNo 5 with 45 rows of 20 per page drops to page 3.
			this.pageNo = getTotalPage();
		}
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * 总页数，没有记录时为1
	 */
	public int getTotalPage() {
		// This is ceiling division: 45 rows at 20 per page gives (45+19)/20 = 3, and 0 rows gives
		// 19/20 = 0, which is raised to 1.
		int totalPage = (totalCount + pageSize - 1) / pageSize;
		return totalPage < 1 ? 1 : totalPage;
	}

	public boolean isFirstPage() {
		return pageNo <= 1;
	}

	public boolean isLastPage() {
		return pageNo >= getTotalPage();
	}

	public int getPrePage() {
		// On the first page the previous page is the current page, so callers never get 0.
		return isFirstPage() ? pageNo : pageNo - 1;
	}

	public int getNextPage() {
		// On the last page the next page is the current page.
		return isLastPage() ? pageNo : pageNo + 1;
	}

}
