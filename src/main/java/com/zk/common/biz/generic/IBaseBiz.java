package com.zk.common.biz.generic;

import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;

/**
 * Per-entity service contract implemented by BaseBiz. Most methods act on entity type T. The SQL,
 * HQL and batch methods instead take raw statements or table names and may return any row type.
 */
public interface IBaseBiz<T>{
	  /**
	     * 根据id获取对象
	    */
	   public T get(Serializable id);
	  
	   /**
	    * Kept separate from get so callers can choose between the DAO's load and get behaviour.
	    */
	   public T load(Serializable id);
	   
	    /**
	     * 获取列表
	     * @return
	     */
	   public List<T> getAll();
	   
	   /**
	    * 获取列表,可指定排序属性
	    * @param orderBy 排序属性
	    * @param isAsc 升序 or 降序 
	    * @return
	    */
	   public List<T> getAll(String orderBy,boolean isAsc);
	   
	   /**
	    ** 删除多个对象
	    * @param entitys 需删除的对象
	    */
	   public void delete(Collection<T> entitys);
	   /**
	    * 删除全部对象
	    */
	   public void deleteAll();
	   
	   /**
	    * 根据ID删除对象
	    * @param id
	    */
	   public void deleteById(Serializable id);
	   
	   /**
	    * 批量删除
	    * 
	    * @param ids
	    *            一组ID
	    */
	   public void deleteByIds(Serializable[] ids);
	   
	   /**
	    * BaseBiz parses each string to Integer, so this overload suits only Integer-keyed
	    * entities. A non-numeric id throws NumberFormatException.
	    */
	   public void deleteByIds(String[] id);
	   
	   
	   /**
	    ** 创建Criteria对象.
	    * @param criterions 数量可变的Criterion.
	    */
	   @Deprecated
	   @SuppressWarnings("unchecked")
	   public Criteria createCriteria(Criterion... criterions);

	   /**
	    * 创建Criteria对象带排序字段.
	    */
	   @Deprecated
	   @SuppressWarnings("unchecked")
	   public Criteria createCriteria(String property, boolean isAsc, Criterion... criterions);
	   /**
	     *  根据HQL语句查询结果
	     *  @param hql hql语句
	     *  @param values 数量可变的参数
	     *  @return List<T>
	    */
	   public List<T> findEntity(String hql, Object... values);
	   
	   /**
	    * 根据查询函数与参数列表查询对象列表.
	    * 
	    * @return Domain对象集合
	    */
	   @SuppressWarnings("unchecked")
	   public List<?> find(String queryStr, Object ... values);
	   
	   /**
	    * 根据查询函数与参数列表查询对象列表.
	    * 
	    * @return Domain对象集合
	    */
	   public List<?> findBySQL(String queryStr);
	   
	   /**
	    * 根据bean属性获取Domain对象的唯一对象.
	    * 
	    * @param propertyName
	    *            属性名
	    * @param value
	    *            属性值
	    * 
	    * @return Domain对象
	    */
	   public List<T> findBy(String propertyName, Object value);

	   /**
	     * 根据BEAN多个属性联合做单表查询
	     * @param propertyNames
	     * @param values
	     * @return List<T> 
	    */
	   public List<T> findBy(String[] propertyNames,Object[] values);
	   
	   /**
	     * 根据BEAN多个属性联合做单表查询
	     * @param propertyNames
	     * @param values
	     * @param orderBy 排序属性
	     * @param isAsc 升序 or 降序 
	     * @return List<T> 
	    */
	   public List<T> findBy(String[] propertyNames,Object[] values,
			   			String orderBy,boolean isAsc);
	   
	   /**
	    * 根据bean属性获取Domain对象的唯一对象.
	    * 
	    * @param propertyName
	    *            属性名
	    * @param value
	    *            属性值
	    * @param orderBy
	    *            排序属性
	    * @param isAsc
	    *            升序 or 降序
	    * @return Domain对象
	    */
	   public List<T> findBy(String propertyName, Object value, String orderBy,
				boolean isAsc);
	   
	   
		/**
		 * Returns a single T, whereas findBy with the same arguments returns a List. The contract
		 * does not say what happens when several rows match.
		 */
		public T findUniqueBy(String propertyName, Object value);
		
	   /**
		 * 判断对象某些属性的值在数据库中是否唯一.
		 * 
		 * @param uniquePropertyNames
		 *            在POJO里不能重复的属性列表,以逗號分割 如"name,loginame,password"
		 */
	   public boolean isUnique(T entity, String uniquePropertyNames);
	   
	   /**
		 * 将实体从内存中清除出去，相当于销毁对象
		 * 
		 * @param domain
		 *            将被清除内存的实体对象
		 */
	   public void evit(T domain); 
	   
	   /**
		 * 持久化一个对象。
		 * 
		 * @param domain
		 *            Domain对象实例
		 */
	   public void save(T domain);
	   
	   /**
		 * 存储多个对象.
		 * 
		 * @param domains
		 *            需存储的多个Domain对象的引用.
		 */
	   public void save(Collection<T> domains);
	   
	   /**
		 * 当应用程序明确需要更新游离态对象时使用.
		 */
	   public T merge(T t);
	   
	   /**
		 * 删除一个对象.
		 * 
		 * @param domain
		 *            需删除的Domain对象
		 */
	   public void delete(T domain);

