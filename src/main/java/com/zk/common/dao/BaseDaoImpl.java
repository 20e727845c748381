/*
 * Implements the integer-keyed legacy DAO interface by forwarding each call to a shared
 * HibernateGenericDao or, for table- and SQL-level batch work, to an internal BaseDao with no
 * bound entity type. The setter has to run first: it stores the generic DAO and hands the same
 * instance to that internal BaseDao, so both paths share one HibernateTemplate. Most methods are
 * one-line delegations. The rest do a little work here: splitting comma-separated property names,
 * parsing order strings, turning id text into integers, merging parameter lists or building a
 * key/value map from a two-column query.
 */
package com.zk.common.dao;

import com.zk.common.bean.PagerBean;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.dao.generic.HibernateGenericDao;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * 旧版公共Dao {@link IBaseDao} 的实现, 工作交给 {@link HibernateGenericDao} 和 {@link BaseDao} 完成.
 * <p>本接口中的实体主键为整数.</p>
 */
@Deprecated
@SuppressWarnings({ "unchecked", "rawtypes" })
public class BaseDaoImpl implements IBaseDao {

	// Null until setCommonGenericDao runs; any delegating call made before then fails with
	// NullPointerException.
	private HibernateGenericDao commonGenericDao;
	// 不绑定实体类型的BaseDao, 用于批量插入/更新等按表名或SQL的操作
	private final BaseDao<Object> tableDao = new BaseDao<Object>();

	public void setCommonGenericDao(HibernateGenericDao commonGenericDao) {
		this.commonGenericDao = commonGenericDao;
		// Points the internal table DAO at the same generic DAO, so batch and SQL work go through
		// the same HibernateTemplate as entity work.
		tableDao.setCommonGenericDao(commonGenericDao);
	}

	public HibernateTemplate getHibernateTemp() {
		return commonGenericDao.getHibernateTemplate();
	}

	public HibernateTemplate getBaseDaoHibernateTemplate() {
		return commonGenericDao.getHibernateTemplate();
	}

	public Object get(Class<?> clazz, int id) {
		return commonGenericDao.get(clazz, id);
	}

	public Object load(Class<?> clazz, int id) {
		return commonGenericDao.load(clazz, id);
	}

	public Object get(Class<?> clazz, String key, Object value) {
		return commonGenericDao.get(clazz, key, value);
	}

	/**
	 * 按多个属性值查找第一个对象.
	 * @param orderStr 排序属性, 可带" desc", 为空时不排序
	 * @param key 属性名, 逗号分隔
	 * @param value 与属性名对应的值
	 */
	public Object get(Class<?> clazz, String orderStr, String key, Object[] value) {
		// Splits on commas and strips spaces around each name, so "name, dept.id" becomes ["name",
		// "dept.id"]; value must have the same length or findBy rejects the call.
		String[] keys = StringUtils.stripAll(key.split(","));
		List<?> list;
		if (StringUtils.isBlank(orderStr)) {
			list = commonGenericDao.findBy(clazz, keys, value);
		} else {
			// Splits on whitespace: "createTime desc" gives ["createTime", "desc"] and isAsc
			// false; "createTime" alone, or any second word other than desc, sorts ascending.
			String[] order = orderStr.trim().split("\\s+");
			list = commonGenericDao.findBy(clazz, keys, value, order[0], !(order.length > 1 && "desc".equalsIgnoreCase(order[1])));
		}
		// The whole list is loaded and only its first element returned, so the ordering decides
		// which row wins.
		return list.isEmpty() ? null : list.get(0);
	}

	public List<?> getList(Class<?> clazz, String key, Object value) {
		return commonGenericDao.findBy(clazz, key, value);
	}

	/** 属性值在value(集合或数组)中的对象 */
	public List<?> getListIn(Class<?> clazz, String key, Object value) {
		// Accepts an Object[] or a Collection; a single scalar value fails the cast with
		// ClassCastException.
		Collection<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
		return commonGenericDao.doQBDCQuery(DetachedCriteria.forClass(clazz).add(Restrictions.in(key, values)));
	}

	public List<?> getAll(Class<?> clazz) {
		return commonGenericDao.getAll(clazz);
	}

	public int getTotalICount(Class<?> clazz) {
		// The count is read through Number, so either a Long or an Integer result works before it
		// is narrowed to int.
		return ((Number) commonGenericDao.find("select count(*) from " + clazz.getName()).get(0)).intValue();
	}

	public boolean isExist(Class<?> clazz, String key, Object value) {
		return get(clazz, key, value) != null;
	}

	/** 保存对象, 返回生成的主键 */
	public int save(Object obj) {
		// HibernateTemplate.save returns the generated identifier; a non-numeric identifier fails
		// the Number cast.
		return ((Number) commonGenericDao.getHibernateTemplate().save(obj)).intValue();
	}

	public void update(Object obj) {
		commonGenericDao.getHibernateTemplate().update(obj);
	}

	public void delete(Object obj) {
		commonGenericDao.delete(obj);
	}

	public void delete(Class<?> clazz, int id) {
		commonGenericDao.deleteById(clazz, id);
	}

	public void delete(Class<?> clazz, String[] ids) {
		delete(clazz, Arrays.asList(ids));
	}

