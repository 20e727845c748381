/*
 * Drives TablebackupTask on TestRecord rows. needHistoryQuery and historyQueryYear decide by
 * create time, backup moves old rows into a table per year, and queryYears lists the tables that a
 * query over a time span has to read. Rows are made through record and counted by id with raw SQL
 * in the live and yearly tables.
 */
package com.zk.common.schedule;

import static org.junit.Assert.*;

import com.zk.common.biz.generic.CommonGenericBiz;
import com.zk.test.TestRecord;
import com.zk.test.WebApp;

import java.util.*;

import org.junit.Test;

/** TestRecord (@TableBackup(days = 30) on createTime): old rows move into t_test_record_<year> */
public class TablebackupTaskTest {

	private final CommonGenericBiz common = WebApp.context().getBean(CommonGenericBiz.class);
	private final TablebackupTask task = WebApp.context().getBean(TablebackupTask.class);

	static TestRecord record(CommonGenericBiz common, String secret, Date createTime) {
		TestRecord r = new TestRecord(secret, true, createTime, null, null);
		common.save(r);
		return r;
	}

	static Date date(int year, int month, int day) {
		// Takes a 1-based month and turns it into GregorianCalendar's 0-based one, so date(2016,
		// 6, 1) is 1 June 2016.
		return new GregorianCalendar(year, month - 1, day).getTime();
	}

	private int count(String table, TestRecord r) {
		// Counting by id keeps rows left by other tests in the same tables out of the result.
		return ((Number) ((List<?>) common.executeSQL("select count(*) from " + table + " where id = " + r.getId())).get(0)).intValue();
	}

	@Test
	public void backupMovesOldRows() {
		TestRecord old = record(common, "bk-2016", date(2016, 6, 1)), recent = record(common, "bk-now", new Date());
		// A 2016 create time is far past the 30-day limit, while a record made now is not.
		assertTrue(task.needHistoryQuery(old));
		assertFalse(task.needHistoryQuery(recent));
		// The year comes from the create time, as text.
		assertEquals("2016", task.historyQueryYear(old));
		task.backup();
		assertEquals(1, count("t_test_record_2016", old));
		assertEquals(0, count("t_test_record", old));
		assertEquals(1, count("t_test_record", recent));
	}

	@Test
	public void secondBackupOfAYearAndQueryYears() {
		try {
			record(common, "bk-2017a", date(2017, 3, 1));
			// The first backup creates t_test_record_2017, so the second backup must add to a
			// table that already exists.
			task.backup();
			TestRecord second = record(common, "bk-2017b", date(2017, 9, 1));
			task.backup();// the yearly table exists now
			assertEquals(1, count("t_test_record_2017", second));
			assertEquals(0, count("t_test_record", second));

			// A span within 2017 needs only the 2017 table, not the live one.
			assertEquals(Arrays.asList("t_test_record_2017"), task.queryYears(new TestRecord(null, null, date(2017, 1, 1), null, null), date(2017, 12, 31)));
			// With no end date the span runs up to now, so the 2017 table comes first and the live
			// table last.
			List<String> tables = task.queryYears(new TestRecord(null, null, date(2017, 1, 1), null, null), null);
			assertEquals("t_test_record_2017", tables.get(0));
			assertEquals("t_test_record", tables.get(tables.size() - 1));
			// A span that starts now gets an empty list, not even the live table.
			assertEquals(Collections.emptyList(), task.queryYears(new TestRecord(null, null, new Date(), null, null), null));
		} finally {// leave no old rows to other backups
			common.executeSQL("delete from t_test_record where createTime < '2018-01-01'");
		}
	}
}
