package com.taldevex.command;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defTrigger;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTrigger;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.view.viewComposer;

/**
 * Base of the DML and query definers: sets up a query block's routines, privileges and
 * constraints.
 */
public abstract class commandDMLDQLDefiner extends defBase {

	private qexpQueryBlock m_QueryBlock = null;

	public abstract void define(compileContext context) throws dbexcpException;

	protected void defineQueryBlock(compileContext context, qexpQueryBlock queryBlock) throws dbexcpException {
		m_QueryBlock = queryBlock;
		context.setCurrentQueryBlock(queryBlock);
		defineSQLRoutines(context);
		defineCheckPrivileges(context);
	}

	protected void defineSQLRoutines(compileContext context) throws dbexcpException {
		defineSQLRoutinesForExpressions(context.getCurrentQueryBlock().expressions());
	}

	protected void defineCheckPrivileges(compileContext context) throws dbexcpException {
		defineDMLDQLCheckPrivileges("SELECT");
	}

	// throws unless the privilege is granted on the block's table
	protected void defineDMLDQLCheckPrivileges(String privilege) throws dbexcpException {
		refTable table = m_QueryBlock.getTable();
		if (!syscatStatic.isGranted(privilege, table.getTableId()))
			throw new dbexcpException(15007, new Object[] {privilege, table.toString()});
	}

	// adds the table's triggers to the block: before, after row, after table
	protected void defineConstraints(compileContext context) throws dbexcpException {
		for (collxnIEnumerator e = m_QueryBlock.getTable().getTableDef().getTriggers().elements(); e.hasMoreElements();) {
			refTrigger trigger = (refTrigger) e.nextElement();
			defTrigger def = trigger.getDefTrigger();
			if (def.isBefore())
				m_QueryBlock.addBTriggerConstraint(trigger);
			else if (def.isRowLevel())
				m_QueryBlock.addARowTriggerConstraint(trigger);
			else
				m_QueryBlock.addATableTriggerConstraint(trigger);
		}
	}

	// views are not rebuilt, so there is never a view to compose
	protected viewComposer getViewComposer() {
		return null;
	}
}
