/*
 * Runtime-retained method marker that AllCheckAspect matches to require login and real-name
 * verification first.
 */
package com.evlanex.njhealthy.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AllCheck {
}
