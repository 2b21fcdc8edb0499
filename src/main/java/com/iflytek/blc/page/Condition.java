/*
 * Base holder for the column name that conditions such as OrderBy set.
 */
package com.iflytek.blc.page;

import java.io.Serializable;

public class Condition implements Serializable {

	public String getField() {
		return field;
	}

	protected String field ;// 字段

	

}
