/*
 * Around advice for methods annotated with RequiresShiro. It builds a Shiro permission string
 * module:action:method from the target's simple class name and the called method's name. The call
 * proceeds only if the current subject is permitted that string; otherwise it throws
 * AuthorizationException.
 */
package com.zk.common.aop.annotation;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authz.AuthorizationException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;

/**
 * 功能实现，类需要权限的方法上需要加上该注解
 */
@Component
@Aspect
public class RequiresShiroAnnotationParser {

    @Pointcut("@annotation(com.zk.common.aop.annotation.RequiresShiro)")
    public void requiresShiro(){};

    @Around("requiresShiro()")
    public Object aroundRequiresShiro(ProceedingJoinPoint proceedingJoinPoint) throws Throwable{
        //获取类或方法的权限的Annotation，进行解析
        Object target = proceedingJoinPoint.getTarget();
        Class<?> cl = target.getClass();
        String className = cl.getSimpleName();
        String methodName = proceedingJoinPoint.getSignature().getName();
        // For AuthUserAction.save this gives base:AuthUser:save, and for OrderItemAction.list it
        // gives order:OrderItem:list.
        String shiro = getModuleName(className) + ":" + getActionName(className) + ":" + methodName;
        if(shiro != null && !"".equals(shiro) && SecurityUtils.getSubject().isPermitted(shiro))
            return proceedingJoinPoint.proceed();
        else
            throw new AuthorizationException();
    }

    private static String getModuleName(String actionName){
        for (int i = 0; i < actionName.length(); i++){
            if(i != 0 && actionName.charAt(i) <= 'Z' && actionName.charAt(i) >= 'A'){
                String moduleName = actionName.substring(0,i).toLowerCase();
                // The module is the lowercased text before the first capital after index 0, and
                // the prefix auth is mapped to base.
                return  "auth".equals(moduleName)?"base":moduleName;
            }
        }
        // With no capital after the first character, the name comes back unchanged and not
        // lowercased.
        return actionName;
    }

    private static String getActionName(String actionName){
        if(actionName.endsWith("Action")){
            actionName = actionName.substring(0,actionName.length()- "Action".length());
        }
        return actionName;
    }

}
