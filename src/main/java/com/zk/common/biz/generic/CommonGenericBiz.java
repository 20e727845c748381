package com.zk.common.biz.generic;

import com.zk.common.bean.PagerBean;
import com.zk.common.dao.generic.HibernateGenericDao;
import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;

/*
 * 通用dao处理Biz类
 * 
 */

public class CommonGenericBiz implements ICommonGenericBiz {

	private HibernateGenericDao commonGenericDao;
	
	
	public void setCommonGenericDao(HibernateGenericDao commonGenericDao) {
		this.commonGenericDao = commonGenericDao;
	}

	/**
	 * 获取对象.
	 * 
	 * @param entityClass 实体类的类型
	 * @param id 等于对象ID
	 * 
	 * @return 返回域对象
	 */
	 public <T> T load(Class<T> entityClass, Serializable id) {

		// Forwards to the DAO's load. Unlike the get overloads, its javadoc makes no promise of
		// null for a missing record, so callers that need a null check should use get.
		return commonGenericDao.load(entityClass, id);

	}
	
	/**
	 * 获取对象.
	 * 
	 * <p>未找到纪录将返回null</p>
	 * 
	 * @param entityClass 实体类的类型
	 * @param id 等于对象ID
	 * 
	 * @return 返回域对象
	 */
	 public <T> T get(Class<T> entityClass, Serializable id) {

		return commonGenericDao.get(entityClass, id);

	}
	
	/**
	 * 获取对象.
	 * 
	 * <p>未找到纪录将返回null</p>
	 * 
	 * @param entityClass 实体类的类型
	 * @param propertyName 属性名
	 * @param value 属性值
	 * 
	 * @return 返回域对象
	 */
	 public <T> T get(Class<T> entityClass, String propertyName,
			Object value) {

		return commonGenericDao.get(entityClass, propertyName, value);

	}
	
	/**
	 * 获取所有对象.
	 * 
	 * @return 返回所有对象
	 */
	 @SuppressWarnings("unchecked")
	public <T> List<T> getAll(Class<T> entityClass) {

		return commonGenericDao.getAll(entityClass);

	}
	
	/**
	 * 获取对象,可指定排序字段
	 * 
	 * @param entityClass 实体类
	 * @param orderBy 排序属性
	 * @param isAsc 升序 or 降序
	 * 
	 * @return 返回所有对象
	 */
	  @SuppressWarnings("unchecked")
	public <T> List<T> getAll(Class<T> entityClass, String orderBy,
			boolean isAsc) {

		return commonGenericDao.getAll(entityClass, orderBy, isAsc);

	}
	
	/**
	 * 保存对象.
	 * 
	 * @param o 需存储的对象
	 */
	 public void save(Object o) {

		// Takes Object rather than a typed entity, so nothing here checks that the argument is a
		// mapped class.
		commonGenericDao.save(o);

	}
	
	/**
	 * 当应用程序明确需要更新游离态对象时使用.
	 * 
	 * @param o 需合并的对象
	 */
	  @SuppressWarnings("unchecked")
	public <T> T merge(T o) {

		return commonGenericDao.merge(o);

	}
	
	/**
	 * 删除对象.
	 * 
	 * @param o 需删除的对象
	 */
	 public void delete(Object o) {

		commonGenericDao.delete(o);

	}
	
	/**
	 * 根据ID删除对象.
	 * 
	 * @param entityClass 实体类
	 * @param id 需删除对象的ID
	 */
	 public <T> void deleteById(Class<T> entityClass,
			Serializable id) {

		commonGenericDao.deleteById(entityClass, id);

	}
	
	/**
	 * 刷新缓存内容.
	 */
	 public void flush() {

		commonGenericDao.flush();

	}
	
	/**
	 * 清除缓存.
	 */
	 public void clear() {

		commonGenericDao.clear();

	}
	
	/**
	 * 将实体清除出内存.
	 * 
	 * @param o 将被清除出内存的实体
	 */
	 public void evict(Object o) {

		commonGenericDao.evict(o);

	}
	
	/**
	 * 根据HQL创建Query.<p>减少getSession()的调用</p>
	 * 
	 * @param hql hql语句
	 * @param values 参数列表
	 * 
	 * @return Query对象
	 * 
	 */
	 public Query createQuery(String hql, Object... values) {

		// The Query is built but not run. The caller sets any further options and executes it.
		return commonGenericDao.createQuery(hql, values);

	}
	
