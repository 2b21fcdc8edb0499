/*
 * Class annotation, kept at runtime, that names the database table an entity maps to.
 */
package com.iflytek.blc.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表示实体类对应的表名称相关映射信息。作用于实体类。
 */
@Target(value={ElementType.TYPE})   
@Retention(value=RetentionPolicy.RUNTIME)  
public @interface Table {
  
	public String name();	
}
