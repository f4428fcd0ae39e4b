/*
 * Holds one lexical token: an int type code, which is 0 when none is given, and its text, which
 * may be null and can be replaced after creation.
 */
package com.taldevex.parse;

/**
 * A token: its type code and its text.
 */
public class parseToken {

	private int m_Type = 0;
	private String m_StringValue = null;

	public parseToken() {
	}

	public parseToken(String stringValue) {
		m_StringValue = stringValue;
	}

	public parseToken(int type, String stringValue) {
		m_Type = type;
		m_StringValue = stringValue;
	}

	public int getType() {
		return m_Type;
	}

	public String getStringValue() {
		return m_StringValue;
	}

	public void setStringValue(String stringValue) {
		m_StringValue = stringValue;
	}
}