	/**
	 * 创建Criteria对象，可设置查询条件<p>减少getSession()的调用</p>
	 * 
	 * @param entityClass 实体类
	 * @param criterions 数量可变的Criterion
	 * 
	 * @return Criteria对象
	 */
	 public <T> Criteria createCriteria(
			Class<T> entityClass, Criterion... criterions) {

		// Returns an unexecuted Criteria. Adding restrictions and calling list or uniqueResult is
		// left to the caller.
		return commonGenericDao.createCriteria(entityClass, criterions);

	}
	
	/**
	 * 创建Criteria对象，可设置排序字段<p>减少getSession()的调用</p>
	 * 
	 * @param entityClass 实体类
	 * @param orderBy 排序属性
	 * @param isAsc 升序 or 降序
	 * @param criterions 数量可变的Criterion
	 * 
	 * @return Criteria对象
	 */
	 public <T> Criteria createCriteria(
			Class<T> entityClass, String orderBy, boolean isAsc,
			Criterion... criterions) {

		return commonGenericDao.createCriteria(entityClass, orderBy,
				isAsc, criterions);

	}
	
	/**
	 * 根据查询HQL与参数列表查询.
	 * 
	 * @param queryString 查询的HQL语句
	 * @param values 参数列表
	 * 
	 * @return List集合
	 */
	 @SuppressWarnings("unchecked")
	public List find(String queryString, Object... values) {

		return commonGenericDao.find(queryString, values);

	}
	
	/**
	 * 根据bean属性条件查询对象.
	 * 
	 * @param entityClass 实体类
	 * @param propertyName 属性名
	 * @param value 属性值
	 * 
	 * @return 返回集合对象
	 */
	 @SuppressWarnings("unchecked")
	public <T> List<T> findBy(Class<T> entityClass,
			String propertyName, Object value) {

		return commonGenericDao.findBy(entityClass, propertyName, value);

	}
	
	/**
	 * 根据bean属性条件查询对象.
	 * 
	 * @param entityClass 实体类
	 * @param propertyNames 属性名组
	 * @param values 属性值组
	 * 
	 * @return 返回集合对象
	 */
	 @SuppressWarnings("unchecked")
	public <T> List<T> findBy(Class<T> entityClass,
			String[] propertyNames, Object[] values) {

		return commonGenericDao.findBy(entityClass, propertyNames, values);
	}
	
	/**
	 * 根据bean属性条件查询对象.
	 * 
	 * @param entityClass 实体类
	 * @param propertyName 属性名
	 * @param value 属性值
	 * @param orderBy 排序属性
	 * @param isAsc 升序 or 降序
	 * 
	 * @return 返回集合对象
	 */
	 @SuppressWarnings("unchecked")
	public <T> List<T> findBy(Class<T> entityClass,
			String propertyName, Object value, String orderBy, boolean isAsc) {

		return commonGenericDao.findBy(entityClass, propertyName, value,
				orderBy, isAsc);

	}
	
	/**
	 * 根据属性条件查询对象，可设置排序字段.
	 * @param entityClass 实体类
	 * @param propertyNames 属性名组
	 * @param values 属性值组
	 * @param orderBy 排序属性
	 * @param isAsc 升序 or 降序 
	 * 
	 * @return 返回集合对象
	 */
	 @SuppressWarnings("unchecked")
	public <T> List<T> findBy(Class<T> entityClass,
				String[] propertyNames, Object[] values, String orderBy,
				boolean isAsc){

		return commonGenericDao.findBy(entityClass, propertyNames,
				values, orderBy, isAsc);
	}
	
	/**
	 * 根据属性条件查询一个对象.
	 * @param entityClass 实体类 
	 * @param propertyName 属性名
	 * @param value 属性值
	 * 
	 * @return 返回唯一对象
	 */
	 @SuppressWarnings("unchecked")
	public <T> T findUniqueBy(Class<T> entityClass,
			String propertyName, Object value) {

		return commonGenericDao.findUniqueBy(entityClass, propertyName, value);

	}
	
	/**
	 * 根据查询HQL与参数列表创建分页对象.
	 * @param hql 查询的HQL语句
	 * @param pageNo 页码
	 * @param pageSize 每页容纳记录数
	 * @param values 参数组
	 * 
	 * @return 分页对象
	 */
	  @SuppressWarnings("unchecked")
	public Page pagedQuery(String hql, int pageNo,
			int pageSize, Object... values) {

		// pageNo counts pages, while dataQuery below takes a record position. Passing one where
		// the other is expected shifts the results by a factor of pageSize.
		return commonGenericDao.pagedQuery(hql, pageNo, pageSize, values);

	}
	
