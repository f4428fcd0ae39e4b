package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expRoutine;
import com.taldevex.ref.refTable;
import com.taldevex.syscat.syscatStatic;

/**
 * Gives routine calls their definitions from the catalog, and builds table references.
 */
public class defBase {

	public void defineSQLRoutinesForExpressions(collxnIEnumerator expressions) throws dbexcpException {
		while (expressions.hasMoreElements())
			defineSQLRoutine((expInterface) expressions.nextElement());
	}

	// gives a routine call its definition; other expressions are left alone
	protected void defineSQLRoutine(expInterface expression) throws dbexcpException {
		if (expression instanceof expRoutine) {
			expRoutine routine = (expRoutine) expression;
			routine.setRoutineDef(syscatStatic.getRoutine(routine.getRoutineName().getStringValue()));
		}
	}

	// table ids are unique across schemas, so the id alone finds the definition
	public static refTable constructRefTable(int schemaId, int tableId) {
		return new refTable(syscatStatic.getTableDef(tableId));
	}
}
