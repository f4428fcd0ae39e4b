/*
 * Parses a trigger or routine body in its constructor and collects one statement per leading
 * keyword, in text order, for getStatements. parseCommand loops until the end-of-text token and
 * dispatches each keyword to the inherited parser for that statement, passing along the definition
 * object.
 */
package com.taldevex.parse;

import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Parses the body of a trigger (given its defTrigger) or a routine (its defRoutine) into
 * defSQLBodyStatements, in order, through the parseDDL method that each leading keyword names.
 */
public class parseSQLBody extends parseDDL {

	private final Object m_Definition;
	private final collxnVector m_Statements = new collxnVector();

	public parseSQLBody(String body, Object definition) throws dbexcpException {
		// This is assigned before parsing begins because parseCommand hands it to each statement
		// parser.
		m_Definition = definition;
		parse(new compileContext(body));
	}

	public void parseCommand() throws dbexcpException {
		// The loop relies on each statement parser consuming its own tokens, so that getToken next
		// shows the first token of the following statement. Only ; and END are stepped over here,
		// through nextToken.
		for (parseToken token = getToken(); token.getType() != 527; token = getToken()) {
			switch (token.getType()) {
				case 508:
				case 69:
					nextToken();
					continue;
				case 23: m_Statements.addElement(parseCallStatement(m_Definition)); break;
				case 59: m_Statements.addElement(parseDeleteStatement(m_Definition)); break;
				case 101: m_Statements.addElement(parseInsertStatement(m_Definition)); break;
				case 162: m_Statements.addElement(parseReturnStatement(m_Definition)); break;
				case 173: m_Statements.addElement(parseSelectStatement(m_Definition)); break;
				case 176: m_Statements.addElement(parseSetAssignmentStatement(m_Definition)); break;
				case 206: m_Statements.addElement(parseUpdateStatement(m_Definition)); break;
				case 210: m_Statements.addElement(parseValuesStatement(m_Definition)); break;
				// SIGNAL is the one statement whose parser does not receive the definition.
				case 275: m_Statements.addElement(parseSignalStatement()); break;
				default:
					// Any other leading token, such as an identifier, ends the parse with the
					// error from syntaxError.
					throw syntaxError();
			}
		}
	}

	// the defSQLBodyStatements, in order
	public collxnVector getStatements() {
		return m_Statements;
	}
}
