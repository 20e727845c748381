/*
 * Around advice for every method of a class marked with SameSuperClassAnnotation. It runs the
 * intercepted method first, then calls the same-named method, with the same arguments, on each
 * object that SameSuperClassInit.map lists under the target's superclass. The parameter types for
 * that lookup come from the superclass's declared method with the matching name. When the declared
 * return type reads Object or void, a list of all results is returned, main result first;
 * otherwise only the main result is returned.
 */
package com.zk.common.aop.intercept;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.init.SameSuperClassInit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;

/**
 * 批量方法调用实现类
 */
@Component
@Aspect
public class SameSuperClassInterceptor {

    private final static Logger logger = Logger.getLogger(SameSuperClassInterceptor.class);

    /**
     * Reassigned from SameSuperClassInit.map at the start of each call; keys are superclasses and
     * values are the objects whose same-named methods are invoked.
     */
    private Map<Class, List<Object>> map;


    @Pointcut("@within(com.zk.common.aop.annotation.SameSuperClassAnnotation)")
    private void anyMethod() {
    }

    @Around("anyMethod()")
    public Object doAfter(ProceedingJoinPoint joinPoint) throws Throwable {
        List<Object> resultList = new ArrayList<Object>();
        try {
            //获取可调用方法的实体对象
            map = SameSuperClassInit.map;

            Method method = null;
            // 获取该方法所在类的父类
            Class superClass = joinPoint.getTarget().getClass().getSuperclass();
            //获取该方法对应类的实体对象List，并遍历（符合条件的类）
            List<Object> list = map.get(superClass);
            Class[] clazzArr = null;
            //获取传入的参数
            Object[] param = joinPoint.getArgs();
            //获取方法对象
            Method[] methods = superClass.getDeclaredMethods();
            //获取方法返回类型
            String resultType = joinPoint.getSignature().toString().split(" ")[0];
            // If the superclass declares several methods with this name, the last one scanned sets
            // clazzArr; with no arguments clazzArr stays null.
            for (Method superMethod : methods){
                //如果方法名相等，并且参数存在
                if (superMethod.getName().equals(joinPoint.getSignature().getName()) && param != null && param.length>0){

                    clazzArr = superMethod.getParameterTypes();

                }
            }

            //加入切点处方法处理结果
            Object mainRes = joinPoint.proceed();
            resultList.add(mainRes);

            if (list != null) {
                for (Object target : list) {
                    // Skips entries whose superclass is the target's own class, that is, direct
                    // subclasses of the intercepted class.
                    if (joinPoint.getTarget().getClass().equals(target.getClass().getSuperclass())) {
                        continue;
                    }
                    //有参数和无参数两种情况处理
                    if(param == null){
                        // getDeclaredMethod only finds methods declared in the entry's own class;
                        // a NoSuchMethodException falls to the catch below and is logged and
                        // rethrown.
                        method = target.getClass().getDeclaredMethod(joinPoint.getSignature().getName());
                    }
                    else{
                        method = target.getClass().getDeclaredMethod(joinPoint.getSignature().getName(), clazzArr);
                    }
                    //加入其他方法处理结果
                    resultList.add(method.invoke(target,param));
                }
            }
            //返回类型为Object或void时返回全部处理结果
            if("Object".equals(resultType) || "void".equals(resultType)){
                // resultType is the first space-separated token of the signature text, so void
                // X.run(String) yields void and this list is returned.
                return resultList;
            }
            else {
                return mainRes;
            }
        }catch (Throwable e){
            // Method.invoke wraps exceptions thrown inside a sibling method, and only their
            // message is carried into ZKBusinessException; other failures, including those from
            // the main proceed, are logged and rethrown as they are.
            if(e instanceof InvocationTargetException){
                InvocationTargetException invocationException = (InvocationTargetException)e;
                throw new ZKBusinessException(invocationException.getTargetException().getMessage());
            }else {
            logger.error("innerinvoke exception", e);
            throw e;
            }

        }
    }
}
