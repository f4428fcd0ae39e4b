package com.taldevex.session;

/**
 * A session; its current schema is PUBLIC until set.
 */
public class sessionContext {

	private String m_CurrentSchemaName = "PUBLIC";

	public String getCurrentSchemaName() {
		return m_CurrentSchemaName;
	}

	public void setCurrentSchemaName(String schemaName) {
		m_CurrentSchemaName = schemaName;
	}
}
