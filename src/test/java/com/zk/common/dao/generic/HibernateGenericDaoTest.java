/*
 * Checks findByExample through CommonGenericBiz against five persons in two departments, saved
 * once before all tests. Conditions come from the pager's condition fields, from non-null
 * properties of the example object, from an in-list, from an or-relation between fields, and from
 * raw HQL for joins, extra where clauses or a whole custom query. Results fill the pager's list
 * and total, with ordering and paging taken from the pager.
 */
package com.zk.common.dao.generic;

import static org.junit.Assert.assertEquals;

import com.zk.common.bean.PagerBean;
import com.zk.common.biz.generic.CommonGenericBiz;
import com.zk.test.TestDept;
import com.zk.test.TestPerson;
import com.zk.test.WebApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** 表格数据查询 findByExample(经 CommonGenericBiz) 的条件、排序、分页, in the shipped context (this test's rows: names Hg*) */
public class HibernateGenericDaoTest {

	/**
	 * Static because the BeforeClass method saves through it and the saved entities are shared by
	 * all tests.
	 */
	private static final CommonGenericBiz biz = WebApp.context().getBean(CommonGenericBiz.class);
	private static TestDept sales;
	/**
	 * Kept for their generated ids, which the in-list condition uses; sales is kept as well for
	 * the department condition.
	 */
	private static TestPerson alice, carol, dave;

	@BeforeClass
	public static void setUp() {
		sales = new TestDept("HgSales");
		TestDept dev = new TestDept("HgDev");
		biz.save(sales);
		biz.save(dev);
		biz.save(alice = new TestPerson("HgAlice", 30, sales));
		biz.save(new TestPerson("HgBob", 25, sales));
		biz.save(carol = new TestPerson("HgCarol", 35, dev));
		biz.save(new TestPerson("Hgalan", 40, dev));
		biz.save(dave = new TestPerson("HgDave", 30, null));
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
		pager.putConditionField("name", "HGAL");// 字符串: 不分大小写的 like
		pager.setOrderBy("age");
		pager.setOrderType("desc");
		// HGAL matches HgAlice and Hgalan regardless of case. Ordered by age descending, Hgalan at
		// 40 comes before HgAlice at 30.
		assertEquals(Arrays.asList("Hgalan", "HgAlice"), query(new TestPerson(), pager));
		assertEquals(2, pager.getTotalCount().intValue());

		pager = new PagerBean();
		pager.putConditionField("dept.id", sales.getId());// 关联属性路径
		pager.putConditionField("age", "");// 空值不作条件
		pager.setOrderBy("age");
		// Sales holds HgBob (25) and HgAlice (30). Ascending by age with start 1 and size 1 skips
		// HgBob and returns HgAlice, while the total still counts both.
		pager.setPosStart(1);
		pager.setPageSize(1);
		assertEquals(Arrays.asList("HgAlice"), query(new TestPerson(), pager));
		assertEquals(2, pager.getTotalCount().intValue());

		pager = new PagerBean();
		pager.putConditionField("age", "30");// 页面传来的字符串转换为属性类型
		pager.putConditionField("name", "hg");
		assertEquals(Arrays.asList("HgAlice", "HgDave"), query(new TestPerson(), pager));// 默认按主键排序
		assertEquals(Arrays.asList("HgAlice", "HgDave"), query(new TestPerson("hg", 30, null), new PagerBean()));// 示例对象的非空属性
	}

	@Test
	public void inListOrRelationAndHql() throws Exception {
		PagerBean pager = new PagerBean();
		pager.putConditionField("id_list", Arrays.asList(alice.getId(), carol.getId(), dave.getId()));
		// The in-list condition matches exactly the three given ids.
		assertEquals(Arrays.asList("HgAlice", "HgCarol", "HgDave"), query(new TestPerson(), pager));

		pager = new PagerBean();
		// name and dept.name are joined by or: hgali matches HgAlice, and hgdev matches both dev
		// persons. Hgalan sorts last because upper-case C precedes lower-case a.
		pager.setOrRelation("name,dept.name");
		pager.putConditionField("name", "hgali");
		pager.putConditionField("dept.name", "hgdev");
		pager.setOrderBy("name");
		assertEquals(Arrays.asList("HgAlice", "HgCarol", "Hgalan"), query(new TestPerson(), pager));
		// The fragment uses the alias t and is appended with and, acting on the or group as a
		// whole; only HgCarol (35) and Hgalan (40) remain.
		pager.putConnectHql(" and t.age >= 35");
		assertEquals(Arrays.asList("HgCarol", "Hgalan"), query(new TestPerson(), pager));
		assertEquals(2, pager.getTotalCount().intValue());

		pager = new PagerBean();
		// The join adds the alias d for the department; as a left join it keeps HgDave, who has
		// none, through the d.id is null branch.
		pager.putJoinTableHql("left join t.dept d");
		pager.putConnectHql("t.name like 'Hg%' and (d.name = 'HgSales' or d.id is null)");
		assertEquals(Arrays.asList("HgAlice", "HgBob", "HgDave"), query(new TestPerson(), pager));

		pager = new PagerBean();
		// A whole custom query replaces the generated one, and the total is counted from it as
		// well.
		pager.putCustomHql("select t from TestPerson t where t.dept is null and t.name like 'Hg%'");
		assertEquals(Arrays.asList("HgDave"), query(new TestPerson(), pager));
		assertEquals(1, pager.getTotalCount().intValue());
	}
}