	   /**
		 * 刷新数据库中的数据.
		 */
	   public void flush();

	   /**
		 * 清除缓存中的数据
		 */
	   public void clear();
	     
	   /**
		 * 根据查询函数与参数列表查询对象列表.
		 * 
		 * @return Domain对象集合
		 */
	  public List<T> find(Map<String, ?> map);
	  
	  
	  /**
		 * 根据查询函数与参数列表查询对象列表.
		 * 
		 * @return Domain对象集合
		 */
	  public List<T> find(Criteria criteria,Map<String, ?> map);
	   
		
		/**
		 * 分页获取Domain对象.
		 * @param pageNo
		 *            页码
		 * @param pageSize
		 *            每页容纳的记录数
		 * @param criterion
		 *            数量可变的Criterion
		 */
		@SuppressWarnings("unchecked")
		public Page pagedQuery(int pageNo, int pageSize, Criterion... criterion);

		/**
		 * 分页获取Domain对象，可指定排序属性.
		 * @param orderBy
		 *            排序属性
		 * @param isAsc
		 *            true升序false为降序
		 */
		@SuppressWarnings("unchecked")
		public Page pagedQuery(int pageNo, int pageSize, String orderBy,
				boolean isAsc, Criterion... criterion);
		
		
		/**
		 * 执行SQL.
		 *  @return 受影响的行数
		 **/
		public Integer excuteSQL(String queryStr, Object ... values);
		
		/**
		 * params and values are paired by index: params[i] names the placeholder that receives
		 * values[i].
		 */
		public Integer excuteSqlByNamedParams(String querys, String[] params,
				Object[] values);

		public Integer excuteHql(String hql, Object ... values);

		/**
		 * Same index pairing of params and values as excuteSqlByNamedParams, but the statement is
		 * HQL.
		 */
		public Integer excuteHqlByNamedParams(String hql, String[] params,
				Object[] values);

		@SuppressWarnings("unchecked")
		public List<T> findIn(String propertyName, Collection<?> values);
		
		@SuppressWarnings("unchecked")
		public List<T> findIn(String propertyName, Object[] values);
		
		
		/**
		 * 根据Example条件查询对象
		 * @param t
		 * @return
		 */
		public abstract List<T> findByExample(T t);
		
		/**
		 * In BaseBiz this is true only when findByExample returns a non-null, non-empty list.
		 */
		public abstract boolean isExist(T t);

		public abstract T findUniqueByProperty(String propertyName, Object value);
		
		/**
		 * propertyNames[i] is matched against values[i], so both arrays should have the same
		 * length.
		 */
		public abstract T findUniqueByProperties(String[] propertyNames, Object[] values);

		public abstract List<?> doQBDCQuery(DetachedCriteria detachedCriteria);
		
		public abstract Page doPageQBDCQuery(
				DetachedCriteria detachedCriteria, int pageNo, int pageSize);
		
		/**
		 * 根据查询HQL与参数列表创建Query对象.
		 * 与find()函数可进行更加灵活的操作.
		 * @param params 参数名
		 * @param values 参数值Set，用于'is in'
		 */
		@SuppressWarnings("unchecked")
		public  List<?>findByNamedParams(String hql, String params, Object values);
		
		/**
		 * Array form of findByNamedParams, with params[i] bound to values[i].
		 */
		@SuppressWarnings("unchecked")
		public  List<?>findByNamedParams(String hql, String[] params, Object[] values);
		@SuppressWarnings("unchecked")
		public List<?> findSqlByNamedParams(String hql, String[] params, Object[] values);
		
		@SuppressWarnings("unchecked")
		public List<?> findSqlByNamedParams(String hql, String param, Object value);
		/**
		 * maxCount is handed to the DAO unchanged, and its effect on statement grouping lies
		 * there.
		 */
		@SuppressWarnings("unchecked")
		public void addBatchStmt(List<String> insertSql, int maxCount);
		
		public void addBatchTransaction(Collection<?> objectlist);
		
		/**
		 * 执行批量插入的操作
		 * @param table 表名
		 * @param f	字段名数组
		 * @param getVal	字段对应数据的标识数组
		 * @param dataFromExcel 所有数据的容器
		 */
		public void batchInsert(String table,String f[],String getVal[],
				Map<String, Map<String, String>> dataFromExcel);

		public void batchUpdate(String table,String f[],String getVal[],
				List<?> where,List<?> whereVal,Map<String, Map<String, String>> dataFromExcel);

		/**
		 * The result is typed Object, so callers must know the runtime type the DAO produces.
		 */
		public  Object addBatchSQL(String table,List<?> filed,List<List<?>> fieldval,
				String[] f_updateCondition,String[] v_updateCondition);
		
		public void addBatchSQL(String sql);

		/**
		 * offset is a row position, not a page number.
		 */
		@SuppressWarnings("unchecked")
		public List findLimit(String hql, int offset, int length); 
		
		@SuppressWarnings("unchecked")
		public List findSqlLimit(String sql,int start,int length);
		
		/**
		 * Counts come back as boxed Integer, so unboxing them directly needs a non-null result.
		 */
		public Integer countByHql(String hql,Object... values);
		
		public Integer countBySql(String sql,Object... values);
		
		public Integer countByProperties(String[] propertyNames, Object[] values);

}
