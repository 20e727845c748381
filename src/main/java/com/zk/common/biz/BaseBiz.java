/*
 * BaseBiz is a service layer that passes each operation straight to an IBaseDao, adding no logic
 * of its own except in isExistObject. The DAO must be injected through setBaseDao before any other
 * call; otherwise every method fails on the null reference. It covers id and example lookups,
 * saves, updates and deletes, HQL and SQL execution, paged and limited queries, and batch insert
 * and update helpers.
 */
package com.zk.common.biz;

import com.zk.common.bean.PagerBean;
import com.zk.common.dao.IBaseDao;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.springframework.orm.hibernate3.HibernateTemplate;

@Deprecated
public class BaseBiz implements IBaseBiz {

    private IBaseDao baseDao;

    /**
     * Sole way the DAO gets set; this class has no constructor that supplies it.
     */
    public void setBaseDao(IBaseDao baseDao) throws Exception {
        this.baseDao = baseDao;
    }

    public int save(Object o) throws Exception {
        return baseDao.save(o);
    }

    public void delete(Object o) throws Exception {
        baseDao.delete(o);
    }

    public void delete(Class<?> c, int id) throws Exception {
        baseDao.delete(c, id);
    }

    /**
     * Maps to the DAO's delete overload that takes a String array, so the ids arrive as strings,
     * not ints.
     */
    public void delByIds(Class<?> c, String[] ids) throws Exception {
        baseDao.delete(c, ids);
    }

    public void delete(Class<?> c, List<?> o) throws Exception {
        baseDao.delete(c, o);
    }

    public void deleteAll(Class<?> c) throws Exception {
        baseDao.deleteAll(c);
    }

    /**
     * The returned PagerBean comes from the DAO; whether it is the same instance passed in is up
     * to that implementation.
     */
    public PagerBean findByExample(Object exampleEntity, PagerBean pager, Timestamp thedate, Object parm) throws Exception {
        return baseDao.findByExample(exampleEntity, pager, thedate, parm);
    }

    public Object get(Class<?> c, int id) throws Exception {
        return baseDao.get(c, id);
    }

    public Object load(Class<?> c, int id) throws Exception {
        return baseDao.load(c, id);
    }

    public Object get(Class<?> c, String property, Object value) throws Exception {
        return baseDao.get(c, property, value);
    }

    public Object get(Class<?> c, String orderStr, String property, Object[] value) throws Exception {
        return baseDao.get(c, orderStr, property, value);
    }

    public void update(Object o) throws Exception {
        baseDao.update(o);
    }

    public Object merge(Object o) throws Exception {
        return baseDao.merge(o);
    }

    public void persist(Object o) throws Exception {
        baseDao.persist(o);
    }

    public List<?> find(String hql) throws Exception {
        return baseDao.find(hql);
    }

    public List<?> findByCondition(String hql, List<Object> values) throws Exception {
        return baseDao.findByCondition(hql, values);
    }

    public List<?> getByExampleAll(Object o) throws Exception {
        return baseDao.getByExampleAll(o);
    }

    public List<?> getAll(Class<?> c) throws Exception {
        return baseDao.getAll(c);
    }

    public Object executeHQL(String hql) throws Exception {
        return baseDao.executeHQL(hql);
    }

    /**
     * Unlike the neighbouring methods, this declares no checked exception, so callers need no try
     * block.
     */
    public Integer excuteHql(String hql,Object... values) {
        return baseDao.excuteHql(hql,values);
    }

    public Object executeSQL(String hql) throws Exception {
        return baseDao.executeSQL(hql);
    }

    /**
     * Reports existence only through whether the DAO's getByExample returns a non-null object; a
     * lookup that throws propagates instead of returning false.
     */
    public boolean isExistObject(Object o) throws Exception {
        Object tempObject = baseDao.getByExample(o);
        if (tempObject != null) {
            return true;
        } else {
            return false;
        }
    }

    public List<?> getList(Class<?> c, String property, Object value) throws Exception {
        return baseDao.getList(c, property, value);
    }

    public List<?> getListIn(Class<?> c, String property, Object value) throws Exception {
        return baseDao.getListIn(c, property, value);
    }

    public List<?> getListByLimit(String hql, int start, int limit) throws Exception {
        return baseDao.getListByLimit(hql, start, limit);
    }

    public List<?> findHqlByList(String hql, List<?> list) throws Exception {
        return baseDao.findHqlByList(hql, list);
    }

    public void addBatchStmt(List<String> sqlGroup, int batchNum) throws Exception {
        baseDao.addBatchStmt(sqlGroup, batchNum);
    }

    public void addBatchTransaction(List<?> entityList) throws Exception {
        baseDao.addBatchTransaction(entityList);
    }

    public Object getListMap(String sql) throws Exception {
        return baseDao.getListMap(sql);
    }

    /**
     * Parameter names differ from the interface but keep the same order when passed on, so "where"
     * and "whereVal" are the condition fields and their values.
     */
    @Override
    public void batchUpdate(String table, String[] fields, String[] getValFields, List<?> where, List<?> whereVal, Map<String, Map<String, String>> data) throws SQLException, Exception {
        baseDao.batchUpdate(table, fields, getValFields, where, whereVal, data);
    }

    public void batchInsert(String table, String[] fields, String[] getValFields, Map<String, Map<String, String>> data) throws SQLException, Exception {
        baseDao.batchInsert(table, fields, getValFields, data);
    }

    public Map<String, String> exeDictMapList(String sql, String key, String value) throws Exception {
        return baseDao.exeDictMapList(sql, key, value);
    }

    /**
     * Exposes the DAO's HibernateTemplate so callers can run operations this class does not wrap.
     */
    public HibernateTemplate getBaseBizHibernateTemplate() throws Exception {
        return baseDao.getBaseDaoHibernateTemplate();
    }

    /**
     * The last argument, idFields, fills the interface's updateConditionVal slot and is passed to
     * the DAO in the same position.
     */
    public Object addBatchSQL(String tableName, List<?> columnFields, List<List<?>> collValues, String[] updateColumnField, String[] idFields)  throws Exception{
        return baseDao.addBatchSQL(tableName, columnFields, collValues, updateColumnField, idFields);
    }
}
