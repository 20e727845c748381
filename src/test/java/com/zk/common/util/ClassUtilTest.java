/*
 * Covers ClassUtil's bean filling and class scans. objectToBean fills a bean from a map of
 * request-style values, from a JSON object with a key prefix, or from a bare id. objIdsToBeanList
 * makes one bean per id or JSON object. The scans find annotated types and fields, and
 * getClassSign gives a 32-hex-digit signature that differs between classes.
 */
package com.zk.common.util;

import static org.junit.Assert.*;

import com.zk.date.annotation.DateConvertor;
import com.zk.date.convert.PersianDateConvertor;
import com.zk.example.ExampleItem;
import com.zk.example.ExampleItemAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Id;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class ClassUtilTest {

	@Test
	public void objectToBeanFromMapJsonAndId() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", "7");
		params.put("name", new String[] { "n7" }); // as request parameters come
		ExampleItem a = (ExampleItem) ClassUtil.objectToBean(new ExampleItem(), params, null);
		// The text "7" is converted to the Integer id, and the one-element array gives its single
		// value.
		assertEquals(Integer.valueOf(7), a.getId());
		assertEquals("n7", a.getName());
		ExampleItem b = (ExampleItem) ClassUtil.objectToBean(new ExampleItem(),
				new JSONObject("{\"item.id\":\"8\",\"item.code\":\"c8\"}"), "item");
		assertEquals(Integer.valueOf(8), b.getId());
		assertEquals("c8", b.getCode());
		// A plain string is taken as the id.
		assertEquals(Integer.valueOf(9), ((ExampleItem) ClassUtil.objectToBean(new ExampleItem(), "9", null)).getId());
		List<?> items = ClassUtil.objIdsToBeanList(new ExampleItem(), new String[] { "3", "5" });// a bean for each id
		assertEquals(Integer.valueOf(3), ((ExampleItem) items.get(0)).getId());
		assertEquals(Integer.valueOf(5), ((ExampleItem) items.get(1)).getId());
		items = ClassUtil.objIdsToBeanList(new ExampleItem(), new JSONArray("[{\"id\":\"4\"}]"));// json objects
		assertEquals(Integer.valueOf(4), ((ExampleItem) items.get(0)).getId());
	}

	/**
	 * Bean with setters only; the property name asset itself contains "set", and price checks
	 * conversion to Double.
	 */
	public static class Asset {
		private String asset;
		private Double price;
		public void setAsset(String asset) { this.asset = asset; }
		public void setPrice(Double price) { this.price = price; }
	}

	@Test
	public void objectToBeanSettersAndNumberTypes() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("asset", "a1"); // contains "set"
		params.put("price", "2.5");
		Asset a = (Asset) ClassUtil.objectToBean(new Asset(), params, null);
		assertEquals("a1", a.asset);
		// "2.5" is converted to a Double for the Double setter.
		assertEquals(Double.valueOf(2.5), a.price);
	}

	@Test
	public void annotationScansAndClassSign() throws Exception {
		assertTrue(ClassUtil.getTypesAnnotatedWith(DateConvertor.class).contains(PersianDateConvertor.class));
		// The second argument limits the scan to that package.
		assertTrue(ClassUtil.getTypesAnnotatedWith(Entity.class, "com.zk.example").contains(ExampleItem.class));
		assertTrue(ClassUtil.getFieldAnnotatedWith(Id.class).contains(ExampleItem.class.getDeclaredField("id")));
		String sign = ClassUtil.getClassSign(ExampleItem.class);
		assertTrue(sign, sign.matches("[0-9a-fA-F]{32}"));
		assertNotEquals(sign, ClassUtil.getClassSign(ExampleItemAction.class));
	}
}
