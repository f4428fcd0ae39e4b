package com.taldevex.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class netAuditOutputStream extends FilterOutputStream {

	private int m_bytesTx = 0;
	private double m_bytesAvgPerFlush = 0;
	private int m_bytesInBuffer = 0;
	private int m_bytesInPreviousBuffer = 0;

    public netAuditOutputStream(OutputStream intOut) {
        super(intOut);
    }

    public void write(int data) throws IOException {
        super.write(data);
        m_bytesTx++;
		m_bytesInBuffer++;
    }

    public void write(byte buff[]) throws IOException {
        // write to the wrapped stream directly so the bytes are not counted again by the other overloads
        out.write(buff);
        m_bytesTx+=buff.length;
		m_bytesInBuffer+=buff.length;
    }

    public void write(byte buff[], int off, int len) throws IOException {
        // write to the wrapped stream directly so the bytes are not counted again by write(int)
        out.write(buff,off,len);
        // Counters advance only after the write returns, so a failed write leaves them unchanged.
        m_bytesTx+=len;
		m_bytesInBuffer+=len;
    }

    public void flush() throws IOException {
        super.flush();
		// A zero previous count (first flush, or an empty earlier one) makes the average just the
		// current count.
		if (m_bytesInPreviousBuffer==0) {
			m_bytesAvgPerFlush = m_bytesInBuffer;
		} else {
			// Averages only the last two flushes, not the whole stream: 100 then 300 bytes gives
			// 200.0.
			m_bytesAvgPerFlush = (m_bytesInBuffer+m_bytesInPreviousBuffer)/2.0;
		}
		m_bytesInPreviousBuffer = m_bytesInBuffer;
		m_bytesInBuffer = 0;
    }

	public int getSentByteCount() {
		return(m_bytesTx);
	}

	public double getAvgBufferedSizeSent() {
		return(m_bytesAvgPerFlush);
	}
}