	public Page dataQuery(String hql, int start,
			int pageSize, Object... values) {

		// start is a record position, not a page number, per the interface javadoc. The other
		// arguments are forwarded unchanged.
		return commonGenericDao.dataQuery(hql, start, pageSize, values);

	}
	
	/**
	 * 分页获取Domain对象.
	 * 
	 * @param criteria 查询对象
	 * @param pageNo 页码
	 * @param pageSize 每页容纳的记录数
	 * 
	 * @return 分页对象
	 *
	 */
	  @SuppressWarnings("unchecked")
	public Page pagedQuery(Criteria criteria, int pageNo,
			int pageSize) {

		return commonGenericDao.pagedQuery(criteria, pageNo,
				pageSize);

	}
	
	/**
	 * 分页获取Domain对象
	 * 
	 * @param entityClass 实体类
	 * @param pageNo 页码
	 * @param pageSize 每页容纳的记录数
	 * @param criterions 数量可变的Criterion
	 * 
	 * @return 分页对象
	 * 
	 */
	  @SuppressWarnings("unchecked")
	public Page pagedQuery(Class entityClass, int pageNo,
			int pageSize, Criterion... criterions) {

		// entityClass is a raw Class, so nothing ties it to the criterions' property names at
		// compile time.
		return commonGenericDao.pagedQuery(entityClass, pageNo,
				pageSize, criterions);
	}
	
	/**
	 * 分页获取Domain对象，可指定排序属性.
	 * 
	 * @param entityClass 实体类
	 * @param pageNo 页码
	 * @param pageSize 每页容纳的记录数
	 * @param orderBy 排序字段
	 * @param isAsc 升序 or 降序 
	 * @param criterions 数量可变的Criterion
	 * 
	 * @return 分页对象
	 *
	 */
	  @SuppressWarnings("unchecked")
	public Page pagedQuery(Class entityClass, int pageNo,
			int pageSize, String orderBy, boolean isAsc,
			Criterion... criterions) {

		return commonGenericDao.pagedQuery(entityClass, pageNo,
				pageSize, orderBy, isAsc, criterions);

	}
	
	/**
	 * 判断对象某些属性的的值在数据库中是否唯一.
	 * 
	 * @param entityClass 实体类
	 * @param entity 需判定的对象
	 * @param uniquePropertyNames 在POJO里不能重复的属性列表
	 * 
	 * @return 当isUnique则返回true，否则为不唯一
	 * 
	 */
	  @SuppressWarnings("unchecked")
	public <T> boolean isUnique(Class<T> entityClass,
							Object entity, String uniquePropertyNames) {

		// entity is typed Object, not T, so nothing here checks that it is an instance of
		// entityClass.
		return commonGenericDao.isUnique(entityClass, entity, uniquePropertyNames);
	}

	/**
	 * Execute a <code>DetachedCriteria</code> query in hibernate
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> doQBDCQuery(DetachedCriteria detachedCriteria){
		// T is inferred only from the call site. Nothing checks it against the entity the
		// DetachedCriteria was built for.
		return commonGenericDao.doQBDCQuery(detachedCriteria);
	}
	
	/**
	 * Execute a paged <code>DetachedCriteria</code> query in hibernate
	 */
	@Override
	public Page doPageQBDCQuery(DetachedCriteria detachedCriteria, int pageNo, int pageSize) {
		return commonGenericDao.doPageQBDCQuery(detachedCriteria, pageNo, pageSize);
	}
	
	public PagerBean findByExample(Object exampleEntity,PagerBean pager,Timestamp sorttime,Object parm) throws Exception{
		// Declared to throw Exception, so every caller must catch or declare it. pager, sorttime
		// and parm are forwarded untouched.
		return commonGenericDao.findByExample(exampleEntity, pager, sorttime, parm);
	}
	
	
	@SuppressWarnings("unchecked")
	public Object executeSQL(String queryString) {
		// The result is typed Object. What it holds depends on the DAO.
		return commonGenericDao.executeSQL(queryString);
	}

	/**
	 *  设置hql的开始位置为start
	 */
	@SuppressWarnings("unchecked")
	public List findLimit(String hql, int start, int length, Object... values) {
		// start is a row offset and length a maximum row count. values fill the HQL parameters and
		// are forwarded unchanged.
		return commonGenericDao.findLimit(hql, start, length, values);
	}
	
	/**
	 * 设置sql的开始位置为start
	 */
	public List findSqlLimit(String sql,int start,int length,Object... values){
		// Same contract as findLimit, but for native SQL.
		return commonGenericDao.findSqlLimit(sql, start, length, values);
	}
}
