/*
 * Runs the generic DAO and biz layers in the shipped Spring context through the example module's
 * ExampleItemBiz and ExampleItemDao, and through the untyped CommonGenericBiz. Tests cover HQL and
 * property finders, paging with a separate count, bulk updates, batch insert and update from row
 * maps, batch statements that fail as one unit, and parameter-bound counts. They also cover
 * uniqueness checks and the findByExample rules for list conditions and rejected field names. Each
 * test saves its own rows with a distinct name prefix and code, so its conditions select its own
 * rows.
 */
package com.zk.common.dao.generic;

import static org.junit.Assert.*;

import com.zk.common.bean.PagerBean;
import com.zk.common.biz.generic.CommonGenericBiz;
import com.zk.common.dao.generic.support.Page;
import com.zk.example.ExampleItem;
import com.zk.example.ExampleItemBiz;
import com.zk.example.ExampleItemDao;
import com.zk.test.TestPerson;
import com.zk.test.WebApp;

import java.util.*;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.hibernate.stat.Statistics;
import org.junit.Test;

/** BaseDao/BaseBiz as the example module uses them, and the untyped CommonGenericBiz, in the shipped context */
public class BaseDaoTest {

	private final ExampleItemBiz biz = WebApp.context().getBean(ExampleItemBiz.class);
	private final ExampleItemDao dao = WebApp.context().getBean(ExampleItemDao.class);
	private final CommonGenericBiz common = WebApp.context().getBean(CommonGenericBiz.class);

	/**
	 * Saves through the biz so that the returned item carries its generated id, which later
	 * lookups use.
	 */
	private ExampleItem item(String name, String code) {
		ExampleItem item = new ExampleItem();
		item.setName(name);
		item.setCode(code);
		biz.save(item);
		return item;
	}

	/**
	 * Any element that is not an ExampleItem is cast to TestPerson, so a result of another type
	 * fails with ClassCastException.
	 */
	private static List<String> names(List<?> items) {
		List<String> names = new ArrayList<String>();
		for (Object o : items) {
			names.add(o instanceof ExampleItem ? ((ExampleItem) o).getName() : ((TestPerson) o).getName());
		}
		return names;
	}

