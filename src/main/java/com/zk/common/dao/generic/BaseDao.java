/*
 * Gives entity type T a generic Hibernate data-access layer: the constructor resolves T's class
 * once, and most reads and writes pass that class to the injected HibernateGenericDao. Property
 * lookups build positional HQL of the form "from Entity o where o.p=? and ..." with
 * genHqlByProperties, then run it inside HibernateTemplate callbacks that bind parameters by
 * index. Native SQL and HQL statements go through similar callbacks, with named parameters
 * expanded into lists when the value is a collection or array. Bulk table writes skip Hibernate
 * mapping: batchInsert, addBatchSQL and batchUpdate build a placeholder statement, read column
 * type names with getColumnType, and let operateDBWithJDBC convert each string value by column
 * type and batch the rows on the session's JDBC connection. commonGenericDao must be injected
 * before any delegating method is called.
 */
package com.zk.common.dao.generic;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.zk.common.dao.generic.support.Page;
import com.zk.common.dao.generic.util.GenericsUtils;
import com.zk.common.hibernate.prop.trans.TransPropertyCache;
import com.zk.common.hibernate.query.DynamicCriteria;
import com.zk.common.hibernate.util.Hibernates;
import com.zk.common.util.EnvironmentUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.CacheMode;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.stereotype.Repository;
import org.springframework.util.Assert;

/**
 * 提供泛型的基类的DAO操作
 * @param <T>
 */
@Repository
public class BaseDao<T> implements IBaseDao<T> {
    
    /**
     * Static logger, written to only by the JDBC batch methods when they fail, just before they
     * rethrow.
     */
    private static Log logger = LogFactory.getLog(BaseDao.class);
    /**
     * Setter injection of the delegate; nearly every method dereferences commonGenericDao, so
     * calling one before injection ends in a NullPointerException.
     */
    @Autowired
    public void setCommonGenericDao(HibernateGenericDao commonGenericDao) {
        this.commonGenericDao = commonGenericDao;
    }
    /**
     * Set once in the constructor; its name becomes the entity name in generated HQL and it is
     * passed to every entity-scoped delegate call.
     */
    protected Class<T> entityClass;
	/**
	 * Used only by findUniqueByProperties, which hands the whole lookup to this cache.
	 */
	@Autowired
	private TransPropertyCache transPropertyCache;
    protected HibernateGenericDao commonGenericDao;

    /**
     * getClass() returns the runtime subclass, so the type argument is read from the concrete
     * subclass, not from BaseDao itself.
     */
    public BaseDao() {
    	//获取泛型的类型
    	entityClass = GenericsUtils.getSuperClassGenricType(getClass());
    }
    @Override
    public void save(Collection<T> entitys) {
    	// Saves one entity at a time through save(Object), with no flush or clear between them;
    	// for large collections addBatchTransaction flushes in chunks instead.
    	for (T entity : entitys) {
			save(entity);
		}
    }
    @Override
    public T get(Serializable id) {
        return commonGenericDao.get(entityClass, id);
    }
    @Override
    public T load(Serializable id) {
        return commonGenericDao.load(entityClass, id);
    }
    
    @Override
    public List<T> getAll() {
        return commonGenericDao.getAll(entityClass);
    }
    @Override
    public List<T> getAll(String orderBy, boolean isAsc) {
        return commonGenericDao.getAll(entityClass, orderBy, isAsc);
    }
    /**
     * 删除表中所有数据
     */
    @Override
    public void deleteAll() {
    	// HQL bulk delete on the entity's fully qualified class name with no parameters; as a bulk
    	// statement it does not touch entities already loaded in the session.
    	excuteHql("delete from "+entityClass.getName());
    }
    
	@Override
	public void deleteById(Serializable id) {
		commonGenericDao.deleteById(entityClass, id);
	}

    /**
     * 用于Spring相关查询,调用方法时可传入hibernate Criteria Query的Criterion实参
     * 
     * @param criterions
     * @return
     */
    @Override
    public Criteria createCriteria(Criterion... criterions) {
        return commonGenericDao.createCriteria(entityClass, criterions);
    }
    @Override
    public Criteria createCriteria(String orderBy, boolean isAsc, Criterion... criterions) {
    	return commonGenericDao.createCriteria(entityClass, orderBy, isAsc, criterions);
    }
    /**
     * 通过hql语句查询
     * @param hql
     * @param values
     * @return
     */
	@SuppressWarnings("rawtypes")
	@Override
	public List<?> find(String hql, Object... values) {
		return commonGenericDao.find(hql, values);
	}
	
	/**
     * 通过hql语句查询实体对象
     * @param hql
     * @param values
     * @return
     */
	@Override
	public List<T> findEntity(String hql, Object... values) {
		return commonGenericDao.find(hql, values);
	}
	
    // ---------findBy系列的封装-------//
    /**
     * 按属性查找对象列表, 支持例如"userName"的属性名.
     */
    @Override
    public List<T> findBy(String propertyName, Object value) {
        // Wraps the single pair in one-element arrays so it shares the positional-parameter path
        // of findBy(String[], Object[]).
        return findBy(new String[] { propertyName }, new Object[] { value });
    }
    /**
     * 按属性查找对象列表, 支持例如"userName"的属性名.
     */
	@Override
	public List<T> findBy(String propertyName, Object value, String orderBy, boolean isAsc) {
		 return findBy(new String[] { propertyName }, new Object[] { value }, orderBy, isAsc);
	}
	/**
     * 按属性查找唯一对象, 匹配方式为相等. 因定义在泛型类中，所以可以为方法指定返回值类型
     */
    @Override
	public T findUniqueBy(String propertyName, Object value) {
    	// A null value is rejected because the generated "o.p=?" comparison never matches rows
    	// whose column is NULL.
    	if (propertyName == null || value == null) {
			throw new IllegalArgumentException("propertyName and value must not be null");
		}
		// For propertyName "name" this yields "from <entity class name> o where o.name=?", with
		// value bound at position 0.
		final String queryString = genHqlByProperties(entityClass, new String[] { propertyName });
		Object o = commonGenericDao.getHibernateTemplate().executeWithNativeSession(
				new HibernateCallback<Object>() {
					@Override
					public Object doInHibernate(Session session)
							throws HibernateException {
						Query queryObject = session.createQuery(queryString);
						queryObject.setParameter(0, value);
						// uniqueResult returns null when nothing matches and throws when more than
						// one row matches.
						return queryObject.uniqueResult();
					}
				});
		return (T) o;
    }
    
