package com.zk.common.biz.generic;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Generic service for entity type T that forwards every call to the DAO held in the dao field, and
 * that reference is its only state. Subclasses fix the concrete Dao type. Query, session and
 * transaction behaviour all come from that DAO.
 */
public class BaseBiz<T, Dao extends IBaseDao<T>> implements IBaseBiz<T> {
    /**
     * Spring's field injection needs to resolve one Dao bean for this type. Until injection or
     * setDao has run, every method here throws NullPointerException.
     */
    @Autowired
	protected Dao dao;

	/**
	 * Replaces whatever Spring injected, so later calls go to this DAO. This lets the service be
	 * wired by hand outside the container.
	 */
	public void setDao(Dao dao) {
		this.dao = dao;
	}
	

	/**
	 * 获取对象.
	 *
	 * @param id 等于对象ID
	 *
	 * @return 返回域对象
	 */
	public T get(Serializable id) {
		return dao.get(id);
	}

	/**
	 * 获取对象.
	 *
	 * @param id 等于对象ID
	 *
	 * @return 返回域对象
	 */
	public T load(Serializable id) {
		return dao.load(id);
	}

	/**
	 * 获取所有对象.
	 *
	 * @return 返回所有对象
	 */
	public List<T> getAll() {
		return dao.getAll();
	}

	/**
	 *获取所有对象，可指定排序属性.
	 *
	 * @return 返回所有对象
	 */
	public List<T> getAll(String orderBy, boolean isAsc) {
		return dao.getAll(orderBy, isAsc);
	}

	/**
	 * 删除一批对象.
	 *
	 * @param entitys 需删除的对象
	 */
	public void delete(Collection<T> entitys) {
		// Deletes one entity per dao.delete call, in iteration order. An empty collection does
		// nothing and a null one throws NullPointerException. If one delete fails, the loop stops,
		// and earlier deletes are not undone here. Undoing them depends on any surrounding
		// transaction.
		Iterator<T> it = entitys.iterator();

		while (it.hasNext()) {
			T t = it.next();
			dao.delete(t);
		}
	}

	/**
	 * 根据ID删除对象.
	 *
	 * @param id 需删除对象的ID
	 */
	public void deleteById(Serializable id) {
		dao.deleteById(id);
	}

	/**
	 * 创建Criteria对象.
	 * @param criterions 数量可变的Criterion.
	 */
	public Criteria createCriteria(Criterion... criterions) {
		return dao.createCriteria(criterions);
	}

	/**
	 * 创建Criteria对象带排序字段.
	 */
	public Criteria createCriteria(String orderBy, boolean isAsc, Criterion... criterions) {
		return dao.createCriteria(orderBy, isAsc, criterions);
	}

	/**
	 * 根据bean属性获取Domain对象的唯一对象.
	 *
	 * @param propertyName 属性名
	 * @param value 属性值
	 *
	 * @return Domain对象
	 */
	public List<T> findBy(String propertyName, Object value) {
		return dao.findBy(propertyName, value);
	}

	/**
	 * 根据bean属性获取Domain对象的唯一对象,并排序.
	 *
	 * @param propertyName 属性名
	 * @param value 属性值
	 * @param orderBy 排序属性
	 * @param isAsc 升序 or 降序
	 *
	 * @return Domain对象
	 */
	public List<T> findBy(String propertyName, Object value, String orderBy,
			boolean isAsc) {
		return dao.findBy(propertyName, value, orderBy, isAsc);
	}

	/**
	 * 根据bean属性获取Domain对象的唯一对象.
	 *
	 * @param propertyName 属性名
	 * @param value 属性值
	 *
	 * @return Domain对象
	 */
	public T findUniqueBy(String propertyName, Object value) {
		return dao.findUniqueBy(propertyName, value);
	}

	/**
	 * 判断对象某些属性的值在数据库中是否唯一.
	 *
	 * @param uniquePropertyNames 在POJO里不能重复的属性列表,以逗號分割 如"name,loginame,password"
	 */
	public boolean isUnique(T entity, String uniquePropertyNames) {
		return dao.isUnique(entity, uniquePropertyNames);
	}

	/**
	 * 将实体清除出内存.
	 *
	 * @param t 将被清除出内存的实体
	 */
	public void evit(T t) {
		dao.evit(t);
	}

	/**
	 * 保存Domain对象.
	 *
	 * @param t Domain对象实例
	 */
	public void save(T t) {
		dao.save(t);
	}

	/**
	 * 保存Domain对象.
	 *
	 * @param entitys 需存储的多个Domain对象的引用
	 */
	public void save(Collection<T> entitys) {
		dao.save(entitys);
	}

	/**
	 * 当应用程序明确需要更新游离态对象时使用.
	 */
	public T merge(T t) {
		return dao.merge(t);
	}

	/**
	 * 删除Domain对象.
	 *
	 * @param t 需删除的Domain对象
	 */
	public void delete(T t) {
		dao.delete(t);
	}

