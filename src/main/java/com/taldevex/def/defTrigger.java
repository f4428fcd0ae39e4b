package com.taldevex.def;

import com.taldevex.parse.parseToken;

/**
 * A trigger's definition: its table, the old/new table and row names (null when not given),
 * before or after, row or table level, and the kinds of its CALL parameters (1 old, 2 new).
 */
public class defTrigger {

	private final parseToken m_TableName;
	private final String m_OldTableValue;
	private final String m_NewTableValue;
	private final String m_OldRowValue;
	private final String m_NewRowValue;
	private final boolean m_Before;
	private final boolean m_RowLevel;
	private int[] m_CallParameterType = null;

	public defTrigger(parseToken tableName, String oldTable, String newTable, String oldRow,
		String newRow, boolean before, boolean rowLevel) {
		m_TableName = tableName;
		m_OldTableValue = oldTable;
		m_NewTableValue = newTable;
		m_OldRowValue = oldRow;
		m_NewRowValue = newRow;
		m_Before = before;
		m_RowLevel = rowLevel;
	}

	public parseToken getTableName() {
		return m_TableName;
	}

	public String getOldTableValue() {
		return m_OldTableValue;
	}

	public String getNewTableValue() {
		return m_NewTableValue;
	}

	public String getOldRowValue() {
		return m_OldRowValue;
	}

	public String getNewRowValue() {
		return m_NewRowValue;
	}

	public boolean isBefore() {
		return m_Before;
	}

	public boolean isRowLevel() {
		return m_RowLevel;
	}

	public int[] getCallParameterType() {
		return m_CallParameterType;
	}

	public void setCallParameterType(int[] callParameterType) {
		m_CallParameterType = callParameterType;
	}
}
