/*
 * Pairs a column name with a direction; asSQLOrders joins an array of them into an ORDER BY
 * fragment.
 */
package com.iflytek.blc.page;

public class OrderBy extends Condition {
	public static enum OrderType {
		ASC, DESC;
	}

	private OrderType orderType;

	/**
	 * Protected, so outside this package instances come from asc and desc.
	 */
	protected OrderBy(String field, OrderType orderType) {
		this.field = field;
		this.orderType = orderType;
	}

	public static String asSQLOrders(OrderBy[] orders) {

		// A null array yields an empty string, and an empty array also yields one because the loop
		// never runs.
		if (orders == null)
			return "";

		StringBuilder sql = new StringBuilder();
		// For {asc("a"), desc("b")} this builds "a asc  , b desc ".
		for (int i = 0; i < orders.length; i++) {
			if (i > 0)
				sql.append(" , ");
			OrderBy order = orders[i];
			sql.append(order.getField());
			if (order.orderType == OrderType.ASC) {
				sql.append(" asc ");
			} else {
				sql.append(" desc ");
			}
		}
		return sql.toString();
	}
	public static OrderBy asc(String field) {
		return new OrderBy(field, OrderType.ASC);
	}
	public static OrderBy desc(String field) {
		return new OrderBy(field, OrderType.DESC);
	}

}
