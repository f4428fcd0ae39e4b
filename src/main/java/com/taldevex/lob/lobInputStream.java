/*
 * Streams a chained lob one byte at a time. It starts at the page named by the field's first page
 * id and walks that page's lob area. When the area is used up, it follows the next-page id and
 * continues until the field's length has been returned.
 */
package com.taldevex.lob;

import com.taldevex.buffer.bufferRange;

import java.io.InputStream;

/**
 * Reads a chained lob's bytes along its lob pages.
 */
public class lobInputStream extends InputStream {

	private final int m_Length;
	private int m_Remaining;
	private lobPage m_Page;
	private int m_Pos = 0;

	public lobInputStream(lobField field) {
		m_Length = m_Remaining = field.getLength();
		m_Page = lobPage.getPage(field.getFirstPageId());
	}

	public int read() {
		if (m_Remaining == 0)
			return -1;
		bufferRange area = m_Page.getLobArea();
		if (m_Pos == area.getLength()) {
			m_Page = lobPage.getPage(m_Page.getNextPageId());
			area = m_Page.getLobArea();
			m_Pos = 0;
		}
		m_Remaining--;
		// Masking with 0xFF maps the signed byte to 0 to 255, so no data byte reads as the end
		// value -1.
		return area.getDataBlock()[area.getOffset() + m_Pos++] & 0xFF;
	}

	public int getLength() {
		return m_Length;
	}
}
