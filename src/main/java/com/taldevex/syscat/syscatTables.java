package com.taldevex.syscat;

/**
 * The catalog's row for a table.
 */
public class syscatTables {

	private final int m_TableId;
	private final int m_FirstPage;
	private final int m_ReplicationStatus;

	public syscatTables(int tableId, int firstPage, int replicationStatus) {
		m_TableId = tableId;
		m_FirstPage = firstPage;
		m_ReplicationStatus = replicationStatus;
	}

	public int getTableId() {
		return m_TableId;
	}

	public int getFirstPage() {
		return m_FirstPage;
	}

	// 1 when the table is replicated
	public int getReplicationStatus() {
		return m_ReplicationStatus;
	}
}
