/*
 * Exercises the consultation, appointment, expert and hospital loaders with their real request
 * classes against the server from ServerTestCase. The tests check four things. Repeated loads and
 * syncs do not duplicate records. A next page that failed is asked for again once the server is
 * back. A new query replaces earlier results. Replies of an unexpected JSON shape are reported as
 * format errors.
 */
package com.caldenex.expertlib.doc.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldenex.ServerTestCase;
import com.caldenex.android.common.ErrorType;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.doc.catalog.MyQuestionDao;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The loaders through the real request classes against the stand-in server. */
public class LoaderTest extends ServerTestCase {

	@Test
	public void consultDetailKeepsOneCopyOfEachAnswer() {
		UserSession.setUserId(1001);
		ConsultDetailLoader loader = new ConsultDetailLoader(context, "3002");
		// The same detail is parsed twice, and its three answers must not be added a second time.
		assertTrue(loader.parseDetail(loader.loadConsultDetail("3002")));
		assertTrue(loader.parseDetail(loader.loadConsultDetail("3002")));
		assertEquals(3, loader.getAnswerCount());
		assertEquals("张明", loader.getName());
		assertEquals(101, loader.getExpertId());
		assertTrue(loader.getTitle().length() > 0);
	}

	@Test
	public void syncsLeaveOneRowPerRecord() {
		UserSession.setUserId(1001);
		ConsultationList consults = new ConsultationList(context, 1001);
		AppointmentList plus = new AppointmentList(context);
		// Both lists are loaded and saved twice; the counts below show the second save replaced
		// rows instead of adding to them.
		for (int i = 0; i < 2; i++) {
			assertTrue(consults.loadFromNetwork());
			consults.saveToCache();
			assertTrue(plus.loadFromNetwork());
			plus.saveToCache();
		}
		// Three questions for user 1001 in the local table, not six.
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
	public void aNextPageThatFailedIsAskedForAgain() {
		ExpertListLoader askers = new ExpertListLoader(context);
		assertTrue(askers.appendData(askers.loadByIll("1")));	// 20 experts take questions on 高血压: two pages
		ExpertPageLoader treaters = new ExpertPageLoader(context);
		assertTrue(treaters.appendData(treaters.load(1, "", "")));	// 22 treat it: two pages
		// While the server is stopped, each loadMore returns null, and its page position must not
		// move past the failed page.
		server.stop();
		assertNull(askers.loadMore());
		assertNull(treaters.loadMore());
		server.start();
		// The base URL is set again after the restart, before the retry.
		System.setProperty("caldenex.api.base", server.getBaseUrl());
		// Both loaders ask for page 2 again, the page that failed.
		assertEquals(2, askers.loadMore().optLong("pagenum"));
		assertEquals(2, treaters.loadMore().optLong("pagenum"));
	}

	@Test
	public void aNewQueryGetsItsOwnResults() {
		HospitalListLoader hospitals = new HospitalListLoader(context);
		assertTrue(hospitals.parse(hospitals.search("北京")));
		// The second search replaces the first one's results, leaving the single hospital of the
		// new query.
		assertTrue(hospitals.parse(hospitals.search("广州")));
		assertEquals(1, hospitals.getCount());
		assertEquals("广州中山医院", hospitals.getName(0));

		// A load for another city runs first, yet the next loader gets only the two experts of its
		// own city.
		new ExpertPageLoader(context).load(1, "北京", "北京");
		ExpertPageLoader guangzhou = new ExpertPageLoader(context);
		assertTrue(guangzhou.appendData(guangzhou.load(1, "广东", "广州")));
		assertEquals(2, guangzhou.getCount());
		assertEquals("谢斌", guangzhou.getName(0));
	}

	@Test
	public void repliesOfAnotherShapeAreFormatErrors() {
		HospitalListLoader hospitals = new HospitalListLoader(context);
		// An empty JSONArray given to parse is refused and recorded as a reply-format error.
		assertFalse(hospitals.parse(new org.json.JSONArray()));
		assertEquals(ErrorType.SERVER_REPLY_FORMAT_ERROR, hospitals.getErrorType());
		OutpatientScheduleLoader slots = new OutpatientScheduleLoader(context);
		// parseSchedule with nothing loaded fails the same way.
		assertFalse(slots.parseSchedule());
		assertEquals(ErrorType.SERVER_REPLY_FORMAT_ERROR, slots.getErrorType());
	}
}