	/**
	 * Takes alternating key and value arguments; an odd count throws
	 * ArrayIndexOutOfBoundsException at the last key.
	 */
	private static Map<String, String> row(String... keyValues) {
		Map<String, String> row = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	@Test
	public void exampleModuleDao() {
		ExampleItem a = item("BdA", "bd1"), c = item("BdC", "bd2");
		item("BdB", "bd1");
		assertEquals("BdA", biz.get(a.getId()).getName());
		assertEquals(Arrays.asList("BdB"), names(biz.find("from ExampleItem where name = ? and code = ?", "BdB", "bd1")));
		// findBy with false sorts descending on name, so among the two bd1 items BdB comes before
		// BdA.
		assertEquals(Arrays.asList("BdB", "BdA"), names(biz.findBy("code", "bd1", "name", false)));
		assertEquals(new HashSet<String>(Arrays.asList("BdA", "BdC")),
				new HashSet<String>(names(biz.findIn("id", Arrays.asList(a.getId(), c.getId())))));
		// Page 2 of size 2, names descending: the three Bd rows sort as BdC, BdB, BdA, so the
		// second page holds only BdA while the total stays 3.
		Page page = biz.pagedQuery(2, 2, "name", false, Restrictions.like("name", "Bd%"));
		assertEquals(3, page.getTotalCount());
		assertEquals(Arrays.asList("BdA"), names(page.getResult()));
		// Descending by name the two bd1 items are BdB then BdA, so page 1 of size 1 holds BdB.
		page = dao.pagedQuery("from ExampleItem where code = ? order by name desc", 1, 1, "bd1");// count without the order by
		assertEquals(2, page.getTotalCount());
		assertEquals(Arrays.asList("BdB"), names(page.getResult()));
		assertEquals(2, biz.countByProperties(new String[] { "code" }, new Object[] { "bd1" }).intValue());
		// The HQL update moves BdC to code bd3, and the native update then renames the bd3 row to
		// BdC2. Each call returns the affected row count, 1.
		assertEquals(1, biz.excuteHql("update ExampleItem set code = ? where name = ?", "bd3", "BdC").intValue());
		assertEquals(1, biz.excuteSQL("update example_item set name = ? where code = ?", "BdC2", "bd3").intValue());

		Map<String, Map<String, String>> data = new HashMap<String, Map<String, String>>();
		data.put("f_v_0", row("i", "900001", "n", "BdD", "c", "bd4"));
		data.put("f_v_1", row("i", "900002", "n", "BdE", "c", "bd4"));
		// The row keys i, n and c are mapped by position onto id, name and code, inserting BdD and
		// BdE with the fixed ids 900001 and 900002.
		biz.batchInsert("example_item", new String[] { "id", "name", "code" }, new String[] { "i", "n", "c" }, data);
		data.remove("f_v_1");
		data.get("f_v_0").put("c", "bd5");
		// With f_v_1 removed, only BdD's row takes part. The code column gets that row's c value,
		// bd5, and the where clause matches name against the row's n value. BdE keeps bd4, as the
		// query below confirms.
		biz.batchUpdate("example_item", new String[] { "code" }, new String[] { "c" }, Arrays.asList("name"), Arrays.asList("n"), data);
		assertEquals(Arrays.asList("BdE"), biz.findBySQL("select name from example_item where code = 'bd4'"));
		assertEquals("bd5", biz.get(900001).getCode());
	}

	@Test
	public void batchHelpers() {
		// Created only if absent, so repeated runs reuse the table; its bigint and clob columns
		// receive values that batchInsert gets as strings.
		biz.excuteSQL("create table if not exists bd_batch_types (id bigint primary key, body clob)");
		Map<String, Map<String, String>> data = new HashMap<String, Map<String, String>>();
		data.put("f_v_0", row("i", "5000000001", "b", "BtText"));
		biz.batchInsert("bd_batch_types", new String[] { "id", "body" }, new String[] { "i", "b" }, data);// BIGINT beyond int, CLOB
		assertEquals(1, biz.findBySQL("select id from bd_batch_types where id = 5000000001 and body = 'BtText'").size());

		// Fixed id 900011, so running this statement twice collides on the primary key.
		String insert = "insert into example_item (id, name, code) values (900011, 'BsA', 'bs1')";
		try {
			biz.addBatchStmt(Arrays.asList(insert, insert), 1);// the second one fails: the first is undone too
			fail();
		} catch (RuntimeException expected) {
		}
		assertEquals(0, biz.findBySQL("select name from example_item where code = 'bs1'").size());

		Statistics stats = WebApp.context().getBean(SessionFactory.class).getStatistics();
		stats.setStatisticsEnabled(true);
		// Statistics are switched on first because the counters only advance while enabled; the
		// difference is the number of sessions open before the failing call.
		long open = stats.getSessionOpenCount() - stats.getSessionCloseCount();
		try {
			// Reuses the id of a freshly saved item, so this single insert fails on a duplicate
			// key.
			biz.addBatchSQL(insert.replace("900011", String.valueOf(item("BsB", "bs2").getId())));
			fail();
		} catch (RuntimeException expected) {
		}
		assertEquals(open, stats.getSessionOpenCount() - stats.getSessionCloseCount());// its own session is closed
	}

	@Test
	public void countsBindTheirParameters() {
		item("BcA", "bc1");
		// Both counts bind bc1 to their positional parameter; a result of 1 shows the argument
		// reached the query.
		assertEquals(1, biz.countByHql("select count(*) from ExampleItem where code = ?", "bc1").intValue());
		assertEquals(1, biz.countBySql("select count(*) from example_item where code = ?", "bc1").intValue());
	}

	@Test
	public void isUniqueLeavesOutTheEntityItself() {
		ExampleItem a = item("BuA", "bu1");
		// a is not counted against itself, so its own stored code bu1 is no clash.
		assertTrue(biz.isUnique(a, "code"));
		ExampleItem b = new ExampleItem();
		b.setName("BuB");
		b.setCode("bu1");
		// b is unsaved, so a's stored bu1 clashes. With name,code both values must match on one
		// row, and BuB differs from BuA.
		assertFalse(biz.isUnique(b, "code"));
		assertTrue(biz.isUnique(b, "name,code"));
	}

	@Test
	public void findByExampleRules() throws Exception {
		common.save(new TestPerson("FxA", 61, null));
		common.save(new TestPerson("FxB", 62, null));
		common.save(new TestPerson("FxC", 63, null));
		PagerBean pager = new PagerBean();
		pager.putConditionField("age_list", "61,63");// comma separated values, converted
		assertEquals(Arrays.asList("FxA", "FxC"), names(common.findByExample(new TestPerson("fx", 0, null), pager, null, null).getList()));// 0 is no condition
		// An empty list as the in-condition yields no rows rather than dropping the condition.
		pager.putConditionField("age_list", new ArrayList<Object>());
		assertEquals(0, common.findByExample(new TestPerson("fx", null, null), pager, null, null).getTotalCount().intValue());
		// One condition field and one order-by carry text beyond a property name; findByExample
		// must reject each with IllegalArgumentException.
		for (String bad : new String[] { "name) or (1=1", "name desc, id" }) {
			pager = new PagerBean();
			if (bad.contains("desc")) {
				pager.setOrderBy(bad);
			} else {
				pager.putConditionField(bad, "x");
			}
			try {
				common.findByExample(new TestPerson(), pager, null, null);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
		// The count of this fetch-join query with order by still gives the 3 persons, and page 1
		// of size 2 holds the first two by name.
		Page page = common.pagedQuery("from TestPerson p left join fetch p.dept where p.name like ? order by p.name", 1, 2, "Fx%");
		assertEquals(3, page.getTotalCount());
		assertEquals(Arrays.asList("FxA", "FxB"), names(page.getResult()));
	}
}
