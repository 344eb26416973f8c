/*
 * Robolectric tests of the local store: a Contact table is created through BaseTable, then rows
 * are inserted, written again under an existing contactNO, queried back into Contact objects and
 * deleted, all through one SQLiteHelper. The helper is made when JUnit constructs the test object,
 * and close releases it after each test. The tests also check that a query on an empty table gives
 * null, that a failing statement in a transactional batch undoes the insert before it, and that
 * opening a file at a version with no upgrade step fails and leaves the stored version at 1.
 */
package com.garlerel.sortnetwork.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.garlerel.renjianlogistics.table.Contact;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The local store: a table class of the app created, written and read through SQLiteHelper. */
@RunWith(RobolectricTestRunner.class)
public class BaseTableTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Built for each test object, on file test.db at version 1.
	 */
	private final SQLiteHelper db = SQLiteHelper.getInstance(context, "test.db", 1);

	@After
	public void close() {
		// Runs after every test, including the one that already released the helper itself.
		SQLiteHelper.releaseDBHelper();
	}

	private static Contact contact(String no, String name) {
		Contact c = new Contact();
		c.contactNO = no;
		c.contactName = name;
		// contactType is fixed at 1 so the query test can check that an int column is read back.
		c.contactType = 1;
		return c;
	}

	@Test
	public void contactRowsAreInsertedUpdatedByKeyAndQueried() throws Exception {
		assertTrue(BaseTable.createTable(context, Contact.class, db));
		assertTrue(contact("C1", "Wang").insertLocalDataBase(context, db) > 0);
		assertTrue(contact("C2", "Li").insertOrUpdateLocalDataBase(context, db));
		// same key: the row is changed, not added
		assertTrue(contact("C1", "Zhang").insertOrUpdateLocalDataBase(context, db));

		ArrayList<Contact> rows = BaseTable.queryLocalDataBase(context, db, Contact.class,
				"select * from Contact order by contactNO");
		// Two rows, not three: the second C1 write replaced the first, and ordering by contactNO
		// puts C1 (now Zhang) before C2.
		assertEquals(2, rows.size());
		assertEquals("Zhang", rows.get(0).contactName);
		assertEquals(1, rows.get(0).contactType);
		assertEquals("Li", rows.get(1).contactName);

		// Only contactNO is set, yet the C2 row is removed and one row is reported as deleted.
		assertEquals(1, contact("C2", null).deleteLocalDataBase(context, db));
		assertEquals(1, BaseTable.queryLocalDataBase(context, db, Contact.class,
				"select * from Contact").size());
	}

	@Test
	public void emptyQueryGivesNullAndFailedTransactionRollsBack() throws Exception {
		BaseTable.createTable(context, Contact.class, db);
		// On an empty table the query returns null rather than an empty list.
		assertNull(BaseTable.queryLocalDataBase(context, db, Contact.class, "select * from Contact"));
		// The second statement names a table that does not exist, so the whole batch fails when
		// the first argument is true.
		assertFalse(db.excuteMulitSQL(true,
				"insert into Contact (contactNO) values ('A')", "insert into Nowhere values (1)"));
		// Still null: the insert of 'A' was rolled back together with the failed batch.
		assertNull(BaseTable.queryLocalDataBase(context, db, Contact.class, "select * from Contact"));
	}

	@Test
	public void anUpgradeWithoutItsStepKeepsTheOldVersion() throws Exception {
		// Drops the test.db helper from the field so old.db gets its own instance.
		SQLiteHelper.releaseDBHelper();
		SQLiteHelper.getInstance(context, "old.db", 1).getWritableDatabase();
		SQLiteHelper.releaseDBHelper();
		try {
			SQLiteHelper.getInstance(context, "old.db", 2).getWritableDatabase(); // no DatabaseVersion2
			fail();
		} catch (RuntimeException e) {
			// Releases the failed version-2 helper so the version-1 call below gets a new one.
			SQLiteHelper.releaseDBHelper();
		}
		// The stored version is still 1 after the failed upgrade.
		assertEquals(1, SQLiteHelper.getInstance(context, "old.db", 1).getWritableDatabase().getVersion());
	}
}
