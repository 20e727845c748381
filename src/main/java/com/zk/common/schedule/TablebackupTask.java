/*
 * Moves rows older than a per-entity number of days out of each mapped table into per-year backup
 * tables named table_year, and tells queries which of those tables to read. At startup
 * findBackupEntityAndField scans classes annotated with TableBackup and records, in two static
 * maps, each class's retention days and its single TableBackupTimestamp date field. The other
 * methods read these maps. backup walks the field map, asks Hibernate for the distinct years of
 * stale rows, and for each year copies and then deletes that year's slice inside one transaction.
 * needHistoryQuery, queryYears and historyQueryYear compare an entity's timestamp with the same
 * cutoff to decide whether backup tables hold its data, and which ones.
 */
package com.zk.common.schedule;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.zk.common.aop.annotation.TableBackup;
import com.zk.common.aop.annotation.TableBackupTimestamp;
import com.zk.common.hibernate.util.HibernateConfigurationUtil;
import com.zk.common.util.ClassUtil;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Transaction;
import org.hibernate.classic.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.stereotype.Component;

@Component
public class TablebackupTask {

	private static final Logger logger = Logger.getLogger(TablebackupTask.class);
	
	/**
	 * Maps an entity class to its sole TableBackupTimestamp field. Only classes with exactly one
	 * such field get an entry, so the keys of this map decide which tables backup touches.
	 */
	private static Map<Class, Field> backupEntityFieldMaps = Maps.newHashMap();
	/**
	 * Maps an entity class to its retention days, clamped to at least 1. It is filled for every
	 * annotated class, including classes left out of the field map.
	 */
	private static Map<Class, Integer> backupEntityDaysMaps = Maps.newHashMap();
	
	/**
	 * True only for classes registered with a single timestamp field at startup.
	 */
	public static boolean containsTableBackup(Class clz) {
		return backupEntityFieldMaps.containsKey(clz);
	}
	
	/**
	 * Precondition: containsTableBackup(clz) is true; otherwise the map lookup returns null.
	 */
	public static String tableBackupTimestampFieldName(Class clz) {
		return backupEntityFieldMaps.get(clz).getName();
	}
	