	/**
	 * 刷新缓存内容.
	 */
	public void flush() {
		dao.flush();
	}

	/**
	 * 清除缓存.
	 */
	public void clear() {
		dao.clear();
	}
	

	/**
	 * 根据查询函数与参数列表查询对象列表.
	 *
	 * @return Domain对象集合
	 */
	public List<T> find(Map<String, ?> map) {
		return dao.find(map);
	}

	/**
	 * 根据查询函数与参数列表查询对象列表.
	 *
	 * @return Domain对象集合
	 */
	public List<T> find(Criteria criteria, Map<String, ?> map) {
		return dao.find(criteria, map);
	}

	/**
	 * 分页获取Domain对象.
	 */
	public Page pagedQuery(int pageNo, int pageSize, Criterion... criterions) {
		return dao.pagedQuery(pageNo, pageSize, criterions);
	}

	/**
	 * 分页获取Domain对象，可指定排序属性.
	 */
	public Page pagedQuery(int pageNo, int pageSize, String orderBy,
			boolean isAsc, Criterion... criterions) {
		return dao.pagedQuery(pageNo, pageSize, orderBy, isAsc, criterions);
	}

	/**
	 * 根据SQL获取对象.
	 *
	 * @return 结果列表
	 **/
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<?> findBySQL(String sql) {
		return dao.findBySQL(sql);
	}

	/**
	 * 执行SQL.
	 *
	 * @param sql 包含一组冗余参数的sql语句
	 * @param values 参数值
	 *
	 * @return 受影响的行数
	 */
	public Integer excuteSQL(String sql, Object... values) {
		// values are forwarded as one varargs array. Passing none gives an empty array, not null.
		return dao.excuteSQL(sql, values);
	}

	/**
	 * 执行命名参数的SQL.
	 *
	 * @param sql 包含一组命名参数的sql语句
	 * @param paramNames 参数名组
	 * @param values 参数值
	 *
	 * @return 受影响的行数
	 */
	public Integer excuteSqlByNamedParams(String sql, String[] paramNames,
			Object[] values) {
		// paramNames and values are paired by index: paramNames[i] names the placeholder that
		// receives values[i].
		return dao.excuteSqlByNamedParams(sql, paramNames, values);
	}

	/**
	 * 执行HQL.
	 *
	 * @param hql 包含一组冗余参数的hql语句
	 * @param values 参数值
	 *
	 * @return 受影响
	 */
	public Integer excuteHql(String hql, Object... values) {
		return dao.excuteHql(hql, values);
	}

	/**
	 * 执行命名参数的HQL.
	 *
	 * @param hql 包含一组命名参数的hql语句
	 * @param paramNames 参数名组
	 * @param values 参数值
	 *
	 * @return 受影响
	 */
	public Integer excuteHqlByNamedParams(String hql, String[] paramNames,
			Object[] values) {
		return dao.excuteHqlByNamedParams(hql, paramNames, values);
	}

	/**
	 * Unlike find(String, Object...), which returns List<?>, the result is typed List<T>. The HQL
	 * should therefore select T instances.
	 */
	public List<T> findEntity(String hql, Object... values) {
		return dao.findEntity(hql, values);
	}

	public List<?> find(String hql, Object... values) {
		return dao.find(hql, values);
	}

	/**
	 * The Collection and array overloads each forward to the matching DAO overload, and neither
	 * converts to the other here.
	 */
	public List<T> findIn(String propertyName, Collection<?> values) {
		return dao.findIn(propertyName, values);
	}

	public List<T> findIn(String propertyName, Object[] values) {
		return dao.findIn(propertyName, values);
	}

	/**
	 * 批量删除.
	 */
	public void deleteByIds(Serializable[] ids) {
		// Goes through this.deleteById rather than the DAO directly, so a subclass override of
		// deleteById also applies to batch deletes. An empty array deletes nothing and a null
		// array throws NullPointerException.
		for (Serializable serializable : ids) {
			this.deleteById(serializable);
		}
	}

	/**
	 * 批量删除.
	 *
	 * @param ids 一组ID
	 */
	public void deleteByIds(String[] ids) {
		for (String id : ids) {
			// Each id is parsed as a decimal int and passed as an Integer, so this overload only
			// fits entities whose id type is Integer. For example "42" becomes 42, but " 42",
			// "4.2" or a value above 2147483647 throws NumberFormatException. Ids before the bad
			// one have already been deleted when it throws.
			this.deleteById(Integer.parseInt(id));
		}
	}

	@SuppressWarnings("unchecked")
	public List<T> findByExample(T t) {
		return dao.findByExample(t);
	}

