/*
 * A deprecated, non-generic data-access contract over Hibernate. The entity class is passed into
 * each lookup, and numeric keys are int. Callers can also use raw HQL, SQL, batched statements or
 * the underlying Spring HibernateTemplate. Nearly all methods declare throws Exception, so callers
 * must catch or propagate it; excuteHql and findSqlByList declare no checked exceptions.
 */
package com.zk.common.dao;

import com.zk.common.bean.PagerBean;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * 公共Dao定义
 * 
 */
@Deprecated
public interface IBaseDao {

    /**
     * Exposes the HibernateTemplate behind the implementation; getBaseDaoHibernateTemplate returns
     * the same type but declares throws Exception.
     */
    public HibernateTemplate getHibernateTemp();

    /**
     * Identifiers are typed int, so an entity whose identifier has another type cannot be fetched
     * through get(Class, int) or load(Class, int).
     */
    public Object get(Class<?> clazz, int id) throws Exception;

    public Object load(Class<?> clazz, int id) throws Exception;

    /**
     * Looks up by one named property instead of the identifier; the next overload adds an ordering
     * string and takes an array of values for the key.
     */
    public Object get(Class<?> clazz, String key, Object value) throws Exception;

    public Object get(Class<?> clazz, String orderStr, String key, Object[] value) throws Exception;

    public List<?> getList(Class<?> clazz, String key, Object value) throws Exception;

    public List<?> getListIn(Class<?> clazz, String key, Object value) throws Exception;

    public List<?> getAll(Class<?> clazz) throws Exception;
    
    public int getTotalICount(Class<?> clazz) throws Exception;

    public boolean isExist(Class<?> clazz, String key, Object value) throws Exception;

    public int save(Object obj) throws Exception;

    public void update(Object obj) throws Exception;

    public void delete(Object obj) throws Exception;

    public void delete(Class<?> clazz, int id) throws Exception;

    /**
     * Bulk deletion takes identifiers as a String array or as a List, whereas delete(Class, int)
     * takes a single int key.
     */
    public void delete(Class<?> clazz, String[] ids) throws Exception;

    public void delete(Class<?> clazz, List<?> ids) throws Exception;

    public void deleteAll(Class<?> clazz) throws Exception;

    public List<?> find(String queryString) throws Exception;

    public List<?> findByCondition(String queryString, List<Object> paraList) throws Exception;

    public PagerBean findByExample(Object obj, PagerBean pager, Timestamp stdate, Object user) throws Exception;

    public Object executeHQL(String hql) throws Exception;
    
    /**
     * Unlike executeHQL, this variant takes varargs params, returns Integer instead of Object and
     * declares no checked exception.
     */
    public Integer excuteHql(String hql,Object...params);

    public Object executeSQL(String sql) throws Exception;

    public Object addBatchSQL(String sql) throws Exception;

    public Object addBatchSQL(String tableName, List<?> fieldList, List<List<?>> fieldValList, String[] updateConditionField, String[] updateConditionVal) throws Exception;

    public Object merge(Object object) throws Exception;

    public void persist(Object transientInstance) throws Exception;

    public Object getByExample(Object example) throws Exception;

    public List<?> getByExampleAll(Object object) throws Exception;

    /**
     * start and limit select a slice of the HQL result rather than the whole list.
     */
    public List<?> getListByLimit(final String hql, final int start, final int limit) throws Exception;

    public void addBatchStmt(final List<String> sqls, final int commitSize) throws Exception;

    public void addBatchTransaction(Collection<?> entityList) throws Exception;

    public List<?> findHqlByList(String hql, List<?> paramList) throws Exception;

    public List<?> findHqlByLists(String searchHql, List<Object>... paramList) throws Exception;

    public List<?> findSqlByList(String sql, List<Object> paramList);

    public Map<String, String> exeDictMapList(String tableName, String initColumn, String transColumn) throws Exception;

    public Object getListMap(String sql) throws Exception;

    public void batchInsert(String tableName, String[] columnNames, String[] getValFields, Map<String, Map<String, String>> values)
            throws SQLException, Exception;

    public void batchUpdate(String tableName, final String[] columnNames, final String[] getValFields, final List<?> where,
            final List<?> whereVal, Map<String, Map<String, String>> dictMap) throws SQLException, Exception;

    public HibernateTemplate getBaseDaoHibernateTemplate() throws Exception;

}
