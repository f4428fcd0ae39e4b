/*
 * Scans SQL text from a moving position and returns one token per getNextToken call. It skips
 * whitespace, then reads a word, number, quoted string, punctuation mark or comparison. Once the
 * text is used up, it returns the end-of-text token on every further call. Words are looked up in
 * the keyword map in upper case, so matching ignores case. Unknown words become identifiers that
 * keep their written case.
 */
package com.taldevex.parse;

import com.taldevex.dbexcp.dbexcpException;

import java.util.List;
import java.util.Map;

/**
 * Splits SQL text into tokens. Codes: keywords as in the map below, identifier 600, number 602,
 * string 603, , 505, ; 508, ( 514, ) 515, . 520, the comparisons = <> < > <= >= 530 to 535, end of
 * text 527.
 */
public class parseTokenizer {

	private static final Map<String, Integer> m_Keywords = Map.ofEntries(
		Map.entry("AND", 8), Map.entry("CALL", 23), Map.entry("DELETE", 59), Map.entry("END", 69),
		Map.entry("INSERT", 101), Map.entry("RETURN", 162), Map.entry("SELECT", 173),
		Map.entry("SET", 176), Map.entry("UPDATE", 206), Map.entry("VALUES", 210),
		Map.entry("SIGNAL", 275));

	private static final List<String> m_Comparisons = List.of("=", "<>", "<", ">", "<=", ">=");

	private final String m_Text;
	private int m_Pos = 0;

	public parseTokenizer(String text) {
		m_Text = text;
	}

	public parseToken getNextToken() throws dbexcpException {
		int length = m_Text.length();
		while (m_Pos < length && Character.isWhitespace(m_Text.charAt(m_Pos)))
			m_Pos++;
		if (m_Pos == length)
			return new parseToken(527, "");
		int start = m_Pos;
		char c = m_Text.charAt(m_Pos++);
		if (Character.isLetter(c) || c == '_') {
			while (m_Pos < length && (Character.isLetterOrDigit(m_Text.charAt(m_Pos)) || m_Text.charAt(m_Pos) == '_'))
				m_Pos++;
			String word = m_Text.substring(start, m_Pos);
			return new parseToken(m_Keywords.getOrDefault(word.toUpperCase(), 600), word);
		}
		if (Character.isDigit(c)) {
			// Digits and dots are taken together, so 3.14 is one token, while a leading dot is
			// read as punctuation 520.
			while (m_Pos < length && (Character.isDigit(m_Text.charAt(m_Pos)) || m_Text.charAt(m_Pos) == '.'))
				m_Pos++;
			return new parseToken(602, m_Text.substring(start, m_Pos));
		}
		if (c == '\'') {
			// the value is the text between the quotes as written, '' kept
			for (;; m_Pos++) {
				if (m_Pos == length)
					throw new dbexcpException(15001, "open string at " + start);
				if (m_Text.charAt(m_Pos) != '\'')
					continue;
				// A doubled quote is part of the text, not the end of the string. For 'it''s' the
				// scan steps over both quotes and returns it''s, which expLiteral later collapses.
				if (m_Pos + 1 < length && m_Text.charAt(m_Pos + 1) == '\'')
					m_Pos++;
				else
					return new parseToken(603, m_Text.substring(start + 1, m_Pos++));
			}
		}
		int punctuation = ",;().".indexOf(c);
		if (punctuation >= 0)
			return new parseToken(new int[] {505, 508, 514, 515, 520}[punctuation], String.valueOf(c));
		// A two-character comparison is tried first. For <= the pair is in the list, so the
		// position moves past both characters; for <5 only < is taken.
		String operator = m_Pos < length && m_Comparisons.contains(m_Text.substring(start, m_Pos + 1)) ?
			m_Text.substring(start, ++m_Pos) : String.valueOf(c);
		if (m_Comparisons.contains(operator))
			return new parseToken(530 + m_Comparisons.indexOf(operator), operator);
		throw new dbexcpException(15001, "bad character '" + c + "' at " + start);
	}
}