	/**
	 * True only when findByExample returns a non-null, non-empty list, and a null result counts as
	 * not existing. Every matching row is loaded just to test for one, so the cost grows with the
	 * number of matches.
	 */
	public boolean isExist(T t) {
		List list = findByExample(t);
		if (list != null && list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public T findUniqueByProperty(String property, Object value) {
		return dao.findUniqueByProperty(property, value);
	}

	public T findUniqueByProperties(String[] properties, Object[] vals) {
		return dao.findUniqueByProperties(properties, vals);
	}

	public List<?> doQBDCQuery(DetachedCriteria detachedCriteria) {
		return dao.doQBDCQuery(detachedCriteria);
	}

	public Page doPageQBDCQuery(DetachedCriteria detachedCriteria, int pageNo,
			int pageSize) {
		return dao.doPageQBDCQuery(detachedCriteria, pageNo, pageSize);
	}

	public List<T> findBy(String[] propertyNames, Object[] values) {
		return dao.findBy(propertyNames, values);
	}

	public List<T> findBy(String[] propertyNames, Object[] values,
			String orderBy, boolean isAsc) {
		return dao.findBy(propertyNames, values, orderBy, isAsc);
	}

	/**
	 * 根据查询HQL与参数列表创建Query对象.
	 * 与find()函数可进行更加灵活的操作.
	 */
	public List<?> findByNamedParams(String queryString, String params,
			Object value) {

		return dao.findByNamedParams(queryString, params, value);
	}

	public List<?> findByNamedParams(String queryString, String[] params,
			Object[] values) {

		return dao.findByNamedParams(queryString, params, values);
	}

	public List<?> findSqlByNamedParams(String queryString, String[] params,
			Object[] values) {

		return dao.findSqlByNamedParams(queryString, params, values);
	}
	public List<?> findSqlByNamedParams(String queryString, String params,
			Object value) {

		return dao.findSqlByNamedParams(queryString, params, value);
	}
	@SuppressWarnings("unchecked")
	public void addBatchStmt(List<String> insertSql, int maxCount){
		dao.addBatchStmt(insertSql, maxCount);
	}
	
	public void addBatchTransaction(Collection<?> objectlist) {
		dao.addBatchTransaction(objectlist);
	}

	/**
	 * 执行批量插入的操作
	 * @param table 表名
	 * @param f	字段名数组
	 * @param getVal	字段对应数据的标识数组
	 * @param dataFromExcel 所有数据的容器
	 */
	public void batchInsert(String table, String f[], String getVal[],
			Map<String, Map<String, String>> dataFromExcel) {
		// f and getVal are forwarded as separate arrays. Per the javadoc each field name has a
		// matching data key, so the two arrays are meant to be index-aligned.
		dao.batchInsert(table, f, getVal, dataFromExcel);
		
	}

	@Override
	public void batchUpdate(String table, String f[], String getVal[],
			List<?> where, List<?> whereVal,
			Map<String, Map<String, String>> dataFromExcel) {
		dao.batchUpdate(table, f, getVal, where, whereVal, dataFromExcel);
		
	}

	/**
	  * 批量增加、更新操作
	  * @param table 表名
	  * @param filed 与数据库字段名一一对应的字段列表
	  * @param alllist 各条记录的字段值列表
	  * @param f_updateCondition 用于判断当前记录是否存在的字段数组
	  * @param v_updateCondition 用于判断当前记录是否存在的字段对应值数组
	  */
	@Override
	public Object addBatchSQL(String table, List<?> filed,
			List<List<?>> alllist, String[] f_updateCondition,
			String[] v_updateCondition) {
			// Returns whatever the DAO produces, typed as Object, so callers must know its runtime
			// type.
			return dao.addBatchSQL(table, filed, alllist, f_updateCondition,v_updateCondition);
	}

	/**
	 * Raw-statement overload. It shares its name with the table-based addBatchSQL but takes one
	 * complete SQL string.
	 */
	public void addBatchSQL(String sql){
		dao.addBatchSQL(sql);
	}
	
	@Override
	public List findLimit(String hql, int offset, int length) {
		// offset and length are forwarded without range checks, so negative values reach the DAO
		// unchanged.
		return dao.findLimit(hql, offset, length);
	}

	@Override
	public void deleteAll() {
		dao.deleteAll();
	}

  /*
  	 设置sql的开始位置为start
	*/
	public List findSqlLimit(String sql,int start,int length){
		// start is a row position, not a page number. It is forwarded without range checks.
		return dao.findSqlLimit(sql, start, length);
	}
	
	/**
	 * count查询
	 * @param hql
	 * @param values
	 * @return
	 */
	public Integer countByHql(String hql,Object... values){
		return dao.countByHql(hql, values);
	}
	
	public Integer countBySql(String sql,Object... values){
		return dao.countBySql(sql, values);
	}
	
	/**
	 * propertyNames and values are paired by index, as in findBy(String[], Object[]).
	 */
	public Integer countByProperties(String[] propertyNames, Object[] values){
		return dao.countByProperties(propertyNames, values);
	}
}
