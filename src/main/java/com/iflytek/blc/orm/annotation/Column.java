package com.iflytek.blc.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表示持久化列对应的属性相关映射信息。作用于<code>Column</code>注解的属性。
 */
@Target(value={ElementType.FIELD})   
@Retention(value=RetentionPolicy.RUNTIME)  
public @interface Column {
	/**
	 * 对应的列名称
	 */
	public String name();
	/**
	 * 对应的列类型
	 */
	public String type() default "";
	/**
	 * 列长度
	 */
    public int length() default 0;
	/**
	 * 索引名称
	 */
    public String indexName() default "";
	
}
