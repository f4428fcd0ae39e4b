/*
 * Builds defSQLBodyStatement objects for individual statements found inside trigger and routine
 * bodies. Each builder creates a fresh statement, stamps it with a fixed numeric type code and
 * fills in its text. The text comes from the inherited trigger-text or routine-text helpers,
 * chosen by the runtime type of the definition passed in. Most builders then run the text through
 * compileMain as a check. Compile failures are swallowed there, so callers always get the
 * statement back with its text.
 */
package com.taldevex.parse;

import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParse;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.def.defTrigger;

/**
 * Subclasses inherit one builder per statement kind, and the text extraction they rely on comes
 * from defParse.
 */
public abstract class parseDDL extends defParse {

	
	public parseDDL() {
		super();
	}

	/**
	 * Passes false, not true, as the second argument to the trigger text helper. It also skips the
	 * compileMain step, so the result holds only the type code and the raw text.
	 */
	public defSQLBodyStatement parseCallStatement(
		Object sptmtdef)
		throws dbexcpException {

		defSQLBodyStatement obj =
			new defSQLBodyStatement();
		obj.setStatementType(23);
		String stmttxt;
		if (sptmtdef instanceof defTrigger) {
			stmttxt =
				parseSQLStatementTriggerText(
					(defTrigger) sptmtdef,
					false);
		} else {
			// Any definition that is not a defTrigger is cast to defRoutine, so any other type
			// fails here with a ClassCastException.
			stmttxt =
				parseSQLStatementRoutineText(
					(defRoutine) sptmtdef);
		}

		obj.setStatementText(stmttxt);
		return obj;
	}

	/**
	 * Delete, insert, select, set-assignment, update and values builders share one shape. Each
	 * differs only in its type code: set code, extract text with the trigger flag true, store it,
	 * then compile.
	 */
	public defSQLBodyStatement parseDeleteStatement(
		Object sptmtdef)
		throws dbexcpException {

		defSQLBodyStatement obj =
			new defSQLBodyStatement();
		obj.setStatementType(59);
		String stmttxt;
		if (sptmtdef instanceof defTrigger) {
			stmttxt =
				parseSQLStatementTriggerText(
					(defTrigger) sptmtdef,
					true);
		} else {
			stmttxt =
				parseSQLStatementRoutineText(
					(defRoutine) sptmtdef);
		}
		obj.setStatementText(stmttxt);
		// The compile result is discarded and any dbexcpException it raises is ignored. The
		// statement is therefore returned with its text even when that text does not compile.
		compileMain compileobj =
			new compileMain(obj.getStatementText());
			try {
				compileobj.compile();
			} catch(dbexcpException e) {
				// compile errors are ignored here
			}
		return obj;
	}

	public defSQLBodyStatement parseInsertStatement(
		Object sptmtdef)
		throws dbexcpException {

		defSQLBodyStatement obj =
			new defSQLBodyStatement();
		obj.setStatementType(101);
		String stmttxt;
		if (sptmtdef instanceof defTrigger) {
			stmttxt =
				parseSQLStatementTriggerText(
					(defTrigger) sptmtdef,
					true);
		} else {
			stmttxt =
				parseSQLStatementRoutineText(
					(defRoutine) sptmtdef);
		}
		obj.setStatementText(stmttxt);
		compileMain compileobj =
			new compileMain(obj.getStatementText());
			try {
				compileobj.compile();
			} catch(dbexcpException e) {
				// compile errors are ignored here
			}

		return obj;
	}

	/**
	 * Has no trigger branch, so the definition is always cast to defRoutine and a defTrigger
	 * argument raises ClassCastException.
	 */
	public defSQLBodyStatement parseReturnStatement(
		Object sptmtdef)
		throws dbexcpException {
		defSQLBodyStatement obj =
			new defSQLBodyStatement();
		obj.setStatementType(162);
		String stmttxt;

		stmttxt =
			parseSQLStatementRoutineText(
				(defRoutine) sptmtdef);

		obj.setStatementText(stmttxt);
		compileMain compileobj =
			new compileMain(obj.getStatementText());	
		try {
			compileobj.compile();
		} catch(dbexcpException e) {
			// compile errors are ignored here
		}
		return obj;
	}