    /**
     * 判断对象某些属性的值在数据库中不存在重复.
     * @param uniquePropertyNames 在POJO里不能重复的属性列表，以逗号分割 如"name,loginid,password" .
     */
    @Override
    public boolean isUnique(T entity, String uniquePropertyNames) {
        return commonGenericDao.isUnique(entityClass, entity, uniquePropertyNames);
    }
    @Override
    public void evit(T t) {
    	// Detaches the instance from the session, so later changes to it are not flushed unless it
    	// is reattached or merged.
    	commonGenericDao.getHibernateTemplate().evict(t);
    }
    /**
     * 依据一组属性及其属性值来查询
     */
    @Override
    public List<T> find(Map<String, ?> map) {
    	// A null or empty map applies no filter and returns every row of the entity.
    	if(map == null || map.isEmpty()){
    		return getAll();
    	}
    	// Names and values are copied in the map's iteration order so index i pairs them; {name=a,
    	// age=3} becomes "o.name=? and o.age=?" (or the reverse order) with the matching values at
    	// positions 0 and 1.
    	String[] propertyNames = new String[map.size()];
    	Object[] values = new Object[map.size()];
    	int i = 0;
    	for(Map.Entry<String, ?> entry :map.entrySet()){
    		propertyNames[i] = entry.getKey();
    		values[i] = entry.getValue();
    		i++;
    	}
		return findBy(propertyNames, values);
    }
    
    /**
     * 按Criteria及属性值查询对象列表.
     * 
	 * @param criteria
	 * @param map
     * @return
     */
	@Override
	public List<T> find(Criteria criteria, Map<String, ?> map) {
		Assert.notNull(criteria);
		// Adds one equality restriction per entry directly to the caller's Criteria, so the passed
		// object keeps those restrictions after the call.
		criteria.add(Restrictions.allEq(map));
		@SuppressWarnings({ "unchecked"})
		List<T> list = criteria.list();
		return list;
	}
    
