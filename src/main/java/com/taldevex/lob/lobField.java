package com.taldevex.lob;

import com.taldevex.buffer.bufferRange;

import java.nio.ByteBuffer;

/**
 * Describes a chained lob: first and last page ids, length and index page id, kept as 4 ints in a
 * buffer range.
 */
public class lobField {

	private final bufferRange m_BufferRange;
	private int m_FirstPageId = 0;
	private int m_LastPageId = 0;
	private int m_Length = 0;
	private int m_IndexPageId = 0;

	public lobField(bufferRange range) {
		m_BufferRange = range;
	}

	public static int sizeOf() {
		return 16;
	}

	/**
	 * 0 loads the fields from the buffer range, 1 stores them into it, 2 clears them.
	 */
	public void synchronizeDataBlock(int direction) {
		ByteBuffer data = ByteBuffer.wrap(m_BufferRange.getDataBlock(), m_BufferRange.getOffset(), sizeOf());
		if (direction == 0) {
			m_FirstPageId = data.getInt();
			m_LastPageId = data.getInt();
			m_Length = data.getInt();
			m_IndexPageId = data.getInt();
		} else if (direction == 1) {
			data.putInt(m_FirstPageId).putInt(m_LastPageId).putInt(m_Length).putInt(m_IndexPageId);
		} else {
			m_FirstPageId = m_LastPageId = m_Length = m_IndexPageId = 0;
		}
	}

	public int getFirstPageId() {
		return m_FirstPageId;
	}

	public int getLastPageId() {
		return m_LastPageId;
	}

	public int getLength() {
		return m_Length;
	}

	public void putFirstPageId(int pageId) {
		m_FirstPageId = pageId;
	}

	public void putLastPageId(int pageId) {
		m_LastPageId = pageId;
	}

	public void putLength(int length) {
		m_Length = length;
	}

	public void putIndexPageId(int pageId) {
		m_IndexPageId = pageId;
	}
}
