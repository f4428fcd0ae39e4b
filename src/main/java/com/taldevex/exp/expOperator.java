/*
 * Evaluates a binary condition, always evaluating both operands first. An AND (8) combines two
 * Boolean results. A comparison returns false if either side is NULL, and otherwise compares the
 * sides as parsed doubles, falling back to string order when either side does not parse. The
 * operator code then picks the test applied to the comparison result.
 */
package com.taldevex.exp;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.tcheckElement;

import java.sql.Types;

/**
 * A comparison (codes 530 to 535: = <> < > <= >=) of two operands, or an AND (8) of two
 * comparisons.
 */
public class expOperator implements bexpInterface {

	private final int m_Operator;
	private final expInterface[] m_Operands;

	public expOperator(int operator, expInterface left, expInterface right) {
		m_Operator = operator;
		m_Operands = new expInterface[] {left, right};
	}

	public int getOperator() {
		return m_Operator;
	}

	public expInterface getOperand(int i) {
		return m_Operands[i];
	}

	public tcheckElement getTypeChecker() {
		return this;
	}

	public int getSQLType() {
		return Types.BOOLEAN;
	}

	// compares numbers as numbers, else as text; a NULL operand compares false
	public Object evaluate() throws dbexcpException {
		Object left = m_Operands[0].evaluate();
		Object right = m_Operands[1].evaluate();
		if (m_Operator == 8)
			return (Boolean) left && (Boolean) right;
		if (left == null || right == null)
			return false;
		int c;
		try {
			// A comparison such as '10' against '9' parses to 10.0 and 9.0, so 10 > 9 holds,
			// although as text '10' sorts before '9'.
			c = Double.compare(Double.parseDouble(left.toString()), Double.parseDouble(right.toString()));
		} catch (NumberFormatException e) {
			c = left.toString().compareTo(right.toString());
		}
		switch (m_Operator) {
			case 530: return c == 0;
			case 531: return c != 0;
			case 532: return c < 0;
			case 533: return c > 0;
			case 534: return c <= 0;
			// Code 535 (>=) ends here, as does any code not listed above.
			default: return c >= 0;
		}
	}
}