    /**
     * 因定义在泛型类中，所以可以为方法指定返回值类型
     */
    @Override
    public Page pagedQuery(int pageNo, int pageSize, Criterion... criterions) {
    	return commonGenericDao.pagedQuery(entityClass, pageNo, pageSize, criterions);
    }
	@Override
	public Page pagedQuery(int pageNo, int pageSize, String orderBy, boolean isAsc, Criterion... criterions) {
		return commonGenericDao.pagedQuery(entityClass, pageNo, pageSize, orderBy, isAsc, criterions);
	}
	@Override
	public Page pagedQuery(String hql, int pageNo, int pageSize, Object... values){
		return commonGenericDao.pagedQuery(hql, pageNo, pageSize, values);
	}
	
	
	/**
	 * sql查询
	 * @param sql
	 * @param values
	 * @return
	 */
	@Override
	public List<?> findBySQL(String sql, final Object... values){
		// The SQL is trimmed before use; a null sql throws NullPointerException here.
		final String finalSql = sql.trim();
		return commonGenericDao.getHibernateTemplate().execute(new HibernateCallback<List<?>>() {
			@Override
			public List<?> doInHibernate(Session session) throws HibernateException,
					SQLException {
				Query query = session.createSQLQuery(finalSql);
				// Native query results are kept out of the query cache.
				query.setCacheable(false);
				// Values bind to zero-based positional placeholders in array order; a null varargs
				// array binds nothing.
				if (values != null) {
					for (int i = 0; i < values.length; i++) {
						query.setParameter(i, values[i]);
					}
				}
				return query.list();
			}
		});
	}
	/**
	 * 统计sql
	 * @param sql
	 * @param values
	 * @return
	 */
	@Override
	public Integer excuteSQL(String sql, final Object... values) {
		final String finalSql = sql.trim();
		return commonGenericDao.getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			@Override
			public Integer doInHibernate(Session  session)
					throws HibernateException, SQLException {
				Query query = session.createSQLQuery(finalSql);
				query.setCacheable(false);
				if (values != null) {
					for (int i = 0; i < values.length; i++) {
						query.setParameter(i, values[i]);
					}
				}
				// Returns the affected-row count reported by executeUpdate.
				return query.executeUpdate();
			}
		});
	}
	
	@Override
	public Integer excuteSqlByNamedParams(final String sql, final String[] paramNames,
			final Object[] values) {
		// Names and values pair up by index, so the arrays must be the same length before anything
		// is bound.
		if (paramNames.length != values.length) {
			throw new IllegalArgumentException(
					"Length of paramNames array must match length of values array");
		}
		return commonGenericDao.getHibernateTemplate().executeWithNativeSession(
				new HibernateCallback<Integer>() {
					public Integer doInHibernate(Session session) throws HibernateException {
						Query queryObject = session.createSQLQuery(sql);
						if (values != null) {
							for (int i = 0; i < values.length; i++) {
								// Collection or array values are expanded as list parameters, so a
								// clause such as "in (:ids)" receives every element.
								applyNamedParameterToQuery(queryObject, paramNames[i], values[i]);
							}
						}
						return queryObject.executeUpdate();
					}
				});
	}
	
	/**
	 * hql统计
	 * @param hql
	 * @param values
	 * @return
	 */
	@Override
	public Integer excuteHql(String hql, final Object... values) {
		// Runs HQL update or delete statements, binding values by zero-based position, and returns
		// the affected-row count.
		final String finalHql = hql.trim();
		return commonGenericDao.getHibernateTemplate().executeWithNativeSession(new HibernateCallback<Integer>() {
			public Integer doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query = session.createQuery(finalHql);
				if (values != null) {
					for (int i = 0; i < values.length; i++) {
						query.setParameter(i, values[i]);
					}
				}
				return query.executeUpdate();
			}
		});
	}
	@Override
	public Integer excuteHqlByNamedParams(final String hql, final String[] paramNames,
			final Object[] values) {
		if (paramNames.length != values.length) {
			throw new IllegalArgumentException(
					"Length of paramNames array must match length of values array");
		}
		return commonGenericDao.getHibernateTemplate().executeWithNativeSession(
				new HibernateCallback<Integer>() {
					public Integer doInHibernate(Session session) throws HibernateException {
						Query queryObject = session.createQuery(hql);
						if (values != null) {
							for (int i = 0; i < values.length; i++) {
								applyNamedParameterToQuery(queryObject, paramNames[i], values[i]);
							}
						}
						return queryObject.executeUpdate();
					}
				});
	}
	

	/**
     * 按属性值集合进行in查询，值较多时按1000个一组拆分.
     * @param values 属性值集合
     */
    @Override
    public List<T> findIn(String propertyName, Collection<?> values) {
       // Converts to an array and reuses the array overload, which rejects an empty input.
       return findIn(propertyName, values.toArray());
    }
    
    @Override
	public List<T> findIn(String propertyName, Object[] values) {
    	// Assert.notEmpty throws IllegalArgumentException for a null or empty array, so values[0]
    	// below always exists.
    	Assert.notEmpty(values);
		// The type of the first element alone decides whether every value in the literal form is
		// quoted as a string.
		Object firstValue = values[0];
		boolean multiPartition = false;
		// More than 1000 values switches to literal in-lists; 2500 values give partitions of 1000,
		// 1000 and 500, joined as "p in (...) or p in (...) or p in (...)".
		if (values.length > 1000) {
			multiPartition = true;
		}
		List valueList = Lists.newArrayList(values);
		List<List<?>> valuePartition = ListUtils.partition(valueList, 1000);
		// Guarantees at least one partition, so the query always gets a where term.
		if(valuePartition.isEmpty()){
			valuePartition = Lists.newArrayList();
			valuePartition.add(Lists.newArrayList());
		}
	    StringBuffer queryStringBuf = new StringBuffer();
	    queryStringBuf.append("from "+entityClass.getName() +" where ");
		if (multiPartition) {
			for (int i = 0; i < valuePartition.size(); i++) {
				List<?> vals = valuePartition.get(i);
				if (i != 0) {
					queryStringBuf.append(" or ");
				}
				// Each single quote is doubled before quoting, so O'Neil becomes 'O''Neil';
				// StringUtils.join renders a null element as an empty string, giving ''.
				if (firstValue instanceof String) {
					// 单引号转义，防止拼接的字符串值破坏语句
					List<String> escapedVals = Lists.newArrayList();
					for (Object val : vals) {
						escapedVals.add(val == null ? null : StringUtils.replace(val.toString(), "'", "''"));
					}
					queryStringBuf.append(propertyName + " in ('");
					queryStringBuf.append(StringUtils.join(escapedVals, "','"));
					queryStringBuf.append("')");
				} else {
					// Non-string values are joined by toString() unquoted, e.g. ids 1, 2 and 3
					// give "p in (1,2,3)".
					queryStringBuf.append(propertyName + " in (");
					queryStringBuf.append(StringUtils.join(vals, ","));
					queryStringBuf.append(")");
				}
			}
			// The literal query carries no parameters, so it runs through find with empty varargs.
			return (List<T>) this.find(queryStringBuf.toString());
		} else {
			// With 1000 or fewer values there is exactly one partition, producing "from <entity>
			// where  p in (:list0) " with the whole list bound to list0.
			String[] paramNames = new String[valuePartition.size()];
			Object[] paramValues = new Object[valuePartition.size()];
			for (int i=0;i<valuePartition.size();i++) {
				paramNames[i] = "list" + i;
				paramValues[i] = valuePartition.get(i);
				if(i==0){
					queryStringBuf.append(String.format(" %s in (:list%s) ",propertyName,i));
				}else {
					queryStringBuf.append(String.format(" or %s in (:list%s) ",propertyName,i));
				}
			}
			// HibernateTemplate.findByNamedParam expands the List value for list0 into the
			// in-clause.
			return (List<T>) this.findByNamedParams(queryStringBuf.toString(),paramNames, paramValues);
		}
	}
    /**
     * 通过example(例)查询
     * @param t
     * @return
     */
	@Override
	public List<T> findByExample(T t) {
		// Query by example: the non-null properties of t become matching conditions.
		return commonGenericDao.getHibernateTemplate().findByExample(t);
	}
	@Override
	public void save(Object o) {
		// Accepts any Object, so entities of other mapped types can be saved through this DAO as
		// well.
		commonGenericDao.save(o);
	}
	@Override
	public T merge(T t) {
		return commonGenericDao.merge(t);
	}
	@Override
	public void delete(Object o) {
		commonGenericDao.delete(o);
	}
	@Override
	public void flush() {
		commonGenericDao.flush();
	}
	@Override
	public void clear() {
		commonGenericDao.clear();
	}
	@Override
	public T findUniqueByProperty(String propertyName, Object value) {
		return findUniqueByProperties(
				new String[] { propertyName }, 
				new Object[] {value});
	}
	@Override
	@SuppressWarnings("unchecked")
	public T findUniqueByProperties(String[] propertyNames, Object[] values) {
        try{
			// Lookup and result shape come from transPropertyCache; any checked or unchecked
			// failure is rethrown wrapped in a RuntimeException.
			return (T)transPropertyCache.queryEntityObject(entityClass, propertyNames, values);
        }catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public List<?> doQBDCQuery(DetachedCriteria detachedCriteria){
        // A null criteria returns null rather than an empty list, which is why countByProperties
        // checks for null.
        if(detachedCriteria==null){
        	return null;
        }
        // Binds the detached criteria to getCurrentSession(), so a session must already be bound
        // to the current context or this call fails.
        Criteria criteria=detachedCriteria.getExecutableCriteria(commonGenericDao.getSessionFactory().getCurrentSession());
        return criteria.list();
    }
	
	@Override
	public Page doPageQBDCQuery(DetachedCriteria detachedCriteria,int pageNo, int pageSize){
		// Unlike doQBDCQuery there is no null check, so a null detachedCriteria throws
		// NullPointerException.
		Criteria criteria=detachedCriteria.getExecutableCriteria(commonGenericDao.getSessionFactory().getCurrentSession());
		return commonGenericDao.pagedQuery(criteria,pageNo, pageSize);
	}
	
	@Override
	public List<T> findBy(final String[] propertyNames, final Object[] values){
		// Names and values are paired by index into "o.a=? and o.b=?" placeholders.
		if (propertyNames.length != values.length) {
			throw new IllegalArgumentException("Length of propertyNames array must match length of values array");
		}
		// Positional form without ordering; value i binds to placeholder i.
		final String queryString = genHqlByProperties(entityClass, propertyNames);
		@SuppressWarnings("unchecked")
		List<?> l = commonGenericDao.getHibernateTemplate().executeWithNativeSession(
				new HibernateCallback<List<?>>() {
					@Override
					public List<?> doInHibernate(Session session)
							throws HibernateException {
						Query queryObject = session.createQuery(queryString);
						if (values != null) {
							for (int i = 0; i < values.length; i++) {
								queryObject.setParameter(i, values[i]);
							}
						}
						return queryObject.list();
					}
				});
		return (List<T>) l;
	}
	
	@Override
	public List<T> findBy(final String[] propertyNames, final Object[] values, String orderBy, boolean isAsc){
		if (propertyNames.length != values.length) {
			throw new IllegalArgumentException("Length of propertyNames array must match length of values array");
		}
		// Names {"status"}, orderBy "createTime", isAsc false give "from <entity> o where
		// o.status=? order by createTime desc".
		final String queryString = genHqlByProperties(entityClass, propertyNames, orderBy, isAsc, false);
		@SuppressWarnings("unchecked")
		List<?> l = commonGenericDao.getHibernateTemplate().executeWithNativeSession(
				new HibernateCallback<List<?>>() {
					@Override
					public List<?> doInHibernate(Session session)
							throws HibernateException {
						Query queryObject = session.createQuery(queryString);
						if (values != null) {
							for (int i = 0; i < values.length; i++) {
								queryObject.setParameter(i, values[i]);
							}
						}
						return queryObject.list();
					}
				});
		return (List<T>) l;
	}
	
	@Override
	public List<?> findByNamedParams(final String queryString, final String paramName, final Object value) {
		// Single named parameter passed straight to HibernateTemplate; a collection value is
		// expanded into a list.
		return commonGenericDao.getHibernateTemplate().findByNamedParam(queryString,paramName, value);
	}
	
	@Override
	public List<?> findByNamedParams(final String queryString, final String[] paramNames,
			final Object[] values){
		// Names and values are matched by index inside HibernateTemplate.
		return commonGenericDao.getHibernateTemplate().findByNamedParam(queryString,paramNames, values);
	}
	
	@Override
	public List<?> findSqlByNamedParams(final String queryString, final String[] paramNames, final Object[] values) {
		// Named-parameter native SQL query; collection and array values become list parameters.
		if (paramNames.length != values.length) {
			throw new IllegalArgumentException("Length of paramNames array must match length of values array");
		}
		return commonGenericDao.getHibernateTemplate().executeWithNativeSession(new HibernateCallback<List<?>>() {
				public List<?> doInHibernate(Session session) throws HibernateException {
					Query queryObject = session.createSQLQuery(queryString);
					if (values != null) {
						for (int i = 0; i < values.length; i++) {
							applyNamedParameterToQuery(queryObject, paramNames[i], values[i]);
						}
					}
					return queryObject.list();
				}
			});
	}
	
    @Override
	public List<?> findSqlByNamedParams(final String queryString, final String paramName, final Object value) {
    	// Wraps the single pair in arrays and reuses the array overload with its length check.
    	return findSqlByNamedParams(queryString, new String[]{paramName},new Object[]{value});
	}
	/**
	 * 批量处理，每次处理num条
	 * @param list
	 * @param num
	 */
	@Override
	public void addBatchStmt(List<String> list,int num){
		// Uses a connection taken straight from the DataSource, outside the Hibernate session,
		// with autocommit off so the whole list commits once at the end.
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = SessionFactoryUtils.getDataSource(commonGenericDao.getSessionFactory()).getConnection();
			conn.setAutoCommit(false);
			stmt = conn.createStatement();
			int count = 0;
            for(Iterator<String> ite=list.iterator();ite.hasNext();){ 
            	String sql = ite.next();
            	stmt.addBatch(sql);
            	count++;
            	//每num条提交一次  
                if(count%num==0){   
                	stmt.executeBatch();   
                }  
            }
            // Sends whatever remains; if the count is an exact multiple of num this batch is
            // empty.
            stmt.executeBatch(); //批量提交    
			conn.commit();   
		} catch (Exception e) {
			logger.error("addBatchStmt error:",e);
			try {
				if(conn!=null)
					conn.rollback();
			} catch (SQLException e1) {
			}
			throw new RuntimeException(e);   
		} finally {
			// Close errors are ignored so they cannot hide the result or the original exception.
			try {
				if(conn!=null)
				    conn.close();
				if(stmt!=null)
					stmt.close();
			} catch (SQLException e) {
			}
		}
	}
	
	/**
	 * 添加或更新
	 * @param coll
	 */
	@Override
	public void addBatchTransaction(Collection<?> coll) {
		// Works on the current session; CacheMode.IGNORE keeps these writes from reading or
		// populating the second-level cache.
		Session session = commonGenericDao.getSessionFactory().getCurrentSession();
		session.setCacheMode(CacheMode.IGNORE);
		try {
			int num = 0;
			for(Object obj : coll) {
				num ++;
				session.saveOrUpdate(obj);
				// Every 50 objects the session is flushed and cleared to bound its memory; 120
				// objects flush at 50 and 100, and the final flush covers the last 20; saved
				// objects are detached after each clear.
				if (num % 50 == 0) {
					session.flush();
					session.clear();
				}
			}
			session.flush();
			session.clear();
		} catch (Exception e) {
			// Clearing drops any unflushed changes before the error is rethrown wrapped.
			session.clear();
			throw new RuntimeException(e);
		}
	}
	
    /**
     * 批量插入
     * @param table 插入的表明
     * @param fields 插入表的字段数组名字
     * @param getValFields 从data中hashmap获取值的key值，应和fields对应
     * @param data 要插入数据的Map<String,Map<String,String>>,key值为行号，如f_v_0,f_v_1，后面Map<String,String>分别对应列名和列值
     */
	@Override
	public void batchInsert(String table,String[] fields,String[] getValFields,Map<String,Map<String,String>> data){
	    // Builds "insert into <table>(cols) values (?,...)" with one placeholder per field.
	    StringBuffer sql = new StringBuffer("insert into ").append(table);  
	    StringBuffer fieldStr = null;
	    StringBuffer valueStr = null;
	    // The lowercased dialect name decides how a missing id column is filled.
	    String dbType = Hibernates.getDialect(SessionFactoryUtils.getDataSource(commonGenericDao.getSessionFactory())).toLowerCase();
	    //fields对应字段如果不包含id，那么要自动给id加上值
	    if(dbType.contains("oracle")&&!Arrays.asList(fields).contains("id")){
	    	fieldStr = new StringBuffer("(id,");
	    	valueStr = new StringBuffer("(seq_"+table+".nextval,");
	    }else if(dbType.contains("postgresql")&&!Arrays.asList(fields).contains("id")){
	    	fieldStr = new StringBuffer("(id,");
	    	valueStr = new StringBuffer("(nextval('seq_"+table+"'),");
	    }else{
	    	fieldStr = new StringBuffer("(");
	    	valueStr = new StringBuffer("(");
	    }
	    // Placeholder j+1 corresponds to fields[j], the position operateDBWithJDBC binds
	    // getValFields[j] to.
	    for(int i=0;i<fields.length;i++){
	    	fieldStr.append(fields[i]);
	    	valueStr.append("?");
	    	if(i!=fields.length-1){
	    		fieldStr.append(",");
	    		valueStr.append(",");
	    	}
	    }
	    fieldStr.append(")");
	    valueStr.append(")");
	    sql.append(fieldStr).append(" values ").append(valueStr);
	    
	    // Column types are read from the live table so each string value can be converted before
	    // binding.
	    Map<String,String> fieldTypeMap = getColumnType(table);
	    // Where lists are null, so only the field parameters are bound per row.
	    operateDBWithJDBC(sql.toString(),fields,fieldTypeMap,getValFields,null,null,data);
	    
	}
	  /**
     * 批量插入，指定更新条件时批量更新
     * @param tableName 插入或更新的表名
     * @param fieldList 插入表的字段list
     * @param fieldValList 要插入数据的List<List<String>>,数据类型和fieldList对应
     * @param updateConditionField 更新条件字段，为null时执行插入
     * @param updateConditionVal 更新条件字段的值
     */
	@Override
	public Object addBatchSQL(String tableName, List<?> fieldList,
			List<List<?>> fieldValList,String[] updateConditionField, String[] updateConditionVal){
		StringBuffer sql = null;
		// Value keys are the field name plus "_fv", so field "name" is read from each row map
		// under "name_fv".
		String[] fields = new String[fieldList.size()];
		String[] getValFields = new String[fieldList.size()];
		for(int i=0;i<fieldList.size();i++){
			fields[i] = (String) fieldList.get(i);
			getValFields[i]=(String) fieldList.get(i)+"_fv";
		}
		List where = null;
		List whereVal = null;
		Map<String, Map<String, String>> data = Maps.newHashMap();  
		// Each inner list becomes a row map keyed "f_v_<j>", with element i assigned to field i;
		// elements must be Strings, and a row longer than fieldList throws
		// ArrayIndexOutOfBoundsException.
		for(int j=0;j<fieldValList.size();j++){
			List<?> fieldVal = fieldValList.get(j);
			Map<String,String> d = Maps.newHashMap();
			for(int i=0;i<fieldVal.size();i++){
				d.put(getValFields[i], (String)fieldVal.get(i));
			}
			// data is a HashMap, so rows are batched in hash order, not in list order.
			data.put("f_v_"+j, d);
		}
		// A null updateConditionField means plain insert with one placeholder per field.
		if(updateConditionField==null){
			sql = new StringBuffer("insert into ").append(tableName).append(" (").append(StringUtils.join(fieldList, ",")).append(") ").append(" values( ");
		
			for(int i=0;i<fieldList.size();i++){
				sql.append("?");
				if(i!=fieldList.size()-1){
					sql.append(",");
				}
			}
			sql.append(")");
		}else{
			where = Lists.newArrayList();
			whereVal = Lists.newArrayList();
			for(String updateField:updateConditionField){
				where.add(updateField);
				whereVal.add(updateField+"_wv");
			}
			for(Map<String, String> d : data.values()){
				for(int i=0;i<updateConditionVal.length;i++){
					String v = updateConditionVal[i];
					d.put((String)whereVal.get(i), v);
				}
			}
			sql = new StringBuffer("update ").append(tableName).append(" set ");
			StringBuffer fieldStr = new StringBuffer("");
			for(int i=0;i<fields.length;i++){
				fieldStr.append(fields[i]).append("=?");
				if(i!=fields.length-1){
					fieldStr.append(",");
				}
			}
			StringBuffer whereStr = new StringBuffer("");
			for(int i=0;i<where.size();i++){
				whereStr.append(where.get(i)).append("=?");
				if(i!=where.size()-1){
					whereStr.append(" and ");
				}
			}
			sql.append(fieldStr).append(" where ").append(whereStr);
		}
		Map<String,String> fieldTypeMap = getColumnType(tableName);
		operateDBWithJDBC(sql.toString(),fields,fieldTypeMap,getValFields,where,whereVal,data);
		// The result is always null.
		return null;
	}
	
	@Override
	public void addBatchSQL(String sql){
		// Opens a separate session and transaction, prepares the given SQL with no parameters and
		// runs it as a one-entry batch; only SQLException triggers rollback, and the session is
		// always closed.
		Session session  = commonGenericDao.getHibernateTemplate().getSessionFactory().openSession();  
        Connection conn = null;  
        PreparedStatement ps = null;
        Transaction tx = null;
        try {
			tx = session.beginTransaction();
            conn = SessionFactoryUtils.getDataSource(commonGenericDao.getSessionFactory()).getConnection(); 
            ps = conn.prepareStatement(sql);   
            ps.addBatch();  
            ps.executeBatch();  
            tx.commit();  
		} catch (SQLException e) {  
			tx.rollback();
            throw new RuntimeException(e);  
		} finally {
			if(ps!=null){
				try{
					ps.close();
				} catch (SQLException e) {  
				}
			}
			if(conn!=null){
				try {
					conn.close();
				} catch (SQLException e) {  
				}
			}
			session.close();
		}
	}
	
	// find 分页
	@SuppressWarnings("rawtypes")
	@Override
	public List findLimit(final String hql, final int start, final int length, final Object... values) {
		// Range-limited HQL query delegated with start offset and maximum length.
		return commonGenericDao.findLimit(hql, start, length, values);
	}
	@Override
	public List findSqlLimit(final String sql, final int start, final int length, final Object... values) {
		// Same range limit for native SQL.
		return commonGenericDao.findSqlLimit(sql, start, length, values);
	}
	
	 /**
     * 批量更新
     * @param table 更新的表明
     * @param fields 更新表的字段数组
     * @param getValFields 从data中hashmap获取值的key值
     * @param where 更新条件字段
     * @param whereVal 更新值在data中的key值
     * @param data 要更新数据的Map<String,Map<String,String>>,key值为行号，然后依次是列名和列值
     */
	@Override
	public void batchUpdate(String table,String[] fields,String[] getValFields,List<?> where,List<?> whereVal,Map<String,Map<String,String>> data){
		// Builds "update <table> set f1=?,f2=? where w1=? and w2=?"; set parameters come first and
		// where parameters follow, matching operateDBWithJDBC's binding order.
		StringBuffer sql = new StringBuffer("update ").append(table).append(" set ");
		StringBuffer fieldStr = new StringBuffer("");
		for(int i=0;i<fields.length;i++){
			fieldStr.append(fields[i]).append("=?");
		    if(i!=fields.length-1){
		        fieldStr.append(",");
		    }
		}
		StringBuffer whereStr = new StringBuffer("");
		// where must be non-null here; an empty list would leave "where " with no condition.
		for(int i=0;i<where.size();i++){
			whereStr.append(where.get(i)).append("=?");
			if(i!=where.size()-1){
				whereStr.append(" and ");
			}
		}
		sql.append(fieldStr).append(" where ").append(whereStr);
		Map<String,String> fieldTypeMap = getColumnType(table);
		operateDBWithJDBC(sql.toString(),fields,fieldTypeMap,getValFields,where,whereVal,data);
	}
	
	/**
	 * Reads only ResultSetMetaData from "select * from <table>" limited to one row, so an empty
	 * table still yields its columns; names are lowercased and type names uppercased, e.g.
	 * USER_NAME of type varchar2 maps user_name to VARCHAR2.
	 */
	private Map<String,String> getColumnType(String table){
		Map<String,String> retMap = new HashMap<String,String>();
		String sql = String.format("select * from "+table);
		Connection conn = null;
		PreparedStatement stmt = null;
		try{
		conn = SessionFactoryUtils.getDataSource(commonGenericDao.getSessionFactory()).getConnection();
		stmt = conn.prepareStatement(sql);
		stmt.setMaxRows(1);
		ResultSet rs = stmt.executeQuery();
		ResultSetMetaData data = rs.getMetaData();
		for(int i=1;i<=data.getColumnCount();i++){
			String columnName = data.getColumnName(i);
			String columnTypeName = data.getColumnTypeName(i);
			retMap.put(columnName.toLowerCase(), columnTypeName.toUpperCase());
		}
		}catch(Exception e){
			// Any failure, such as an unknown table, is rethrown wrapped; the statement and
			// connection are closed in finally.
			throw new RuntimeException(e);
		}finally{
			try{
				if(stmt!=null)
					stmt.close();
				if(conn!=null)
					conn.close();
			}catch(SQLException e){
			}
		}
		return retMap;
	}
	/**
	 * 使用JDBC批量执行sql
	 * @param sql
	 * @param fieldTypeMap
	 * @param fields
	 * @param getValFields
	 * @param where
	 * @param whereVal
	 * @param data
	 */
	private void operateDBWithJDBC(String sql,String[] fields,Map<String,String> fieldTypeMap,String[] getValFields,List<?> where,List<?> whereVal,Map<String,Map<String,String>> data){
		int count=0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			// Uses the current Hibernate session's connection, so there must be a current session;
			// autocommit is turned off and commit happens here, and only the statement is closed
			// in finally.
			conn = commonGenericDao.getSessionFactory().getCurrentSession().connection();  
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
			// Null or empty data executes and commits nothing.
			if(data!=null&&data.size()>0){
				Set<String> dataKey = data.keySet();
				Iterator<String> iter = dataKey.iterator();
				while(iter.hasNext()){
					count++;
					Map<String,String> record = data.get(iter.next());
					// getValFields[j] binds at position j+1 with the type of fields[j]; a column
					// missing from the metadata map throws before anything is bound.
					for(int j=0;j<getValFields.length;j++){
						String columnType = fieldTypeMap.get(fields[j].toLowerCase());
						throwNullColumnTypeException(fields[j],columnType);
						//记录中没有的字段不设置参数
						if(!record.containsKey(getValFields[j]))
							continue;
						applyPositionParameterToStatement(pstmt,j+1,record.get(getValFields[j]),columnType);
					}
					// Where values continue after the field parameters: with 3 fields and 1
					// condition, the condition value binds at position 4.
					int paramLen = getValFields.length;
					if(where!=null&&where.size()>0){
						for(int k=1;k<=where.size();k++){
							String field = (String)where.get(k-1);
							String columnType = fieldTypeMap.get(field.toLowerCase());
							throwNullColumnTypeException(field, columnType);
							paramLen++;
							applyPositionParameterToStatement(pstmt,paramLen,record.get(whereVal.get(k-1)),columnType);
						}
					}
					pstmt.addBatch();
					// Batches flush every 1000 rows; 2500 rows execute at 1000 and 2000, and the
					// final executeBatch sends 500 before the single commit.
					if(count%1000==0){
						pstmt.executeBatch();
					}
				}
				pstmt.executeBatch();
				conn.commit();
			}
		}catch(Exception e){
			// Rolls back everything since the last commit, logs, then rethrows wrapped; rollback
			// errors are ignored.
			try {
				if(conn!=null)
					conn.rollback();
			} catch (SQLException e1) {
			}
			logger.error("database operator exception",e);
			throw new RuntimeException(e);
		}finally{
			try {
				if(pstmt!=null)
					pstmt.close();
			} catch (SQLException e) {
			}
		}
	}
	
	/**
	 * A blank type means the column was not found in getColumnType's map.
	 */
	private void throwNullColumnTypeException(String column,String columnType){
		if(StringUtils.isBlank(columnType)){
			throw new RuntimeException("unkown database table field :"+column);
		}
	}
	
    /**
     * Apply the given name parameter to the given Query object.
     * @param queryObject the Query object
     * @param paramName the name of the parameter
     * @param value the value of the parameter
     * @throws HibernateException if thrown by the Query object
     */
    private void applyNamedParameterToQuery(Query queryObject, String paramName, Object value)throws HibernateException {
	    // Collections and arrays become list parameters so "in (:name)" expands to every element;
	    // anything else, including null, binds as a single value.
	    if (value instanceof Collection<?>) {
	        queryObject.setParameterList(paramName, (Collection<?>) value);
	    } else if (value instanceof Object[]) {
	        queryObject.setParameterList(paramName, (Object[]) value);
	    } else {
	        queryObject.setParameter(paramName, value);
	    }
    }
	
    /**
     * Picks the setter by substring match on the uppercased type, so check order matters: INTEGER,
     * BIGINT and TINYINT all hit the INT branch. A blank value for a numeric or date type falls
     * through every branch to setObject(null), while CHAR, TEXT, CLOB and NUMBER types pass the
     * value through unchanged.
     */
    private void applyPositionParameterToStatement(PreparedStatement stmt, int parameterIndex,String value,String type){
    	try {
			// Type BIGINT with value "42" binds setLong(42); a non-numeric string throws
			// NumberFormatException, which is not caught here.
			if((type.contains("BIT")||type.contains("INT"))&&!StringUtils.isBlank(value)){
				stmt.setLong(parameterIndex, Long.parseLong(value));
			} else if(!StringUtils.isBlank(value)&&(type.contains("FLOAT"))){
				stmt.setFloat(parameterIndex, Float.parseFloat(value));
			} else if(!StringUtils.isBlank(value)&&(type.contains("DOUBLE")||type.contains("NUMERIC")||type.contains("DECIMAL"))){
				stmt.setDouble(parameterIndex, Double.parseDouble(value));
			} else if(type.contains("CHAR")||type.contains("TEXT")||type.contains("CLOB")){
				stmt.setString(parameterIndex, value);
			} else if(type.contains("NUMBER")){
				stmt.setString(parameterIndex, value);
			} else if(!StringUtils.isBlank(value)&&(type.contains("DATE")||type.contains("TIME")||type.contains("TIMESTAMP"))){
				// The value is cut to the length of the system pattern before parsing, so extra
				// trailing text is ignored, while a shorter value makes substring throw
				// StringIndexOutOfBoundsException.
				String sysDatetimeFormat = EnvironmentUtil.getSysLongDataFmt();
				try{
					long time = new SimpleDateFormat(sysDatetimeFormat).parse(value.substring(0, sysDatetimeFormat.length())).getTime();
					// DATETIME is tested first because it also contains both DATE and TIME;
					// TIMESTAMP is tested before TIME for the same reason.
					if (type.contains("DATETIME")) {
						stmt.setTimestamp(parameterIndex, new Timestamp(time));
					} else if(type.contains("DATE")){
						stmt.setDate(parameterIndex, new Date(time));
					} else if(type.contains("TIMESTAMP")){
						stmt.setTimestamp(parameterIndex, new Timestamp(time));
					} else if(type.contains("TIME")){
						stmt.setTime(parameterIndex, new Time(time));
					}
				}catch (ParseException e) {
					// A parse failure reports the expected pattern in the message.
					throw  new RuntimeException("date format should be '" + sysDatetimeFormat+"' ",e);
				}
			} else if(!StringUtils.isBlank(value)){
				// A non-blank value for an unrecognised type is rejected instead of being bound.
				throw  new RuntimeException("unkown sql type of value:"+value);
			} else {
				// A blank value for a non-text type is bound as SQL NULL.
				stmt.setObject(parameterIndex, null);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
    
    /**
	 * 根据查询属性查询所有结果
	 * @param entityClass
	 * @param propertyNames
	 * @return
	 */
	private String genHqlByProperties(Class<T> entityClass,String[] propertyNames){
		// Positional placeholders with no ordering.
		return genHqlByProperties(entityClass, propertyNames, null, null, false);
	}
    /**
     * 根据查询属性生成hql语句
     * @param entityClass 
     * @param propertyNames 
     * @param orderName 
     * @param isAsc 
     * @return
     */
	private String genHqlByProperties(Class<T> entityClass,String[] propertyNames,String orderName,Boolean isAsc,Boolean namedParam){
		// Names {a,b} give "from <entity> o where o.a=? and o.b=?", or "o.a=:a and o.b=:b" when
		// namedParam is true; namedParam is unboxed, so null throws NullPointerException.
		StringBuffer hql = new StringBuffer("");
		hql.append(String.format("from %s o",entityClass.getName()));
		if(propertyNames !=null&&propertyNames.length>0){
			hql.append(" where ");
			for(int i=0;i<propertyNames.length;i++){
				if(namedParam){
					hql.append(String.format("o.%s=:%s",propertyNames[i],propertyNames[i]));
				}else {
					hql.append(String.format("o.%s=?",propertyNames[i]));
				}
				if(i<propertyNames.length-1){
				    hql.append(" and ");
				}
			}
			// Ordering is appended only inside the where branch, so with no property names
			// orderName is dropped; orderName is inserted as given, without the o alias.
			if(orderName!=null&&isAsc!=null){
				hql.append(" order by "+orderName);
				if(isAsc){
					hql.append(" asc");
				}else{
					hql.append(" desc");
				}
			}
		}
		return hql.toString();
	}
	
	@Override
	public Integer countByHql(String hql, Object... values) {
		// Expects a count query whose first row is a Long, such as "select count(o) from E o"; an
		// empty result gives 0 and the long is narrowed to int.
		List list = find(hql,values);
		if(list!=null&&!list.isEmpty()){
			Long ct = (Long)list.get(0);
			return ct.intValue();
		}
		return 0;
	}
	@Override
	public Integer countBySql(String sql, Object... values) {
		// Native count columns come back as different numeric types depending on the driver, so
		// BigInteger, Long and BigDecimal are narrowed to int, and anything else is cast to
		// Integer.
		List list = findBySQL(sql,values);
		if(list!=null&&!list.isEmpty()){
			Object ct = list.get(0);
			if (ct instanceof java.math.BigInteger) {
				return ((BigInteger) ct).intValue();
			} else if (ct instanceof Long) {
				return ((Long) ct).intValue();
			} else if(ct instanceof BigDecimal){
				return ((BigDecimal) ct).intValue();
			} else {
				return (Integer) ct;
			}
		}
		return 0;
	}
	
	@Override
	public Integer countByProperties(String[] propertyNames, Object[] values) {
		if (propertyNames.length != values.length) {
			throw new IllegalArgumentException("Length of propertyNames array must match length of values array");
		}
		// Adds one eq condition per name and value pair, then counts by loading every matching
		// entity and taking the list size, not by a SQL count.
		DynamicCriteria ddc = DynamicCriteria.build(entityClass);
		for(int i=0;i<propertyNames.length;i++){
			ddc = ddc.eq(propertyNames[i], values[i]);
		}
		// toCriteria yields the detached criteria that doQBDCQuery binds to the current session; a
		// null result counts as 0.
		List countList =  doQBDCQuery(ddc.toCriteria());
		if(countList!=null&&!countList.isEmpty()){
			return countList.size();
		}
		return 0;
	}
}
