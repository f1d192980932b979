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
public class BindBankCardCheckAspect {
    private static int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 匹配所有带有 com.evlanex.njhealthy.aspect.BindBankCardCheck 注解的方法
     */
    @Pointcut("execution(@com.evlanex.njhealthy.aspect.BindBankCardCheck * *(..))")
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
     * 方法上有 com.evlanex.njhealthy.aspect.BindBankCardCheck 注解时，先检查是否绑定银行卡，再执行该方法
     */
    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        // Binding status comes from the "is_bind_card" entry in Hawk storage; a missing entry counts as not bound.
        boolean isBindBankCard = Hawk.get("is_bind_card", false);
        Activity activity = ActivityStackManager.getInstance().getTopActivity();

        if(!isBindBankCard){
            // The dialog opens on the top activity, which must be a MyActivity. The annotated call
            // is dropped and does not run after binding.
            DialogUtil.show2BindBankCardDialog((MyActivity) activity);
        }else {
            joinPoint.proceed();
        }
    }
}
