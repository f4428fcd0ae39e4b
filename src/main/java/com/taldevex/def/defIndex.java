package com.taldevex.def;

import com.taldevex.syscat.syscatIndexes;

/**
 * An index's definition: its name, its column and, once registered, its catalog row.
 */
public class defIndex {

	private final String m_IndexName;
	private final defColumn m_Column;
	private syscatIndexes m_CatalogDef = null;

	public defIndex(String indexName, defColumn column) {
		m_IndexName = indexName;
		m_Column = column;
	}

	public String getIndexName() {
		return m_IndexName;
	}

	public defColumn getColumn() {
		return m_Column;
	}

	public syscatIndexes getCatalogDef() {
		return m_CatalogDef;
	}

	public void setCatalogDef(syscatIndexes catalogDef) {
		m_CatalogDef = catalogDef;
	}
}
