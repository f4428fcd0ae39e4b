/*
 * Turns a parsed literal token into a value: a string token (code 603) is VARCHAR, with each
 * doubled quote collapsed to one, and any other token is NUMERIC.
 */
package com.taldevex.exp;

import com.taldevex.parse.parseToken;

import java.sql.Types;

/**
 * A number or string literal.
 */
public class expLiteral implements expInterface {

	private final parseToken m_Value;

	public expLiteral(parseToken value) {
		m_Value = value;
	}

	public Object evaluate() {
		return m_Value.getStringValue().replace("''", "'");
	}

	public int getSQLType() {
		return m_Value.getType() == 603 ? Types.VARCHAR : Types.NUMERIC;
	}
}
