package com.taldevex.def;

import com.taldevex.exp.expColumn;
import com.taldevex.ref.refTable;

/**
 * A column's definition: name, column id, position, SQL type and whether it is an identity column.
 */
public class defColumn {

	private String m_ColumnName = null;
	private int m_ColumnId = -1;
	private int m_ColumnPosition = -1;
	private int m_SQLType = 0;
	private boolean m_Identity = false;

	public defColumn() {
	}

	public defColumn(String columnName, int columnId, int columnPosition, int sqlType, boolean identity) {
		m_ColumnName = columnName;
		m_ColumnId = columnId;
		m_ColumnPosition = columnPosition;
		m_SQLType = sqlType;
		m_Identity = identity;
	}

	/**
	 * Copies the definition of the table's column named by the expression; false when the table
	 * has no such column.
	 */
	public boolean getDefinition(expColumn column, refTable table) {
		defColumn def = table.getTableDef().getColDefOf(column.getColumnName().getStringValue());
		if (def == null)
			return false;
		m_ColumnName = def.m_ColumnName;
		m_ColumnId = def.m_ColumnId;
		m_ColumnPosition = def.m_ColumnPosition;
		m_SQLType = def.m_SQLType;
		m_Identity = def.m_Identity;
		return true;
	}

	public String getColumnName() {
		return m_ColumnName;
	}

	public int getColumnId() {
		return m_ColumnId;
	}

	public int getColumnPosition() {
		return m_ColumnPosition;
	}

	public int getSQLType() {
		return m_SQLType;
	}

	public boolean isIdentity() {
		return m_Identity;
	}
}
