package com.taldevex.compile;

import com.taldevex.qexp.qexpQueryBlock;

/**
 * What a statement's compilation works on: its SQL, its command and the current query block.
 */
public class compileContext {

	private final String m_Sql;
	private Object m_Command = null;
	private qexpQueryBlock m_CurrentQueryBlock = null;

	public compileContext(String sql) {
		m_Sql = sql;
	}

	public String getSql() {
		return m_Sql;
	}

	public Object getCommand() {
		return m_Command;
	}

	public void setCommand(Object command) {
		m_Command = command;
	}

	public qexpQueryBlock getCurrentQueryBlock() {
		return m_CurrentQueryBlock;
	}

	public void setCurrentQueryBlock(qexpQueryBlock queryBlock) {
		m_CurrentQueryBlock = queryBlock;
	}
}
