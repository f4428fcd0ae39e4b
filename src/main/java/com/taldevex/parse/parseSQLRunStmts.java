/*
 * Parses a SQL condition into a commandWhere and binds the operands of each of its boolean
 * expressions. Routine operands are registered through defBase. Column operands are resolved
 * against the system catalog under the current session's schema and tied to their column
 * definition and table reference. Type checking then runs per type-check element. A trigger
 * variant first rewrites old/new aliases to the trigger's table. Another constructor instead
 * rewrites raw trigger SQL text and compiles it straight into a refTrigger.
 */
package com.taldevex.parse;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defColumn;
import com.taldevex.def.defParse;
import com.taldevex.def.defTrigger;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expOperator;
import com.taldevex.exp.expRoutine;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTrigger;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.tcheck.tcheckElement;

public class parseSQLRunStmts extends defParse {

	/**
	 * Target of parsing. Its elements are iterated for operand binding, and its type-check
	 * elements drive doTypeChecking.
	 */
	private commandWhere m_CommandType;

	private compileContext m_CompileContext;

	public parseSQLRunStmts(
		String sql,
		commandWhere cmdType)
		throws dbexcpException {

		m_CommandType = cmdType;
		m_CompileContext = new compileContext(sql);
		parse(m_CompileContext);
		bexpInterface bexpobj;
		defBase obj = new defBase();
		//check if the expression has routine or not
		
		collxnIEnumerator IEnum =
			m_CommandType.elements();
		// Each element is treated as an expOperator and both operands, indexes 0 and 1, are
		// inspected. Operands that are neither routines nor columns are left untouched.
		while (IEnum.hasMoreElements()) {
			bexpobj =
					(bexpInterface) IEnum.nextElement();
			for(int i = 0; i < 2; i++) {
				expInterface exp = ((expOperator)bexpobj).getOperand(i);
				if (exp instanceof expRoutine) {
					// The routine is wrapped in a one-element vector because
					// defineSQLRoutinesForExpressions takes an enumeration.
					collxnVector sqlroutineVector = new collxnVector();
					sqlroutineVector.addElement(exp);
					obj.defineSQLRoutinesForExpressions(sqlroutineVector.elements());
				} else if (exp instanceof expColumn) {
					// The schema is the current session's. The table comes from the column's own
					// qualifier.
					String schemaName = getSessionManager().getCurrentSession().getCurrentSchemaName();
					int schemaID = syscatStatic.getSchemaId(schemaName);
					String tableName =((expColumn)exp).getTableName().getStringValue();
					int tableID = syscatStatic.getTableId(schemaName, tableName);
					refTable reftable = defBase.constructRefTable(schemaID, tableID);
					defColumn defColobj =
						reftable.getTableDef().getColDefOf(((expColumn)exp).getColumnName().getStringValue());
					// An unknown column raises error 15004 with table and column names
					// concatenated without a separator, plus the value 1.
					if (defColobj == null) {
						Object[] values = new Object[2];
						values[0] = tableName + ((expColumn)exp).getColumnName().getStringValue();
						values[1] = new Integer(1);
						throw new dbexcpException(
							15004,
							values);
					}
					((expColumn)exp).setDefAndTabRef(defColobj, reftable);
				} 
			}
		}
		// Binding must finish first so the type checks see resolved column definitions.
		doTypeChecking(sql);
	}


