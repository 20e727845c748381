package com.zk.common.biz;

import static org.junit.Assert.assertEquals;

import com.zk.common.bean.PagerBean;
import com.zk.test.DaoTestConfig;
import com.zk.test.TestPerson;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.support.TransactionTemplate;

/** 旧版 BaseBiz 经 IBaseDao 实现访问数据库 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = DaoTestConfig.class)
public class BaseBizTest {

	@Autowired
	private BaseBiz baseBiz;
	@Autowired
	private TransactionTemplate tx;

	@Test
	public void crudAndBatch() throws Exception {
		baseBiz.executeSQL("delete from t_test_person");
		int id = baseBiz.save(new TestPerson("Eve", 20, null));
		assertEquals("Eve", ((TestPerson) baseBiz.get(TestPerson.class, id)).getName());
		assertEquals(1, baseBiz.executeSQL("update t_test_person set age = 21 where name = 'Eve'"));

		final Map<String, Map<String, String>> data = new HashMap<String, Map<String, String>>();
		for (int i = 0; i < 3; i++) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("n", "Batch" + i);
			row.put("a", String.valueOf(i));
			data.put("f_v_" + i, row);
		}
		tx.execute(status -> {
			try {
				baseBiz.batchInsert("t_test_person", new String[] { "name", "age" }, new String[] { "n", "a" }, data);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return null;
		});

		PagerBean pager = new PagerBean();
		pager.putConditionField("name", "batch");
		pager.setOrderBy("name");
		pager.setOrderType("desc");
		baseBiz.findByExample(new TestPerson(), pager, null, null);
		assertEquals(3, pager.getTotalCount().intValue());
		assertEquals("Batch2", ((TestPerson) pager.getList().get(0)).getName());
		assertEquals(21, ((TestPerson) baseBiz.get(TestPerson.class, "name", "Eve")).getAge().intValue());
	}
}