	public void delete(Class<?> clazz, List<?> ids) {
		// Each id is turned to text, trimmed and parsed, so " 12 " deletes id 12. A non-numeric
		// entry throws NumberFormatException after the earlier ids have already been passed to
		// deleteById.
		for (Object id : ids) {
			commonGenericDao.deleteById(clazz, Integer.valueOf(id.toString().trim()));
		}
	}

	public void deleteAll(Class<?> clazz) {
		// Runs as an HQL bulk delete through bulkUpdate, so entities are not loaded into the
		// session one by one.
		executeHQL("delete from " + clazz.getName());
	}

	public List<?> find(String queryString) {
		return commonGenericDao.find(queryString);
	}

	public List<?> findByCondition(String queryString, List<Object> paraList) {
		return commonGenericDao.find(queryString, paraList.toArray());
	}

	public PagerBean findByExample(Object obj, PagerBean pager, Timestamp stdate, Object user) throws Exception {
		return commonGenericDao.findByExample(obj, pager, stdate, user);
	}

	public Object executeHQL(String hql) {
		// Calls the varargs variant with no parameters, so the HQL must contain no ? placeholders.
		return excuteHql(hql);
	}

	public Integer excuteHql(String hql, Object... params) {
		return commonGenericDao.getHibernateTemplate().bulkUpdate(hql, params);
	}

	public Object executeSQL(String sql) {
		return commonGenericDao.executeSQL(sql);
	}

	public Object addBatchSQL(String sql) {
		// The internal DAO's result is discarded; callers always receive null.
		tableDao.addBatchSQL(sql);
		return null;
	}

	/** 批量插入(updateConditionField为null时)或按条件批量更新, 见 {@link BaseDao#addBatchSQL(String, List, List, String[], String[])} */
	public Object addBatchSQL(String tableName, List<?> fieldList, List<List<?>> fieldValList, String[] updateConditionField,
			String[] updateConditionVal) {
		return tableDao.addBatchSQL(tableName, fieldList, fieldValList, updateConditionField, updateConditionVal);
	}

	public Object merge(Object object) {
		return commonGenericDao.merge(object);
	}

	public void persist(Object transientInstance) {
		commonGenericDao.getHibernateTemplate().persist(transientInstance);
	}

	/** 按示例对象(非空属性相等)查询第一个对象, 未找到返回null */
	public Object getByExample(Object example) {
		// Uses the first row in whatever order the database returns the matches.
		List<?> list = getByExampleAll(example);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<?> getByExampleAll(Object example) {
		return commonGenericDao.getHibernateTemplate().findByExample(example);
	}

	/** 从第start条(从0开始)起最多取limit条 */
	public List<?> getListByLimit(String hql, int start, int limit) {
		return commonGenericDao.findLimit(hql, start, limit);
	}

	public void addBatchStmt(List<String> sqls, int commitSize) {
		tableDao.addBatchStmt(sqls, commitSize);
	}

	public void addBatchTransaction(Collection<?> entityList) {
		tableDao.addBatchTransaction(entityList);
	}

	public List<?> findHqlByList(String hql, List<?> paramList) {
		return commonGenericDao.find(hql, paramList.toArray());
	}

	/** 各参数列表依次连接, 按位置(?)绑定 */
	public List<?> findHqlByLists(String searchHql, List<Object>... paramLists) {
		// Lists are joined in argument order: lists [a, b] and [c] bind a, b and c to the first,
		// second and third ?.
		List<Object> params = new ArrayList<Object>();
		for (List<Object> list : paramLists) {
			params.addAll(list);
		}
		return findHqlByList(searchHql, params);
	}

	public List<?> findSqlByList(String sql, List<Object> paramList) {
		return tableDao.findBySQL(sql, paramList.toArray());
	}

	/**
	 * 取两列组成的字典Map.
	 * @param tableName 表名, 或一条select语句
	 * @param initColumn 作为key的列
	 * @param transColumn 作为value的列
	 */
	public Map<String, String> exeDictMapList(String tableName, String initColumn, String transColumn) {
		// A value that starts with select (after trimming, any case) is wrapped as a derived table
		// aliased d, so "select id,name from t" becomes "(select id,name from t) d"; any other
		// value is used as a table name.
		String source = tableName.trim().toLowerCase().startsWith("select") ? "(" + tableName + ") d" : tableName;
		Map<String, String> map = new LinkedHashMap<String, String>();
		// LinkedHashMap keeps the row order; a repeated key overwrites the earlier value but keeps
		// its first position.
		for (Object row : tableDao.findBySQL("select " + initColumn + ", " + transColumn + " from " + source)) {
			Object[] cols = (Object[]) row;
			// Each row must be a two-element Object[]; a null key becomes the text "null" through
			// String.valueOf, while a null value stays null.
			map.put(String.valueOf(cols[0]), cols[1] == null ? null : cols[1].toString());
		}
		return map;
	}

	/** SQL查询, 每行为 列名-&gt;值 的Map */
	public Object getListMap(final String sql) {
		return commonGenericDao.getHibernateTemplate().execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session s) {
				return s.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
			}
		});
	}

	public void batchInsert(String tableName, String[] columnNames, String[] getValFields, Map<String, Map<String, String>> values) {
		tableDao.batchInsert(tableName, columnNames, getValFields, values);
	}

	public void batchUpdate(String tableName, String[] columnNames, String[] getValFields, List<?> where, List<?> whereVal,
			Map<String, Map<String, String>> data) {
		tableDao.batchUpdate(tableName, columnNames, getValFields, where, whereVal, data);
	}
}
