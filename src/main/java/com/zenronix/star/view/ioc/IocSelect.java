/*
 * Marks a field with a required selected string and an optional noSelected string; it is kept at
 * runtime for reflection.
 */
package com.zenronix.star.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface IocSelect {
    String selected();
    String noSelected() default "";
}