	/**
	 * True when the entity's timestamp lies before the cutoff of now minus the class's days. For
	 * example, with days 30, a timestamp 31 days ago gives true, and a null timestamp gives false.
	 */
	public boolean needHistoryQuery(Object o) {
		Class clz = o.getClass();
		int days = backupEntityDaysMaps.get(clz);
		Date backupPointDate = DateUtils.addDays(new Date(), -days);
		
		Field field = backupEntityFieldMaps.get(clz);
		try {
			// The field may be private, so access checks are lifted before it is read.
			field.setAccessible(true);
			Date d = (Date)field.get(o);
			if(d == null) {
				return false;
			}
			if(d.getTime() < backupPointDate.getTime()) {
				return true;
			}
			return false;
		} catch(Exception e) {
			logger.error("", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Lists the tables to read for the range from the entity's timestamp to endDate. It returns
	 * backup tables for the years of the part before the cutoff, plus the live table when the
	 * range reaches past the cutoff.
	 */
	public List<String> queryYears(Object o, Date endDate) {
		Class clz = o.getClass();
		String table = getTableName(clz);
		int days = backupEntityDaysMaps.get(clz);
		Date now = new Date();
		Date backupPointDate = DateUtils.addDays(now, -days);
		
		Field field = backupEntityFieldMaps.get(clz);
		try {
			field.setAccessible(true);
			Date startDate = (Date)field.get(o);
			// The default range is measured back from the cutoff, not from now.
			if(startDate == null) {
				// 默认查询3年内数据
				startDate = DateUtils.addYears(backupPointDate, -3); 
			}
			// A null end means the range runs up to the present.
			if(endDate == null) {
				endDate = now;
			}
			
			Date realEndDate = endDate;
			Date realStartDate = startDate;
			// The ends are swapped if they are given in reverse, so the range is always ordered.
			if(startDate.getTime() > endDate.getTime()) {
				realEndDate = startDate;
				realStartDate = endDate;
			}
			
			// Example with table t and cutoff 2023-06-01. The range 2021-03-01..2022-12-31 lies
			// wholly before the cutoff and yields whichever of t_2021 and t_2022 exist. The range
			// 2022-01-01..2024-01-01 straddles it and yields the existing t_2022 and t_2023,
			// followed by t. A range starting on or after the cutoff returns an empty list.
			if(realStartDate.getTime() >= backupPointDate.getTime()) {
				return Lists.newArrayList();
			} else 	if(realEndDate.getTime() < backupPointDate.getTime()) {
				return getTablesBetweenDate(table, realStartDate, realEndDate);
			} else {
				List<String> tables = getTablesBetweenDate(table, realStartDate, backupPointDate);
				// The live table is appended last, after the year tables, which are in ascending
				// year order.
				tables.add(table);
				return tables;
			}
		} catch(Exception e) {
			logger.error("", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Builds a name for every calendar year from s to e inclusive and keeps only the names that
	 * exist in the database. For example, 2020 to 2022 checks table_2020, table_2021 and
	 * table_2022, and each check opens its own session.
	 */
	private List<String> getTablesBetweenDate(String table, Date s, Date e) {
		Integer sYear = Integer.valueOf(getYear(s));
		Integer eYear = Integer.valueOf(getYear(e));
		List<String> tables = Lists.newArrayList();
		for(int i=0; i<=(eYear - sYear); i++) {
			String tableName = combineBackupTableName(table, sYear + i + "");
			if(isExistsTable(tableName)) {
				tables.add(tableName);
			}
		}
		return tables;
	}
	
	/**
	 * Returns the four-digit year of the entity's timestamp, which is the suffix of the backup
	 * table that would hold the entity.
	 */
	public String historyQueryYear(Object o) {
		Class clz = o.getClass();
		Field field = backupEntityFieldMaps.get(clz);
		try {
			field.setAccessible(true);
			Date d = (Date)field.get(o);
			return getYear(d);
		} catch(Exception e) {
			logger.error("", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The table name comes from the Hibernate mapping, not from the class name.
	 */
	public String getTableName(Class clz) {
		return hibernateConfigurationUtil.getTableName(clz);
	}
	
	@Autowired
	private HibernateConfigurationUtil hibernateConfigurationUtil;
	
	/**
	 * Runs once after injection to fill the two static maps. A class without exactly one timestamp
	 * field is only warned about and skipped, while a timestamp field of non-date type stops
	 * startup with an exception.
	 */
	@PostConstruct
	public void findBackupEntityAndField() {
		Set<Class<?>> clzs = ClassUtil.getTypesAnnotatedWith(TableBackup.class);
		for(Class clz : clzs) {
            List<Field> tableBackupTimestampFields = Lists.newArrayList();
            // Superclass fields are included, so the annotation may sit on an inherited field.
            List<Field> fields = FieldUtils.getAllFieldsList(clz);
            for (Field field : fields) {
            	if(field.getAnnotation(TableBackupTimestamp.class) != null) {
            		tableBackupTimestampFields.add(field);
            	}
            }
            
            // Days are stored before the field checks, so skipped classes still get a days entry.
            Integer days = getBackupDays(clz);
            backupEntityDaysMaps.put(clz, days);
            
            // A value below 1 is only warned about, because getBackupDays has already clamped it
            // to 1.
            if(((TableBackup)clz.getAnnotation(TableBackup.class)).days() < 1) {
            	logger.warn("expected days greater then 0 in class(@TableBackup):" + clz.getName());
            }
            
            if(tableBackupTimestampFields.size() != 1) {
            	logger.warn("expected 1 field with @TableBackupTimestamp in class(@TableBackup):" + clz.getName());
            	continue;
            }
            
            backupEntityFieldMaps.put(clz, tableBackupTimestampFields.get(0));
            
            Class type = tableBackupTimestampFields.get(0).getType();
            // Only java.util.Date, java.sql.Timestamp and java.sql.Date are accepted, because the
            // other methods cast the value to Date.
            if(type != Date.class && type != Timestamp.class && type != java.sql.Date.class) {
            	String error = String.format("expected Date type field with @TableBackupTimestamp in class:%s, field:%s", clz.getName(), tableBackupTimestampFields.get(0).getName());
            	logger.error(error);
            	throw new RuntimeException(error);
            }
            logger.info(String.format("found @TableBackup class:%s, @TableBackupTimestamp field:%s", clz.getName(), tableBackupTimestampFields.get(0).getName()));
		}
	}

	@Resource(name="hibernateTemplate")
	private HibernateTemplate hibernateTemplate;
	
	/**
	 * Runs the move for each registered class in turn. An exception from one class is logged and
	 * does not stop the remaining classes.
	 */
	public void backup() {
		for(Map.Entry<Class, Field> entry : backupEntityFieldMaps.entrySet()) {
			Class entityClass = entry.getKey();
			Field timestampField = entry.getValue();
			// Unmapped classes are skipped because their table and column names cannot be
			// resolved.
			if(!hibernateConfigurationUtil.containsMappingClass(entityClass)) {
				logger.warn("hibernate configuration no contains mapping class:" + entityClass.getName());
				continue;
			}
			
			int days = getBackupDays(entityClass);
			String tableName = hibernateConfigurationUtil.getTableName(entityClass);
			// The Java field name is translated to its column name for the SQL built below.
			String fieldColumnName = hibernateConfigurationUtil.getColumnName(entityClass, timestampField.getName());
			logger.info(String.format("table backup>>table name:%s, field:%s, days:%s", tableName, fieldColumnName, days));
			// Cutoff instant. backupTable truncates it to midnight for the final year, so rows
			// from the cutoff day itself stay in the source table.
			Date d = DateUtils.addDays(new Date(), -days);
			try {
				List<Integer> years = findBackupYears(entityClass, fieldColumnName, d);
				for(Integer year : years) {
					logger.info(String.format("table backup>>table name:%s, year:%s", tableName, year));
					backupTable(tableName, fieldColumnName, year, d);
				}
			} catch(Exception e) {
				logger.error("", e);
			}
		}
	}
	
	/**
	 * Returns the annotation's days, raised to 1 when lower; for example, 0 or -5 give 1.
	 */
	private int getBackupDays(Class clz) {
		TableBackup anno = (TableBackup)clz.getAnnotation(TableBackup.class);
		int days = anno.days();
		return days >= 1 ? days : 1;
	}
	
	private List<Integer> findBackupYears(Class entityClass, String timestampFieldName, Date backupDate) {
		// Distinct calendar years of rows older than the cutoff. An empty or null result becomes a
		// new empty list.
		String hql = String.format("select distinct YEAR(%s) from %s where %s <?", timestampFieldName, entityClass.getName(), timestampFieldName);
		Session session = null;
		try {
			// A fresh session is opened here and always closed in finally.
			session = hibernateTemplate.getSessionFactory().openSession();
			Query q = session.createQuery(hql);
			q.setDate(0, backupDate);
			List l = q.list();
			if(CollectionUtils.isNotEmpty(l)) {
				return l;
			}
		} finally {
			if(session != null) {
				session.close();
			}
		}
		return Lists.newArrayList();
	}

	/**
	 * Copies the rows of one year whose column lies in [Jan 1 of year, end) into table_year,
	 * creating that table via CREATE TABLE AS SELECT if it is absent. It then deletes the same
	 * range from the source in the same transaction. The end is Jan 1 of the next year, except in
	 * the cutoff's own year, where it is the cutoff day at midnight: year 2023 with cutoff
	 * 2023-06-15 14:00 moves [2023-01-01, 2023-06-15).
	 */
	private void backupTable(String table, String column, Integer year, Date backupPointDate) throws Exception {
		String tableBackupName = combineBackupTableName(table, year + "");
		boolean tableBackupExists = isExistsTable(tableBackupName);

		Date dStart = DateUtils.parseDate(year + "0101", new String[]{"yyyyMMdd"});
		Date dEnd = null;
		String backupPointYear = getYear(backupPointDate);
		if(StringUtils.equals(backupPointYear, year + "")) { // 只会进入一次
			dEnd =  DateUtils.parseDate(getYearMonthDay(backupPointDate), new String[]{"yyyyMMdd"});
		} else {
			dEnd = DateUtils.parseDate(year + 1 + "0101", new String[]{"yyyyMMdd"});
		}
		
		String sql = null;
		// The delete uses the same half-open range and bounds as the copy, so it removes the rows
		// the copy selected.
		String delSql = String.format("delete from %s where %s>=? and %s<?", table, column, column);
		
		if(tableBackupExists) {
			logger.info(String.format("table:%s exists, do not create...", tableBackupName));
			sql = String.format("insert into %s select * from %s where %s>=? and %s<?", tableBackupName, table, column, column);
		} else {
			logger.info(String.format("table:%s no exists, create...", tableBackupName));
			sql = String.format("create table %s as select * from %s where %s>=? and %s<?", tableBackupName, table, column, column);
		}
		
		logger.info(String.format("backup table:%s start:[%s,%s]", table, dStart, dEnd));
		Session session = null;
		Transaction transaction = null;
		try {
			session = hibernateTemplate.getSessionFactory().openSession();
			transaction = session.beginTransaction();
			SQLQuery q = session.createSQLQuery(sql);
			q.setDate(0, new Timestamp(dStart.getTime()));
			q.setDate(1, new Timestamp(dEnd.getTime()));
			// The copy must run before the delete; in the other order the rows would be lost.
			q.executeUpdate();
			
			SQLQuery qd = session.createSQLQuery(delSql);
			qd.setDate(0, new Timestamp(dStart.getTime()));
			qd.setDate(1, new Timestamp(dEnd.getTime()));
			qd.executeUpdate();
			
			transaction.commit();
		} catch(Exception e) {
			if(transaction != null) {
				transaction.rollback();
			}
			// The exception is rethrown, so backup logs it and leaves this class's remaining years
			// for a later run.
			throw e;
		} finally {
			if(session != null) {
				session.close();
			}
		}
		logger.info(String.format("backup table:%s end:[%s,%s]", table, dStart, dEnd));
	}
	
	/**
	 * A new SimpleDateFormat is created per call instead of sharing one across threads. The year
	 * follows the JVM default time zone.
	 */
	private String getYear(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return sdf.format(date);
	}
	
	private String getYearMonthDay(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(date);
	}
	
	/**
	 * Checks through JDBC metadata whether a table exists, upper-casing the name first when the
	 * database stores identifiers in upper case. Catalog and schema are not filtered, so a match
	 * in any of them counts.
	 */
	private boolean isExistsTable(String table) {
		Session session = null;
		Connection conn = null;
		ResultSet rs = null;
		try {
			session = hibernateTemplate.getSessionFactory().openSession();
			conn = session.connection();
			DatabaseMetaData metaData = conn.getMetaData();
			rs = metaData.getTables(null, null, metaData.storesUpperCaseIdentifiers() ? table.toUpperCase() : table, new String[]{"TABLE"});
			if(rs.next()) {
				return true;
			}
			return false;
		} catch(SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if(rs != null) {
					rs.close();
				}
			} catch(SQLException e) {
			}
			if(session != null) {
				session.close();
			}
		}
	}
	
	/**
	 * Naming rule shared by backup and the query helpers: orders and 2023 give orders_2023.
	 */
	public String combineBackupTableName(String table, String year) {
		return table + "_" + year;
	}

}
