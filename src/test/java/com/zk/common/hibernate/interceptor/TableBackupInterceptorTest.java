/*
 * Checks that a Hibernate session opened with TableBackupInterceptor also finds TestRecord rows
 * that were moved into a yearly table. The test copies one row into t_test_record_2015 and deletes
 * it from the live table, then reads both ids through HQL. A plain get on another entity and a
 * Criteria join from TestRecord are checked in the same session.
 */
package com.zk.common.hibernate.interceptor;

import static org.junit.Assert.*;

import com.zk.common.biz.generic.CommonGenericBiz;
import com.zk.test.TestDept;
import com.zk.test.TestRecord;
import com.zk.test.WebApp;

import java.util.*;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.junit.Test;

/** a session with the interceptor reads TestRecord rows from the yearly backup tables too */
public class TableBackupInterceptorTest {

	private final CommonGenericBiz common = WebApp.context().getBean(CommonGenericBiz.class);
	/**
	 * A record carrying only a create time, 1 January 2015 because months count from 0; it is the
	 * first argument given to the interceptor.
	 */
	private final TestRecord since2015 = new TestRecord(null, null, new GregorianCalendar(2015, 0, 1).getTime(), null, null);

	@Test
	public void queryUnionsBackupTables() {
		TestDept dept = new TestDept("TbDept");
		common.save(dept);
		// old is dated March 2015 (month index 2), so its copy belongs in the 2015 table, while
		// recent stays in t_test_record.
		TestRecord old = new TestRecord("ic-2015", true, new GregorianCalendar(2015, 2, 1).getTime(), null, dept), recent = new TestRecord("ic-now", true, new Date(), null, null);
		common.save(old);
		common.save(recent);
		common.executeSQL("create table t_test_record_2015 as select * from t_test_record where id = " + old.getId());// as TablebackupTask.backup does
		// Once the copy exists the row is deleted, so it remains only in the backup table; finding
		// it afterwards shows the interceptor read that table.
		common.executeSQL("delete from t_test_record where id = " + old.getId());
		Session session = WebApp.context().getBean(SessionFactory.class).openSession(new TableBackupInterceptor(since2015, null));
		try {
			List<?> found = session.createQuery("from TestRecord r where r.id in (:ids) order by r.id")
					.setParameterList("ids", Arrays.asList(old.getId(), recent.getId())).list();
			// The test expects both rows back, with the backed-up one first, since it was saved
			// first and the query sorts by id.
			assertEquals(2, found.size());
			assertEquals("ic-2015", ((TestRecord) found.get(0)).getSecret());
			// another table's query stays as it is; the entity's own query with a join reads the backup too
			assertEquals("TbDept", ((TestDept) session.get(TestDept.class, dept.getId())).getName());
			assertEquals(1, session.createCriteria(TestRecord.class).createAlias("dept", "d").add(Restrictions.eq("d.name", "TbDept")).list().size());
		} finally {
			session.close();
		}
	}
}
