/*
 * Marks a field whose objects are stored in a linked table.
 */
package com.zenronix.star.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 关联表
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Relations {
	String name();
	String type();
	String foreignKey();
	/**
	 * Matched by substring: containing "insert" saves the field with its owner, "query" loads it.
	 */
	String action();
}
