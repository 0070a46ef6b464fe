/*
 * Checks the data store's request-and-answer protocol. Each call takes a Hashtable request and
 * returns a Vector whose element 0 is a status table holding counts or an error, followed by one
 * table per row. Requests are built by request(), which puts the common keys and wraps a plain
 * String as the stored object. The cases cover insert, select, select_all, update, deletion
 * through a d_ object type, the order of missing-key errors, cursor release on unreadable rows,
 * and refused requests.
 */
package org.talrera.school.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

/** The data store's answers, errors included. */
@RunWith(RobolectricTestRunner.class)
public class SchoolDatabaseHandlerTest {

	/**
	 * A new handler for each test on the application context; the tests expect an empty store at
	 * the start, as the id 1 and the zero count below show.
	 */
	private final SchoolDatabaseHandler db = new SchoolDatabaseHandler(RuntimeEnvironment.getApplication());

	/**
	 * A null name leaves object_data out, which select requests need; otherwise the String is
	 * stored under the course key.
	 */
	private Hashtable request(String requestType, String name) {
		Hashtable h = new Hashtable();
		h.put("requesttype", requestType);
		h.put("object_type", "course");
		h.put("user", "default");
		h.put("school", "default");
		if (name != null) {
			Hashtable data = new Hashtable();
			data.put("course", name);
			h.put("object_data", data);
		}
		return h;
	}

	/**
	 * The status table is element 0; rows, if any, follow from element 1.
	 */
	private Hashtable rc(Vector v) {
		return (Hashtable) v.elementAt(0);
	}

	@Test
	public void insertedObjectsAreSelectedUpdatedAndRetyped() {
		assertEquals("1", rc(db.insertObject(request("insert", "Biology"))).get("insertcount"));
		assertEquals("1", rc(db.insertObject(request("insert", "Chemistry"))).get("insertcount"));

		Vector all = db.selectObject(request("select_all", null));
		assertEquals("2", rc(all).get("selectcount"));
		// A select_all row carries object_type and internal_id as well as the object.
		Hashtable first = (Hashtable) all.elementAt(1);
		assertEquals("course", first.get("object_type"));
		String id = (String) first.get("internal_id");
		Object name = first.get("course");

		Hashtable select = request("select", null);
		select.put("internal_id", id);
		Vector one = db.selectObject(select);
		assertEquals("1", rc(one).get("selectcount"));
		assertEquals(name, ((Hashtable) one.elementAt(1)).get("course"));
		// A single select returns the object without internal_id, unlike select_all.
		assertNull(((Hashtable) one.elementAt(1)).get("internal_id"));

		Hashtable update = request("update", "Physics");
		update.put("internal_id", id);
		assertEquals("1", rc(db.updateObject(update)).get("updatecount"));
		assertEquals("Physics", ((Hashtable) db.selectObject(select).elementAt(1)).get("course"));

		// Deletion is an update whose object_type has the d_ prefix; after it, select_all no
		// longer returns that row, so one row remains.
		Hashtable delete = request("update", "Physics");
		delete.put("object_type", "d_course");
		delete.put("internal_id", id);
		db.updateObject(delete);
		Vector left = db.selectObject(request("select_all", null));
		assertEquals("1", rc(left).get("selectcount"));
		assertTrue(!id.equals(((Hashtable) left.elementAt(1)).get("internal_id")));
	}

	@Test
	public void selectAllIgnoresInternalIdAndOrdersByDateNewestFirst() {
		// Both dates are yyyy-MM-dd HH:mm:ss text, which sorts as text in time order.
		Hashtable older = request("insert", "Older");
		older.put("object_date", "2026-01-05 00:00:00");
		Hashtable newer = request("insert", "Newer");
		newer.put("object_date", "2026-11-20 00:00:00");
		db.insertObject(older);
		db.insertObject(newer);

		Hashtable all = request("select_all", null);
		// select_all ignores this id; otherwise it would narrow the answer to a single row.
		all.put("internal_id", "1");
		Vector rows = db.selectObject(all);
		assertEquals("2", rc(rows).get("selectcount"));
		assertEquals("Newer", ((Hashtable) rows.elementAt(1)).get("course"));
		assertEquals("Older", ((Hashtable) rows.elementAt(2)).get("course"));
	}

