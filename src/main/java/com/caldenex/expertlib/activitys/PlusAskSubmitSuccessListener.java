/*
 * Handles the OK button of the submit-success dialog. It records a StatService event, opens the
 * screen routed as "MyPlus_jump" and then finishes the asking activity so it leaves the back
 * stack.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.util.ActivityRouter;

final class PlusAskSubmitSuccessListener implements DialogInterface.OnClickListener {
	
	final PlusAskSubmitTask task;
	
	PlusAskSubmitSuccessListener(PlusAskSubmitTask task) {
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		StatService.onEvent(task.activity,"PlusAskActivity","专家挂号提交问题成功");
		ActivityRouter.launchActivity(task.activity, "MyPlus_jump");
		task.activity.finish();
		
	}

}
