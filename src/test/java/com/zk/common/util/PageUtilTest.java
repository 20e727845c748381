/*
 * Exercises PageUtil: grid JSON built from page XML files in the copied webapp, tree-grid nesting,
 * convert-method expressions, IN-clause splitting, ${key} translation and isShow filtering. The
 * convert-method and isShow expressions name this class with "#method", and the public methods up,
 * join and hide are the targets they reach. Node supplies the parent links that the tree-grid case
 * nests by. Tests that read page XML or messages go through WebApp first, so the copied webapp and
 * the Spring context exist before PageUtil reads them.
 */
package com.zk.common.util;

import static org.junit.Assert.*;

import com.zk.common.bean.TreeGridNode;
import com.zk.example.ExampleItem;
import com.zk.test.WebApp;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONObject;
import org.dom4j.Element;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class PageUtilTest {

	/**
	 * Target of the "#up" forms: with value 3 it gives "U3", and with the literal 'lit' it gives
	 * "Ulit".
	 */
	public static Object up(Object v, HttpServletRequest r) { return "U" + v; }
	/**
	 * Target of "#join#(name,'b')": the array holds the resolved arguments in order, so the node's
	 * name "x" and the literal 'b' give "x+b". Only indexes 0 and 1 are read.
	 */
	public static Object join(Object[] v) { return v[0] + "+" + v[1]; }
	/**
	 * Named by "JAVA#<this class>#hide" in isShowExtensions; because it returns false, the test
	 * expects isShowExtension to give false.
	 */
	public boolean hide(Element head) { return false; }

	/**
	 * A minimal TreeGridNode. getChildrenNode returns null, so the only tree information it
	 * carries is the parent reference.
	 */
	public static class Node implements TreeGridNode {
		private final Integer id;
		private final String name;
		private final Node parent;
		public Node(Integer id, String name, Node parent) { this.id = id; this.name = name; this.parent = parent; }
		public Integer getId() { return id; }
		public String getName() { return name; }
		public Object getParentNode() { return parent; }
		public List<?> getChildrenNode() { return null; }
	}

	/**
	 * Resolves a page XML path under WebApp.ROOT. The file exists only after WebApp.context() has
	 * copied the webapp, and each caller creates its request from WebApp.servletContext() before
	 * calling this.
	 */
	private static String xml(String path) {
		return new File(WebApp.ROOT, path).getPath();
	}

	@Test
	public void gridRowsFromExamplePageXml() throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest(WebApp.servletContext());
		req.setServletPath("/exampleItemAction!getAll.action");
		ExampleItem item = new ExampleItem();
		item.setId(5); item.setName("n"); item.setCode("c");
		// The expected row keeps the id as the string "5", and its data array follows the column
		// order of ExampleItem.page.xml: id, name, code.
		assertEquals("{\"rows\":[{\"id\":\"5\",\"data\":[\"5\",\"n\",\"c\"]}]}", new PageUtil().getJsonDataByXMLFile(
				xml("example/xml/ExampleItem.page.xml"), Arrays.asList(item), new JSONObject(), req));
	}

	@Test
	public void treeGridNestsChildrenUnderParents() throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest(WebApp.servletContext());
		req.addParameter("actionName", "node");
		req.addParameter("isTreeGrid", "true");
		Node root = new Node(1, "r", null), child = new Node(2, "c", root);
		// child first: it is moved under its parent once that arrives; code (isShow false) is left out
		String json = new PageUtil().getJsonDataByXMLFile(xml("pageutil/xml/Node.page.xml"),
				Arrays.asList(child, root), new JSONObject(), req);
		// The name goes through up ("r" becomes "Ur"), the root's parentNode.name is empty, and
		// the child's row sits in the root's own "rows" array.
		assertEquals("{\"rows\":[{\"id\":\"1\",\"data\":{\"id\":\"1\",\"name\":\"Ur\",\"parentNode.name\":\"\",\"#op\":\"Name1\"},"
				+ "\"rows\":[{\"id\":\"2\",\"data\":{\"id\":\"2\",\"name\":\"Uc\",\"parentNode.name\":\"r\",\"#op\":\"Name2\"}}]}]}", json);
		// a grandchild after its parent goes under that parent, not to the top
		JSONObject tree = new JSONObject(new PageUtil().getJsonDataByXMLFile(xml("pageutil/xml/Node.page.xml"),
				Arrays.asList(root, child, new Node(3, "l", child)), new JSONObject(), req));
		// Only the root is at the top level; node 3 is found three levels down, at
		// rows[0].rows[0].rows[0].
		assertEquals(1, tree.getJSONArray("rows").length());
		assertEquals("3", tree.getJSONArray("rows").getJSONObject(0).getJSONArray("rows").getJSONObject(0)
				.getJSONArray("rows").getJSONObject(0).getString("id"));
	}

	@Test
	public void convertMethodForms() {
		Node n = new Node(3, "x", null);
		String c = PageUtilTest.class.getName();
		// The forms tested: "class#method" passes the field value, "#'lit'" passes a literal,
		// "#(name,'b')" passes an array of a field and a literal, and an unknown method gives
		// "error".
		assertEquals("U3", PageUtil.getConvertMethodValue(c + "#up", null, n, 3));
		assertEquals("Ulit", PageUtil.getConvertMethodValue(c + "#up#'lit'", null, n, 3));
		assertEquals("x+b", PageUtil.getConvertMethodValue(c + "#join#(name,'b')", null, n, 3));
		assertEquals("error", PageUtil.getConvertMethodValue(c + "#missing", null, n, 3));
	}

	@Test
	public void inConditionSplitsPast1000() {
		assertEquals(" id in (1,2) ", PageUtil.processInConnectHql("in", "id", "1,2"));
		// A null value list gives the placeholder list (-1), so the clause is still well formed.
		assertEquals(" id in (-1) ", PageUtil.processInConnectHql("in", "id", null));
		StringBuilder v = new StringBuilder("0");
		for (int i = 1; i <= 2000; i++) {
			v.append(',').append(i);
		}
		String in = PageUtil.processInConnectHql("in", "id", v.toString());
		// The 2001 values 0..2000 are split into chunks of 1000: 0..999, 1000..1999 and 2000,
		// joined by "or" inside one pair of parentheses.
		assertTrue(in, in.startsWith(" (id in (0,1,") && in.contains(",999)  or id in (1000,")
				&& in.contains(",1999)  or id in (2000) ) ") && in.endsWith("(2000) ) "));
		String notIn = PageUtil.processInConnectHql("not in", "id", v.toString());
		// For "not in" the chunks are joined by "and", and no "or" appears.
		assertTrue(notIn.contains(",999)  and id not in (1000,") && !notIn.contains(" or "));
	}

	@Test
	public void i18nFromApplicationAndSession() {
		WebApp.context();
		// Each ${key} is replaced by its message, with the text between keys kept: "Name, Code".
		assertEquals("Name, Code", PageUtil.i18n(null, "${example_name}, ${example_code}"));
		// An unknown key yields the key itself. In the next line the "!Def" default is ignored
		// because the key exists.
		assertEquals("nokey", PageUtil.i18n(null, "${nokey}"));
		assertEquals("Name", PageUtil.i18n(null, "${example_name!Def}"));
		MockHttpServletRequest req = new MockHttpServletRequest(WebApp.servletContext());
		// A session attribute with the same key overrides the application message for that
		// request.
		req.getSession().setAttribute("example_name", "Nom");
		assertEquals("Nom", PageUtil.i18n(req, "${example_name}"));
	}

	@Test
	public void pageXmlFilteredByShiroIsShowAndNoShow() {
		String[] args = { "xmlPath", "pageutil/xml/Node.page.xml", "systemCode", "s2" };
		String guest = WebApp.body(WebApp.call("guest", null, "/exampleItemAction!getPageXML.action", args));
		assertTrue(guest, guest.contains("id=\"a\" text=\"Examples s2\"") && guest.contains("id=\"e\""));
		assertFalse(guest.contains("id=\"b\"") || guest.contains("id=\"c\"") || guest.contains("id=\"d\""));
		String admin = WebApp.body(WebApp.call("admin", null, "/exampleItemAction!getPageXML.action", args));
		assertTrue(admin.contains("id=\"b\""));
	}

	@Test
	public void isShowExtensions() {
		WebApp.context();
		PageUtil p = new PageUtil();
		// Parts are separated by "#" and must all hold: true, then a==A and x!=y. A false part or
		// an unequal pair gives false.
		assertTrue(p.isShowExtension("true#a==A#x!=y"));
		assertFalse(p.isShowExtension("true#a==b"));
		assertFalse(p.isShowExtension("false"));
		assertFalse(p.isShowExtension("true#x!=x"));
		assertTrue(p.isShowExtension("true#${example_name}==name"));
		assertFalse(p.isShowExtension("JAVA#" + PageUtilTest.class.getName() + "#hide"));
		// A head that is not a plain true/false/JAVA form is evaluated as JavaScript, with "#"
		// read as &&. An undefined name gives false.
		assertTrue(p.isShowExtension("1 < 2#'a' == `a`")); // js, # read as &&
		assertFalse(p.isShowExtension("1 > 2"));
		assertFalse(p.isShowExtension("nosuchvar"));
		assertTrue(p.isShowExtension(null)); // a head without isShow is shown
	}
}
