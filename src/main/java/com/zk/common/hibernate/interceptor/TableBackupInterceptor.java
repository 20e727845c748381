/*
 * Rewrites each SQL statement Hibernate prepares so that a query on the held entity's table also
 * reads the backup tables that the TablebackupTask bean selects for that entity and end date. The
 * table's alias is read from the SQL, the selected tables are joined with union into a subquery
 * that keeps that alias, and the subquery takes the table name's place. When no table applies or
 * no alias is found, the SQL is returned unchanged.
 */
package com.zk.common.hibernate.interceptor;

import com.zk.common.schedule.TablebackupTask;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Rewriter;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.EmptyInterceptor;

/**
 * 记录表备份union数据查询
 * 
 * 查询涉及备份表时,将原sql中from后的表名替换为各备份表union的子查询,
 * 并沿用原表的别名。
 */
public class TableBackupInterceptor extends EmptyInterceptor {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(TableBackupInterceptor.class);

	private Object queryEntity;
	private Date endDate;

	public TableBackupInterceptor(Object queryEntity, Date endDate) {
		this.queryEntity = queryEntity;
		this.endDate=endDate;
	}

	@Override
	public String onPrepareStatement(String sql) {
		TablebackupTask backup = ApplicationContextUtil.getBean(TablebackupTask.class);
		List<String> queryTableYears = backup.queryYears(queryEntity,endDate);
		if (!CollectionUtils.isEmpty(queryTableYears)) {
			logger.debug(String.format("Entity %s query needs union backup tables:", queryEntity.getClass().getName()));

			String tableName = backup.getTableName(queryEntity.getClass());
			String tableAlias = getAlias(sql, tableName);
			logger.debug(String.format("table name:%s, table name alias:%s", tableName, tableAlias));
			if (!StringUtils.isBlank(tableAlias)) {
				String unionSql = genUnionSql(queryTableYears, tableAlias, backup);
				logger.debug(String.format("union sql:%s", unionSql));

				String replaceSql = replaceUnionSql(sql, tableName, tableAlias, unionSql);
				logger.debug(String.format("final replaced sql:%s", replaceSql));

				return replaceSql;
			}
		}

		return sql;
	}

	private String getAlias(String sql, String tableName) {
		// The pattern is anchored at the start of the SQL and is case-sensitive, so SQL starting
		// with "SELECT" gives null; the alias is the word after the table name and one whitespace
		// character.
		Pattern pattern = Pattern.compile("^select.+from\\s+" + Pattern.quote(tableName) + "\\s(\\w+)");
		Matcher matcher = pattern.matcher(sql);
		if (!matcher.find()) {
			return null;
		}
		return matcher.group(1);
	}

	private String genUnionSql(List<String> tableYears, String alias, TablebackupTask backup) {
		StringBuffer sb = new StringBuffer();
		sb.append("(");

		for (int i = 0; i < tableYears.size(); i++) {
			String tableYear = tableYears.get(i);
			if (i != 0) {
				sb.append(" union ");
			}
			// Tables log_a and log_b with alias t give "(select * from log_a t union select * from
			// log_b t)"; reusing the alias keeps column references such as t.id valid.
			sb.append(String.format("select * from %s %s", tableYear, alias));
			logger.debug(String.format(">union table:%s", tableYear));
		}

		sb.append(")");
		return sb.toString();
	}

	private String replaceUnionSql(String sql, String tableName, String alias, final String unionSql) {
		// Only a table name that sits between "from " and the alias is replaced, so "from log t"
		// becomes "from (…) as  t".
		Rewriter rewriter = new Rewriter("(?<=from\\s)" + Pattern.quote(tableName) + "(?=\\s" + alias + "\\b)") {
			public String replacement() {
				return unionSql + " as ";
			}
		};
		return rewriter.rewrite(sql);
	}
}
