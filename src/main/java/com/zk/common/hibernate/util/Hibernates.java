/*
 * Chooses a Hibernate dialect class name for a DataSource: it opens one connection, checks the
 * JDBC URL prefix, and otherwise leaves detection to Hibernate's DialectFactory. The connection is
 * closed in finally.
 */
package com.zk.common.hibernate.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.MySQL5Dialect;
import org.hibernate.dialect.Oracle10gDialect;
import org.hibernate.dialect.PostgreSQLDialect;
import org.hibernate.dialect.SQLServerDialect;
import org.hibernate.dialect.resolver.DialectFactory;

/**
 * Hibernate 工具类.
 */
public class Hibernates {

	private Hibernates() {
	}

	/**
	 * 根据数据源的 JDBC URL 取得对应的 Hibernate Dialect 类名.
	 */
	public static String getDialect(DataSource dataSource) {
		Connection conn = null;
		try {
			conn = dataSource.getConnection();
			// Matching uses the lowercased URL, so "JDBC:MySQL:" still selects MySQL5Dialect.
			String url = conn.getMetaData().getURL().toLowerCase();
			if (url.startsWith("jdbc:h2:")) {
				return H2Dialect.class.getName();
			} else if (url.startsWith("jdbc:postgresql:")) {
				return PostgreSQLDialect.class.getName();
			} else if (url.startsWith("jdbc:oracle:")) {
				return Oracle10gDialect.class.getName();
			} else if (url.startsWith("jdbc:sqlserver:")) {
				return SQLServerDialect.class.getName();
			} else if (url.startsWith("jdbc:mysql:")) {
				return MySQL5Dialect.class.getName();
			}
			// 其他数据库交给 Hibernate 按连接元数据判断
			return DialectFactory.buildDialect(new Properties(), conn).getClass().getName();
		} catch (SQLException e) {
			// SQL failures while connecting or reading metadata become an unchecked
			// IllegalStateException that carries the cause.
			throw new IllegalStateException("can not read the JDBC url of the data source", e);
		} finally {
			if (conn != null) {
				try {
					// A failure while closing is ignored, so it cannot replace the returned name
					// or the original exception.
					conn.close();
				} catch (SQLException e) {
				}
			}
		}
	}
}
