package com.caldenex.expertlib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;

import com.caldenex.expertlib.doc.catalog.CityDirectory;
import com.caldenex.expertlib.doc.catalog.HospitalDirectory;
import com.caldenex.expertlib.doc.model.HospitalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

	@Test
	public void provincesCitiesAndHospitalsComeFromTheShippedHospitalDb() {
		// Robolectric reports no free space unless told; the copy from assets needs 10 MB
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
		assertEquals(3, CityDirectory.getProvinceCount());
		// each city list starts with the province itself
		assertEquals(3, CityDirectory.getCityCount(CityDirectory.provinces.indexOf("广东")));
		assertEquals("深圳", CityDirectory.getCity(CityDirectory.provinces.indexOf("广东"), 2));

		List beijing = HospitalDirectory.getHospitalsByProvince("北京");
		assertEquals(3, beijing.size());
		assertEquals(1L, ((HospitalInfo) beijing.get(0)).getId());	// highest weight first
		List guangzhou = HospitalDirectory.getHospitalsByCity("广州", "广东");
		assertEquals(1, guangzhou.size());
		assertEquals("广州中山医院", ((HospitalInfo) guangzhou.get(0)).getName());
		Cursor found = HospitalDirectory.searchHospitalNames("儿童");
		assertEquals(1, found.getCount());
		found.close();
	}

	@Test
	public void failedSendsAreFoundByQuestionAndStatusUntilCleared() {
		new SendFailureConsultDao();
		assertTrue(SendFailureConsultDao.insertFailure("q1", "7", "user", "2024-05-01 10:00:00", "hello", 0, ""));
		assertTrue(SendFailureConsultDao.insertFailure("q1", "7", "user", "2024-05-01 10:01:00", "sent", 1, ""));
		assertTrue(SendFailureConsultDao.exists("q1", 0));
		assertFalse(SendFailureConsultDao.exists("q2", 0));
		assertTrue(SendFailureConsultDao.deleteUnsent("q1"));
		assertFalse(SendFailureConsultDao.exists("q1", 0));
		assertTrue(SendFailureConsultDao.exists("q1", 1));
	}
}
