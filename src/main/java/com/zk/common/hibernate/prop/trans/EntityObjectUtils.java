/*
 * Unwraps a Hibernate proxy to the entity object behind it; a value that is not a HibernateProxy
 * is returned as it is.
 */
package com.zk.common.hibernate.prop.trans;

import java.lang.reflect.Method;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.hibernate.Hibernate;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.LazyInitializer;

public class EntityObjectUtils {	
	private EntityObjectUtils(){}
	
	/**
	 * get target object from Hibernate proxy
	 */
	public static<T> T translateHibernateProxyTarget(T proxy) throws Exception{
		T target = null;
		if(Hibernate.isInitialized(proxy)){
			//如果不去load，代理对象的字段为空
			Hibernate.initialize(proxy);
		}
		if(HibernateProxy.class.isInstance(proxy)) {
			// Reads the proxy's private "handler" field by reflection and calls
			// LazyInitializer.getImplementation on it, so the handler must implement
			// LazyInitializer or the invoke throws.
			Object handler = FieldUtils.readDeclaredField(proxy, "handler", true);
			Method m = MethodUtils.getAccessibleMethod(LazyInitializer.class, "getImplementation", null);
			target = (T) m.invoke(handler, null);
		} else {
			target = proxy ;
		}
		return target ;
	}
	
	
}
