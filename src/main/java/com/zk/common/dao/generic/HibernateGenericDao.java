/*
 * Provides Hibernate access that is not bound to one entity type: lookups, saves and deletes
 * through HibernateTemplate, property-equality and Criteria queries, HQL and SQL limits, paged
 * queries, and a grid search that builds HQL from an example entity plus a PagerBean. Most queries
 * run inside a HibernateTemplate callback. createQuery and createCriteria instead use getSession
 * and return objects tied to that session. Paged queries run a count and then the page in the same
 * callback, and skip the page query when the count is zero. The private helpers criteria, bind and
 * bindNamed build Criteria and bind positional or named parameters for every path.
 */
package com.zk.common.dao.generic;

import com.zk.common.bean.PagerBean;
import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.QueryException;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.type.AbstractStandardBasicType;
import org.hibernate.type.EntityType;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.util.Assert;

/**
 * 通用的 Hibernate DAO, 不绑定实体类型, 所有操作都通过 HibernateTemplate 或当前 Session 完成.
 * <p>分页方法中 pageNo 为页码(从1开始), start 为第一条数据的位置(从0开始).</p>
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class HibernateGenericDao extends HibernateDaoSupport {

	// Keywords are matched case-insensitively on word boundaries, so a name like "fromDate" is not
	// taken for the from keyword.
	private static final Pattern FROM = Pattern.compile("\\bfrom\\b", Pattern.CASE_INSENSITIVE);
	// Matches from "order by" to the end of the string, across newlines, so countHql drops the
	// whole ordering clause.
	private static final Pattern ORDER_BY = Pattern.compile("\\border\\s+by\\b.*$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern JOIN_FETCH = Pattern.compile("\\bjoin\\s+fetch\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern WHERE = Pattern.compile("\\bwhere\\b", Pattern.CASE_INSENSITIVE);
	// Checked against the start of connectHql to decide whether it already brings its own and/or
	// connector.
	private static final Pattern AND_OR = Pattern.compile("^(and|or)\\b", Pattern.CASE_INSENSITIVE);
	// Only dotted identifiers such as dept.id match; condition keys and orderBy are checked
	// against it before being put into HQL text.
	private static final Pattern PROPERTY_PATH = Pattern.compile("[A-Za-z_]\\w*(\\.[A-Za-z_]\\w*)*");
	// A condition key ending with this suffix becomes an in-list on the property named by the rest
	// of the key, e.g. "dept.id_list" filters on dept.id.
	private static final String LIST_SUFFIX = "_list";

	public <T> T get(Class<T> entityClass, Serializable id) {
		return getHibernateTemplate().get(entityClass, id);
	}

	public <T> T load(Class<T> entityClass, Serializable id) {
		return getHibernateTemplate().load(entityClass, id);
	}

	/** 按属性值取第一个对象, 未找到返回null */
	public <T> T get(Class<T> entityClass, String propertyName, Object value) {
		List<T> list = findBy(entityClass, propertyName, value);
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> getAll(Class<T> entityClass) {
		return getHibernateTemplate().loadAll(entityClass);
	}

	public <T> List<T> getAll(final Class<T> entityClass, final String orderBy, final boolean isAsc) {
		return getHibernateTemplate().execute(new HibernateCallback<List<T>>() {
			public List<T> doInHibernate(Session s) {
				return criteria(s, entityClass, orderBy, isAsc).list();
			}
		});
	}

	/** 保存或更新对象 */
	public void save(Object o) {
		// saveOrUpdate inserts a transient object and updates a detached one.
		getHibernateTemplate().saveOrUpdate(o);
	}

	public <T> T merge(T o) {
		return getHibernateTemplate().merge(o);
	}

	public void delete(Object o) {
		getHibernateTemplate().delete(o);
	}

	public <T> void deleteById(final Class<T> entityClass, final Serializable id) {
		getHibernateTemplate().execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session s) {
				// load returns a proxy without selecting first; deleting it makes Hibernate
				// initialise it, so a missing id raises an exception instead of being ignored.
				s.delete(s.load(entityClass, id));
				return null;
			}
		});
	}

	public void flush() {
		getHibernateTemplate().flush();
	}

	public void clear() {
		getHibernateTemplate().clear();
	}

	public void evict(Object o) {
		getHibernateTemplate().evict(o);
	}

	/** 在当前Session中创建Query, 按位置(?)绑定参数 */
	public Query createQuery(String hql, Object... values) {
		// Not wrapped in a template callback, so the returned Query belongs to the current session
		// and the caller must use it while that session is open.
		return bind(getSession().createQuery(hql), values);
	}

	/** 在当前Session中创建Criteria */
	public <T> Criteria createCriteria(Class<T> entityClass, Criterion... criterions) {
		return criteria(getSession(), entityClass, null, true, criterions);
	}

	public <T> Criteria createCriteria(Class<T> entityClass, String orderBy, boolean isAsc, Criterion... criterions) {
		return criteria(getSession(), entityClass, orderBy, isAsc, criterions);
	}

	/** HQL查询, 按位置(?)绑定参数 */
	public List find(String hql, Object... values) {
		return getHibernateTemplate().find(hql, values);
	}

	public <T> List<T> findBy(Class<T> entityClass, String propertyName, Object value) {
		return findBy(entityClass, new String[] { propertyName }, new Object[] { value }, null, true);
	}

	public <T> List<T> findBy(Class<T> entityClass, String[] propertyNames, Object[] values) {
		return findBy(entityClass, propertyNames, values, null, true);
	}

	public <T> List<T> findBy(Class<T> entityClass, String propertyName, Object value, String orderBy, boolean isAsc) {
		return findBy(entityClass, new String[] { propertyName }, new Object[] { value }, orderBy, isAsc);
	}

	/** 按属性值(相等)查询, 可按orderBy排序(为null时不排序) */
	public <T> List<T> findBy(final Class<T> entityClass, String[] propertyNames, Object[] values, final String orderBy,
			final boolean isAsc) {
		// Each name pairs with the value at the same index; a null value goes to Restrictions.eq
		// as is, whereas isUnique switches to isNull.
		Assert.isTrue(propertyNames.length == values.length, "Length of propertyNames array must match length of values array");
		final Criterion[] eqs = new Criterion[propertyNames.length];
		for (int i = 0; i < propertyNames.length; i++) {
			eqs[i] = Restrictions.eq(propertyNames[i], values[i]);
		}
		return getHibernateTemplate().execute(new HibernateCallback<List<T>>() {
			public List<T> doInHibernate(Session s) {
				return criteria(s, entityClass, orderBy, isAsc, eqs).list();
			}
		});
	}

	/** 按属性值查询唯一对象, 多于一个时抛出异常 */
	public <T> T findUniqueBy(final Class<T> entityClass, final String propertyName, final Object value) {
		return (T) getHibernateTemplate().execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session s) {
				// uniqueResult returns null when nothing matches.
				return criteria(s, entityClass, null, true, Restrictions.eq(propertyName, value)).uniqueResult();
			}
		});
	}

	/**
	 * 判断对象某些属性的值在数据库中是否唯一(不计对象自身).
	 * @param uniquePropertyNames 属性名, 逗号分隔, 如"name,loginid"
	 */
	public <T> boolean isUnique(final Class<T> entityClass, final Object entity, final String uniquePropertyNames) {
		return getHibernateTemplate().execute(new HibernateCallback<Boolean>() {
			public Boolean doInHibernate(Session s) {
				// Counts rows instead of loading them; each listed property adds an equality test,
				// or an is-null test when the entity's value is null.
				Criteria criteria = s.createCriteria(entityClass).setProjection(Projections.rowCount());
				// Names are split on commas and trimmed, so "name, loginid" checks the two values
				// together as one combination.
				for (String name : uniquePropertyNames.split(",")) {
					name = name.trim();
					Object value;
					try {
						value = PropertyUtils.getProperty(entity, name);
					} catch (Exception e) {
						throw new IllegalArgumentException("can not read property " + name, e);
					}
					criteria.add(value == null ? Restrictions.isNull(name) : Restrictions.eq(name, value));
				}
				// Excluding the entity's own id lets an update keep its current values; for a new
				// entity with a null id, every matching row counts.
				ClassMetadata meta = getSessionFactory().getClassMetadata(entityClass);
				Serializable id = meta.getIdentifier(entity, EntityMode.POJO);
				if (id != null) {
					criteria.add(Restrictions.ne(meta.getIdentifierPropertyName(), id));
				}
				return ((Number) criteria.uniqueResult()).longValue() == 0;
			}
		});
	}

	public Page pagedQuery(final Class entityClass, final int pageNo, final int pageSize, final Criterion... criterions) {
		return pagedQuery(entityClass, pageNo, pageSize, null, true, criterions);
	}

	public Page pagedQuery(final Class entityClass, final int pageNo, final int pageSize, final String orderBy,
			final boolean isAsc, final Criterion... criterions) {
		return getHibernateTemplate().execute(new HibernateCallback<Page>() {
			public Page doInHibernate(Session s) {
				return pagedQuery(criteria(s, entityClass, orderBy, isAsc, criterions), pageNo, pageSize);
			}
		});
	}

	/** HQL分页查询, pageNo从1开始 */
	public Page pagedQuery(String hql, int pageNo, int pageSize, Object... values) {
		// A pageNo below 1 is treated as page 1: pageNo 3 with pageSize 20 starts at row 40, and
		// pageNo 0 starts at row 0.
		return dataQuery(hql, Math.max(pageNo - 1, 0) * pageSize, pageSize, values);
	}

	/** HQL分页查询, 从第start条(从0开始)取pageSize条 */
	public Page dataQuery(final String hql, final int start, final int pageSize, final Object... values) {
		return getHibernateTemplate().execute(new HibernateCallback<Page>() {
			public Page doInHibernate(Session s) {
				// The count runs first on the countHql rewrite, with the same positional values.
				long total = ((Number) bind(s.createQuery(countHql(hql)), values).uniqueResult()).longValue();
				// When the count is zero the list query is skipped and an empty ArrayList is
				// returned.
				List<?> data = total < 1 ? new ArrayList<Object>()
						: bind(s.createQuery(hql), values).setFirstResult(start).setMaxResults(pageSize).list();
				return new Page(total, data);
			}
		});
	}

	/** Criteria分页查询, pageNo从1开始; 统计总数时暂时去掉排序和投影 */
	public Page pagedQuery(Criteria criteria, int pageNo, int pageSize) {
		// Casts to CriteriaImpl to read and clear the projection, transformer and orderings; any
		// other Criteria implementation fails the cast.
		CriteriaImpl impl = (CriteriaImpl) criteria;
		Projection projection = impl.getProjection();
		ResultTransformer transformer = impl.getResultTransformer();
		List<CriteriaImpl.OrderEntry> orders = new ArrayList<CriteriaImpl.OrderEntry>();
		// Orderings are copied out and removed through the iterator, so the count query carries no
		// order by.
		for (Iterator<?> it = impl.iterateOrderings(); it.hasNext();) {
			orders.add((CriteriaImpl.OrderEntry) it.next());
			it.remove();
		}
		// Setting the rowCount projection also replaces the result transformer, which is why the
		// saved projection and transformer are put back straight after.
		long total = ((Number) criteria.setProjection(Projections.rowCount()).uniqueResult()).longValue();
		criteria.setProjection(projection);
		criteria.setResultTransformer(transformer);
		// Each ordering is re-added, in its original order, to the criteria or subcriteria it came
		// from.
		for (CriteriaImpl.OrderEntry entry : orders) {
			entry.getCriteria().addOrder(entry.getOrder());
		}
		// Uses the same page arithmetic as the HQL variant: pageNo 1 gives start 0.
		int start = Math.max(pageNo - 1, 0) * pageSize;
		List<?> data = total < 1 ? new ArrayList<Object>() : criteria.setFirstResult(start).setMaxResults(pageSize).list();
		return new Page(total, data);
	}

	public List doQBDCQuery(DetachedCriteria detachedCriteria) {
		return getHibernateTemplate().findByCriteria(detachedCriteria);
	}

	public Page doPageQBDCQuery(final DetachedCriteria detachedCriteria, final int pageNo, final int pageSize) {
		return getHibernateTemplate().execute(new HibernateCallback<Page>() {
			public Page doInHibernate(Session s) {
				return pagedQuery(detachedCriteria.getExecutableCriteria(s), pageNo, pageSize);
			}
		});
	}

	/** HQL查询, 从第start条(从0开始)起最多取length条 */
	public List findLimit(final String hql, final int start, final int length, final Object... values) {
		return getHibernateTemplate().execute(new HibernateCallback<List>() {
			public List doInHibernate(Session s) {
				// Values bind to ? in order; start 0 with length 10 returns at most the first ten
				// rows.
				return bind(s.createQuery(hql), values).setFirstResult(start).setMaxResults(length).list();
			}
		});
	}

	/** SQL查询, 从第start条(从0开始)起最多取length条 */
	public List findSqlLimit(final String sql, final int start, final int length, final Object... values) {
		return getHibernateTemplate().execute(new HibernateCallback<List>() {
			public List doInHibernate(Session s) {
				// Native SQL without an entity mapping, so rows come back as Object[] or single
				// scalars, not entities.
				return bind(s.createSQLQuery(sql), values).setFirstResult(start).setMaxResults(length).list();
			}
		});
	}

	/** 执行SQL语句: 查询语句返回结果列表, 其他语句返回影响行数 */
	public Object executeSQL(final String sql) {
		return getHibernateTemplate().execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session s) {
				// Only a leading select, checked after trimming and in any case, counts as a
				// query; any other statement runs through executeUpdate and returns the affected
				// row count as an Integer.
				return sql.trim().toLowerCase().startsWith("select")
						? s.createSQLQuery(sql).list() : s.createSQLQuery(sql).executeUpdate();
			}
		});
	}

	/**
	 * 按示例对象和分页条件查询(表格数据), 查询 "select t from 实体 t [joinTableHql] where ..." 或 customHql.
	 * <ul>
	 * <li>条件: 示例对象中非空(数值非0)的简单属性, 以及 pager.conditionParamMap 中的属性值(键为属性路径, 如"dept.id");
	 * 字符串属性用 lower(t.x) like '%值%', 其他属性相等; 键以"_list"结尾的值(集合/数组/逗号分隔串)用 in 查询; 空值不作条件.</li>
	 * <li>orRelation 中列出的属性条件之间为 or 关系, 作为一组与其他条件 and.</li>
	 * <li>connectHql: 追加的HQL条件(别名t), 不以and/or开头时按 and (...) 追加.</li>
	 * <li>joinTableHql: 紧跟在 "from 实体 t" 之后的连接表达式, 如 "left join t.dept d".</li>
	 * <li>customHql: 自定义的查询语句(select/from/where部分, 别名t, 不含order by), 代替生成的语句.</li>
	 * <li>排序 orderBy(属性路径)/orderType(asc/desc), 默认按主键升序; 分页 posStart/pageSize.</li>
	 * </ul>
	 * 结果写入 pager 的 totalCount 和 list.
	 * @param sorttime 旧接口参数, 未使用
	 * @param parm 旧接口参数, 未使用
	 */
	public PagerBean findByExample(final Object exampleEntity, final PagerBean pager, Timestamp sorttime, Object parm)
			throws Exception {
		// Hibernate.getClass unwraps a proxy to its real class, so metadata is still found when
		// the example is a lazy proxy.
		final ClassMetadata meta = getSessionFactory().getClassMetadata(Hibernate.getClass(exampleEntity));
		Assert.notNull(meta, "not a hibernate mapped entity: " + exampleEntity.getClass().getName());
		Map<String, Object> conditions = new LinkedHashMap<String, Object>();
		// Example properties become conditions only if they are non-null, neither an association
		// nor a component, and not a number equal to zero, so an int left at 0 adds no filter.
		Object[] exampleValues = meta.getPropertyValues(exampleEntity, EntityMode.POJO);
		for (int i = 0; i < exampleValues.length; i++) {
			Type type = meta.getPropertyTypes()[i];
			Object v = exampleValues[i];
			if (v != null && !type.isAssociationType() && !type.isComponentType()
					&& !(v instanceof Number && ((Number) v).doubleValue() == 0)) {
				conditions.put(meta.getPropertyNames()[i], v);
			}
		}
		// Pager conditions are added after the example values and overwrite any entry with the
		// same key.
		conditions.putAll(pager.getConditionParamMap());
		// The three HQL fragments travel in the same map; they are removed here so they are not
		// treated as property conditions, and are read separately below.
		conditions.keySet().removeAll(Arrays.asList(pager.CONNECT_HQL_NAME, pager.JOIN_TABLE_HQL_NAME, pager.CUSTOM_HQL_NAME));

		final Map<String, Object> params = new LinkedHashMap<String, Object>();
		StringBuilder where = new StringBuilder();
		StringBuilder or = new StringBuilder();
		List<String> orFields = pager.getOrRelationFieldList();
		for (Map.Entry<String, Object> entry : conditions.entrySet()) {
			String key = entry.getKey();
			Object v = entry.getValue();
			// Null and blank string values are skipped. An empty collection under an _list key is
			// not skipped; it becomes 1=0.
			if (v == null || v instanceof String && StringUtils.isBlank((String) v)) {
				continue;
			}
			boolean in = key.endsWith(LIST_SUFFIX);
			String field = in ? key.substring(0, key.length() - LIST_SUFFIX.length()) : key;
			Assert.isTrue(PROPERTY_PATH.matcher(field).matches(), "invalid condition property: " + key);
			// The resolved type decides between like and equality and drives convert.
			Type type = propertyType(meta, field);
			// Named parameters p0, p1, ... are numbered by how many have been added so far; a 1=0
			// condition adds none, so the names never collide.
			String p = "p" + params.size();
			String cond;
			if (in) {
				// A String is split on commas. For an Integer property "1, 2" becomes [1, 2]
				// because convert trims before parsing; for a String property the pieces keep
				// their spaces.
				Collection<?> values = v instanceof String ? Arrays.asList(((String) v).split(","))
						: v instanceof Object[] ? Arrays.asList((Object[]) v) : (Collection<?>) v;
				List<Object> converted = new ArrayList<Object>();
				for (Object o : values) {
					converted.add(convert(type, o));
				}
				// An in-list cannot be empty, so the condition becomes 1=0 and matches nothing.
				if (converted.isEmpty()) {
					cond = "1=0";
				} else {
					cond = "t." + field + " in (:" + p + ")";
					params.put(p, converted);
				}
			} else if (type.getReturnedClass() == String.class) {
				// String properties match case-insensitively as substrings: the value " Ab " binds
				// as "%ab%".
				cond = "lower(t." + field + ") like :" + p;
				params.put(p, "%" + v.toString().trim().toLowerCase() + "%");
			} else {
				// Other types are compared for equality after convert, so the String "5" is bound
				// as 5 for an Integer property.
				cond = "t." + field + " = :" + p;
				params.put(p, convert(type, v));
			}
			// A condition joins the or-group if the list names either the raw key or the property
			// without _list.
			boolean orField = orFields.contains(key) || orFields.contains(field);
			(orField ? or : where).append(orField ? " or " : " and ").append(cond);
		}
		// substring(4) drops the leading " or ", and the group is added in parentheses, joined to
		// the rest with and.
		if (or.length() > 0) {
			where.append(" and (").append(or.substring(4)).append(")");
		}
		// toString is called directly, so getConditionParam must return non-null for this name; an
		// empty string adds nothing.
		String connectHql = pager.getConditionParam(pager.CONNECT_HQL_NAME).toString().trim();
		// Text that starts with and/or is appended as it is; anything else is wrapped, so
		// "t.state=1" becomes " and (t.state=1)".
		if (!connectHql.isEmpty()) {
			where.append(AND_OR.matcher(connectHql).find() ? " " + connectHql : " and (" + connectHql + ")");
		}

		String customHql = pager.getConditionParam(pager.CUSTOM_HQL_NAME).toString().trim();
		// Without customHql the query is "select t from Entity t" plus any join fragment. With
		// customHql, "where 1=1" is added only when no where keyword appears, so every generated
		// condition can start with and.
		String hql = customHql.isEmpty()
				? "select t from " + meta.getEntityName() + " t " + pager.getConditionParam(pager.JOIN_TABLE_HQL_NAME) + " where 1=1"
				: customHql + (WHERE.matcher(customHql).find() ? "" : " where 1=1");
		hql += where;
		// The count is derived before order by is appended, so it never carries the sort.
		final String countHql = countHql(hql);
		// The default sort is the identifier property; if the entity has none, orderBy stays null
		// and no ordering is added.
		String orderBy = StringUtils.isBlank(pager.getOrderBy()) ? meta.getIdentifierPropertyName() : pager.getOrderBy().trim();
		if (orderBy != null) {
			Assert.isTrue(PROPERTY_PATH.matcher(orderBy).matches(), "invalid order property: " + orderBy);
			// Any order type that starts with des, in any case, sorts descending; a null order
			// type reads as "null" and sorts ascending.
			hql += " order by t." + orderBy + (String.valueOf(pager.getOrderType()).toLowerCase().startsWith("des") ? " desc" : " asc");
		}
		final String listHql = hql;
		return getHibernateTemplate().execute(new HibernateCallback<PagerBean>() {
			public PagerBean doInHibernate(Session s) {
				// Both queries bind the same named parameters.
				long total = ((Number) bindNamed(s.createQuery(countHql), params).uniqueResult()).longValue();
				// The long total is narrowed to int for the pager.
				pager.setTotalCount((int) total);
				pager.setList(total < 1 ? new ArrayList<Object>()
						: bindNamed(s.createQuery(listHql), params).setFirstResult(pager.getPosStart())
								.setMaxResults(pager.getPageSize()).list());
				return pager;
			}
		});
	}

	/** 属性路径(如"dept.name")的Hibernate类型, 路径经过关联实体时转到关联实体上继续解析 */
	private Type propertyType(ClassMetadata meta, String path) {
		// Tries the full path first. If that fails, it resolves the rest of the path on the
		// associated entity, recursively; a first segment that is not an association, or a path
		// with no dot, rethrows the original exception.
		try {
			return meta.getPropertyType(path);
		} catch (QueryException e) {
			int dot = path.indexOf('.');
			Type type = dot < 0 ? null : meta.getPropertyType(path.substring(0, dot));
			if (!(type instanceof EntityType)) {
				throw e;
			}
			String entityName = ((EntityType) type).getAssociatedEntityName();
			return propertyType(getSessionFactory().getClassMetadata(entityName), path.substring(dot + 1));
		}
	}

	/** 把(页面传来的)值转换为属性的类型, 如 "1" 转为 Integer */
	private static Object convert(Type type, Object value) {
		// Nulls, values already of the property's Java class, and types that are not basic (such
		// as entity types) pass through unchanged.
		if (value == null || type.getReturnedClass().isInstance(value) || !(type instanceof AbstractStandardBasicType)) {
			return value;
		}
		// Basic types parse the trimmed text, e.g. " 7 " becomes 7 for an integer type; unparsable
		// text makes fromString throw.
		return ((AbstractStandardBasicType<?>) type).fromString(value.toString().trim());
	}

	/** 由HQL生成统计总数的HQL: "select count(*) " + from之后的部分, 去掉order by和join fetch */
	private static String countHql(String hql) {
		java.util.regex.Matcher m = FROM.matcher(hql);
		Assert.isTrue(m.find(), "hql has no from clause: " + hql);
		// Everything before the first from keyword, including the select list, is dropped.
		String from = ORDER_BY.matcher(hql.substring(m.start())).replaceAll("");
		// join fetch becomes a plain join, because a count query has no selected owner for a
		// fetched association.
		return "select count(*) " + JOIN_FETCH.matcher(from).replaceAll("join");
	}

	private static Criteria criteria(Session session, Class<?> entityClass, String orderBy, boolean isAsc,
			Criterion... criterions) {
		Criteria criteria = session.createCriteria(entityClass);
		for (Criterion c : criterions) {
			criteria.add(c);
		}
		// With a null orderBy no ordering is added and isAsc is ignored.
		if (orderBy != null) {
			criteria.addOrder(isAsc ? Order.asc(orderBy) : Order.desc(orderBy));
		}
		return criteria;
	}

	private static Query bind(Query query, Object... values) {
		// A null varargs array binds nothing; otherwise value i goes to the i-th ?, counting from
		// zero.
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				query.setParameter(i, values[i]);
			}
		}
		return query;
	}

	private static Query bindNamed(Query query, Map<String, Object> params) {
		for (Map.Entry<String, Object> e : params.entrySet()) {
			// Collections bind as lists for "in (:p)"; every other value binds singly.
			if (e.getValue() instanceof Collection) {
				query.setParameterList(e.getKey(), (Collection<?>) e.getValue());
			} else {
				query.setParameter(e.getKey(), e.getValue());
			}
		}
		return query;
	}
}
