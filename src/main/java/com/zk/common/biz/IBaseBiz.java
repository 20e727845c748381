package com.zk.common.biz;

import com.zk.common.bean.PagerBean;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Contract implemented by BaseBiz. Apart from excuteHql, every method declares Exception, so
 * callers must catch or rethrow it. executeHQL and excuteHql differ only in spelling; they are
 * separate methods, and only the second takes bound parameters. Single-record calls take an int
 * id, while multi-record deletes take a String[] or a List. In batchInsert and batchUpdate, values
 * are read from the inner maps under the keys listed in getValField.
 */
@Deprecated
public interface IBaseBiz {

    /**
     * 通过主键从数据库加载实例，如果不存在返回null
     *
     * @param c  HbmBeanName(映射表实体类名)
     * @param id ID值
     * @return Object对象
     * @throws Exception
     */
    public Object get(final Class<?> c, final int id) throws Exception;

    /**
     * 通过主键从数据库加载实例，如果数据库中不存在对应记录，系统抛出异常
     *
     * @param c  HbmBeanName(映射表实体类名)
     * @param id ID值
     * @return Object对象
     * @throws Exception
     */
    public Object load(final Class<?> c, final int id) throws Exception;

    /**
     * 根据属性查找对象
     *
     * @param c        实体类
     * @param property 查询的属性
     * @param value    该属性对应的值
     * @return 根据查询到的数据返回Object对象
     * @throws Exception
     */
    public Object get(final Class<?> c, final String property, final Object value) throws Exception;

    /**
     * 根据多个属性条件查找对象
     *
     * @param c        实体类
     * @param orderStr 排序属性
     * @param property 查询条件
     * @param value    条件对应的值
     * @return 根据查询到的数据返回Object对象
     * @throws Exception
     */
    public Object get(final Class<?> c, final String orderStr, final String property, final Object[] value) throws Exception;

    /**
     * Save方法
     * 持久化指定的对象
     *
     * @param o 需要保存的对象
     * @return 保存结果
     * @throws Exception
     */
    public int save(final Object o) throws Exception;

    /**
     * Update方法
     * 修改函数
     *
     * @param o the instance to update
     * @throws Exception
     */
    public void update(final Object o) throws Exception;

    /**
     * Delete方法
     * 删除函数
     * 直接delete对象
     *
     * @param o the instance to delete
     * @throws Exception
     */
    public void delete(final Object o) throws Exception;

    /**
     * Delete方法
     * 删除函数
     * 根据ID删除
     *
     * @param c  实体类
     * @param id the identifier of the instance to delete
     * @throws Exception
     */
    public void delete(final Class<?> c, final int id) throws Exception;

    /**
     * Delete方法
     * 删除函数
     * 根据ID删除   多条
     *
     * @param c   实体类
     * @param ids the identifier of the instance to delete
     * @throws Exception
     */
    public void delByIds(final Class<?> c, final String[] ids) throws Exception;

    /**
     * Delete方法
     * 删除函数
     * 根据ID删除   多条
     *
     * @param c   实体类
     * @param ids the identifier List of the instance to delete
     * @throws Exception
     */

    public void delete(final Class<?> c, final List<?> ids) throws Exception;

    /**
     * DeleteAll方法
     * 删除函数
     * 删除指定类型的全部记录
     *
     * @param c 实体类
     * @throws Exception
     */
    public void deleteAll(final Class<?> c) throws Exception;

    /**
     * Find方法
     * 按示例对象分页查询
     *
     * @param example (原hql语句样本)
     * @param pager   分页条件
     * @param thedate 时间
     * @param parm    附加条件
     * @return 分页条件pageBean
     * @throws Exception
     */
    public PagerBean findByExample(final Object example, final PagerBean pager, final Timestamp thedate, final Object parm) throws Exception;

    /**
     * Merge方法
     * 与 Update 相似
     *
     * @param o 实体对象
     * @return of the object
     * @throws Exception
     */
    public Object merge(final Object o) throws Exception;

    /**
     * Persist方法
     * 持久化指定的对象
     *
     * @param o 需要保存的对象
     * @throws Exception
     */
    public void persist(final Object o) throws Exception;

    /**
     * Find方法
     * 查询函数，HQL
     * 返回指定HQL语句List结果集.
     *
     * @param hql HQL语句
     * @return List结果集
     * @throws Exception
     */

    public List<?> find(final String hql) throws Exception;

    /**
     * Find方法
     * 查询函数，HQL
     * 返回指定HQL语句List结果集.
     *
     * @param hql    HQL语句
     * @param values 参数值
     * @return List结果集
     * @throws Exception
     */

    public List<?> findByCondition(final String hql, List<Object> values) throws Exception;

    /**
     * Get方法
     * 根据一个对象来查询所有
     *
     * @param example 示例POJO
     * @return a List of POJOS
     * @throws Exception
     */
    public List<?> getByExampleAll(final Object example) throws Exception;

