/*
 * Runs each @AllCheck method only for a user who is logged in and verified, judged from values in
 * Hawk storage. With no token, it opens LoginActivity from the topmost activity. With a token but
 * no true "auth" flag, it shows the real-name dialog. Only when both checks pass does the original
 * method run.
 */
package com.evlanex.njhealthy.aspect;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.utils.DialogUtil;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class AllCheckAspect {
    private static int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 匹配所有带有 com.evlanex.njhealthy.aspect.AllCheck 注解的方法
     */
    @Pointcut("execution(@com.evlanex.njhealthy.aspect.AllCheck * *(..))")
    private void methodAnnotated() { }

    /**
     * 以下注解是告诫 JoinPoint 什么时候调用这个方法
     * 一共有五种注解
     * 1.@Around 在切面内环绕执行
     * 2.@Before 在切面内之前执行
     * 3.@After 在切面内之后执行
     * 4.@AfterReturning 在切面内返回内容后执行
     * 5.@AfterThrowing 在切面内抛异常后执行
     * <p>
     * 方法上有 com.evlanex.njhealthy.aspect.AllCheck 注解时，先检查登录和实名，再执行该方法
     */
    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        // A null token and an empty token both count as logged out through TextUtils.isEmpty.
        String token = Hawk.get("token");
        // A missing "auth" entry defaults to false, meaning unverified.
        boolean isRealName = Hawk.get("auth",false);
        Activity activity = ActivityStackManager.getInstance().getTopActivity();

        // Login is checked first, so a logged-out user goes to the login screen and never sees the
        // real-name dialog; on both failing branches the method body is skipped.
        if(TextUtils.isEmpty(token)){
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }else {
            if(!isRealName){
                DialogUtil.show2RealNameDialog((MyActivity) activity);
            }else {
                joinPoint.proceed();
            }
        }
    }
}
