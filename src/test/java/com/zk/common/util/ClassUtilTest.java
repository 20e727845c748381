package com.zk.common.util;

import static org.junit.Assert.*;

import com.zk.date.annotation.DateConvertor;
import com.zk.date.convert.PersianDateConvertor;
import com.zk.example.ExampleItem;
import com.zk.example.ExampleItemAction;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.Entity;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class ClassUtilTest {

	@Test
	public void objectToBeanFromMapJsonAndId() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", "7");
		params.put("name", new String[] { "n7" }); // as request parameters come
		ExampleItem a = (ExampleItem) ClassUtil.objectToBean(new ExampleItem(), params, null);
		assertEquals(Integer.valueOf(7), a.getId());
		assertEquals("n7", a.getName());
		ExampleItem b = (ExampleItem) ClassUtil.objectToBean(new ExampleItem(),
				new JSONObject("{\"item.id\":\"8\",\"item.code\":\"c8\"}"), "item");
		assertEquals(Integer.valueOf(8), b.getId());
		assertEquals("c8", b.getCode());
		assertEquals(Integer.valueOf(9), ((ExampleItem) ClassUtil.objectToBean(new ExampleItem(), "9", null)).getId());
	}

	@Test
	public void annotationScansAndClassSign() {
		assertTrue(ClassUtil.getTypesAnnotatedWith(DateConvertor.class).contains(PersianDateConvertor.class));
		assertTrue(ClassUtil.getTypesAnnotatedWith(Entity.class, "com.zk.example").contains(ExampleItem.class));
		String sign = ClassUtil.getClassSign(ExampleItem.class);
		assertTrue(sign, sign.matches("[0-9a-fA-F]{32}"));
		assertNotEquals(sign, ClassUtil.getClassSign(ExampleItemAction.class));
	}
}
