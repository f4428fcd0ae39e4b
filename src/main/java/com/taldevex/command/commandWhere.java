/*
 * Flattens a condition's AND tree into a list of its comparisons and hands that list out both for
 * iteration and as the elements to type check.
 */
package com.taldevex.command;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.exp.expOperator;
import com.taldevex.tcheck.tcheckContainerCollection;

/**
 * A search condition, kept as the comparisons of its AND tree.
 */
public class commandWhere implements tcheckContainerCollection {

	private final collxnVector m_Comparisons = new collxnVector();

	public void setBooleanExp(bexpInterface exp) {
		// Operator 8 is the AND node that parseBoolExp builds; its left-nested tree (A AND B) AND
		// C is walked left first, so A, B and C are added in text order.
		if (exp instanceof expOperator && ((expOperator) exp).getOperator() == 8) {
			setBooleanExp((bexpInterface) ((expOperator) exp).getOperand(0));
			setBooleanExp((bexpInterface) ((expOperator) exp).getOperand(1));
		} else {
			m_Comparisons.addElement(exp);
		}
	}

	public collxnIEnumerator elements() {
		return m_Comparisons.elements();
	}

	public collxnIEnumerator getTypeCheckElements() {
		return m_Comparisons.elements();
	}

	public int getExpressionCount() {
		return m_Comparisons.size();
	}
}
