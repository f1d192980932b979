/*
 * Lets each @LoginCheck method run only when a login token is stored in Hawk. Otherwise, the
 * topmost activity from ActivityStackManager starts LoginActivity and the annotated method is
 * skipped entirely.
 */
package com.evlanex.njhealthy.aspect;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class LoginCheckAspect {
    private static int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 匹配所有带有 com.evlanex.njhealthy.aspect.LoginCheck 注解的方法
     */
    @Pointcut("execution(@com.evlanex.njhealthy.aspect.LoginCheck * *(..))")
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
     * 方法上有 com.evlanex.njhealthy.aspect.LoginCheck 注解时，先检查登录，再执行该方法
     */
    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        // A null or empty token means logged out.
        String token = Hawk.get("token");

        if(TextUtils.isEmpty(token)){
            // The top activity is fetched only on the logged-out branch, where it is needed to
            // launch the login screen.
            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }else {
            // proceed runs the annotated method with its original arguments; any exception it
            // throws passes through this advice.
            joinPoint.proceed();
        }
    }
}
