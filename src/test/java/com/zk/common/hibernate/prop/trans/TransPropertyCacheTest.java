/*
 * Exercises TransPropertyCache.queryEntityObject, which looks up an entity by property values,
 * with each call in its own Spring transaction. A rename done by raw SQL is not seen on the second
 * lookup, because the cached id is used. When the entity is deleted and recreated, the stale id is
 * replaced by the new row's. When two rows share the value, repeated lookups agree on one of them.
 */
package com.zk.common.hibernate.prop.trans;

import static org.junit.Assert.*;

import com.zk.common.biz.generic.CommonGenericBiz;
import com.zk.test.TestDept;
import com.zk.test.WebApp;

import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** property values to entity, ids cached in propToIdCache for an entity with a second-level cache, in the shipped context */
public class TransPropertyCacheTest {

	@Test
	public void secondLookupIsServedFromTheCache() {
		final TransPropertyCache cache = WebApp.context().getBean(TransPropertyCache.class);
		CommonGenericBiz common = WebApp.context().getBean(CommonGenericBiz.class);
		// Each lookup below runs in a transaction of its own through this template.
		TransactionTemplate tx = new TransactionTemplate(WebApp.context().getBean(PlatformTransactionManager.class));
		// Property names, paired by position with the value arrays passed to each lookup.
		final String[] name = { "name" };

		TestDept dept = new TestDept("TpcA");
		common.save(dept);
		assertEquals(dept.getId(), ((TestDept) tx.execute(s -> cache.queryEntityObject(TestDept.class, name, new Object[] { "TpcA" }))).getId());
		// Raw SQL bypasses Hibernate, so the cache is not told of the rename and the next lookup
		// by the old name still returns this id.
		common.executeSQL("update t_test_dept set name = 'TpcB' where id = " + dept.getId());
		assertEquals(dept.getId(), ((TestDept) tx.execute(s -> cache.queryEntityObject(TestDept.class, name, new Object[] { "TpcA" }))).getId());// from the cache
		common.delete(common.get(TestDept.class, dept.getId()));
		TestDept again = new TestDept("TpcA");
		common.save(again);
		assertEquals(again.getId(), ((TestDept) tx.execute(s -> cache.queryEntityObject(TestDept.class, name, new Object[] { "TpcA" }))).getId());// stale id dropped

		common.save(new TestDept("TpcTwin"));
		common.save(new TestDept("TpcTwin"));
		Object first = tx.execute(s -> cache.queryEntityObject(TestDept.class, name, new Object[] { "TpcTwin" }));
		Object cached = tx.execute(s -> cache.queryEntityObject(TestDept.class, name, new Object[] { "TpcTwin" }));// two ids cached
		// With two matching rows both ids are cached, and the test requires only that the first
		// lookup and the second one return the same entity.
		assertEquals(((TestDept) first).getId(), ((TestDept) cached).getId());
	}
}
