package com.caldenex.android.common;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

//统计已写入字节数的输出流
public final class ProgressOutputStream extends FilterOutputStream {
	private long bytesWritten;
	private final WriteProgressListener listener;

	public ProgressOutputStream(OutputStream paramOutputStream, WriteProgressListener paramWriteProgressListener) {
		super(paramOutputStream);
		listener =  paramWriteProgressListener;
		bytesWritten = 0L;
	}

	@Override
	public final void write(int paramInt) throws IOException {
		this.out.write(paramInt);
		bytesWritten += 1L;
		this.listener.onBytesWritten(bytesWritten);
	}

	@Override
	public final void write(byte[] paramArrayOfByte, int paramInt1, int paramInt2) throws IOException {
		this.out.write(paramArrayOfByte, paramInt1, paramInt2);
		bytesWritten += paramInt2;
		this.listener.onBytesWritten(bytesWritten);
	}
}
