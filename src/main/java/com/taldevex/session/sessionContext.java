package com.taldevex.session;

/**
 * A session; its current schema is PUBLIC.
 */
public class sessionContext {

	private final String m_CurrentSchemaName = "PUBLIC";

	public String getCurrentSchemaName() {
		return m_CurrentSchemaName;
	}
}