    /**
     * Get方法
     * 无条件，查询所有
     *
     * @param c 实体类
     * @return a List of POJOS
     * @throws Exception
     */
    public List<?> getAll(final Class<?> c) throws Exception;

    /**
     * 执行给定的HQL语句.
     *
     * @param hql Update/delete 语句
     * @return 执行结果
     * @throws Exception
     */
    public Object executeHQL(final String hql) throws Exception;

    /**
     * 执行带参数的HQL语句
     *
     * @param queryString Update/delete 语句
     * @param params      参数对应的值
     * @return 执行结果
     */
    public Integer excuteHql(String queryString, Object... params);

    /**
     * 执行给定的SQL语句.
     *
     * @param sql Update/delete 语句
     * @return 执行结果
     * @throws Exception
     */
    public Object executeSQL(final String sql) throws Exception;

    /**
     * Exist判断
     * 判断根据该对象查询是否存在,有，无
     *
     * @param example 示例对象
     * @return (true/false)
     * @throws Exception
     */
    public boolean isExistObject(final Object example) throws Exception;

    /**
     * Find方法
     * 查询函数，
     * 返回指定条件，指定类型的集合List,
     *
     * @param c        实体类
     * @param property 查询的属性
     * @param value    该属性对应的值
     * @return 结果集
     */
    public List<?> getList(final Class<?> c, final String property, final Object value) throws Exception;

    /**
     * Find方法
     * 查询函数，
     * 返回指定条件，指定类型的集合List,
     * 对应sql的in语句查询
     *
     * @param c        实体类
     * @param property 查询的属性
     * @param value    该属性对应的多个值
     * @return 结果集
     */
    public List<?> getListIn(final Class<?> c, final String property, final Object value) throws Exception;

    /**
     * GetListByLimit方法
     * 根据一个HQL查询，返回一个List结果集
     * 从start查询，一次性查询limit条数据
     *
     * @param hql   hql
     * @param start 起始位置
     * @param limit 查询条数
     * @return 结果集
     */
    public List<?> getListByLimit(final String hql, final int start, final int limit) throws Exception;

    /**
     * 批量sql处理
     *
     * @param sqlGroup List<String> sql集合
     * @param batchNum 每次提交的条数
     * @throws Exception
     */
    public void addBatchStmt(final List<String> sqlGroup, final int batchNum) throws Exception;

    /**
     * 批量事务处理
     *
     * @param entityList 实体集合
     * @throws Exception
     */
    public void addBatchTransaction(final List<?> entityList) throws Exception;

    /**
     * 查询函数，HQL
     * 返回指定HQL语句List结果集.
     *
     * @param hql    HQL语句
     * @param values object value
     * @return List结果集
     * @throws Exception
     */

    public List<?> findHqlByList(final String hql, final List<?> values) throws Exception;

    /**
     * 查询返回自定义字段Map的集合ListMap
     *
     * @param sql
     * @return ListMap
     */
    public Object getListMap(final String sql) throws Exception;

    /**
     * 执行返回自定义字段的Map
     *
     * @param sql
     * @param idField
     * @param valField
     * @return Map
     */
    public Map<String, String> exeDictMapList(final String sql, final String idField, final String valField) throws Exception;

    /**
     * 批量插入
     * @param tableName
     * @param columnField 数据库中的字段
     * @param getValField 键值队中值得key值
     * @param batchKeyVal 键值队（键，值）
     * @throws SQLException
     * @throws Exception
     */
    public void batchInsert(final String tableName, final String[] columnField, final String[] getValField,
                            final Map<String, Map<String, String>> batchKeyVal) throws SQLException, Exception;

    /**
     * 批量更新
     * @param tableName
     * @param columnField 数据库中的字段
     * @param getValField 键值队中值得key值
     * @param where 更新条件
     * @param updateVal 更新条件的值
     * @param batchKeyVal 键值队（键，值）
     * @throws SQLException
     * @throws Exception
     */
    public void batchUpdate(final String tableName, final String[] columnField, final String[] getValField,
                            final List<?> where, final List<?> updateVal,
                            final Map<String, Map<String, String>> batchKeyVal) throws SQLException, Exception;

    /**
     * 取得BaseBiz中的HibernateTemplate
     * @return HibernateTemplate
     * @throws Exception
     */
    public HibernateTemplate getBaseBizHibernateTemplate() throws Exception;

    /**
     * 批量增删改的SQL
     *
     * @param tableName 操作的表
     * @param columnFields 添加或更新操作的字段名
     * @param collValues 一个List的List，内层为一条记录的值
     * @param updateConditionField 更新修改的条件字段
     * @param updateConditionVal 更新修改的条件字段的值
     * @return 执行结果
     * @throws Exception
     */
    public Object addBatchSQL(final String tableName, final List<?> columnFields, final List<List<?>> collValues
            , final String[] updateConditionField, final String[] updateConditionVal) throws Exception;

}
