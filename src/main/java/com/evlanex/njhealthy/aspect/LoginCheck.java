/*
 * Runtime-retained method marker that LoginCheckAspect matches to require a stored login token
 * before the method runs.
 */
package com.evlanex.njhealthy.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface LoginCheck {
}
