package com.caldenex.expertlib.doc.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.caldenex.ServerTestCase;
import com.caldenex.android.common.ErrorType;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.doc.catalog.MyQuestionDao;
import com.caldenex.expertlib.doc.model.PlusDetail;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

/** The loaders through the real request classes against the stand-in server. */
public class LoaderTest extends ServerTestCase {

	@Test
	public void expertListsPageToTheSecondPage() {
		ExpertPager pager = new ExpertPager(context);
		assertTrue(pager.parseList(pager.loadByArea("", ""), true));
		assertEquals(20, pager.getCount());
		assertFalse(pager.isLastPage());
		assertTrue(pager.parseList(pager.loadNextPage(), false));
		assertEquals(26, pager.getCount());
		assertTrue(pager.isLastPage());
		assertEquals("张明", pager.getItem(0).getName());

		// first start: no location yet, the illness list asks for the whole country
		ExpertPageLoader byIll = new ExpertPageLoader(context);
		assertTrue(byIll.appendData(byIll.load(1, null, null)));
		assertTrue(byIll.getCount() > 0);

		ExpertListLoader ask = new ExpertListLoader(context);
		assertTrue(ask.appendData(ask.loadByIll("1")));
		assertEquals(10, ask.getCount());
		assertTrue(ask.appendData(ask.loadMore()));
		assertEquals(20, ask.getCount());
	}

	@Test
	public void hospitalAndIllnessSearch() {
		HospitalListLoader hospitals = new HospitalListLoader(context);
		assertTrue(hospitals.parse(hospitals.search("广州")));
		assertEquals(1, hospitals.getCount());
		assertEquals("广州中山医院", hospitals.getName(0));
		assertEquals(4, hospitals.getId(0));

		PagedList ills = new PagedList(context);
		assertTrue(ills.parse(ills.search("糖尿病")));
		assertEquals("糖尿病", ills.getName(0));
		assertEquals(2, ills.getId(0));
	}

	@Test
	public void departmentsComeAsAnArray() {
		HospitalDepartmentLoader loader = new HospitalDepartmentLoader(context);
		assertTrue(loader.loadDepartments(1));
		assertTrue(loader.loadDepartments(1)); // the second time from the cache, not appended
		assertEquals(2, loader.departments.size());
		assertEquals("外科", loader.getDepartmentName(1));
		assertEquals(111, loader.getSubDepartmentId(0, 0));
	}

	@Test
	public void consultDetailKeepsOneCopyOfEachAnswer() {
		UserSession.setUserId(1001);
		ConsultDetailLoader loader = new ConsultDetailLoader(context, "3002");
		assertTrue(loader.parseDetail(loader.loadConsultDetail("3002")));
		assertTrue(loader.parseDetail(loader.loadConsultDetail("3002")));
		assertEquals(3, loader.getAnswerCount());
		assertEquals("张明", loader.getName());
		assertEquals(101, loader.getExpertId());
		assertTrue(loader.getTitle().length() > 0);
	}

	@Test
	public void plusSlotsAndBookingDetail() {
		OutpatientScheduleLoader slots = new OutpatientScheduleLoader(context);
		assertTrue(slots.load(101));
		assertTrue(slots.hasChanges());
		assertEquals(3, slots.scheduleItems.size());
		assertEquals("上午", slots.getDetail(0));
		assertTrue(slots.getNote(0).startsWith("星期"));

		PlusInfoLoader info = new PlusInfoLoader(context, "9001");
		assertTrue(info.load());
		PlusDetail detail = info.getInfo();
		assertEquals("张明", detail.getDoctorName());
		assertEquals("预约成功", detail.getType());
	}

	@Test
	public void syncsLeaveOneRowPerRecord() {
		UserSession.setUserId(1001);
		ConsultationList consults = new ConsultationList(context, 1001);
		AppointmentList plus = new AppointmentList(context);
		for (int i = 0; i < 2; i++) {
			assertTrue(consults.loadFromNetwork());
			consults.saveToCache();
			assertTrue(plus.loadFromNetwork());
			plus.saveToCache();
		}
		assertEquals(3, MyQuestionDao.getQuestionsForUser(1001).size());
		assertTrue(consults.loadCachedConsults());
		assertEquals(3, consults.getCount());

		assertEquals(3, plus.getCount());
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < plus.getCount(); i++) {
			ids.add(plus.getPlusId(i));
			if (plus.getPlusId(i).equals("9001")) {
				assertEquals("张明", plus.getExpertName(i));
				assertEquals("测试用户", plus.getPatientName(i));
				assertTrue(plus.getDate(i).matches("\\d{4}-\\d{2}-\\d{2}"));
			}
		}
		assertTrue(ids.contains("9001") && ids.size() == 3);
	}

	@Test
	public void repliesOfAnotherShapeAreFormatErrors() {
		HospitalListLoader hospitals = new HospitalListLoader(context);
		assertFalse(hospitals.parse(new org.json.JSONArray()));
		assertEquals(ErrorType.SERVER_REPLY_FORMAT_ERROR, hospitals.getErrorType());
		OutpatientScheduleLoader slots = new OutpatientScheduleLoader(context);
		assertFalse(slots.hasChanges());
		assertEquals(ErrorType.SERVER_REPLY_FORMAT_ERROR, slots.getErrorType());
	}
}
