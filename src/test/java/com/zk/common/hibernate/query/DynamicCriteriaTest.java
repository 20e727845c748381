/*
 * Builds DynamicCriteria for TestPerson and TestRecord, turns them into Hibernate criteria and
 * runs them through CommonGenericBiz.doQBDCQuery. Comparison, null, between, in, or and and
 * filters are checked against four persons. QueryFilter.parse is checked on request-style
 * parameter maps, and dotted paths through associations are checked on TestRecord. A separate test
 * covers the count and unique lookups of ExampleItemBiz.
 */
package com.zk.common.hibernate.query;

import static org.junit.Assert.*;

import com.zk.common.biz.generic.CommonGenericBiz;
import com.zk.example.ExampleItem;
import com.zk.example.ExampleItemBiz;
import com.zk.test.TestDept;
import com.zk.test.TestPerson;
import com.zk.test.TestRecord;
import com.zk.test.WebApp;

import java.util.*;

import org.junit.Test;

/** DynamicCriteria/QueryFilter queries against H2 in the shipped context */
public class DynamicCriteriaTest {

	private final CommonGenericBiz common = WebApp.context().getBean(CommonGenericBiz.class);

	/** names of the "Dc" persons matching dc, by name */
	private List<String> names(DynamicCriteria dc) {
		List<String> names = new ArrayList<String>();
		// Each query is narrowed by a like on " dc" and sorted ascending by name. Only this
		// class's Dc persons are counted, whatever other tests saved, and the expected lists are
		// alphabetical. The leading space shows that the value is trimmed.
		for (Object o : common.doQBDCQuery(dc.like("name", " dc").orderBy("name", true).toCriteria())) {
			names.add(((TestPerson) o).getName());
		}
		return names;
	}

	private static DynamicCriteria person() {
		return DynamicCriteria.build(TestPerson.class);
	}

	@Test
	public void exampleModuleCountAndLookup() {
		ExampleItemBiz biz = WebApp.context().getBean(ExampleItemBiz.class);
		ExampleItem item = new ExampleItem();
		item.setName("DcItem");
		item.setCode("dc-1");
		biz.save(item);
		// Names and values pair by position; the unique lookup below lists the same pairs in the
		// other order and must find the same item.
		assertEquals(1, biz.countByProperties(new String[] { "name", "code" }, new Object[] { "DcItem", "dc-1" }).intValue());
		assertEquals(item.getId(), biz.findUniqueByProperties(new String[] { "code", "name" }, new Object[] { "dc-1", "DcItem" }).getId());
		// No match gives null, not an exception.
		assertNull(biz.findUniqueByProperty("code", "dc-none"));
	}

	@Test
	public void operators() {
		TestDept sales = new TestDept("DcSales"), dev = new TestDept("DcDev");
		common.save(sales);
		common.save(dev);
		common.save(new TestPerson("DcAnn", 20, sales));
		common.save(new TestPerson("DcBen", 30, sales));
		common.save(new TestPerson("DcCid", 40, dev));
		// Dan has no dept, which the isNull case and the dept-name filters rely on.
		common.save(new TestPerson("DcDan", 50, null));
		// Lowercased, "dcann" is the only one of the four names that holds "ca", so " CA " matches
		// DcAnn alone.
		assertEquals(Arrays.asList("DcAnn"), names(person().like("name", "CA ")));// ilike anywhere, trimmed
		// ne drops only Cid (40); Dan, who has no dept, is still listed.
		assertEquals(Arrays.asList("DcAnn", "DcBen", "DcDan"), names(person().ne("age", 40)));
		assertEquals(Arrays.asList("DcCid", "DcDan"), names(person().gt("age", 30)));
		assertEquals(Arrays.asList("DcBen", "DcCid", "DcDan"), names(person().ge("age", 30)));
		assertEquals(Arrays.asList("DcAnn"), names(person().lt("age", 30)));
		assertEquals(Arrays.asList("DcAnn", "DcBen"), names(person().le("age", 30)));
		assertEquals(Arrays.asList("DcDan"), names(person().isNull("dept")));
		// A between with a null upper bound acts as age >= 25, so among the DcSales persons Ben
		// (30) is kept and Ann (20) is not.
		assertEquals(Arrays.asList("DcBen"), names(person().isNotNull("dept").eq("dept.name", "DcSales").between("age", 25, null)));
		// A null lower bound makes the first between age <= 40, which leaves out Dan (50); the
		// second between, with both bounds null, adds no restriction.
		assertEquals(Arrays.asList("DcAnn", "DcBen", "DcCid"), names(person().between("age", null, 40).between("age", null, null)));
		// in accepts an array here and a collection on the next line.
		assertEquals(Arrays.asList("DcAnn", "DcCid"), names(person().in("age", new Object[] { 20, 40 })));
		assertEquals(Arrays.asList("DcBen", "DcDan"), names(person().in("age", Arrays.asList(30, 50))));
		// Cid matches by his dept DcDev and Ann by her age under 25; Ben and Dan meet neither
		// condition.
		assertEquals(Arrays.asList("DcAnn", "DcCid"), names(person().or(QueryFilter.eq("dept.name", "DcDev"), QueryFilter.lt("age", 25))));
		assertEquals(Arrays.asList("DcAnn"), names(person().and(QueryFilter.eq("dept.name", "DcSales"), QueryFilter.lt("age", 30))));

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("LIKE_name", "dcb");
		params.put("EQ_code", " ");// blank: no filter
		// Keys have the form OPERATOR_property; the blank value is dropped, leaving one filter,
		// keyed by its parameter name.
		Map<String, QueryFilter> filters = QueryFilter.parse(params);
		assertEquals(1, filters.size());
		// The lowercase "dcb" still matches DcBen, so a parsed LIKE is case-insensitive like the
		// built one.
		assertEquals(Arrays.asList("DcBen"), names(person().and(filters.get("LIKE_name"), QueryFilter.isNotNull("id"))));
		params.put("IN_age", "20,40");// request text
		params.put("GT_age", "30");
		filters = QueryFilter.parse(params);
		// The text "20,40" is split into ages 20 and 40; together with age > 30 only Cid (40) is
		// left.
		assertEquals(Arrays.asList("DcCid"), names(person().and(filters.get("IN_age"), filters.get("GT_age"))));
		try {
			// A key whose property part holds a further underscore must make parse throw
			// IllegalArgumentException.
			QueryFilter.parse(Collections.<String, Object> singletonMap("LIKE_dept_name", "x"));
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void nestedPathAliases() {
		TestDept dept = new TestDept("DnDept");
		common.save(dept);
		TestPerson person = new TestPerson("DnPerson", 70, dept);
		common.save(person);
		common.save(new TestRecord("dn", true, null, person, dept));
		// A two-level path through person.dept together with person.name; the one saved record
		// meets both conditions.
		DynamicCriteria dc = DynamicCriteria.build(TestRecord.class).eq("person.dept.name", "DnDept").eq("person.name", "DnPerson");
		assertEquals(1, common.doQBDCQuery(dc.toCriteria()).size());
		dc = DynamicCriteria.build(TestRecord.class).eq("person.name", "DnPerson").eq("dept.name", "DnDept");// two associations
		assertEquals(1, common.doQBDCQuery(dc.toCriteria()).size());
		dc = DynamicCriteria.build(TestRecord.class).eq("dept.name", "DnDept").orderBy("person.name", true);// order by a nested path
		assertEquals(1, common.doQBDCQuery(dc.toCriteria()).size());
	}
}
