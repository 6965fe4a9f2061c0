/*
 * Loads one consultation: its question, the answering doctor and the answer thread.
 * loadConsultDetail returns JSON text, from a file cache when a per-id flag in the
 * "consult_detail" preferences is set, and from the server otherwise. parseDetail turns that text
 * into the detail item and the answers list, then appends this user's locally stored unsent
 * messages. The index getters and setters read or change answers and ignore indexes that are out
 * of range.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldenex.android.common.ErrorType;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.cache.ConsultFileCache;
import com.caldenex.expertlib.db.SendFailureConsultDao;
import com.caldenex.expertlib.doc.model.ArticleItem;
import com.caldenex.expertlib.doc.model.ExpertInfo;
import com.caldenex.expertlib.doc.request.ConsDetailRequest;
import com.caldenex.expertlib.entity.ConsultAnswer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 咨询详情加载器
 */
public final class ConsultDetailLoader extends ConsDetailRequest {

	/**
	 * Holds the question text, its pictures and the doctor info filled in by parseDetail.
	 */
	ArticleItem detail = new ArticleItem();
	/**
	 * Server answers in reply order, followed by unsent local ones; every index-based method reads
	 * this list.
	 */
	List answers = new LinkedList();
	/**
	 * Scratch buffer that addAnswer and addAnswer2 use to rebuild answers.
	 */
	private List answerList = new ArrayList();
	private String consultId = "";
	private SendFailureConsultDao helper = new SendFailureConsultDao();
	private Context context;

	/**
	 * 创建一个咨询详情加载器，用于读取指定咨询ID的内容和状态
	 * 
	 * @param context
	 * @param theConsultId
	 */
	public ConsultDetailLoader(Context context, String theConsultId) {
		super(context);
		this.context = context;
		consultId = theConsultId;
	}

	public String getAnswerDetail(int theIndex) {
		String detail = "";
		if (theIndex >= 0 && theIndex < answers.size()) {
			ConsultAnswer answer = (ConsultAnswer) answers.get(theIndex);
			detail = answer.getContent();
		}
		return detail;
	}


	/**
	 * The index is named type; the answer at that index gets a one-element image list that
	 * replaces its earlier images.
	 */
	public void addPicture(int type, String photo) {
		if (type >= 0 && type < answers.size()) {
			List photos = new ArrayList();
			photos.add(photo);
			((ConsultAnswer) answers.get(type)).setImages(photos);
		}
	}


	/**
	 * Copies answers, adds the new one and copies back, so the answer ends up last in the list.
	 */
	public void addAnswer(ConsultAnswer answer) {
		answerList.clear();
		answerList.addAll(answers);
		answerList.add(answer);
		answers.clear();
		answers.addAll(answerList);
	}


	/**
	 * The id text is parsed as an int; a non-numeric id throws NumberFormatException. An
	 * out-of-range index gives 0.
	 */
	public int getAnswerId(int theIndex) {
		if (theIndex >= 0 && theIndex < answers.size()) {
			ConsultAnswer answer = (ConsultAnswer) answers.get(theIndex);
			String answerId = answer.getId();
			return Integer.parseInt(answerId);
		}
		return 0;
	}

	/**
	 * Same steps and result as addAnswer.
	 */
	public void addAnswer2(ConsultAnswer theAnswer) {
		answerList.clear();
		answerList.addAll(answers);
		answerList.add(theAnswer);
		answers.clear();
		answers.addAll(answerList);
	}


	public String getAnswerDate(int theIndex) {
		String date = "";
		if (theIndex >= 0 && theIndex < answers.size()) {
			ConsultAnswer answer = (ConsultAnswer) answers.get(theIndex);
			date = answer.getCreateTime();
		}
		return date;
	}


	public boolean isDoctorAnswer(int theIndex) {
		boolean isDoctor = false;
		if (theIndex >= 0 && theIndex < answers.size()) {
			ConsultAnswer answer = (ConsultAnswer) answers.get(theIndex);
			isDoctor = answer.isDoctor();
		}
		return isDoctor;
	}


