package com.zk.common.dao.generic;

import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;

/**
 * 泛型基类,T表示域对象的class
 * 
 */
public interface IBaseDao<T> {

    /**
     * 根据Id获取T
     */
    public T get(Serializable id);

    /**
     * 加载T对象.
     */
    public T load(Serializable id);

    /**
     * 获取全部对象.
     */
    public List<T> getAll();

    /**
     * 获取全部对象,并排序.
     */
    public List<T> getAll(String orderProperty, boolean isAsc);

    /**
     * 删除指定id对象.
     */
    public void deleteById(Serializable id);

    /**
     * 删除所有对象.
     */
    public void deleteAll();

    /**
     * 创建检索标准对象.
     */
    public Criteria createCriteria(Criterion... criterions);

    /**
     * 按HQL查询对象列表.
     * 
     * @param values
     *            数量可变的参数,按顺序绑定.
     */
    public List<T> findEntity(String hql, Object... values);

    /**
     * 按HQL查询对象列表,支持多实体.
     * 
     * @param values
     *            数量可变的参数,按顺序绑定.
     */
    public List<?> find(String hql, Object... values);

    /**
     * 创建检索标准对象.
     * 
     * @param criterions
     *            数量可变的Criterion.
     */
    public Criteria createCriteria(String orderBy, boolean isAsc, Criterion... criterions);

    /**
     * 对象属性比较,查询对象列表
     * 
     * @param propertyName
     *            属性名称
     * @param value
     *            属性值
     * @return
     */
    public List<T> findBy(String propertyName, Object value);

    /**
     * 对象组属性比较,查询对象列表
     * 
     * @param propertyName
     *            属性名称
     * @param value
     *            属性值
     * @return
     */
    public List<T> findBy(String[] propertyName, Object[] value);

    /**
     * 对象属性比较,查询对象列表,并排序
     * 
     * @param propertyName
     *            属性名称
     * @param value
     *            属性值
     * @param orderByproperty
     *            排序字段
     * @param isAsc
     *            是否升序
     * @return
     */
    public List<T> findBy(String propertyName, Object value, String orderByproperty, boolean isAsc);

    /**
     * 对象组属性比较,查询对象列表,并排序
     * 
     * @param propertyName
     *            属性名数组
     * @param value
     *            属性值数组
     * @param orderByproperty
     *            排序字段
     * @param isAsc
     *            是否升序
     * @return
     */
    public List<T> findBy(String[] propertyName, Object[] value, String orderByproperty, boolean isAsc);

    /**
     * 根据属性名和属性值查询对象.
     * 
     * @return 符合条件的唯一对象.
     */
    public T findUniqueBy(String propertyName, Object value);

    /**
     * 判断对象的属性值在数据库内是否唯一.
     */
    public boolean isUnique(T entity, String uniquePropertyName);

    /**
     * 从session中逐出这个对象.
     */
    public void evit(T entity);

    /**
     * 保存对象.
     */
    public void save(T entity);

    /**
     * 保存对象.
     */
    public void save(Collection<T> entities);

    /**
     * 合并对象.
     */
    public T merge(T entity);

    /**
     * 删除对象.
     */
    public void delete(T entity);

    /**
     * 将session中的更新flush到数据库.
     */
    public void flush();

    /**
     * 清除session.
     */
    public void clear();

    /**
     * 使用Map的方法进行条件查询.
     */
    public List<T> find(Map<String, ?> properties);

    /**
     * 使用Map的方法进行条件查询.
     */
    public List<T> find(Criteria criteria, Map<String, ? extends Object> criteriaMap);

    /**
     * 根据Criterion条件创建条件查询,并支持分页.
     */
    public Page pagedQuery(int pageNo, int pageSize, Criterion... criterions);

    /**
     * 根据Criterion条件创建条件查询,并支持分页和排序.
     */
    public Page pagedQuery(int pageNo, int pageSize, String orderProperty, boolean isAsc, Criterion... criterions);

    /**
     * 按HQL分页查询.
     * 
     * @param pageNo
     *            页号.
     */
    public Page pagedQuery(String hql, int pageNo, int pageSize, Object... values);

    /**
     * 按SQL查询.
     * 
     * @param sql
     *            查询 sql
     * @param values
     *            变量
     * @return
     */
    public List<?> findBySQL(String sql, Object... values);

    /**
     * 执行SQL.
     * 
     * @param hql
     *            sql 语句
     * @param values
     *            变量
     * @return
     */
    public Integer excuteSQL(String hql, Object... values);

    /**
     * 使用命名参数执行SQL.
     * 
     * @param hql
     *            sql 语句
     * @param values
     *            变量
     * @return
     */
    public Integer excuteSqlByNamedParams(String hql, String[] paramNames, Object[] values);

    /**
     * 执行HQL.
     * 
     * @param hql
     *            hql 语句
     * @param values
     *            HQL变量
     * @return
     */
    public Integer excuteHql(String hql, Object... values);

    /**
     * 使用命名参数执行HQL.
     * 
     * @param hql
     *            hql 语句
     * @param values
     *            HQL变量
     * @return
     */
    public Integer excuteHqlByNamedParams(String hql, String[] paramNames, Object[] values);

    /**
     * 按属性查找对象列表.
     */
    public List<T> findIn(String propertyName, Collection<?> c);

