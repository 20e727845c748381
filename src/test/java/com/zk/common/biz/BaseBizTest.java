/*
 * Exercises the older BaseBiz wired by hand to the deprecatedBaseDao bean: save and get by id, a
 * native update, a batch insert inside a Spring transaction, a paged findByExample with a like
 * condition and descending order, and get by property. Row names start with Bb, and the batch rows
 * share BbBatch, so the condition selects those three.
 */
package com.zk.common.biz;

import static org.junit.Assert.assertEquals;

import com.zk.common.bean.PagerBean;
import com.zk.common.dao.IBaseDao;
import com.zk.test.TestPerson;
import com.zk.test.WebApp;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** 旧版 BaseBiz 经 IBaseDao 实现(shipped bean deprecatedBaseDao)访问数据库 */
public class BaseBizTest {

	@Test
	public void crudAndBatch() throws Exception {
		final BaseBiz baseBiz = new BaseBiz();// as a module declares it
		baseBiz.setBaseDao((IBaseDao) WebApp.context().getBean("deprecatedBaseDao"));
		TransactionTemplate tx = new TransactionTemplate(WebApp.context().getBean(PlatformTransactionManager.class));
		int id = baseBiz.save(new TestPerson("BbEve", 20, null));
		assertEquals("BbEve", ((TestPerson) baseBiz.get(TestPerson.class, id)).getName());
		// executeSQL returns the number of rows updated; 1 means the row just saved is the only
		// BbEve.
		assertEquals(1, baseBiz.executeSQL("update t_test_person set age = 21 where name = 'BbEve'"));

		final Map<String, Map<String, String>> data = new HashMap<String, Map<String, String>>();
		for (int i = 0; i < 3; i++) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("n", "BbBatch" + i);
			row.put("a", String.valueOf(i));
			// batchInsert takes one map per row, keyed here f_v_0 to f_v_2. Within a row the keys
			// n and a are mapped by position onto the columns name and age, so row i becomes
			// (BbBatch i, i).
			data.put("f_v_" + i, row);
		}
		// Run through TransactionTemplate so that the batch executes inside a transaction. The
		// checked exception is rethrown unchecked because the callback cannot throw checked ones,
		// and a runtime exception makes the template roll back.
		tx.execute(status -> {
			try {
				baseBiz.batchInsert("t_test_person", new String[] { "name", "age" }, new String[] { "n", "a" }, data);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return null;
		});

		PagerBean pager = new PagerBean();
		// A lower-case value against mixed-case names: the match is expected to ignore case,
		// picking the three batch rows but not BbEve.
		pager.putConditionField("name", "bbbatch");
		pager.setOrderBy("name");
		pager.setOrderType("desc");
		baseBiz.findByExample(new TestPerson(), pager, null, null);
		assertEquals(3, pager.getTotalCount().intValue());
		// Descending by name puts BbBatch2 first. findByExample fills the pager's list and total,
		// which are read from the pager here.
		assertEquals("BbBatch2", ((TestPerson) pager.getList().get(0)).getName());
		assertEquals(21, ((TestPerson) baseBiz.get(TestPerson.class, "name", "BbEve")).getAge().intValue());
	}
}
