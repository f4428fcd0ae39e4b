package com.taldevex.table;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.def.defIndex;
import com.taldevex.lob.lobPage;
import com.taldevex.ref.refTable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Access to a table's stored rows and lob pages. Rows are kept in memory by the table's first page.
 * STAND-IN for the B-tree: an index scan with equalFlag and a key keeps the rows whose index column
 * equals the key; every other scan goes in stored order.
 */
public class tableAccess {

	private static final Map<Integer, collxnVector> m_Rows = new HashMap<>();

	private final int m_FirstPage;
	private refTable m_RefTable = null;
	private boolean m_ReplicationFlag = false;

	public tableAccess(int firstPage) {
		m_FirstPage = firstPage;
	}

	public int getPageId() {
		return m_FirstPage;
	}

	public void setRefTable(refTable table) {
		m_RefTable = table;
	}

	public void setReplicationFlag(boolean flag) {
		m_ReplicationFlag = flag;
	}

	public void releaseResources() {
		m_RefTable = null;
	}

	public static synchronized int getRowCount(int firstPage) {
		return m_Rows.getOrDefault(firstPage, collxnVector.m_nullVector).size();
	}

	// stores a copy of the row
	public void insertRow(tableRow row) {
		synchronized (tableAccess.class) {
			m_Rows.computeIfAbsent(m_FirstPage, k -> new collxnVector()).addElement(row.duplicateRow());
		}
	}

	public lobPage allocateLobPage() {
		return lobPage.newPage(m_RefTable.getTableDef().getTablePageSizeInK() * 1024);
	}

	public void freeLobPageChain(int firstPageId, int lastPageId) {
		for (int pageId = firstPageId; ; ) {
			lobPage page = lobPage.getPage(pageId);
			lobPage.freePage(pageId);
			if (pageId == lastPageId)
				break;
			pageId = page.getNextPageId();
		}
	}

	/**
	 * Enumerates the stored rows; each step copies the stored values of row's fields into row and
	 * returns it.
	 */
	public collxnIEnumerator elements(final tableRow row, int indexPageId, btreeKey key,
		final boolean indexOnly, defIndex indexDef, boolean equalFlag) {

		final int indexColumnId = indexDef == null ? -1 : indexDef.getColumn().getColumnId();
		collxnVector found = new collxnVector();
		synchronized (tableAccess.class) {
			for (Object o : m_Rows.getOrDefault(m_FirstPage, collxnVector.m_nullVector)) {
				tableRow stored = (tableRow) o;
				if (indexPageId != 0 && equalFlag && key != null &&
					!sameBytes(stored.getFieldValue(indexColumnId), key.getValue()))
					continue;
				found.addElement(stored);
			}
		}
		final collxnIEnumerator rows = found.elements();
		return new collxnIEnumerator() {
			public boolean hasMoreElements() {
				return rows.hasMoreElements();
			}

			public Object nextElement() {
				tableRow stored = (tableRow) rows.nextElement();
				for (int columnId : row.getColumnIds()) {
					row.setFieldValue(columnId, stored.getFieldValue(columnId));
					row.setIndexToDataFlag(columnId, indexOnly && columnId == indexColumnId);
				}
				return row;
			}
		};
	}

	private static boolean sameBytes(bufferRange a, bufferRange b) {
		return Arrays.equals(a.getDataBlock(), a.getOffset(), a.getOffset() + a.getLength(),
			b.getDataBlock(), b.getOffset(), b.getOffset() + b.getLength());
	}
}
