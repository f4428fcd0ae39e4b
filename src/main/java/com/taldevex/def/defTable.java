/*
 * Holds a table's definition in vectors of columns, indexes and triggers; the id and first page
 * come from the catalog row, so those getters, and getNumberOfRows through the first page, need
 * setCatalogDef to have run.
 */
package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableAccess;

/**
 * A table's definition: name, columns, indexes, triggers (refTrigger) and, once registered, its
 * catalog row.
 */
public class defTable {

	private defTableName m_TableName = null;
	private final collxnVector m_Columns = new collxnVector();
	private collxnVector m_Indexes = new collxnVector();
	private final collxnVector m_Triggers = new collxnVector();
	private syscatTables m_CatalogDef = null;

	public void addTableName(defTableName tableName) {
		m_TableName = tableName;
	}

	public defTableName getTableName() {
		return m_TableName;
	}

	public collxnVector getColumnDefVector() {
		return m_Columns;
	}

	public collxnIEnumerator getColDef() {
		return m_Columns.elements();
	}

	// the column of that name, or null
	public defColumn getColDefOf(String columnName) {
		// Case-insensitive, and the first match wins, so sal finds SAL.
		for (Object column : m_Columns)
			if (((defColumn) column).getColumnName().equalsIgnoreCase(columnName))
				return (defColumn) column;
		return null;
	}

	public collxnIEnumerator indexes() {
		return m_Indexes.elements();
	}

	/**
	 * Replaces the whole vector rather than adding to it; indexes() then enumerates the new one.
	 */
	public void setIndexDefVector(collxnVector indexes) {
		m_Indexes = indexes;
	}

	public collxnVector getTriggers() {
		return m_Triggers;
	}

	public int getTablePageSizeInK() {
		return 4;
	}

	public syscatTables getCatalogDef() {
		return m_CatalogDef;
	}

	public void setCatalogDef(syscatTables catalogDef) {
		m_CatalogDef = catalogDef;
	}

	public int getTableId() {
		return m_CatalogDef.getTableId();
	}

	public int getFirstPage() {
		return m_CatalogDef.getFirstPage();
	}

	// the in-memory store keeps all of a table's rows under its first page
	public int getNumberOfPages() {
		return 1;
	}

	public int getNumberOfRows() {
		// Counted by the table store under the first page, the table's one page per
		// getNumberOfPages.
		return tableAccess.getRowCount(getFirstPage());
	}
}
