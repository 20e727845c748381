/*
 * Hibernate custom type that keeps String properties encrypted in a single VARCHAR column.
 * nullSafeSet passes a non-blank value through encode before binding it, and nullSafeGet trims the
 * column text and passes it through decode when reading. Null and blank values are never encrypted
 * and are stored and loaded as SQL NULL, so an empty string that is written comes back as null.
 * The type reports itself immutable, so copying, caching and merging hand the same String through
 * unchanged.
 */
package com.zk.common.hibernate.usertype;

import com.zk.common.util.BeanUtils;
import com.zk.common.util.EncrypAESUtil;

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

public class EncryptStringType implements EnhancedUserType,PrimitiveType<String>
{
	
	private static Logger logger = Logger.getLogger(EncryptStringType.class);

	private static final String NULL = null;

	public EncryptStringType() {
	}
	
	/**
	 * Blank input (null, empty or whitespace only) yields null instead of ciphertext, which is
	 * what lets blank values map to SQL NULL.
	 */
	public static String encode(String val) {
		if (StringUtils.isNoneBlank(val)) {
			return EncrypAESUtil.encrytToString(val);
		}else{			
			return null;	
		}		
	}
	
	public static String decode(String encryptString) {
		if(StringUtils.isNoneBlank(encryptString)){
			return EncrypAESUtil.decryptToString(encryptString);
		}else{
			return null;
		}
	}

	/**
	 * Returning the same reference is enough because the type reports itself immutable.
	 */
	public Object deepCopy(Object value) throws HibernateException
	{
		return value;
	}

	public boolean equals(Object x, Object y) throws HibernateException
	{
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

	public int hashCode(Object value) throws HibernateException
	{
		if (value == null){
			return 0;
		}else{
			return value.hashCode();
		}
	}

	public boolean isMutable()
	{
		return false;
	}

	/**
	 * Only the first column name is read, matching the single VARCHAR declared in sqlTypes.
	 * Padding is trimmed before decode, so "  x " reaches decode as "x", and a whitespace-only
	 * column reads as null.
	 */
	public Object nullSafeGet(ResultSet resultSet, String[] columnNames,
			Object owner) throws HibernateException, SQLException
	{
		String value = StringUtils.trim(resultSet.getString(columnNames[0]));
		if (StringUtils.isNoneBlank(value)) {
			return decode(value);
		} else {
			return null;
		}
	}

	/**
	 * Blank values such as "" or "  " are bound as NULL rather than encrypted, so they read back
	 * as null and not as the original string.
	 */
	public void nullSafeSet(PreparedStatement statement, Object value, int index)
			throws HibernateException, SQLException
	{ 
		String val = (String)value;
		if (StringUtils.isNoneBlank(val))
		{
			statement.setObject(index, encode(val),java.sql.Types.VARCHAR);
		}
		else
		{
			statement.setString(index, NULL);
		}
	}

	public Class<String> returnedClass()
	{
		return String.class;
	}


	public int[] sqlTypes()
	{
		return new int[]{java.sql.Types.VARCHAR};
	}
	/**
	 * Because isMutable returns false, a merge returns original itself, as deepCopy does.
	 */
	public Object replace(Object original, Object target, Object owner)
			throws HibernateException
	{
		if (owner != null)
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
						logger.error(e.getMessage(),e);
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

	public Object assemble(Serializable cached, Object owner) throws HibernateException
	{
		return cached;
	}

	public Serializable disassemble(Object value) throws HibernateException
	{
		return (Serializable) value;
	}

	/**
	 * Builds a quoted SQL literal of the encrypted text, or the unquoted word null when the value
	 * is blank.
	 */
	public String objectToSQLString(Object value) {
		String val = encode(this.toStringValue(value));
		return val == null ? "null" : "'" + val + "'";
	}

	/**
	 * The XML form is the plain text and is not encrypted, unlike the SQL forms.
	 */
	public String toXMLString(Object value) {
		return this.toStringValue(value);
	}

	public Object fromXMLString(String xmlValue) {
		return xmlValue;
	}

	public String objectToSQLString(String value, Dialect dialect)
			throws Exception {
		return objectToSQLString(value);
	}

	public Class getPrimitiveClass() {
		return String.class;
	}

	public String toString(String value) {
		return value;
	}

	/**
	 * The default value is null, which is consistent with blank values being persisted as NULL.
	 */
	public Serializable getDefaultValue() {
		return NULL;
	}

	private String toStringValue(Object value) {
		String val = (String)value;	
		if (StringUtils.isNoneBlank(val))
		{
			return val;
		}
		else
		{
			return NULL;
		}
	}
	
}
