package com.taldevex.def;

/**
 * A statement of a trigger or routine body: its type (the leading keyword's code) and its text.
 */
public class defSQLBodyStatement {

	private int m_StatementType = 0;
	private String m_StatementText = null;

	public int getStatementType() {
		return m_StatementType;
	}

	public void setStatementType(int statementType) {
		m_StatementType = statementType;
	}

	public String getStatementText() {
		return m_StatementText;
	}

	public void setStatementText(String statementText) {
		m_StatementText = statementText;
	}
}
