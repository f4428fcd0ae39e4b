/*
 * Wraps an input stream and keeps a running total of the bytes its read calls return, which
 * getReceivedByteCount reports; reaching end of stream adds nothing.
 */
package com.taldevex.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class netAuditInputStream extends FilterInputStream {

	private int m_bytesRx = 0;

    public netAuditInputStream(InputStream intIn) {
        super(intIn);
    }

    public int read() throws IOException {
        int rData = super.read();
        // A result of -1 marks end of stream, so only a real byte raises the count.
        if (rData != -1) {
            m_bytesRx++;
        }
		return(rData);
	}

    public int read(byte buff[]) throws IOException {
        // read from the wrapped stream directly so the bytes are not counted again by read(byte[],int,int)
        int rData = in.read(buff);
        if (rData > 0) {
		    m_bytesRx+=rData;
        }
		return(rData);
	}
    
	public int read(byte buff[],int off,int len) throws IOException {
        int rData = super.read(buff,off,len);
        // Only a positive result is added, so -1 at end of stream cannot lower the total.
        if (rData > 0) {
		    m_bytesRx+=rData;
        }
		return(rData);
	}
    
	public int getReceivedByteCount() {
		return(m_bytesRx);
	}
}
