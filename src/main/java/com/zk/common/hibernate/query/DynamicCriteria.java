/*
 * Builds a Hibernate DetachedCriteria for one entity class through chained calls that each add a
 * restriction, an order or a projection and return the same builder. Dotted property paths such as
 * "a.b.c" are turned into join aliases by convertAlias, which records every alias it makes in
 * aliasMap so each join is created once per builder. Most filter methods build a QueryFilter and
 * add its Criterion right away, while orders are held in a list and only applied when toCriteria
 * is called, which also empties that list.
 */
package com.zk.common.hibernate.query;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.zk.common.hibernate.query.QueryOrder.OrderDirection;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.type.Type;
import org.springframework.util.Assert;

public class DynamicCriteria {
	// 建立 orders对象
	private List<QueryOrder> orders = Lists.newArrayList();

	// 操作的实体类
	private Class entityClass;

	// 生成的 DetachedCriteria
	private DetachedCriteria detachedCriteria;

	/**
	 * The map of this builder's own sub-builders; the only code here that touches it is the clear
	 * in toCriteria.
	 */
	private Map<String,DynamicCriteria> subDynamicDetachedCriteria = Maps.newHashMap();
	
	/**
	 * A shared logger, used only by main.
	 */
	private static Logger logger = Logger.getLogger(DynamicCriteria.class);
	
	/**
	 * 建造。
	 * 
	 * @param entityClass
	 */

	private DynamicCriteria(Class entityClass) {
		this.entityClass = entityClass;
		// Each builder owns its own DetachedCriteria, and every method below adds to this one
		// object.
		this.detachedCriteria = DetachedCriteria.forClass(entityClass);
		// Results default to distinct root entities so that joins made by convertAlias do not
		// repeat a root row; setResultTransformer or rowCount can replace this.
		this.detachedCriteria.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
	}

	public void setResultTransformer(ResultTransformer resultTransformer) {
		this.detachedCriteria.setResultTransformer(resultTransformer);
	}

	public static DynamicCriteria build(Class entityClass) {
		return new DynamicCriteria(entityClass);
	}

	/** 获取查询总数 */
	public void rowCount() {
		// Replaces any earlier projection, so the criteria returns a single row count and no
		// entities.
		detachedCriteria.setProjection(Projections.rowCount());
	}

	/**
	 * The order is only queued here; it reaches the criteria in toCriteria, in the order the calls
	 * were made.
	 */
	public DynamicCriteria orderBy(String orderName, boolean isAsc) {
		orderName = convertAlias(orderName);
		if (isAsc) {
			addOrder(new QueryOrder(orderName, OrderDirection.ASC));
		} else {
			addOrder(new QueryOrder(orderName, OrderDirection.DESC));
		}
		
		return this;
	}

	public DynamicCriteria eq(String propertyName, Object value) {
		propertyName = convertAlias(propertyName);
		QueryFilter param = QueryFilter.eq(propertyName, value);
		detachedCriteria.add(param.toCriterion());
		return this;
	}

	public DynamicCriteria ne(String propertyName, Object value) {	
		propertyName = convertAlias(propertyName);
		QueryFilter param = QueryFilter.ne(propertyName, value);
		detachedCriteria.add(param.toCriterion());
		return this;
	}

	public DynamicCriteria like(String propertyName, Object value) {
		propertyName = convertAlias(propertyName);
		QueryFilter param = QueryFilter.like(propertyName, value);
		detachedCriteria.add(param.toCriterion());
		return this;
	}

	public DynamicCriteria gt(String propertyName, Object value) {
		propertyName = convertAlias(propertyName);
		QueryFilter param = QueryFilter.gt(propertyName, value);
		detachedCriteria.add(param.toCriterion());
		return this;
	}

	public DynamicCriteria ge(String propertyName, Object value) {
		propertyName = convertAlias(propertyName);
		QueryFilter param = QueryFilter.ge(propertyName, value);
		detachedCriteria.add(param.toCriterion());
		return this;
	}

	public DynamicCriteria lt(String propertyName, Object value) {
		propertyName = convertAlias(propertyName);
		QueryFilter param = QueryFilter.lt(propertyName, value);
		detachedCriteria.add(param.toCriterion());
		return this;
	}

	public DynamicCriteria le(String propertyName, Object value) {
		propertyName = convertAlias(propertyName);
		QueryFilter param = QueryFilter.le(propertyName, value);
		detachedCriteria.add(param.toCriterion());
		return this;
	}

	public DynamicCriteria isNull(String propertyName) {
		propertyName = convertAlias(propertyName);
		QueryFilter param = QueryFilter.isNull(propertyName);
		detachedCriteria.add(param.toCriterion());
		return this;
	}

	public DynamicCriteria isNotNull(String propertyName) {
		propertyName = convertAlias(propertyName);
		QueryFilter param = QueryFilter.isNotNull(propertyName);
		detachedCriteria.add(param.toCriterion());
		return this;
	}

	public DynamicCriteria in(String propertyName, Object[] values) {
		propertyName = convertAlias(propertyName);
		QueryFilter param = QueryFilter.in(propertyName, values);
		detachedCriteria.add(param.toCriterion());
		return this;
	}