	public defSQLBodyStatement parseSelectStatement(
		Object sptmtdef)
		throws dbexcpException {

		defSQLBodyStatement obj =
			new defSQLBodyStatement();
		obj.setStatementType(173);
		String stmttxt;
		if (sptmtdef instanceof defTrigger) {
			stmttxt =
				parseSQLStatementTriggerText(
					(defTrigger) sptmtdef,
					true);
		} else {
			stmttxt =
				parseSQLStatementRoutineText(
					(defRoutine) sptmtdef);
		}
		obj.setStatementText(stmttxt);
		compileMain compileobj =
			new compileMain(obj.getStatementText());
		try {
			compileobj.compile();
		} catch(dbexcpException e) {
			// compile errors are ignored here
		}
		return obj;
	}

	public defSQLBodyStatement parseSetAssignmentStatement(
		Object sptmtdef)
		throws dbexcpException {
		defSQLBodyStatement obj =
			new defSQLBodyStatement();
		obj.setStatementType(176);
		String stmttxt;
		if (sptmtdef instanceof defTrigger) {
			stmttxt =
				parseSQLStatementTriggerText(
					(defTrigger) sptmtdef,
					true);
		} else {
			stmttxt =
				parseSQLStatementRoutineText(
					(defRoutine) sptmtdef);
		}
		obj.setStatementText(stmttxt);
		compileMain compileobj =
			new compileMain(obj.getStatementText());
		try {
			compileobj.compile();
		} catch(dbexcpException e) {
			// compile errors are ignored here
		}
		return obj;
	}

	/**
	 * Takes no definition at all. Its text comes from the inherited parseSQLStatementText, yet it
	 * goes through the same compile-and-ignore step as the builders above.
	 */
	public defSQLBodyStatement parseSignalStatement()
		throws dbexcpException {
		defSQLBodyStatement obj =
			new defSQLBodyStatement();
		obj.setStatementType(275);
		String stmttxt =
			parseSQLStatementText();

		obj.setStatementText(stmttxt);
		compileMain compileobj =
			new compileMain(obj.getStatementText());
		try {
			compileobj.compile();
		} catch(dbexcpException e) {
			// compile errors are ignored here
		}
		return obj;
	}

	public defSQLBodyStatement parseUpdateStatement(
		Object sptmtdef)
		throws dbexcpException {

		defSQLBodyStatement obj =
			new defSQLBodyStatement();
		obj.setStatementType(206);
		String stmttxt;
		if (sptmtdef instanceof defTrigger) {
			stmttxt =
				parseSQLStatementTriggerText(
					(defTrigger) sptmtdef,
					true);
		} else {
			stmttxt =
				parseSQLStatementRoutineText(
					(defRoutine) sptmtdef);
		}
		obj.setStatementText(stmttxt);
		compileMain compileobj =
			new compileMain(obj.getStatementText());
			try {
				compileobj.compile();
			} catch(dbexcpException e) {
				// compile errors are ignored here
			}
		return obj;
	}

	public defSQLBodyStatement parseValuesStatement(
		Object sptmtdef)
		throws dbexcpException {

		defSQLBodyStatement obj =
			new defSQLBodyStatement();
		obj.setStatementType(210);
		String stmttxt;
		if (sptmtdef instanceof defTrigger) {
			stmttxt =
				parseSQLStatementTriggerText(
					(defTrigger) sptmtdef,
					true);
		} else {
			stmttxt =
				parseSQLStatementRoutineText(
					(defRoutine) sptmtdef);
		}
		obj.setStatementText(stmttxt);
		compileMain compileobj =
			new compileMain(obj.getStatementText());
			try {
				compileobj.compile();
			} catch(dbexcpException e) {
				// compile errors are ignored here
			}
		return obj;
	}

}
