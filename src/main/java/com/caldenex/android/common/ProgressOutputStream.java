/*
 * Wraps an output stream, forwards each write and reports the running byte total to a listener
 * after every write.
 */
package com.caldenex.android.common;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

//统计已写入字节数的输出流
public final class ProgressOutputStream extends FilterOutputStream {
	private long bytesWritten;
	private final WriteProgressListener listener;

	public ProgressOutputStream(OutputStream out, WriteProgressListener listener) {
		super(out);
		this.listener = listener;
		bytesWritten = 0L;
	}

	@Override
	public final void write(int b) throws IOException {
		this.out.write(b);
		bytesWritten += 1L;
		this.listener.onBytesWritten(bytesWritten);
	}

	@Override
	public final void write(byte[] buffer, int offset, int length) throws IOException {
		// Forwards the block in one call; FilterOutputStream's own array write would pass it on
		// one byte at a time.
		this.out.write(buffer, offset, length);
		// The total counts bytes handed to the stream: writes of 1024 and 500 report 1024, then
		// 1524.
		bytesWritten += length;
		this.listener.onBytesWritten(bytesWritten);
	}
}
