/*
 * Converts the bytes written by the upload body into a whole percentage and passes it to
 * ConsultImageUploadTask.updateProgress.
 */
package com.caldenex.expertlib.activitys;

import com.caldenex.android.common.WriteProgressListener;

// 上传进度

final class UploadProgressListener
    implements WriteProgressListener
{
    final ConsultImageUploadTask task;

    UploadProgressListener ( ConsultImageUploadTask consultimageuploadtask )
    {
        task = consultimageuploadtask;
    }

    @Override
    public final void onBytesWritten ( long l )
    {
        // For example, 512 of 2048 bytes gives 25; float division avoids integer division
        // truncating every partial value to 0.
        task.updateProgress(new Integer[]{
            Integer.valueOf((int)(((float)l / (float)task.contentLength) * 100F))
        });
    }
}
