/*
 * Submits the registration form to the server and reports the outcome. onPreExecute shows
 * rootLayout as a busy overlay. doInBackground passes the activity's form fields to
 * InsertPlusRequest.insertPlus and stores the boolean result in success. onPostExecute runs on the
 * UI thread after that, hides the overlay and handles both outcomes. It ends by re-enabling the
 * submit button.
 */
package com.caldenex.expertlib.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.db.PersonalCenterDao;
import com.caldenex.expertlib.doc.request.InsertPlusRequest;
import com.caldenex.expertlib.entity.ConsultReply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

final class PlusAskSubmitTask extends AsyncTask implements DialogInterface.OnDismissListener {

	final PlusAskActivity activity;
	
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs the two in that order.
	 */
	boolean success = false;
	InsertPlusRequest requestHelper;
	
	PlusAskSubmitTask(PlusAskActivity activity) {
		super();
		this.activity = activity;
		requestHelper = new InsertPlusRequest(activity);
	}
	
	@Override
	protected final Object doInBackground(Object...param) {
		success = requestHelper.insertPlus(activity.patientNameEdit.getText().toString(),
				activity.sex,
				activity.token,
				activity.idCardEdit.getText().toString(), 
				activity.province, 
				activity.city, 
				activity.phoneEdit.getText().toString(), 
				activity.illnessEdit.getText().toString(), 
				activity.diagnosisSituation, 
				"", 
				activity.conditionEdit.getText().toString(), 
				activity.photoPaths, 
				activity.purpose, 
				activity.toDate, 
				activity.doctorId, 
				activity.plusId, 
				activity.expertId);
		return null;
	}

	@Override
	protected final void onPreExecute() {
		activity.rootLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected final void onProgressUpdate(Object...param) {}
	
	@Override
	protected final void onPostExecute(Object param) {
		activity.rootLayout.setVisibility(View.GONE);
		if (success) {
			// Dialogs are shown only while the activity is resumed; otherwise the outcome is
			// handled without any message.
			if (activity.resumed) {
				new AlertDialog.Builder(activity).
				setMessage(activity.getString(ResStrings.plusSubmitSuccess)).
				setPositiveButton(ResStrings.ok, new PlusAskSubmitSuccessListener(this)).show();
			}
			Object obj = requestHelper.getResponse();
			// A reply that is not a JSONObject is flagged as a format error and replaced by an
			// empty object, so optString returns "" and no local record is made.
			if(!obj.getClass().equals(JSONObject.class)){
				requestHelper.setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
				obj = new JSONObject();
			}
			JSONObject json = (JSONObject) obj;
			String plusId = json.optString("plusid");
			// An empty plusid skips the local record; a present one becomes a pending-review entry
			// in PersonalCenterDao.
			if (plusId==null||plusId.equals("")) {
			}else{
				 ConsultReply reply = new ConsultReply();
		 		 reply.setId(plusId);
		 		 reply.setTitle("");
		 		 reply.setContent(activity.patientNameEdit.getText().toString()+"预约状态为 ： 待审核");
		 		 reply.setName("");
		 		 // Timestamps use the device's default locale with second precision.
		 		 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		 		 reply.setTime(format.format(new Date()));
		 		 reply.setType(1);
		 		 new PersonalCenterDao();
		 		 PersonalCenterDao.insertReply(reply);
			}
			// Input is cleared only after a successful submit, so a failed attempt keeps what the
			// user typed.
			PlusAskActivity.clearInput(activity);
		} else {
			if (activity.resumed) {
				// OPERATION_FAILURE shows the error type's own message and logs it; any other
				// failure shows the generic submitFailed text.
				if (requestHelper.getErrorType() == ErrorType.OPERATION_FAILURE) {
					StatService.onEvent(activity, "PlusAskActivity", requestHelper.getErrorType().getMessage());
					new AlertDialog.Builder(activity).
					setMessage(requestHelper.getErrorType().getMessage()).
					setPositiveButton(ResStrings.ok, null).show();
				} else {
					new AlertDialog.Builder(activity).
					setMessage(ResStrings.submitFailed).
					setPositiveButton(ResStrings.ok, null).show();
				}
			}
		}
		// Reached after both outcomes, so the user can submit again.
		activity.submitButton.setEnabled(true);
	}
	
	@Override
	public final void onDismiss(DialogInterface arg0) {}
	
}
