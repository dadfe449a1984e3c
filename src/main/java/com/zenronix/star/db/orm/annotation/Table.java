/*
 * Names a model class's table, read at runtime by TableHelper.getTableName.
 */
package com.zenronix.star.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表名；isSuffix 为 true 时表名后加后缀
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name();
	/**
	 * The suffix is added after "_" only when a non-empty one is given.
	 */
	boolean isSuffix() default false;
}