	public DynamicCriteria in(String propertyName, Collection values) {
		propertyName = convertAlias(propertyName);
		QueryFilter param = QueryFilter.in(propertyName, values);
		detachedCriteria.add(param.toCriterion());
		return this;
	}

	public DynamicCriteria between(String propertyName, Object begin, Object end) {

		Criterion criterion = null;
		if (end != null && begin != null) {

			// Both bounds given gives an inclusive range; with only one bound this becomes ge or
			// le. The alias is converted inside each branch, so when both bounds are null no join
			// is created.
			criterion = Restrictions.between(convertAlias(propertyName), begin, end);
		} else if (begin != null) {
			criterion = Restrictions.ge(convertAlias(propertyName), begin);
		} else if (end != null) {
			criterion = Restrictions.le(convertAlias(propertyName), end);
		}

		// 两端都为空时不加条件
		if (criterion != null) {
			detachedCriteria.add(criterion);
		}

		return this;
	}

	public DynamicCriteria sql(String sql) {
		// The SQL fragment is added as given, with no alias conversion, so column names in it must
		// be written as they appear in SQL.
		detachedCriteria.add(Restrictions.sqlRestriction(sql));
		return this;
	}

	public DynamicCriteria sql(String sql, Object value, Type type) {
		detachedCriteria.add(Restrictions.sqlRestriction(sql, value, type));
		return this;
	}

	public DynamicCriteria sql(String sql, Object[] values, Type[] types) {
		detachedCriteria.add(Restrictions.sqlRestriction(sql, values, types));
		return this;
	}

	public DynamicCriteria or(QueryFilter p1, QueryFilter p2) {
		// The caller's filters are changed in place, their field names are replaced by the aliased
		// form.
		p1.fieldName = convertAlias(p1.fieldName);
		p2.fieldName = convertAlias(p2.fieldName);
		detachedCriteria.add(Restrictions.or(p1.toCriterion(), p2.toCriterion()));
		return this;
	}

	public DynamicCriteria and(QueryFilter p1, QueryFilter p2) {
		p1.fieldName = convertAlias(p1.fieldName);
		p2.fieldName = convertAlias(p2.fieldName);
		detachedCriteria.add(Restrictions.and(p1.toCriterion(), p2.toCriterion()));
		return this;
	}

	public DetachedCriteria toCriteria() {
		// The queued orders are applied here and the list is then cleared, so a second call adds
		// no duplicate orders; anything queued later goes onto the same criteria object.
		for (QueryOrder order : orders) {
			switch (order.orderDirection) {
			case ASC:
				detachedCriteria.addOrder(Order.asc(order.orderName));
				break;
			case DESC:
				detachedCriteria.addOrder(Order.desc(order.orderName));
				break;
			default:
				break;
			}
		}
		orders.clear();
		subDynamicDetachedCriteria.clear();

		return detachedCriteria;

	}

	private void addOrder(QueryOrder order) {

		orders.add(order);

	}
	
	

	private DynamicCriteria setProjection(String propertyName) {
		detachedCriteria.setProjection(Property.forName(propertyName));
		return this;
	}

	/**
	 * Keys are the entity class name, "_" and the dotted path up to a segment; values are the
	 * alias-qualified name that Hibernate should use for that segment.
	 */
	private Map<String,String> aliasMap = new HashMap<String, String>();

	// 将 a.b.c 形式的属性路径转换为别名形式，并按需创建关联别名
	private String convertAlias(String propertyName) {
		Assert.hasText(propertyName);
		// A plain property name needs no join and is returned unchanged.
		if (!propertyName.contains(".")) {
			return propertyName;
		}
		String[] fields = propertyName.split("\\.");
		// Each prefix of the path is handled in turn. For "a.b.c" it creates alias "alias_a" for
		// "a", then "alias_a_b" for "alias_a.b", and returns "alias_a_b.c"; the last segment is a
		// property, so no alias is created for it.
		for (int i = 0; i < fields.length; i++) {
			String field = fields[i];
			String fullField = "";
			for (int j = 0; j < i; j++) {
				fullField = fullField + fields[j] + ".";
			}
			fullField = fullField + field;
			String classFullField = entityClass.getName() + "_" + fullField;
			// A prefix already in the map was handled by an earlier call, so no join is created
			// for it again.
			if (!aliasMap.containsKey(classFullField)) {
				String aliasKey = null;
				String aliasValue = "alias_" + fullField.replace('.', '_');
				if (i == 0) {
					aliasKey = field;
					
				} else {
					// A deeper segment is reached through the alias of its parent path, e.g.
					// "alias_a.b" for the prefix "a.b".
					aliasKey = "alias_" + fullField.substring(0, fullField.lastIndexOf('.')).replace('.', '_') + "." + field;
				}
				aliasMap.put(classFullField, aliasKey);
				if (i < fields.length - 1) {
					detachedCriteria.createAlias(aliasKey, aliasValue);
					}
				
				
			}
			
			if (i == fields.length - 1) {
				return aliasMap.get(classFullField);
			}
			

		}

		return null;
	}
	
	/**
	 * Shows the alias produced for a six-segment path on a new builder; five joins are created
	 * along the way.
	 */
	public static void main(String[] args) {
		String pp = "aaa.bbb.c.d.e.f";
		logger.debug(DynamicCriteria.build(Object.class).convertAlias(pp));
	}

}
