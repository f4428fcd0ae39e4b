package com.taldevex.compile;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expOperator;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.tcheck.tcheckElement;

import java.sql.Types;

/**
 * STAND-IN for the SQL compiler: compile() checks that every token of the statement reads, and
 * typeCheck() refuses a comparison of a character operand with a numeric one.
 */
public class compileMain {

	private final String m_Sql;

	public compileMain(String sql) {
		m_Sql = sql;
	}

	public compileContext compile() throws dbexcpException {
		parseTokenizer tokenizer = new parseTokenizer(m_Sql);
		while (tokenizer.getNextToken().getType() != 527)
			;
		return new compileContext(m_Sql);
	}

	public void typeCheck(tcheckElement element) throws dbexcpException {
		// one comparison: commandWhere has already split the ANDs
		expOperator operator = (expOperator) element;
		if (kind(operator.getOperand(0).getSQLType()) * kind(operator.getOperand(1).getSQLType()) == 2) {
			throw new dbexcpException(15005, "character and numeric operands compared in " + m_Sql);
		}
	}

	// 1 numeric, 2 character, 0 any other type
	private static int kind(int sqlType) {
		switch (sqlType) {
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
			case Types.NUMERIC: case Types.DECIMAL: case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
				return 1;
			case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.CLOB: case 40:
				return 2;
			default:
				return 0;
		}
	}
}
