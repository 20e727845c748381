package com.zk.common.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SQLUtilTest {

	/** conf/sql-test.xml: the database's own entry (h2) wins over default; default without type is HQL */
	@Test
	public void databaseEntryChosenOverDefault() {
		SQLUtil.init();
		assertEquals("select 'h2'", SQLUtil.getSQL("test.pick"));
		assertEquals("from ExampleItem", SQLUtil.getHQL("test.hql"));
		// An entry read as HQL is not returned by getSQL, so the two lookups stay apart.
		assertNull(SQLUtil.getSQL("test.hql"));
		assertNotNull(SQLUtil.getHQL("common.getEntityByNodeId"));
		assertNotNull(SQLUtil.getSQL("common.getSearchTips"));
	}
}
