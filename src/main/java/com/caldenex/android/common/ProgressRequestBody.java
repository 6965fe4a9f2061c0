/*
 * Multipart request entity that reports upload progress by wrapping the target stream in a
 * ProgressOutputStream when it is written.
 */
package com.caldenex.android.common;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

//写入时回调进度的请求实体
public final class ProgressRequestBody extends MultipartEntity {
	private final WriteProgressListener listener;

	public ProgressRequestBody(WriteProgressListener paramWriteProgressListener) {
		listener = paramWriteProgressListener;
	}

	@Override
	public final void writeTo(OutputStream paramOutputStream) throws IOException {
		// Each call wraps the stream anew, so the count starts from zero every time.
		super.writeTo(new ProgressOutputStream(paramOutputStream, listener));
	}
}
