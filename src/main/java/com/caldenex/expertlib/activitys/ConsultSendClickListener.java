/*
 * Click handler that sends the user's appended image in the consult thread. It resets the reply
 * panels and stamps the send time, then copies the staged image to a timestamped file. It appends
 * a user answer that holds only that file path, refreshes and scrolls the list, and then starts
 * ConsultImageUploadTask. The upload task reads its inputs from state on the activity, so all of
 * it is set before execute is called.
 */
package com.caldenex.expertlib.activitys;

import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caldenex.expertlib.entity.ConsultAnswer;
import com.caldenex.expertlib.search.model.QueryState;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ConsultSendClickListener
  implements View.OnClickListener
{
  final MyConsultDetailActivity activity;

  ConsultSendClickListener(MyConsultDetailActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // Visibility codes are 0 for VISIBLE and 8 for GONE, so the text panel is shown and the image
    // panel is hidden.
    this.activity.contentPanel.setVisibility(0);
    this.activity.imagePanel.setVisibility(8);
    this.activity.listAdapter.setSendingState(true, false);
    // imagePaths is cleared first so that the new answer carries only the image added below, not
    // paths left from an earlier send.
    this.activity.imagePaths.clear();
    // sendTime is a full date and time string in the form yyyy-MM-dd HH:mm:ss, and it is both the
    // record time and the answer's createTime.
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date now = new Date(System.currentTimeMillis());
    this.activity.sendTime = timeFormat.format(now);
    if (this.activity.imageRecord == null)
      this.activity.imageRecord = new QueryState();
    this.activity.imageRecord.setTime(this.activity.sendTime);
    // The target name is a 12-digit yyMMddHHmmss stamp plus "myconsult.jpg". Two sends in the same
    // second therefore map to the same file.
    this.activity.imageRecord.setImagePath(Environment.getExternalStorageDirectory().getPath() + "/Ask/ConsultAppendImage/" + new SimpleDateFormat("yyMMddHHmmss").format(now) + "myconsult.jpg");
    // copy the appended image to a timestamped file before uploading it
    MyConsultDetailActivity.copyFile(new File(Environment.getExternalStorageDirectory().getPath() + "/Ask/ConsultAppendImage/ConsultAppendImage.jpg"), new File(this.activity.imageRecord.getImagePath()), true);
    this.activity.imagePaths.add(this.activity.imageRecord.getImagePath());
    this.activity.replyFlag = true;
    ConsultAnswer answer = new ConsultAnswer();
    answer.setImages(this.activity.imagePaths);
    answer.setCreateTime(this.activity.sendTime);
    answer.setType("user");
    this.activity.messageList.addAnswer(answer);
    ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.inputText.getWindowToken(), 2);
    this.activity.listView.setAdapter(this.activity.listAdapter);
    this.activity.listAdapter.notifyDataSetChanged();
    // Read after addAnswer, so the count includes the new answer and marks it as the item being
    // sent.
    this.activity.listAdapter.setSendingPosition(this.activity.messageList.getAnswerCount());
    this.activity.listView.setSelection(this.activity.listView.getBottom());
    // A new task is made for each send, because an AsyncTask instance can be executed only once.
    this.activity.uploadTask = new ConsultImageUploadTask(this.activity);
    this.activity.uploadTask.execute(new String[] { "" });
  }
}
