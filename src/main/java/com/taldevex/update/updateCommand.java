package com.taldevex.update;

import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refTable;

/**
 * An UPDATE: its query block over the target table, and the SET value expressions in a block of
 * their own under it.
 */
public class updateCommand {

	private final qexpQueryBlock m_QueryExp;
	private final qexpQueryBlock m_Values;

	public updateCommand(refTable table) {
		m_QueryExp = new qexpQueryBlock(table, null);
		m_Values = new qexpQueryBlock(table, m_QueryExp);
	}

	public refTable getTable() {
		return m_QueryExp.getTable();
	}

	public qexpQueryBlock getQueryExp() {
		return m_QueryExp;
	}

	public qexpQueryBlock getValues() {
		return m_Values;
	}
}
