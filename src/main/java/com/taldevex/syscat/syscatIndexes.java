/*
 * Immutable catalog entry for an index: its id, name and first page, all fixed at construction.
 * syscatStatic assigns the id and page from its counters.
 */
package com.taldevex.syscat;

/**
 * The catalog's row for an index.
 */
public class syscatIndexes {

	private final int m_IndexId;
	private final String m_IndexName;
	private final int m_FirstPage;

	public syscatIndexes(int indexId, String indexName, int firstPage) {
		m_IndexId = indexId;
		m_IndexName = indexName;
		m_FirstPage = firstPage;
	}

	public int getIndexId() {
		return m_IndexId;
	}

	public String getIndexName() {
		return m_IndexName;
	}

	public int getFirstPage() {
		return m_FirstPage;
	}
}
