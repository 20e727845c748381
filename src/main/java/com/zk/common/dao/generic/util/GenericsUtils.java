package com.zk.common.dao.generic.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型反射工具类.
 */
public class GenericsUtils {

	private GenericsUtils() {
	}

	/**
	 * 取得类声明的父类的第一个泛型参数类型, 如 UserDao extends BaseDao&lt;User&gt; 返回 User.class.
	 * @param clazz 子类
	 * @return 泛型参数类型, 父类未声明泛型参数时返回 Object.class
	 */
	@SuppressWarnings("rawtypes")
	public static Class getSuperClassGenricType(Class clazz) {
		Type genType = clazz.getGenericSuperclass();
		if (genType instanceof ParameterizedType) {
			Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
			if (params.length > 0 && params[0] instanceof Class) {
				return (Class) params[0];
			}
		}
		return Object.class;
	}
}
