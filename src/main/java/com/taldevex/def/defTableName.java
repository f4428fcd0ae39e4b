/*
 * Holds the tokens naming a table: the schema is fixed at construction, and the table and
 * correlation names are set afterwards.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

/**
 * A table's schema, table and correlation names.
 */
public class defTableName {

	private final parseToken m_SchemaName;
	private parseToken m_TableName = null;
	private parseToken m_CorName = null;

	public defTableName(parseToken schemaName) {
		m_SchemaName = schemaName;
	}

	public parseToken getSchemaName() {
		return m_SchemaName;
	}

	public parseToken getTableName() {
		return m_TableName;
	}

	public void setTableName(parseToken tableName) {
		m_TableName = tableName;
	}

	public parseToken getObjectName() {
		return m_TableName;
	}

	public parseToken getCorName() {
		return m_CorName;
	}

	public void setCorName(parseToken corName) {
		m_CorName = corName;
	}

	/**
	 * Hashes the PUBLIC.EMP form from toString, so it needs the table name set and ignores the
	 * correlation name.
	 */
	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return m_SchemaName.getStringValue() + "." + m_TableName.getStringValue();
	}
}
