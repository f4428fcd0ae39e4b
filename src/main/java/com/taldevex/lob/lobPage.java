package com.taldevex.lob;

import com.taldevex.buffer.bufferRange;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * A lob page of the in-memory page store. Its first 4 bytes hold the id of the next page of the
 * chain (0 for none); the rest is the lob area. Page ids start at 1.
 */
public class lobPage {

	private static final int HEADER_SIZE = 4;
	private static final Map<Integer, lobPage> m_Pages = new HashMap<>();
	private static int m_LastPageId = 0;

	private final int m_PageId;
	private final byte[] m_Data;

	private lobPage(int pageId, int pageSize) {
		m_PageId = pageId;
		m_Data = new byte[pageSize];
	}

	// a new page of pageSize bytes
	public static synchronized lobPage newPage(int pageSize) {
		lobPage page = new lobPage(++m_LastPageId, pageSize);
		m_Pages.put(page.m_PageId, page);
		return page;
	}

	// the page of that id, or null when there is none
	public static synchronized lobPage getPage(int pageId) {
		return m_Pages.get(pageId);
	}

	public static synchronized void freePage(int pageId) {
		m_Pages.remove(pageId);
	}

	public int getPageId() {
		return m_PageId;
	}

	public int getNextPageId() {
		return ByteBuffer.wrap(m_Data).getInt(0);
	}

	public bufferRange getLobArea() {
		return new bufferRange(m_Data, HEADER_SIZE, m_Data.length - HEADER_SIZE);
	}

	// the store is memory, so a page needs no pinning or writing back
	public void prepareForModify() {
	}

	public void releasePage() {
	}

	// a new page of the same size, linked as this page's next
	public lobPage allocatePage() {
		lobPage next = newPage(m_Data.length);
		ByteBuffer.wrap(m_Data).putInt(0, next.m_PageId);
		return next;
	}
}
