package com.zk.common.dao.generic;

import static org.junit.Assert.assertEquals;

import com.zk.common.bean.PagerBean;
import com.zk.common.biz.generic.CommonGenericBiz;
import com.zk.test.DaoTestConfig;
import com.zk.test.TestDept;
import com.zk.test.TestPerson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** 表格数据查询 findByExample(经 CommonGenericBiz) 的条件、排序、分页 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = DaoTestConfig.class)
public class HibernateGenericDaoTest {

	@Autowired
	private CommonGenericBiz biz;
	private TestDept sales;
	private TestPerson alice, carol, dave;

	@Before
	public void setUp() {
		biz.executeSQL("delete from t_test_person");
		biz.executeSQL("delete from t_test_dept");
		sales = new TestDept("Sales");
		TestDept dev = new TestDept("Dev");
		biz.save(sales);
		biz.save(dev);
		biz.save(alice = new TestPerson("Alice", 30, sales));
		biz.save(new TestPerson("Bob", 25, sales));
		biz.save(carol = new TestPerson("Carol", 35, dev));
		biz.save(new TestPerson("alan", 40, dev));
		biz.save(dave = new TestPerson("Dave", 30, null));
	}

	/** 查询并返回结果中的人名 */
	private List<String> query(TestPerson example, PagerBean pager) throws Exception {
		List<String> names = new ArrayList<String>();
		for (Object o : biz.findByExample(example, pager, null, null).getList()) {
			names.add(((TestPerson) o).getName());
		}
		return names;
	}

	@Test
	public void conditionsOrderAndPaging() throws Exception {
		PagerBean pager = new PagerBean();
		pager.putConditionField("name", "AL");// 字符串: 不分大小写的 like
		pager.setOrderBy("age");
		pager.setOrderType("desc");
		assertEquals(Arrays.asList("alan", "Alice"), query(new TestPerson(), pager));
		assertEquals(2, pager.getTotalCount().intValue());

		pager = new PagerBean();
		pager.putConditionField("dept.id", sales.getId());// 关联属性路径
		pager.putConditionField("age", "");// 空值不作条件
		pager.setOrderBy("age");
		pager.setPosStart(1);
		pager.setPageSize(1);
		assertEquals(Arrays.asList("Alice"), query(new TestPerson(), pager));
		assertEquals(2, pager.getTotalCount().intValue());

		pager = new PagerBean();
		pager.putConditionField("age", "30");// 页面传来的字符串转换为属性类型
		assertEquals(Arrays.asList("Alice", "Dave"), query(new TestPerson(), pager));// 默认按主键排序
		assertEquals(Arrays.asList("Alice", "Dave"), query(new TestPerson(null, 30, null), new PagerBean()));// 示例对象的非空属性
	}

	@Test
	public void inListOrRelationAndHql() throws Exception {
		PagerBean pager = new PagerBean();
		pager.putConditionField("id_list", Arrays.asList(alice.getId(), carol.getId(), dave.getId()));
		assertEquals(Arrays.asList("Alice", "Carol", "Dave"), query(new TestPerson(), pager));

		pager = new PagerBean();
		pager.setOrRelation("name,dept.name");
		pager.putConditionField("name", "ali");
		pager.putConditionField("dept.name", "dev");
		pager.setOrderBy("name");
		assertEquals(Arrays.asList("Alice", "Carol", "alan"), query(new TestPerson(), pager));
		pager.putConnectHql(" and t.age >= 35");
		assertEquals(Arrays.asList("Carol", "alan"), query(new TestPerson(), pager));
		assertEquals(2, pager.getTotalCount().intValue());

		pager = new PagerBean();
		pager.putJoinTableHql("left join t.dept d");
		pager.putConnectHql("d.name = 'Sales' or d.id is null");
		assertEquals(Arrays.asList("Alice", "Bob", "Dave"), query(new TestPerson(), pager));

		pager = new PagerBean();
		pager.putCustomHql("select t from TestPerson t where t.dept is null");
		assertEquals(Arrays.asList("Dave"), query(new TestPerson(), pager));
		assertEquals(1, pager.getTotalCount().intValue());
	}
}
