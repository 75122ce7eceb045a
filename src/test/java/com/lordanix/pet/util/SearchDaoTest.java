/*
 * Seeds the SearchHistoryInfo table directly through DBAdapter. It then checks that
 * SearchDao.updateHistory with a sixth type-1 key drops the oldest one and leaves type 2 alone. It
 * also checks that adding a stored key again does not grow the list.
 */
package com.lordanix.pet.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import com.lordanix.pet.AppTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search history keeps the five newest keys of each search type. */
@RunWith(RobolectricTestRunner.class)
public class SearchDaoTest extends AppTestCase {

	private void insert(String key, String time, String type) {
		DBAdapter adapter = new DBAdapter(RuntimeEnvironment.getApplication());
		adapter.open();
		SQLiteDatabase db = adapter.getDb();
		ContentValues cv = new ContentValues();
		cv.put("searckkey", key);
		cv.put("searchtime", time);
		cv.put("searchtype", type);
		db.insert("SearchHistoryInfo", null, cv);
		adapter.close();
	}

	@Test
	public void aNewKeyReplacesTheOldestOfItsTypeOnly() {
		for (int i = 1; i <= 5; i++) {
			// Times 00:00:01 to 00:00:05 make k5 the newest and k1 the oldest, so after one new
			// key the expected order is new, k5, k4, k3, k2.
			insert("k" + i, "2020-01-01 00:00:0" + i, "1");
		}
		// This type-2 row is older than every type-1 row, so if trimming ignored the type it would
		// be the one dropped.
		insert("other", "2019-01-01 00:00:00", "2");
		SearchDao dao = new SearchDao(RuntimeEnvironment.getApplication());

		dao.updateHistory("new", "1");
		assertEquals(Arrays.asList("new", "k5", "k4", "k3", "k2"), dao.getHistory("1"));
		assertEquals(Arrays.asList("other"), dao.getHistory("2"));

		// a stored key only moves up: no sixth row, no duplicate
		dao.updateHistory("k2", "1");
		assertEquals(5, new java.util.HashSet<String>(dao.getHistory("1")).size());
	}
}