	@Test
	public void missingFieldsAreReportedInOrder() {
		// With this key and every later one missing, the error names this key.
		String[] keys = {"requesttype", "object_type", "user"};
		String[] errors = {"missing requestType", "missing object_type", "missing user"};
		for (int i = 0; i < keys.length; i++) {
			Hashtable insert = request("insert", "Biology");
			Hashtable update = request("update", "Biology");
			Hashtable select = request("select", null);
			// Pass i removes key i and every later key, so the check on key i is the first to
			// fail. Pass 1, for example, keeps requesttype, removes object_type and user, and
			// expects missing object_type.
			for (int k = i; k < keys.length; k++) {
				insert.remove(keys[k]);
				update.remove(keys[k]);
				select.remove(keys[k]);
			}
			String error = errors[i];
			assertEquals(error, rc(db.insertObject(insert)).get("error"));
			assertEquals(error, rc(db.updateObject(update)).get("error"));
			assertEquals(error, rc(db.selectObject(select)).get("error"));
		}

		// Select checks school, and missing object_data has its own error text.
		Hashtable noSchool = request("select_all", null);
		noSchool.remove("school");
		assertEquals("missing school", rc(db.selectObject(noSchool)).get("error"));
		Hashtable noData = request("insert", null);
		assertEquals("object_data==null", rc(db.insertObject(noData)).get("error"));
		// A count of zero shows that none of the failed inserts above stored a row.
		assertEquals("0", rc(db.selectObject(request("select_all", null))).get("selectcount"));

		// school is not checked by insert: its absence ends as the error text, and no row is stored.
		Hashtable noInsertSchool = request("insert", "Biology");
		noInsertSchool.remove("school");
		assertNotNull(rc(db.insertObject(noInsertSchool)).get("error"));
		// Counts the objects table directly, without going through the handler's answers.
		assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "objects"));
	}

	@Test
	public void selectsReleaseCursorAndDatabaseAlsoWhenARowCannotBeRead() {
		db.insertObject(request("insert", "Biology"));
		// Clears whatever the insert recorded, so only the selects below are judged.
		ShadowCloseGuard.reset();
		Hashtable select = request("select", null);
		select.put("internal_id", "1");
		db.selectObject(select);
		db.selectObject(request("select_all", null));

		// A stored row that is not a serialized object fails to read.
		db.getWritableDatabase().execSQL("INSERT INTO objects (object_type,school,user,object_date,object_data) VALUES (?,?,?,?,?)",
				new Object[] {"course", "default", "default", "", new byte[] {1, 2, 3}});
		assertNotNull(rc(db.selectObject(request("select_all", null))).get("error"));
		select.put("internal_id", "2");
		assertNotNull(rc(db.selectObject(select)).get("error"));
		// An empty close-guard list means every cursor and database these selects opened was
		// closed, including those of the failing selects.
		assertEquals("[]", ShadowCloseGuard.getErrors().toString());
	}

	@Test
	public void unknownRequestsAndMissingRowsAreRefused() {
		assertEquals("unknown requestType", rc(db.insertObject(request("remove", "Biology"))).get("error"));
		assertEquals("unknown requestType", rc(db.updateObject(request("remove", "Biology"))).get("error"));
		// Select answers an unknown request type with null instead of a status table.
		assertNull(db.selectObject(request("remove", null)));

		Hashtable update = request("update", "Biology");
		update.put("internal_id", "42");
		// No row has id 42, so the update changes nothing and reports that as an error rather than
		// as a zero count.
		assertEquals("update_count=0 in user_data", rc(db.updateObject(update)).get("error"));
	}
}
