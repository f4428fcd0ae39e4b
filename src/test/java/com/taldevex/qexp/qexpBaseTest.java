/*
 * Covers a query block's expression list, its constraint and trigger lists, and whether it is
 * serializable as the transaction manager sets it. Each test gets a fresh block over a newly
 * registered QEMP table.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.def.defTrigger;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refCheckConstraint;
import com.taldevex.ref.refConstraint;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTrigger;
import com.taldevex.testCatalog;
import com.taldevex.transxn.transxnManager;

import org.junit.Test;

import static org.junit.Assert.*;

public class qexpBaseTest {

	private final qexpQueryBlock m_Block = new qexpQueryBlock(new refTable(testCatalog.addTable("QEMP")), null);

	/**
	 * Builds a literal from a token of type 602 that holds the digits.
	 */
	private static expInterface number(String n) {
		return new expLiteral(new parseToken(602, n));
	}

	@Test
	public void expressionsAreHeldAndEvaluated() throws Exception {
		qexpQueryBlock other = new qexpQueryBlock(null, null);
		expInterface a = number("1"), b = number("2"), c = number("3");
		m_Block.addExpression(b, 0);
		m_Block.addExpression(c);
		// Index 0 inserts in front, so the list becomes a, b, c.
		m_Block.addExpression(a, 0);
		assertEquals(3, m_Block.getElementCount());
		assertSame(a, m_Block.getExpressionAt(0));
		assertSame(c, m_Block.getExpressionAt(2));
		assertEquals(0, other.getElementCount());
		assertFalse(other.getTypeCheckElements().hasMoreElements());

		m_Block.setExpressionAt(c, 1);
		// Setting index 1 to c gives a, c, c; removing index 2 leaves a, c.
		m_Block.removeExpressionAt(2);
		assertSame(c, m_Block.getExpressionAt(1));
		assertEquals(2, m_Block.getElementCount());

		final int[] evaluated = {0};
		m_Block.addExpression(new expInterface() {
			public Object evaluate() {
				return ++evaluated[0];
			}

			public int getSQLType() {
				return 0;
			}
		});
		// The counter rises by one, so this call evaluates the added expression a single time.
		m_Block.evaluateExpressionVector();
		assertEquals(1, evaluated[0]);
	}

	@Test
	public void constraintAndTriggerListsStartShared() throws Exception {
		// Until something is added, each list is the shared empty collxnVector.m_nullVector.
		assertSame(collxnVector.m_nullVector, m_Block.getPKeyConstraints());
		assertFalse(m_Block.isTriggerDefined());
		m_Block.addPKeyConstraint(new refConstraint());
		m_Block.addCheckConstraint(new refCheckConstraint());
		assertEquals(1, m_Block.getPKeyConstraints().size());
		assertEquals(1, m_Block.getCheckConstraints().size());
		assertSame(collxnVector.m_nullVector, m_Block.getFKeyConstraints());

		refTrigger trigger = new refTrigger(new defTrigger(new parseToken("QEMP"), null, null, null, null, false, false), new collxnVector());
		m_Block.addATableTriggerConstraint(trigger);
		assertTrue(m_Block.isTriggerDefined());
		assertSame(trigger, m_Block.getATableTriggerConstraints().firstElement());
		// The adds went into lists of the block's own, so the shared empty vector stays empty for
		// other blocks.
		assertTrue(collxnVector.m_nullVector.isEmpty());
	}

	@Test
	public void serializableUnlessTheTransactionIsNot() {
		transxnManager manager = transxnManager.getTxnManager();
		// With no transaction begun, the block counts as serializable.
		assertTrue(m_Block.isTxnSerializable());
		manager.beginTransaction(false);
		try {
			assertFalse(m_Block.isTxnSerializable());
			// The flag of the transaction begun last decides, not the outer one.
			manager.beginTransaction(true);
			assertTrue(m_Block.isTxnSerializable());
		} finally {
			// Runs even when an assertion above fails.
			manager.endTransaction();
		}
	}
}
