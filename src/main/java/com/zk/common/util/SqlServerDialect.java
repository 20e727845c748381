/*
 * Extends Hibernate's SQL Server dialect so that CHAR, NVARCHAR and LONGNVARCHAR results map to
 * strings and DECIMAL maps to double. Generated VARCHAR columns become nvarchar of the mapped
 * length.
 */
package com.zk.common.util;

import org.hibernate.Hibernate;
import org.hibernate.dialect.SQLServerDialect;

public class SqlServerDialect extends SQLServerDialect {
  public SqlServerDialect() {
    registerHibernateType(java.sql.Types.CHAR, Hibernate.STRING.getName());
    registerHibernateType(java.sql.Types.NVARCHAR, Hibernate.STRING.getName());
    registerHibernateType(java.sql.Types.LONGNVARCHAR, Hibernate.STRING.getName());
    registerHibernateType(java.sql.Types.DECIMAL, Hibernate.DOUBLE.getName());
    registerColumnType(java.sql.Types.VARCHAR, "nvarchar($l)");
  }
}
