/*
 * Saves three TestRecords, reads their columns back with raw SQL and checks how EncryptStringType
 * and BooleanType store values, then loads the records through Hibernate to check the values come
 * back. A plain string is stored in unreadable form and restored exactly. true and false are
 * stored as "1" and "0", and null stays null in both columns. HQL parameters are converted the
 * same way.
 */
package com.zk.common.hibernate.usertype;

import static org.junit.Assert.*;

import com.zk.common.biz.generic.CommonGenericBiz;
import com.zk.test.TestRecord;
import com.zk.test.WebApp;

import java.util.List;

import org.junit.Test;

/** EncryptStringType and BooleanType columns of TestRecord through Hibernate and H2 */
public class UserTypesTest {

	private final CommonGenericBiz common = WebApp.context().getBean(CommonGenericBiz.class);

	private Object[] stored(TestRecord r) {
		// Raw SQL bypasses the user types, so this gives the column values as stored, secret first
		// and then flag.
		return (Object[]) ((List<?>) common.executeSQL("select secret, flag from t_test_record where id = " + r.getId())).get(0);
	}

	@Test
	public void roundTrip() {
		String plain = "Geheim ü 13";
		TestRecord on = new TestRecord(plain, true, null, null, null), off = new TestRecord(" ", false, null, null, null), none = new TestRecord();
		common.save(on);
		common.save(off);
		common.save(none);
		assertFalse(stored(on)[0].toString().contains("Geheim"));
		// The flag is trimmed before comparing, so a padded character column still gives "1".
		assertEquals("1", stored(on)[1].toString().trim());
		// The blank secret " " is stored as null, while false is stored as "0".
		assertArrayEquals(new Object[] { null, "0" }, stored(off));
		assertArrayEquals(new Object[] { null, null }, stored(none));

		TestRecord read = common.get(TestRecord.class, on.getId());
		assertEquals(plain, read.getSecret());
		assertTrue(read.getFlag());
		assertFalse(common.get(TestRecord.class, off.getId()).getFlag());
		// A null column reads back as a null Boolean, not as false.
		assertNull(common.get(TestRecord.class, none.getId()).getFlag());
		// query parameters go through the types too
		List<?> found = common.find("from TestRecord where secret = ? and flag = ?", plain, true);
		assertEquals(1, found.size());
		assertEquals(on.getId(), ((TestRecord) found.get(0)).getId());
	}
}
