/*
 * Represents a query block over a single table reference. Row enumeration and resource release go
 * straight to that table, and the parent link lets blocks nest, as updateCommand does.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;

/**
 * A query block over one table; the parent is null at the top.
 */
public class qexpQueryBlock extends qexpBase {

	private final refTable m_Table;
	private final qexpQueryBlock m_Parent;

	public qexpQueryBlock(refTable table, qexpQueryBlock parent) {
		m_Table = table;
		m_Parent = parent;
	}

	public refTable getTable() {
		return m_Table;
	}

	public qexpQueryBlock getParent() {
		return m_Parent;
	}

	/**
	 * This returns this block itself, not the outermost block reached through the parents.
	 */
	public qexpQueryBlock getQueryTop() {
		return this;
	}

	public collxnIEnumerator rows() throws dbexcpException {
		return m_Table.rows();
	}

	public void releaseResources() throws dbexcpException {
		m_Table.releaseResources();
	}
}
