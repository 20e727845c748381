/*
 * Checks how LogAnnotationParser reads logging annotations. parseMethod returns a map from
 * annotation type to the annotation found on a named method, and parseLogOperateObject returns the
 * class-level operate-object value. One test reads the annotations CrudAction already carries and
 * those on the nested Annotated class. The other expects parseMethod to reject a LogDB with no
 * items and a LogRequest with an empty parameter list.
 */
package com.zk.common.aop.annotation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;

import org.junit.Test;

import com.zk.common.web.CrudAction;
import com.zk.example.ExampleItemAction;

public class LogAnnotationParserTest {

	@Test
	public void readsTheLogAnnotationsOfCrudActionMethods() {
		Map<Class, Object> edit = LogAnnotationParser.parseMethod(CrudAction.class, "edit");
		// edit logs only the request parameter entity.name and declares neither database nor
		// property logging.
		assertArrayEquals(new String[] { "entity.name" }, ((LogRequest) edit.get(LogRequest.class)).requestParams());
		assertFalse(edit.containsKey(LogDB.class) || edit.containsKey(LogProp.class));

		Map<Class, Object> del = LogAnnotationParser.parseMethod(CrudAction.class, "del");
		// Only the first LogDBItem is checked: ids are read from the request parameter ids and
		// only the name field is recorded.
		LogDBItem item = ((LogDB) del.get(LogDB.class)).items()[0];
		assertEquals("{entityClass}", item.entityClass());
		assertEquals("ids", item.idsNameInReq());
		assertArrayEquals(new String[] { "name" }, item.entityFields());
		assertFalse(del.containsKey(LogRequest.class));

		// An action class without a LogOperateObject annotation yields null.
		assertNull(LogAnnotationParser.parseLogOperateObject(ExampleItemAction.class));
		assertEquals("item", LogAnnotationParser.parseLogOperateObject(Annotated.class));
		assertTrue(LogAnnotationParser.parseMethod(Annotated.class, "props").get(LogProp.class) instanceof LogProp);
	}

	@LogOperateObject("item")
	static class Annotated {
		@LogDB
		public void noItems() {
		}

		@LogRequest(requestParams = {})
		public void noParams() {
		}

		@LogProp
		public void props() {
		}
	}

	@Test
	public void rejectsEmptyLogAnnotations() {
		// Each of these methods carries an empty annotation, so parseMethod must throw
		// IllegalArgumentException for both; fail names the method that got through.
		for (String method : new String[] { "noItems", "noParams" }) {
			try {
				LogAnnotationParser.parseMethod(Annotated.class, method);
				fail(method);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