	public parseSQLRunStmts(
		String sql,
		commandWhere cmdType,
		defTrigger deftrigger)
		throws dbexcpException {

		m_CommandType = cmdType;
		m_CompileContext = new compileContext(sql);
		parse(m_CompileContext);
		bexpInterface bexpobj;
		defBase obj = new defBase();
		//check if the expression has routine or not
		
		collxnIEnumerator IEnum =
			m_CommandType.elements();
		while (IEnum.hasMoreElements()) {
			bexpobj =
					(bexpInterface) IEnum.nextElement();
			for(int i = 0; i < 2; i++) {
				expInterface exp = ((expOperator)bexpobj).getOperand(i);
				if (exp instanceof expRoutine) {
					collxnVector sqlroutineVector = new collxnVector();
					sqlroutineVector.addElement(exp);
					obj.defineSQLRoutinesForExpressions(sqlroutineVector.elements());
				} else if (exp instanceof expColumn) {
					// Unlike the plain constructor, the table is always the trigger's table,
					// whatever qualifier the column carries.
					String schemaName = getSessionManager().getCurrentSession().getCurrentSchemaName();
					int schemaID = syscatStatic.getSchemaId(schemaName);
					String tableName = deftrigger.getTableName().getStringValue();
					int tableID = syscatStatic.getTableId(schemaName, tableName);
					refTable reftable = defBase.constructRefTable(schemaID, tableID);
					defColumn defColobj = new defColumn();
						
					// Runs before getDefinition, so the expression passed to it already carries
					// the trigger table name and its old/new flag.
					processForTrigger((expColumn)exp, deftrigger);
					if(!defColobj.getDefinition((expColumn)exp, reftable)){
						Object[] values = new Object[2];
						values[0] = tableName + ((expColumn)exp).getColumnName().getStringValue();
						values[1] = new Integer(1);
						throw new dbexcpException(
							15004,
							values);
					}
					((expColumn)exp).setDefAndTabRef(defColobj, reftable);
				} 
			}
		}
		doTypeChecking(sql);
	}

	
	/**
	 * Leaves both fields unset. It rewrites the text with the trigger's aliases, compiles it, and
	 * adds the compiled result to the trigger.
	 */
	public parseSQLRunStmts(
		String sql,
		refTrigger reftrigger)
		throws dbexcpException {
			
			String stmttxt =
				replaceSQLStatementTriggerText(
					sql,
					reftrigger.getDefTrigger());
			compileMain compileobj =
				new compileMain(stmttxt);
			reftrigger.addStatement(compileobj.compile());
	}

	/**
	 * Only parses the given context. No operand binding or type checking happens here.
	 */
	public parseSQLRunStmts(
		compileContext cmpCxt,
		commandWhere cmdType)
		throws dbexcpException {

		m_CommandType = cmdType;
		m_CompileContext = cmpCxt;
		parse(m_CompileContext);
	}

	public void parseCommand() throws dbexcpException {
		m_CommandType.setBooleanExp(parseBoolExp());
	}

	private sessionManager getSessionManager() {
		return sessionManager.getSessionManager();
	}

	/**
	 * For example, with old row alias O, new row alias N and trigger table EMP, O.SAL becomes
	 * EMP.SAL with update flag false, and N.SAL becomes EMP.SAL with flag true. The two checks are
	 * independent, so a name matching both an old and a new alias ends with the flag set to true.
	 */
	private void processForTrigger(
		expColumn exp,
		defTrigger deftrigger)
		throws dbexcpException {
		String tableName =exp.getTableName().getStringValue();
		String columnName = exp.getColumnName().getStringValue();
		String triggersOldTableName = deftrigger.getOldTableValue();
		String triggersNewTableName = deftrigger.getNewTableValue();
		String triggersOldRowName = deftrigger.getOldRowValue();
		String triggersNewRowName = deftrigger.getNewRowValue();
		if (tableName.equalsIgnoreCase(triggersOldTableName) ||
			tableName.equalsIgnoreCase(triggersOldRowName)) {
			exp.getTableName().setStringValue(
				deftrigger.getTableName().getStringValue());
			exp.setUpdateValueFlag(false);
		} 
		if (tableName.equalsIgnoreCase(triggersNewTableName) ||
			tableName.equalsIgnoreCase(triggersNewRowName)) {
			exp.getTableName().setStringValue(
				deftrigger.getTableName().getStringValue());
			exp.setUpdateValueFlag(true);
		}
	}

