/*
 * Looks up table and column names for mapped entity classes from the SessionFactory's class
 * metadata, cast to AbstractEntityPersister. The SessionFactory must be injected through the
 * setter before any lookup.
 */
package com.zk.common.hibernate.util;

import org.hibernate.SessionFactory;
import org.hibernate.persister.entity.AbstractEntityPersister;

/**
 * 从 SessionFactory 的映射元数据中读取实体对应的表名、列名.
 */
public class HibernateConfigurationUtil {

	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/** 实体类是否为 Hibernate 映射的实体 */
	@SuppressWarnings("rawtypes")
	public boolean containsMappingClass(Class clazz) {
		return sessionFactory.getClassMetadata(clazz) != null;
	}

	/** 实体类映射的表名 */
	@SuppressWarnings("rawtypes")
	public String getTableName(Class clazz) {
		return getPersister(clazz).getTableName();
	}

	/** 实体属性映射的(第一个)列名 */
	@SuppressWarnings("rawtypes")
	public String getColumnName(Class clazz, String fieldName) {
		return getPersister(clazz).getPropertyColumnNames(fieldName)[0];
	}

	@SuppressWarnings("rawtypes")
	private AbstractEntityPersister getPersister(Class clazz) {
		// An unmapped class gives null metadata and is rejected here with IllegalArgumentException
		// rather than failing later with a NullPointerException.
		AbstractEntityPersister persister = (AbstractEntityPersister) sessionFactory.getClassMetadata(clazz);
		if (persister == null) {
			throw new IllegalArgumentException("not a hibernate mapped class: " + clazz.getName());
		}
		return persister;
	}
}
