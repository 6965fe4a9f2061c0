/*
 * Checks the local SQLite data under Robolectric: province, city and hospital lookups read from
 * the shipped hospital.db, and a DAO that keeps consult messages that failed to send, filed by
 * question and user. The database is copied from assets only when enough free space is reported.
 * One test registers a data partition with room for the copy, and the other clears the static
 * database handle while no space is registered, so the copy fails.
 */
package com.caldenex.expertlib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;

import com.caldenex.expertlib.doc.catalog.CityDirectory;
import com.caldenex.expertlib.doc.catalog.HospitalDirectory;
import com.caldenex.expertlib.doc.model.HospitalInfo;
import com.caldenex.expertlib.entity.ConsultAnswer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

	@Test
	public void provincesCitiesAndHospitalsComeFromTheShippedHospitalDb() {
		// Robolectric reports no free space unless told; the copy from assets needs 10 MB
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
		// The shipped database holds three provinces.
		assertEquals(3, CityDirectory.getProvinceCount());
		// each city list starts with the province itself
		assertEquals(3, CityDirectory.getCityCount(CityDirectory.provinces.indexOf("广东")));
		// Index 0 of a province's city list is the province itself, so index 2 is its second
		// actual city.
		assertEquals("深圳", CityDirectory.getCity(CityDirectory.provinces.indexOf("广东"), 2));

		List beijing = HospitalDirectory.getHospitalsByProvince("北京");
		assertEquals(3, beijing.size());
		assertEquals(1L, ((HospitalInfo) beijing.get(0)).getId());	// highest weight first
		List guangzhou = HospitalDirectory.getHospitalsByCity("广州", "广东");
		assertEquals(1, guangzhou.size());
		assertEquals("广州中山医院", ((HospitalInfo) guangzhou.get(0)).getName());
		// The search returns an open Cursor, which the caller must close.
		Cursor found = HospitalDirectory.searchHospitalNames("儿童");
		assertEquals(1, found.getCount());
		found.close();
	}

	@Test
	public void aNameSearchFindsNothingWhenTheDatabaseCannotBeCopied() throws Exception {
		// no free space registered: nothing to reuse and no room for the copy
		Field handle = HospitalDirectory.class.getDeclaredField("database");
		handle.setAccessible(true);
		handle.set(null, null);
		// With no free space registered the copy fails, and the search returns null instead of a
		// cursor.
		assertNull(HospitalDirectory.searchHospitalNames("儿童"));
	}

	@Test
	public void failedSendsAreKeptPerQuestionUntilResentOrCleared() {
		new SendFailureConsultDao();
		assertTrue(SendFailureConsultDao.insertFailure("q1", "7", "user", "2024-05-01 10:00:00", "unsent", 0, ""));
		assertTrue(SendFailureConsultDao.insertFailure("q1", "7", "user", "2024-05-01 10:01:00", "failed", 1, "a.jpg"));
		List rows = SendFailureConsultDao.queryConsults("q1", "7");
		assertEquals(2, rows.size());
		// The test does not rely on the order of the two rows, so it picks the failed row by its
		// content.
		ConsultAnswer failed = (ConsultAnswer) rows.get(((ConsultAnswer) rows.get(0)).getContent().equals("failed") ? 0 : 1);
		assertEquals("a.jpg", failed.getImages().get(0));
		// The row's id comes back as a string holding the numeric database id.
		int id = Integer.parseInt(failed.getId());
		assertFalse(SendFailureConsultDao.deleteById("q2", id));	// another question's row is not touched
		assertTrue(SendFailureConsultDao.deleteById("q1", id));
		// deleteUnsent removes the row left for q1, so the question ends with no rows.
		assertTrue(SendFailureConsultDao.deleteUnsent("q1"));
		assertEquals(0, SendFailureConsultDao.queryConsults("q1", "7").size());
	}
}