    /**
     * 按属性查找对象列表.
     */
    public List<T> findIn(String propertyName, Object[] c);

    /**
     * 按样例查询对象列表.
     * 
     * @param exampleEntity
     * @return
     */
    public List<T> findByExample(T exampleEntity);

    /**
     * 此方法用于根据条件查询唯一的值(entity)
     * 
     * @param propertyName
     *            String 属性名
     * @param value
     *            Object 属性值
     * @return
     */
    public T findUniqueByProperty(final String propertyName, final Object value);

    /**
     * 根据多条件进行查询,一般用于逻辑--多个属性共同确定一条记录。
     * 
     * @param properties
     * @param values
     * @return
     */
    public T findUniqueByProperties(final String[] properties, final Object[] values);

    /**
     * qbdCriteria 查询。
     * 
     * @param qbdCriteria
     *            DetachedCriteria
     * @return List
     */
    public List<?> doQBDCQuery(final DetachedCriteria qbdCriteria);

    /**
     * qbdCriteria 分页查询。
     * 
     * @param qbdCriteria
     *            DetachedCriteria
     * @param pageNo
     *            int
     * @param pageSize
     *            int
     * @return Page
     */
    public Page doPageQBDCQuery(final DetachedCriteria qbdCriteria, final int pageNo, final int pageSize);

    /**
     * 使用命名参数查找对象列表.
     * 
     * @param hql
     *            HQL语句
     * @param value
     *            命名参数,按名称绑定.
     */
    public List<?> findByNamedParams(String hql, String paramName, Object value);

    /**
     * 使用命名参数查找对象列表.
     * 
     * @param hql
     *            带命名参数的HQL语句, 如 ... where b4.uid=:uid1 and b4.id=:id1 <br>
     *            paramNames = {"uid1","id1"}
     * @return
     */
    public List<?> findByNamedParams(String hql, String[] paramNames, Object[] values);

    /**
     * 按命名参数进行sql查询
     * 
     * @param sql
     *            String
     * @param paramsNames
     *            String[]
     * @param values
     *            Object[]
     * @return List<?>
     */
    public List<?> findSqlByNamedParams(String sql, String[] paramsNames, Object[] values);

    /**
     * 按命名参数进行sql查询
     * 
     * @param sql
     *            String
     * @param paramsNames
     *            String
     * @param values
     *            Object
     * @return List<?>
     */
    public List<?> findSqlByNamedParams(String sql, String paramsNames, Object values);

    /**
     * 批处理sql执行
     * 
     * @param sqls
     *            List<String>
     * @param commitSize
     *            int
     */
    public void addBatchStmt(final List<String> sqls, final int commitSize);

    /**
     * 批量操作，添加或修改
     * 
     * @param entityList
     *            Collection 该集合中放hibernate bean
     */
    public void addBatchTransaction(Collection<?> entityList);

    /**
     * 批量插入
     * 
     * @param tableName
     *            String 表名
     * @param columnNames
     *            String[] 列名
     * @param getValFields
     *            String[]
     * @param dictMap
     *            Map<String, Map<String, String>>
     */
    public void batchInsert(String tableName, String[] columnNames, String[] getValFields, Map<String, Map<String, String>> dictMap);

    /**
     * 修改
     * 
     * @param tableName
     *            String
     * @param columnNames
     *            String[]
     * @param getValFields
     *            String[]
     * @param where
     *            List<?>
     * @param whereVal
     *            List<?>
     * @param dictMap
     *            Map<String, Map<String, String>>
     */
    public void batchUpdate(final String tableName, final String[] columnNames, final String[] getValFields, final List<?> where, final List<?> whereVal,
            Map<String, Map<String, String>> dictMap);

    /**
     * 插入数据
     * 
     * @param tableName
     *            String
     * @param fieldList
     *            List
     * @param fieldValList
     *            List<List<?>>
     * @param updateConditionField
     *            String[]
     * @param updateConditionVal
     *            String[]
     * @return Object
     */
    public Object addBatchSQL(String tableName, List<?> fieldList, List<List<?>> fieldValList, String[] updateConditionField, String[] updateConditionVal);

    /**
     * 执行sql
     * 
     * @param sql
     *            String
     */
    public void addBatchSQL(String sql);

    /**
     * 分页查询
     * 
     * @param hql
     *            String
     * @param start
     *            int
     * @param length
     *            int
     * @param param
     *            Object
     * @return List
     */
    public List findLimit(String hql, int start, int length, Object... param);

    /**
     * This is the SQL counterpart of findLimit and takes the same start and length arguments. It
     * returns a raw List, so callers must cast the rows themselves.
     */
    public List findSqlLimit(String sql, int start, int length, Object... param);

    /**
     * 按hql统计
     * 
     * @param hql
     *            String
     * @param values
     *            Object
     * @return Integer
     */
    public Integer countByHql(String hql, Object... values);

    /**
     * 按sql统计
     * 
     * @param sql
     *            String
     * @param values
     *            Object
     * @return Integer
     */
    public Integer countBySql(String sql, Object... values);

    /**
     * 按属性统计
     * 
     * @param properties
     *            String[]
     * @param values
     *            Object[]
     * @return Integer
     */
    public Integer countByProperties(String[] properties, Object[] values);

}
