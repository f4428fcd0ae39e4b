/*
 * Checks that the audit streams count each byte once, whichever read or write form moves it. It
 * also checks that the sent-side average covers only the last two flushes. Both tests wrap
 * in-memory streams, so the counts can be matched against known sizes.
 */
package com.taldevex.net;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.*;

public class netAuditTest {

	@Test
	public void everyReadFormCountsOnce() throws Exception {
		netAuditInputStream in = new netAuditInputStream(new ByteArrayInputStream(new byte[20]));
		in.read();
		in.read(new byte[4]);
		in.read(new byte[10], 2, 5);
		// The three read forms give 1 + 4 + 5 = 10 bytes; the offset 2 into the array does not
		// change the count.
		assertEquals(10, in.getReceivedByteCount());
		in.read(new byte[100]);
		// The buffer read took the last 10 bytes, so the stream is at its end; the -1 must not
		// lower the total, which stays 20.
		assertEquals(-1, in.read(new byte[5], 0, 5));
		assertEquals(20, in.getReceivedByteCount());
	}

	@Test
	public void everyWriteFormCountsOnceAndFlushesAverageTheLastTwo() throws Exception {
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		netAuditOutputStream out = new netAuditOutputStream(sink);
		out.write(1);
		out.write(new byte[49]);
		out.write(new byte[100], 0, 50);
		out.flush();
		assertEquals(100, out.getSentByteCount());
		assertEquals(100, sink.size());
		assertEquals(100.0, out.getAvgBufferedSizeSent(), 0);

		out.write(new byte[300]);
		out.flush();
		// The writes total 1 + 49 + 50 = 100 bytes, and the first flush averages that alone; here
		// (100 + 300) / 2 = 200, and an empty flush below counts as 0, giving (300 + 0) / 2 = 150.
		assertEquals(200.0, out.getAvgBufferedSizeSent(), 0);
		out.flush();
		assertEquals(150.0, out.getAvgBufferedSizeSent(), 0);
		assertEquals(400, out.getSentByteCount());
	}
}
