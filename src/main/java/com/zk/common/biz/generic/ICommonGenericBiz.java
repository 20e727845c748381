package com.zk.common.biz.generic;

import com.zk.common.bean.PagerBean;
import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;

/**
 * 通用访问抽象biz接口
 * 
 *
 */

public interface ICommonGenericBiz {
	
	/**
	 * 获取对象.
	 * 
	 * @param entityClass 实体类的类型
	 * @param id 等于对象ID
	 * 
	 * @return 返回域对象
	 */
	public  <T> T load(Class<T> entityClass, Serializable id);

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
	public <T> T get(Class<T> entityClass, Serializable id);
	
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
			Object value);
	
	/**
	 * 获取所有对象.
	 * 
	 * @return 返回所有对象
	 */
	public <T> List<T> getAll(Class<T> entityClass);
	
	/**
	 * 获取对象,可指定排序字段
	 * 
	 * @param entityClass 实体类
	 * @param orderBy 排序属性
	 * @param isAsc 升序 or 降序
	 * 
	 * @return 返回所有对象
	 */
	public <T> List<T> getAll(Class<T> entityClass, String orderBy,
			boolean isAsc);
	
	/**
	 * 保存对象.
	 * 
	 * @param o 需存储的对象
	 */
	public  void save(Object o);
	
	/**
	 * 当应用程序明确需要更新游离态对象时使用.
	 * 
	 * @param o 需合并的对象
	 */
	public <T> T merge(T o);
	
	/**
	 * 删除对象.
	 * 
	 * @param o 需删除的对象
	 */
	public void delete(Object o);

	/**
	 * 根据ID删除对象.
	 * 
	 * @param entityClass 实体类
	 * @param id 需删除对象的ID
	 */
	public  <T> void deleteById(Class<T> entityClass,
			Serializable id);
	
	/**
	 * 刷新缓存内容.
	 */
	public  void flush();
	
	/**
	 * 清除缓存.
	 */
	public  void clear();
	
	/**
	 * 将实体清除出内存.
	 * 
	 * @param o 将被清除出内存的实体
	 */
	public  void evict(Object o);
	
	/**
	 * 根据HQL创建Query.<p>减少getSession()的调用</p>
	 * 
	 * @param hql hql语句
	 * @param values 参数列表
	 * 
	 * @return Query对象
	 * 
	 */
	public  Query createQuery(String hql, Object... values);
	
	/**
	 * 创建Criteria对象，可设置查询条件<p>减少getSession()的调用</p>
	 * 
	 * @param entityClass 实体类
	 * @param criterions 数量可变的Criterion
	 * 
	 * @return Criteria对象
	 */
	public <T> Criteria createCriteria(
			Class<T> entityClass, Criterion... criterions);
	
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
			Criterion... criterions);
	
	/**
	 * 根据查询HQL与参数列表查询.
	 * 
	 * @param queryString 查询的HQL语句
	 * @param values 参数列表
	 * 
	 * @return List集合
	 */
	public  List find(String queryString, Object... values);
	
	/**
	 * 根据bean属性条件查询对象.
	 * 
	 * @param entityClass 实体类
	 * @param propertyName 属性名
	 * @param value 属性值
	 * 
	 * @return 返回集合对象
	 */
	public <T> List<T> findBy(Class<T> entityClass,
			String propertyName, Object value);
	
	/**
	 * 根据bean属性条件查询对象.
	 * 
	 * @param entityClass 实体类
	 * @param propertyNames 属性名组
	 * @param values 属性值组
	 * 
	 * @return 返回集合对象
	 */
	public <T> List<T> findBy(Class<T> entityClass,
			String[] propertyNames, Object[] values);
	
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
	public <T> List<T> findBy(Class<T> entityClass,
			String propertyName, Object value, String orderBy, boolean isAsc);
	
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
	public <T> List<T> findBy(
			Class<T> entityClass, String[] propertyNames, Object[] values,
			String orderBy, boolean isAsc);
	
	/**
	 * 根据属性条件查询一个对象.
	 * @param entityClass 实体类 
	 * @param propertyName 属性名
	 * @param value 属性值
	 * 
	 * @return 返回唯一对象
	 */
	public <T> T findUniqueBy(Class<T> entityClass,
			String propertyName, Object value);
	
	/**
	 * 根据查询HQL与参数列表创建分页对象.
	 * @param hql 查询的HQL语句
	 * @param pageNo 页码
	 * @param pageSize 每页容纳记录数
	 * @param values 参数组
	 * 
	 * @return 分页对象
	 */
	public  Page pagedQuery(String hql, int pageNo,
			int pageSize, Object... values);
	
	/**
	 * 根据查询HQL与参数列表创建分页对象,从start位置开始
	 * @param hql 查询的HQL语句
	 * @param start 起始位置
	 * @param pageSize 每页容纳记录数
	 * @param values 参数组
	 * 
	 * @return 分页对象
	 */
	public Page dataQuery(String hql, int start,
			int pageSize, Object... values);
	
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
	public  Page pagedQuery(Criteria criteria, int pageNo,
			int pageSize);
	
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
	public  Page pagedQuery(Class entityClass, int pageNo,
			int pageSize, Criterion... criterions);
	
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
	public  Page pagedQuery(Class entityClass, int pageNo,
			int pageSize, String orderBy, boolean isAsc,
			Criterion... criterions);
		
	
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
	public  <T> boolean isUnique(Class<T> entityClass,
			Object entity, String uniquePropertyNames);
	
	/**
	 * Execute a <code>DetachedCriteria</code> query in hibernate
	 */
	public <T> List<T> doQBDCQuery(DetachedCriteria detachedCriteria);
	
	/**
	 * Execute a paged <code>DetachedCriteria</code> query in hibernate
	 */
	public Page doPageQBDCQuery(DetachedCriteria detachedCriteria,
			int pageNo, int pageSize);
	
	/**
	 * 根据Example条件查询分页对象
	 */
	public PagerBean findByExample(Object exampleEntity,PagerBean pager,Timestamp sorttime,Object parm) throws Exception;
	
	/**
	 * Takes one complete SQL string with no parameter array, so any values must already be inside
	 * the string. The result is typed Object, and what it holds depends on the DAO.
	 */
	public Object executeSQL(String queryString);
	
	/**
	 * 设置hql的开始位置为start
	 */
	@SuppressWarnings("unchecked")
	public List findLimit(String hql, int start, int length, Object... values) ;
	
	/**
	 * 设置sql的开始位置为start
	 */
	public List findSqlLimit(String sql,int start,int length,Object... values);
}
