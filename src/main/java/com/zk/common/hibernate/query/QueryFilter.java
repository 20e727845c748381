/*
 * Holds one filter condition, a field name, an operator and a value, and turns it into a Hibernate
 * Criterion. The static factories and parse create filters; parse reads the operator from a
 * request parameter name such as "LIKE_name". When the value is a String or String array,
 * toCriterion wraps the Criterion so that string values are converted to the property's own type
 * when the query binds them. The fields are public and DynamicCriteria rewrites fieldName to its
 * aliased form before use.
 */
package com.zk.common.hibernate.query;

import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.hibernate.engine.TypedValue;
import org.hibernate.type.AbstractStandardBasicType;
import org.springframework.util.Assert;

public class QueryFilter {
	public String fieldName;
	public Object value;
	public Operator operator;

	public QueryFilter(String fieldName, Operator operator, Object value) {
		Assert.hasText(fieldName);
		this.fieldName = fieldName;
		this.value = value;
		this.operator = operator;
	}

	/**
	 * Used by the operators that need no value; value stays null.
	 */
	public QueryFilter(String fieldName, Operator operator) {
		Assert.hasText(fieldName);
		this.fieldName = fieldName;
		this.operator = operator;
	}

	public static QueryFilter ne(String fieldName, Object value) {

		return new QueryFilter(fieldName, Operator.NE, value);

	}

	public static QueryFilter eq(String fieldName, Object value) {

		return new QueryFilter(fieldName, Operator.EQ, value);
	}

	public static QueryFilter like(String fieldName, Object value) {

		return new QueryFilter(fieldName, Operator.LIKE, value);
	}

	public static QueryFilter gt(String fieldName, Object value) {

		return new QueryFilter(fieldName, Operator.GT, value);
	}

	public static QueryFilter ge(String fieldName, Object value) {

		return new QueryFilter(fieldName, Operator.GE, value);

	}

	public static QueryFilter lt(String fieldName, Object value) {

		return new QueryFilter(fieldName, Operator.LT, value);

	}

	public static QueryFilter le(String fieldName, Object value) {

		return new QueryFilter(fieldName, Operator.LE, value);

	}

	public static QueryFilter isNull(String fieldName) {

		return new QueryFilter(fieldName, Operator.ISNULL);

	}

	public static QueryFilter isNotNull(String fieldName) {

		return new QueryFilter(fieldName, Operator.NOTNULL);

	}

	public static QueryFilter in(String fieldName, Object[] values) {

		return new QueryFilter(fieldName, Operator.IN, values);

	}

	public static QueryFilter in(String fieldName, Collection values) {

		return new QueryFilter(fieldName, Operator.IN, values);

	}

	public Criterion toCriterion() {

		Criterion criterion = null;

		Operator operator = this.operator;

		String propertyName = this.fieldName;

		Object value = this.value;

		switch (operator) {
		case EQ:
			criterion = Restrictions.eq(propertyName, value);
			break;
		case NE:
			criterion = Restrictions.ne(propertyName, value);
			break;

		case LIKE:
			// Case-insensitive match anywhere in the text, with the value trimmed. The value is
			// cast to String, so a non-String value throws ClassCastException, and null becomes
			// "", giving a pattern that matches every non-null value.
			criterion = Restrictions.ilike(propertyName, StringUtils.trimToEmpty((String) value),
					MatchMode.ANYWHERE);
			break;
		case GT:
			criterion = Restrictions.gt(propertyName, value);
			break;
		case LT:
			criterion = Restrictions.lt(propertyName, value);
			break;
		case GE:
			criterion = Restrictions.ge(propertyName, value);
			break;

		case LE:
			criterion = Restrictions.le(propertyName, value);
			break;

		case ISNULL:
			criterion = Restrictions.isNull(propertyName);
			break;

		case NOTNULL:
			criterion = Restrictions.isNotNull(propertyName);
			break;

		case IN:

			// An array, a collection or a comma-separated String each give an in restriction, e.g.
			// "1,2,3" gives "1", "2" and "3"; a value of any other type leaves criterion null.
			if (value instanceof Object[])
				criterion = Restrictions.in(propertyName, (Object[]) value);
			if (value instanceof Collection)
				criterion = Restrictions.in(propertyName, (Collection) value);
			if (value instanceof String)
				criterion = Restrictions.in(propertyName, StringUtils.split((String) value, ","));
			break;

		default:
			break;
		}

		// Only String and String[] values are wrapped, because those may hold text that must be
		// converted to the property's type, such as "5" for an Integer column.
		if (criterion != null && (value instanceof String || value instanceof String[]))
			criterion = typed(criterion);
		return criterion;

	}

	/** 把页面传来的字符串值转换为属性的类型, 如 "1" 转为 Integer */
	private static Criterion typed(final Criterion criterion) {
		return new Criterion() {
			public String toSqlString(Criteria criteria, CriteriaQuery criteriaQuery) {
				return criterion.toSqlString(criteria, criteriaQuery);
			}

			// Each string value bound for a standard basic type is parsed by that type's
			// fromString, so "5" bound to an integer property becomes 5; other values pass through
			// unchanged. The SQL text is left as the wrapped criterion gives it.
			public TypedValue[] getTypedValues(Criteria criteria, CriteriaQuery criteriaQuery) {
				TypedValue[] values = criterion.getTypedValues(criteria, criteriaQuery);
				for (int i = 0; i < values.length; i++) {
					if (values[i].getValue() instanceof String && values[i].getType() instanceof AbstractStandardBasicType)
						values[i] = new TypedValue(values[i].getType(), ((AbstractStandardBasicType<?>) values[i].getType()).fromString((String) values[i].getValue()), EntityMode.POJO);
				}
				return values;
			}
		};
	}
	
	public static Map<String, QueryFilter> parse(Map<String, Object> searchParams){
		Map<String, QueryFilter> filters = Maps.newHashMap();
		for (Map.Entry<String, Object> entry : searchParams.entrySet()) {
			// 过滤掉空值,不参与过滤
			String key = entry.getKey();
			Object value = entry.getValue();
			// Null and blank values are skipped, so an empty form field adds no condition.
			if (value == null || StringUtils.isBlank(value.toString())) {
				continue;
			}
			
			// 从参数名的前缀取操作符, e.g. 名称字段为LIKE_name
			String[] names = StringUtils.split(key, "_");
			// The name must split into exactly an operator and a field, so a field name that
			// contains "_" is rejected. Operator.valueOf is case-sensitive and throws
			// IllegalArgumentException for an unknown prefix.
			if (names.length != 2) {
				throw new IllegalArgumentException(key + " is not a valid search filter name");
			}
			String fieldName = names[1];
			Operator operator = Operator.valueOf(names[0]);
			
			QueryFilter filter  = new QueryFilter(fieldName, operator, value);
			
			// The result is keyed by the full parameter name, e.g. "LIKE_name", not by the field
			// name.
			filters.put(key, filter);

		}
		return filters;
	}

}
