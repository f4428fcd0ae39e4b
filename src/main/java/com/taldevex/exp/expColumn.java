package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;

import java.nio.charset.StandardCharsets;

/**
 * A qualified column T.C; once bound, its value comes from the table reference's current row.
 */
public class expColumn implements expInterface {

	private final parseToken m_TableName;
	private final parseToken m_ColumnName;
	private defColumn m_ColumnDef = null;
	private refTable m_TableRef = null;
	private boolean m_UpdateValueFlag = false;

	public expColumn(parseToken tableName, parseToken columnName) {
		m_TableName = tableName;
		m_ColumnName = columnName;
	}

	public parseToken getTableName() {
		return m_TableName;
	}

	public parseToken getColumnName() {
		return m_ColumnName;
	}

	public refTable getTableRef() {
		return m_TableRef;
	}

	// binds the column and registers it on the table reference, so that its row gets the field
	public void setDefAndTabRef(defColumn columnDef, refTable tableRef) {
		m_ColumnDef = columnDef;
		m_TableRef = tableRef;
		tableRef.getColumnRef(columnDef);
	}

	// true: the column names the row's new (update) value
	public void setUpdateValueFlag(boolean flag) {
		m_UpdateValueFlag = flag;
	}

	public Object evaluate() throws dbexcpException {
		int columnId = m_ColumnDef.getColumnId();
		bufferRange value = m_UpdateValueFlag ? m_TableRef.getUpdateBufferRange(columnId) : m_TableRef.getBufferRange(columnId);
		if (value == bufferRange.getNullBufferRange())
			return null;
		return new String(value.getDataBlock(), value.getOffset(), value.getLength(), StandardCharsets.UTF_8);
	}

	public int getSQLType() {
		return m_ColumnDef.getSQLType();
	}
}