	/**
	 * Returns true only when the text parses and the unsent merge completes; null text returns
	 * false and leaves detail and answers emptied.
	 */
	public boolean parseDetail(String fileString) {
		boolean result = false;
		// 刷新时重新读取全部回复
		detail.clear();
		answers.clear();

		if (fileString != null) {
			try {

				JSONObject jsonValue = new JSONObject(fileString);

				JSONObject questionObject = jsonValue
						.optJSONObject("question");
				// A reply without a "question" object throws here; the exception is caught and the
				// method returns false.
				String id = questionObject.optString("id");
				String title = questionObject.optString("title");
				String detailValue = questionObject.optString("detail");
				String creatime = questionObject.optString("creatime");
				String photo = questionObject.optString("pictures");
				if (photo != null && !photo.equalsIgnoreCase("")) {
					// Pictures arrive as one pipe-separated string, e.g. "a.jpg|b.jpg" gives two
					// entries; an empty string sets no pictures.
					String[] photoStrings = photo.split("\\|");
					detail.setPictures(photoStrings);
				}
				detail.setId(id);
				detail.setTitle(title);
				detail.setDetail(detailValue);
				detail.setCreateTime(creatime);

				JSONObject doctorObject = jsonValue.optJSONObject("doctorinfo");
				// A doctor object is always set, left empty when "doctorinfo" is missing, so the
				// doctor getters read empty fields.
				ExpertInfo doctorInfo = new ExpertInfo();
				if (doctorObject != null) {
					String teach = doctorObject.optString("teach");
					String hospital = doctorObject.optString("hospital");
					String department = doctorObject.optString("department");
					String name = doctorObject.optString("realname");
					String doctorTitle = doctorObject.optString("title");
					long doctorId = doctorObject.optLong("id");
					doctorInfo.setId(doctorId);
					doctorInfo.setName(name);
					doctorInfo.setDepartment(department);
					doctorInfo.setTitle(doctorTitle);
					doctorInfo.setHospital(hospital);
					doctorInfo.setTeach(teach);
				}
				detail.setDoctor(doctorInfo);

				JSONArray answerArray = jsonValue.optJSONArray("answerdata");
				if (answerArray != null) {
					for (int i = 0; i < answerArray.length(); ++i) {
						JSONObject answerObject = answerArray.optJSONObject(i);
						String answercreatime = answerObject
								.optString("creatime");
						String type = answerObject.optString("type");
						String recoder = answerObject.optString("detail", "");
						ConsultAnswer answer = new ConsultAnswer();
						answer.setContent(recoder);
						answer.setCreateTime(answercreatime);
						List pics = new ArrayList();
						try {
							JSONArray arr = answerObject
									.optJSONArray("pictures");
							// A missing "pictures" array makes arr null; the exception is caught
							// and the answer keeps an empty list.
							for (int m = 0; m < arr.length(); m++) {
								pics.add(arr.optString(m));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						answer.setImages(pics);

						// Every type other than "doctor" is stored as "user".
						if (type.equals("doctor")) {
							answer.setType("doctor");
						} else {
							answer.setType("user");
						}

						// Answers with neither text nor pictures are dropped.
						if (!recoder.equals("") || pics.size() > 0) {
							answers.add(answer);
						}
					}
				}

				// 合并本地未发送成功的咨询
				String uid = String.valueOf(UserSession.getUserId());
				// consultId comes from the constructor or the last loadConsultDetail call, so the
				// merged unsent messages belong to that consultation.
				List unsends = helper.queryConsults(consultId, uid);
				answers.addAll(unsends);
				detail.setAnswers(answers);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Returns the cached text without a request only when the preference flag for idString is true
	 * and the cache is non-empty; otherwise it sends the request with the id as "consid".
	 */
	public String loadConsultDetail(String idString) {
		String result = null;
		ConsultFileCache consultFl = new ConsultFileCache(context, "consult"
				+ idString);
		result = consultFl.readCache();
		SharedPreferences sharedPreferences = AppContext.getInstance()
				.getSharedPreferences("consult_detail", Context.MODE_PRIVATE);
		final boolean values = sharedPreferences.getBoolean(idString, false);
		if (!(values && result != null && !result.equals(""))) {
			consultId = idString;
			detail.setId(consultId);
			addParam("consid", idString);
			setCacheKey(idString);
			if (sendRequest() == false) {
				// When the request fails, any cached text is still returned, and null only when
				// there is none.
				if (result == null || result.equals("")) {
					return null;
				}
			} else {

				// Unsent records for this id are deleted once the request succeeds, so a later
				// parseDetail merges none of them.
				helper.deleteUnsent(idString);

				Object replyObj = getResponse();
				// The reply is written to the cache before its type is checked, so a non-object
				// reply is cached as well.
				consultFl.saveToFile(replyObj.toString());
				if (replyObj.getClass().equals(JSONObject.class) == false) {
					setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
					result = null;
				} else {
					JSONObject jsonObject = (JSONObject) replyObj;
					result = jsonObject.toString();
				}
			}
		}
		return result;
	}


	/**
	 * Returns null when the index is out of range.
	 */
	public List getPictures(int type) {
		List pics = null;
		if (type >= 0 && type < answers.size()) {
			pics = ((ConsultAnswer) answers.get(type)).getImages();
		}
		return pics;
	}


	/**
	 * Returns the question's pictures.
	 */
	public List getQuestionPictures() {
		return Arrays.asList(detail.getPictures());
	}


	/**
	 * Returns the answer's status, or 0 for an out-of-range index; clearAnswerType resets it to 0.
	 */
	public int getAnswerType(int type) {
		if (type >= 0 && type < answers.size()) {
			ConsultAnswer answer = (ConsultAnswer) answers.get(type);
			return answer.getStatus();
		}
		return 0;
	}

	public void clearAnswerType(int type) {
		if (type >= 0 && type < answers.size()) {
			ConsultAnswer answer = (ConsultAnswer) answers.get(type);
			answer.setStatus(0);
		}
	}

	public String getContent() {
		return detail.getDetail();
	}

	public String getTitle() {
		return detail.getTitle();
	}

	public String getName() {
		ExpertInfo doctorInfo = detail.getDoctor();
		return doctorInfo.getName();
	}


	public String getCreateTime() {
		return detail.getCreateTime();
	}


	public int getAnswerCount() {
		return answers.size();
	}


	public String getDoctorTeach() {
		ExpertInfo doctorInfo = detail.getDoctor();
		return doctorInfo.getTeach();
	}


	public String getDoctorTitle() {
		ExpertInfo doctorInfo = detail.getDoctor();
		// Returns the doctor's expert field, not the value parseDetail stores from "title".
		return doctorInfo.getExpert();
	}


	public String getDoctorHospital() {
		ExpertInfo doctorInfo = detail.getDoctor();
		return doctorInfo.getHospital();
	}


	public String getDoctorDepartment() {
		ExpertInfo doctorInfo = detail.getDoctor();
		return doctorInfo.getDepartment();
	}


	public long getExpertId() {
		ExpertInfo doctorInfo = detail.getDoctor();
		return doctorInfo.getId();
	}
}
