package com.iflytek.blc.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表示主键相关映射信息。作用于<code>Column</code>注解的属性。
 */
@Target(value={ElementType.FIELD})   
@Retention(value=RetentionPolicy.RUNTIME)  
public @interface Id {
}
