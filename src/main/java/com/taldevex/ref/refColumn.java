package com.taldevex.ref;

import com.taldevex.def.defColumn;

/**
 * A column as referenced through a table reference.
 */
public class refColumn {

	private final defColumn m_Column;
	private refTable m_TableRef = null;

	public refColumn(defColumn column) {
		m_Column = column;
	}

	public void setTableRef(refTable tableRef) {
		m_TableRef = tableRef;
	}

	public int getColumnId() {
		return m_Column.getColumnId();
	}
}
