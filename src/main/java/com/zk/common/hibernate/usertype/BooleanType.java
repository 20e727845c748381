/*
 * Maps a Java Boolean to a single CHAR column that holds "1" for true and "0" for false, as a
 * Hibernate custom type. Reads trim the column and turn "1" or "0" into a Boolean; anything else,
 * blank or NULL becomes null. Writes bind NULL, "1" or "0" as CHAR. The type reports itself
 * immutable, so copying, caching and merging pass the same Boolean through. The XML form uses the
 * plain strings "true" and "false".
 */
package com.zk.common.hibernate.usertype;

import com.zk.common.util.BeanUtils;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.dialect.Dialect;
import org.hibernate.type.PrimitiveType;
import org.hibernate.usertype.EnhancedUserType;

public class BooleanType implements EnhancedUserType,PrimitiveType<Boolean>
{
	
	/**
	 * Java null, bound by setString as SQL NULL and returned by objectToSQLString for a null
	 * value.
	 */
	private static final String NULL = null;
	
	private static final String TRUE = "1";
	private static final String FALSE = "0";
	
	private static Logger logger = Logger.getLogger(BooleanType.class);

	@Override
	public Object deepCopy(Object value) throws HibernateException
	{
		// Returns the same reference, which matches isMutable returning false.
		return value;
	}

	@Override
	public boolean equals(Object x, Object y) throws HibernateException
	{
		// Two nulls are equal, one null is unequal, and otherwise Boolean.equals decides.
		if (null == x && null == y)
		{
			return true;
		}
		else if (null != x && null != y)
		{
			if (x.equals(y))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode(Object value) throws HibernateException
	{
		// Null hashes to 0, which stays consistent with equals treating two nulls as equal.
		if (value == null){
			return 0;
		}else{
			return value.hashCode();
		}
	}

	@Override
	public boolean isMutable()
	{
		return false;
	}

	@Override
	public Object nullSafeGet(ResultSet resultSet, String[] columnNames,
			Object owner) throws HibernateException, SQLException
	{
		// Only the first column is read, matching the single CHAR in sqlTypes; trimToNull turns "
		// 1 " into "1" and a blank value into null.
		String value = StringUtils.trimToNull(resultSet.getString(columnNames[0]));
		if (TRUE.equals(value)) {
			return new Boolean(true);
		} else if (FALSE.equals(value)) {
			return new Boolean(false);
		} else {
			
			// Any other stored value, for example "Y" or "true", reads as null instead of raising
			// an error.
			return null;
			
		}
	}

	@Override
	public void nullSafeSet(PreparedStatement statement, Object value, int index)
			throws HibernateException, SQLException
	{
		if (null==value)
		{
			statement.setString(index, NULL);
		}else{
			
			// A non-Boolean value throws ClassCastException here.
			Boolean val = (Boolean)value;
			
			if (val) {
				statement.setObject(index, TRUE, java.sql.Types.CHAR);
			} else {
				statement.setObject(index, FALSE, java.sql.Types.CHAR);
			}
		}
	}


	@Override
	public Class<Boolean> returnedClass()
	{
		return Boolean.class;
	}


	@Override
	public int[] sqlTypes()
	{
		return new int[]{java.sql.Types.CHAR};
	}
	@Override
	public Object replace(Object original, Object target, Object owner)
			throws HibernateException
	{
		// Because isMutable returns false, every branch returns original unchanged.
		if (owner!=null)
		{
			if (isMutable())
			{
				if (!isMutable())
				{
					return original;
				} else {
					try
					{
						return original == null ? null : BeanUtils
								.cloneBean(original);
					} catch (Exception e)
					{
						logger.error("", e);
						return original;
					}
				}
			} else {
				return original;
			}
		}
		else
		{
			return original;			
		}
	}

	@Override
	public Object assemble(Serializable cached, Object owner) throws HibernateException
	{
		return cached;
	}

	@Override
	public Serializable disassemble(Object value) throws HibernateException
	{
		return (Serializable) value;
	}

	/**
	 * Builds a quoted literal: true gives '1', false gives '0', and null gives Java null.
	 */
	public String objectToSQLString(Object value) {
		if (null==value)
		{
			return NULL;
		}else{
			Boolean val = (Boolean)value;	
			if (val) {
				return String.format("'%s'", TRUE);
			} else {
				return String.format("'%s'", FALSE);
			}
		}
	}

	@Override
	public String toXMLString(Object value) {
		if(value != null){
			return value.toString();
		}else{
			return null;
		}
	}

	@Override
	public Object fromXMLString(String xmlValue) {
		// The match is exact and case-sensitive, so "TRUE" or "1" yields null.
		if("true".equals(xmlValue)){
			return true;
		}else if("false".equals(xmlValue)){
			return false;
		}else{
			return null;
		}
	}

	@Override
	public String objectToSQLString(Boolean value, Dialect dialect)
			throws Exception {
		// Uses the dialect's own boolean literal instead of the quoted CHAR form of the
		// one-argument overload.
		return dialect.toBooleanValueString(value);
	}

	@Override
	public Class getPrimitiveClass() {
		return Boolean.class;
	}

	@Override
	public String toString(Boolean value) {
		// A null argument throws NullPointerException.
		return value.toString();
	}

	@Override
	public Serializable getDefaultValue() {
		return false;
	}

}