	private void doTypeChecking(String sql)
		throws dbexcpException {
		collxnIEnumerator tcheckerIEnum =
			m_CommandType.getTypeCheckElements();
		while (tcheckerIEnum.hasMoreElements()) {
			tcheckElement tce =
				(bexpInterface) tcheckerIEnum.nextElement();
			// A new compileMain over the same SQL is built for each element. With more than one
			// expression the element's type checker is checked; otherwise the element itself is.
			compileMain compileobj =
				new compileMain(sql);

			if (m_CommandType.getExpressionCount() > 1)
				compileobj.typeCheck(
					tce.getTypeChecker());
			else
				compileobj.typeCheck(tce);
		}
	}
	
	// Replaces the trigger's old/new table and row names with the trigger table name
	// and records for each call parameter whether it refers to old (1) or new (2) values.
	protected String replaceSQLStatementTriggerText(
		String stmttxt,
		defTrigger sptmtdef)
		throws dbexcpException {
		parseToken nameToken, token;
		parseTokenizer optknzr =
			new parseTokenizer(stmttxt);
		// Becomes true at the first token of type 514 and stays true. Only after that do alias
		// references record a parameter type.
		boolean starttokcall = false;
		int paramnumber = 0;
		// Each slot holds 0 for no alias, 1 for an old alias or 2 for a new alias, indexed by
		// parameter position.
		int[] paramtypes = new int[100];

		String sptmttext = "";

		String oldTableName =
			sptmtdef.getOldTableValue();
			
		String newTableName =
			sptmtdef.getNewTableValue();
		String oldRowName =
			sptmtdef.getOldRowValue();
		String newRowName =
			sptmtdef.getNewRowValue();
		// The loop ends at any of the three token types, and the ending token is not appended.
		while ((token = optknzr.getNextToken()).getType() != 527
			   && token.getType() != 69
			   && token.getType() != 508) {

			if (token.getType() == 514) {
				starttokcall = true;
				sptmttext += "(";
			} else if (
				token.getType() == 505) {
				// Each token of type 505 moves to the next parameter slot and is written out as a
				// comma.
				paramnumber++;
				sptmttext += ",";
			} else if (
				token.getType() == 520) {
				// The token after a 520 token is the name following the dot. It is compared
				// against all four aliases so a qualified name can also be rewritten.
				nameToken = optknzr.getNextToken();
				String schemaobj = nameToken.getStringValue();
				if(schemaobj.equalsIgnoreCase(oldTableName) || schemaobj.equalsIgnoreCase(oldRowName)) {
					if (starttokcall)
						paramtypes[paramnumber] = 1;
					sptmttext += "." + sptmtdef.getTableName().getStringValue();
				} else if (schemaobj.equalsIgnoreCase(newTableName) || schemaobj.equalsIgnoreCase(newRowName)) {
					if (starttokcall)
						paramtypes[paramnumber] = 2;
					sptmttext += "." + sptmtdef.getTableName().getStringValue();
				} else {
					sptmttext += "." + schemaobj;
				}

			} else if (
				token.getType() == 603 ) {
				sptmttext += "'" + token.getStringValue() + "'";
			} else {
				// Every other token is written with a leading space. For example, with old row
				// alias O and trigger table EMP, the tokens SELECT, O, a 520 token and A produce "
				// SELECT EMP.A".
				String refname = token.getStringValue();

				if (refname.equalsIgnoreCase(oldTableName) || refname.equalsIgnoreCase(oldRowName)) {
					if (starttokcall)
						paramtypes[paramnumber] = 1;
					sptmttext += " "  + sptmtdef.getTableName().getStringValue();
				} else if (refname.equalsIgnoreCase(newTableName) || refname.equalsIgnoreCase(newRowName)) {
					if (starttokcall)
						paramtypes[paramnumber] = 2;
					sptmttext += " "  + sptmtdef.getTableName().getStringValue();
				} else {
					sptmttext += " "  + refname;
				}
			}

		}
		// The recorded types are stored on the trigger definition before the rewritten text is
		// returned.
		sptmtdef.setCallParameterType(paramtypes);

		return sptmttext;
	}
}
