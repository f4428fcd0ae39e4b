/*
 * Exercises lobAccess against a catalog table. A long stream is stored across a page chain, read
 * back through a reopened lobAccess, and freed on delete. A short value stays inline, and a stream
 * that exactly fills one lob area keeps its length. Overlong values are refused with error codes.
 * With the taldevex.streamCheck property set, the declared length is checked, counting a reader's
 * chars. The @After method clears that property so it does not carry into later tests.
 */
package com.taldevex.lob;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtValue;
import com.taldevex.ref.refTable;
import com.taldevex.testCatalog;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.io.StringReader;
import java.sql.Types;
import java.util.Arrays;

import static org.junit.Assert.*;

public class lobAccessTest {

	private final refTable m_Table = new refTable(testCatalog.addTable("LOBS"));
	/**
	 * This column is a CLOB with precision 100000, which is large enough for every successful
	 * stream here; it carries no value of its own.
	 */
	private final dtValue m_Column = new dtValue(Types.CLOB, 7, 100000, null);

	@After
	public void streamCheckOff() {
		System.clearProperty("taldevex.streamCheck");
	}

	private static dtValue stream(byte[] data, int precision) {
		return new dtValue(Types.CLOB, 7, precision, new ByteArrayInputStream(data));
	}

	private static byte[] bytes(int n) {
		byte[] data = new byte[n];
		// Each byte is i * 7 truncated to a byte, so the content varies and a dropped or misplaced
		// byte changes it.
		for (int i = 0; i < n; i++)
			data[i] = (byte) (i * 7);
		return data;
	}

	/**
	 * Returns the error code of a failing createLob, or 0 on success, so that a refusal can be
	 * checked with assertEquals.
	 */
	private static int createError(refTable table, dtValue column, dtValue source) {
		try {
			new lobAccess().createLob(table, column, source);
			return 0;
		} catch (dbexcpException e) {
			return e.getErrorCode();
		}
	}

	@Test
	public void chainedLobIsStoredReopenedAndDeleted() throws Exception {
		m_Table.setUpTableAccess();
		byte[] data = bytes(10000);
		lobAccess lob = new lobAccess();
		lob.createLob(m_Table, m_Column, stream(data, data.length));
		assertEquals(10000, lob.getLobLength());

		lobAccess reopened = new lobAccess(lob.getBufferRange(), false);
		assertEquals(10000, reopened.getLobLength());
		assertArrayEquals(data, reopened.getInputStream().readAllBytes());

		int first = reopened.getLobField().getFirstPageId();
		// The data spans more than one page, so the first and last page ids must differ.
		assertNotEquals(first, reopened.getLobField().getLastPageId());
		reopened.deleteLob(m_Table);
		// Deleting frees the whole chain, so neither end page stays in the page store.
		assertNull(lobPage.getPage(first));
		assertNull(lobPage.getPage(reopened.getLobField().getLastPageId()));
	}

	@Test
	public void valueThatFitsAPageStaysInline() throws Exception {
		m_Table.setUpTableAccess();
		bufferRange value = testCatalog.value("short note");
		lobAccess lob = new lobAccess();
		lob.createLob(m_Table, m_Column, new dtValue(Types.VARCHAR, 1, 10, value));
		assertNull(lob.getLobField());
		assertEquals(10, lob.getLobLength());
		// The inline case keeps the very same buffer range rather than a copy.
		assertSame(value, lob.getBufferRange());

		// a stream source is read to its end, even when one read returns only a part
		lob.createLob(m_Table, m_Column, new dtValue(Types.CLOB, 7, 10, new SequenceInputStream(
			new ByteArrayInputStream("short ".getBytes()), new ByteArrayInputStream("note".getBytes()))));
		assertEquals("short note", new String(lob.getBufferRange().getDataBlock(), 0, lob.getLobLength()));
		// An empty stream gives a length of zero.
		lob.createLob(m_Table, m_Column, stream(new byte[0], 10));
		assertEquals(0, lob.getLobLength());
	}

	@Test
	public void streamEndingOnAPageBoundaryKeepsItsLength() throws Exception {
		m_Table.setUpTableAccess();
		// A throwaway page gives the lob area length of a 4096-byte page, which the stream then
		// fills exactly.
		int area = lobPage.newPage(4096).getLobArea().getLength();
		byte[] data = bytes(area);
		lobAccess lob = new lobAccess();
		lob.createLob(m_Table, m_Column, stream(data, 5000));
		lobAccess reopened = new lobAccess(lob.getBufferRange(), false);
		assertEquals(area, reopened.getLobLength());
		assertArrayEquals(data, reopened.getInputStream().readAllBytes());
	}

	@Test
	public void lobTooLongForItsColumnIsRefused() throws Exception {
		m_Table.setUpTableAccess();
		// chained: 25230, or 25201 for SQL type 40
		assertEquals(25230, createError(m_Table, new dtValue(Types.CLOB, 7, 5000, null), stream(bytes(6000), 6000)));
		assertEquals(25201, createError(m_Table, new dtValue(40, 7, 1000, null), stream(bytes(6000), 6000)));
		// type 40 counts up to 4 bytes a character: 2000 two-byte chars fit precision 2000
		assertEquals(0, createError(m_Table, new dtValue(40, 7, 2000, null),
			new dtValue(40, 7, 2000, new StringReader("\u00e9".repeat(2000)))));
		// inline
		assertEquals(25230, createError(m_Table, new dtValue(Types.CLOB, 7, 100, null), stream(bytes(150), 100)));
	}

	@Test
	public void streamCheckComparesTheDeclaredLength() throws Exception {
		m_Table.setUpTableAccess();
		System.setProperty("taldevex.streamCheck", "true");
		// With the check on, 8000 bytes against a declared length of 9000 is refused.
		assertEquals(25201, createError(m_Table, m_Column, stream(bytes(8000), 9000)));

		// a reader's chars are checked, not its bytes: 2000 two-byte chars make 4000 bytes
		String text = "\u00e9".repeat(2000);
		lobAccess lob = new lobAccess();
		lob.createLob(m_Table, m_Column, new dtValue(Types.CLOB, 7, 2000, new StringReader(text)));
		// 2000 chars of é, at two UTF-8 bytes each, are stored as 4000 bytes.
		assertEquals(4000, lob.getLobLength());
		assertTrue(Arrays.equals(text.getBytes("UTF-8"), lob.getInputStream().readAllBytes()));
	}
}
