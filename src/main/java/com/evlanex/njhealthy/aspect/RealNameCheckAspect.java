package com.evlanex.njhealthy.aspect;

import android.app.Activity;

import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.utils.DialogUtil;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class RealNameCheckAspect {

    /**
     * 匹配所有带有 com.evlanex.njhealthy.aspect.RealNameCheck 注解的方法
     */
    @Pointcut("execution(@com.evlanex.njhealthy.aspect.RealNameCheck * *(..))")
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
     * 方法上有 com.evlanex.njhealthy.aspect.RealNameCheck 注解时，先检查实名，再执行该方法
     */
    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        // Verification status comes from the "auth" entry in Hawk storage; a missing entry counts as not verified.
        boolean isRealName = Hawk.get("auth", false);
        Activity activity = ActivityStackManager.getInstance().getTopActivity();

        if (!isRealName){
            // The dialog opens on the top activity, which must be a MyActivity. The annotated call
            // is dropped.
            DialogUtil.show2RealNameDialog((MyActivity) activity);
        }else {
            joinPoint.proceed();
        }
    }
}
