/*
 * Recursive-descent parser base: parse() opens a tokenizer on the context's SQL, loads the first
 * token and calls the subclass's parseCommand, which moves through tokens with getToken and
 * nextToken. parseBoolExp turns comparisons joined by AND into an operator tree, while the
 * statement-text methods copy tokens back into text up to a statement end, optionally renaming a
 * trigger's old and new names to its table.
 */
package com.taldevex.def;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.exp.expOperator;
import com.taldevex.exp.expRoutine;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.parseTokenizer;

/**
 * Base of the parsers: reads the context's SQL token by token and hands it to parseCommand.
 */
public abstract class defParse {

	private parseTokenizer m_Tokenizer = null;
	private parseToken m_Token = null;

	/**
	 * Must run first, because the other parsing methods read the tokenizer and the current token
	 * set here.
	 */
	public void parse(compileContext context) throws dbexcpException {
		m_Tokenizer = new parseTokenizer(context.getSql());
		m_Token = m_Tokenizer.getNextToken();
		parseCommand();
	}

	public abstract void parseCommand() throws dbexcpException;

	// the current token
	protected parseToken getToken() {
		return m_Token;
	}

	protected parseToken nextToken() throws dbexcpException {
		return m_Token = m_Tokenizer.getNextToken();
	}

	/**
	 * Comparisons joined by AND, up to the end of the text.
	 */
	protected bexpInterface parseBoolExp() throws dbexcpException {
		bexpInterface exp = parseComparison();
		// Each AND wraps the tree so far as its left operand, so A AND B AND C nests as (A AND B)
		// AND C.
		while (m_Token.getType() == 8) {
			nextToken();
			exp = new expOperator(8, exp, parseComparison());
		}
		if (m_Token.getType() != 527)
			throw syntaxError();
		return exp;
	}

	private bexpInterface parseComparison() throws dbexcpException {
		expInterface left = parseOperand();
		int operator = m_Token.getType();
		// Only token types 530 to 535 count as comparison operators, and the type code itself
		// becomes the node's operator.
		if (operator < 530 || operator > 535)
			throw syntaxError();
		nextToken();
		return new expOperator(operator, left, parseOperand());
	}

	// a column T.C, a routine call F(args) or a literal
	private expInterface parseOperand() throws dbexcpException {
		// The first token is kept and the next one read, which tells a column (followed by 520)
		// from a call (followed by 514).
		parseToken name = m_Token;
		nextToken();
		if (name.getType() == 602 || name.getType() == 603)
			return new expLiteral(name);
		if (name.getType() == 600 && m_Token.getType() == 520) {
			parseToken column = nextToken();
			if (column.getType() != 600)
				throw syntaxError();
			nextToken();
			return new expColumn(name, column);
		}
		if (name.getType() == 600 && m_Token.getType() == 514) {
			collxnVector args = new collxnVector();
			nextToken();
			// Arguments are parsed recursively up to 515, with 505 between them; F() gives an
			// empty argument vector.
			while (m_Token.getType() != 515) {
				args.addElement(parseOperand());
				if (m_Token.getType() == 505)
					nextToken();
				else if (m_Token.getType() != 515)
					throw syntaxError();
			}
			nextToken();
			return new expRoutine(name, args);
		}
		throw syntaxError(name);
	}

	protected dbexcpException syntaxError() {
		return syntaxError(m_Token);
	}

	private static dbexcpException syntaxError(parseToken token) {
		return new dbexcpException(15001, "unexpected " + token.getStringValue());
	}

	// the current statement's text, up to ; END or the end
	protected String parseSQLStatementText() throws dbexcpException {
		return statementText(null);
	}

	// the statement's text, with the trigger's old/new table and row names written as its table when replace
	protected String parseSQLStatementTriggerText(defTrigger trigger, boolean replace) throws dbexcpException {
		return statementText(replace ? trigger : null);
	}

	protected String parseSQLStatementRoutineText(defRoutine routine) throws dbexcpException {
		return statementText(null);
	}

	private String statementText(defTrigger trigger) throws dbexcpException {
		StringBuilder text = new StringBuilder();
		// Stops at type 508, 69 or 527 without consuming that token, so the caller sees where the
		// statement ended.
		for (; m_Token.getType() != 508 && m_Token.getType() != 69 && m_Token.getType() != 527; nextToken()) {
			int type = m_Token.getType();
			String value = m_Token.getStringValue();
			// A trigger name that was not given is null, and equalsIgnoreCase(null) is false, so
			// it never matches.
			if (trigger != null && type == 600 &&
				(value.equalsIgnoreCase(trigger.getOldTableValue()) || value.equalsIgnoreCase(trigger.getNewTableValue()) ||
				 value.equalsIgnoreCase(trigger.getOldRowValue()) || value.equalsIgnoreCase(trigger.getNewRowValue())))
				value = trigger.getTableName().getStringValue();
			// No space at the start, after ( or ., or before 505, 515 or 520: CALL AUDIT ( OLD_ROW
			// . SAL , NEW_ROW . SAL ) rejoins as CALL AUDIT (OLD_ROW.SAL, NEW_ROW.SAL).
			char last = text.length() == 0 ? '(' : text.charAt(text.length() - 1);
			if (last != '(' && last != '.' && type != 505 && type != 515 && type != 520)
				text.append(' ');
			text.append(type == 603 ? "'" + value + "'" : value);
		}
		return text.toString();
	}
}
