/*
 * Throttles each @SingleClick method. A call goes through only if more than MIN_CLICK_DELAY_TIME
 * milliseconds have passed since the last call that went through; other calls are silently
 * dropped.
 */
package com.evlanex.njhealthy.aspect;

import java.util.Calendar;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SingleClickAspect {
    private static int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static and shared by every annotated method, so a pass on one method throttles all others;
     * it starts at 0, so the first call passes.
     */
    private static long lastClickTime;

    /**
     * 匹配所有带有 com.evlanex.njhealthy.aspect.SingleClick 注解的方法
     */
    @Pointcut("execution(@com.evlanex.njhealthy.aspect.SingleClick * *(..))")
    private void methodAnnotated() { }

    /**
     * 以下注解是告诫 JoinPoint 什么时候调用这个方法
     * 一共有五种注解
     * 1.@Around 在切面内环绕执行
     * 2.@Before 在切面内之前执行
     * 3.@After 在切面内之后执行
     * 4.@AfterReturning 在切面内返回内容后执行
     * 5.@AfterThrowing 在切面内抛异常后执行
     *
     * 方法上有 com.evlanex.njhealthy.aspect.SingleClick 注解时，间隔不足 MIN_CLICK_DELAY_TIME 的重复点击被忽略
     */
    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Example: a pass at 5000 ms sets lastClickTime to 5000; a call at 5800 (gap 800) is
        // dropped without updating it, and one at 6001 (gap 1001) runs. A gap of exactly 1000 is
        // dropped because the test is strict.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            // The timestamp is stored before proceed, so the window applies even if the method
            // throws.
            lastClickTime = currentTime;
            joinPoint.proceed();
        }
    }
}
