/*
 * Submits a follow-up text question for a consultation and updates the detail screen with the
 * outcome. onPreExecute locks the list and input controls, and doInBackground sends the user,
 * consult, expert and text fields through AddConsultRequest. onPostExecute unlocks the controls.
 * On success it records the message locally, clears the input and hides the keyboard; on failure
 * it saves a send record and reloads with ConsultLoadTask. The success flag carries the result
 * across threads, and cancelling the task also cancels the request.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.db.PersonalCenterDao;
import com.caldenex.expertlib.doc.request.AddConsultRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

// 提交追问

final class ConsultSubmitTask extends AsyncTask
{
    final MyConsultDetailActivity activity;
    boolean success;
    AddConsultRequest submitter;

    ConsultSubmitTask ( MyConsultDetailActivity activity )
    {
        super ();
        success = false;
        this.activity = activity;
        submitter = new AddConsultRequest (activity);
    }

    @Override
    protected final Object doInBackground ( Object aobj[] )
    {
        // expertId is copied from messageList into the activity on the worker thread. A zero
        // expert id, or a null or empty consult id, skips the request and leaves success false.
        activity.expertId = activity.messageList.getExpertId();
        if ( activity.consultId != null && !activity.consultId.equals ( "" ) && activity.expertId != 0)
        {
            AddConsultRequest addconsultrequest = submitter;
            String s = activity.consultId;
            String s1 = String.valueOf ( activity.expertId );
            // The sent text comes from sentTextAlt, not from the input field.
            String s2 = activity.sentTextAlt;
            addconsultrequest.addParam ( "uid" , String.valueOf ( UserSession.getUserId () ) );
            addconsultrequest.addParam ( "uname" , UserSession.getUserName ()  );
            addconsultrequest.addParam ( "qid" , s );
            addconsultrequest.addParam ( "expert" , s1 );
            // upload_img is always sent empty; images go through ConsultImageUploadTask instead.
            addconsultrequest.addParam ( "upload_img" , "" );
            addconsultrequest.addParam ( "con" , s2 );
            success = addconsultrequest.submitRequest ();
        }
        return null;
    }

    @Override
    protected final void onCancelled ()
    {
        super.onCancelled ();
        submitter.cancel ();
    }

    @Override
    protected final void onPostExecute ( Object obj )
    {
    	activity.listView.setEnabled ( true );
        activity.btnAttach.setClickable ( true );
        activity.btnSend.setClickable ( true );
        activity.inputText.setEnabled ( true );
        activity.listAdapter.setSendingState ( false , false );
        activity.listAdapter.setSendingPosition ( -1 );
        // Selects the last answer; with zero answers this passes -1.
        activity.listView.setSelection ( activity.messageList.getAnswerCount () - 1 );
        activity.btnSend.setEnabled ( true );
        activity.emptyView.setVisibility ( 8 );
        activity.btnRefresh.setVisibility ( 0 );
        if ( success )
        {
        	StatService.onEvent(activity, "MyConsultDetail", "追问提交成功");
        	SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
        	activity.sendTime = simpledateformat.format(date);
            // The sent text is stored locally with the current time, sender "user", status 0 and
            // no image path.
            activity.consultApi.insertFailure(activity.consultId, activity.userId, "user", activity.sendTime, activity.sentTextAlt, 0, "");

            new PersonalCenterDao();
			// The reply summary uses the input field's trimmed text, so it must be read before the
			// next line clears the field.
			PersonalCenterDao.updateReplyDetail(activity.inputText.getText().toString().trim(),String.valueOf(activity.consultId),"2"
                    );
			// The field is cleared, then the soft keyboard is hidden; flag 2 is
			// InputMethodManager.HIDE_NOT_ALWAYS.
			activity.inputText.setText("");
            ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.inputText.getWindowToken(), 2);
            Toast.makeText(activity, ResStrings.submitSuccess, 4000).show();
            activity.replyFlag = false;
            activity.useAltText = false;
            
        } else
        {
        	// If the activity is no longer visible, the failure is dropped without saving the
        	// record, reloading, or posting refresh message 100.
        	if(!activity.isVisible){
        		return;
        	}
            activity.replyFlag = false;
            // Marks the text as pending and saves the send record, then reloads the conversation.
            activity.pendingTextSend = true;
            MyConsultDetailActivity.saveSendRecord(activity);
            (new ConsultLoadTask ( activity )).execute ( new String[] {
                ""
            } );
        }
        activity.refreshHandler.sendEmptyMessage ( 100 );
    }

    @Override
    protected final void onPreExecute ()
    {
        activity.emptyView.setVisibility ( 0 );
        activity.btnRefresh.setVisibility ( 8 );
        activity.listView.setEnabled ( false );
        activity.btnAttach.setClickable ( false );
        activity.btnSend.setClickable ( false );
        activity.inputText.setEnabled ( false );
    }
}
