/*
 * Exercises the parsers on a trigger over PEMP and a routine named BONUS. Trigger bodies are split
 * into typed statements, and search conditions are bound to catalog tables, columns and routines.
 * Bad conditions raise error codes, and trigger statements are rewritten onto the trigger table.
 * The constructor registers the fixtures again for each test instance, and m_Trigger is rebuilt
 * with each one.
 */
package com.taldevex.parse;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandWhere;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.def.defTrigger;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expOperator;
import com.taldevex.exp.expRoutine;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTrigger;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.table.tableRow;
import com.taldevex.testCatalog;

import org.junit.Test;

import java.sql.Types;
import java.util.Arrays;

import static org.junit.Assert.*;

public class parseTest {

	/**
	 * Ties the four transition names used in the SQL below to table PEMP.
	 */
	private final defTrigger m_Trigger =
		new defTrigger(new parseToken("PEMP"), "OLD_T", "NEW_T", "OLD_ROW", "NEW_ROW", false, true);

	public parseTest() {
		testCatalog.addTable("PEMP");
		syscatStatic.addRoutine(new defRoutine("BONUS", Types.INTEGER));
	}

	/**
	 * Returns 0 when the condition parses and binds, otherwise the thrown exception's error code,
	 * so each case below takes one line.
	 */
	private static int error(String sql) {
		try {
			new parseSQLRunStmts(sql, new commandWhere());
			return 0;
		} catch (dbexcpException e) {
			return e.getErrorCode();
		}
	}

	@Test
	public void triggerBodyGivesEachStatementItsTypeAndText() throws Exception {
		parseSQLBody body = new parseSQLBody(
			"CALL LOG(OLD_ROW.SAL, 'it''s'); INSERT INTO AUDIT VALUES (NEW_ROW.ID, OLD_T.SAL); " +
			"UPDATE X SET A = NEW_ROW.SAL; DELETE FROM X WHERE X.A = OLD_ROW.ID; SELECT A FROM X; " +
			"SET NEW_ROW.SAL = 1; VALUES (NEW_T.ID) END SIGNAL 'bad'", m_Trigger);
		// The body holds eight statements: the semicolons split seven of them, and END separates
		// VALUES from SIGNAL.
		int[] types = new int[8];
		String[] texts = new String[8];
		for (int i = 0; i < 8; i++) {
			defSQLBodyStatement statement = (defSQLBodyStatement) body.getStatements().elementAt(i);
			types[i] = statement.getStatementType();
			texts[i] = statement.getStatementText();
		}
		assertArrayEquals(new int[] {23, 101, 206, 59, 173, 176, 210, 275}, types);
		// The CALL text keeps OLD_ROW and the doubled quote as written, while INSERT and DELETE
		// have their transition names replaced by PEMP.
		assertEquals("CALL LOG (OLD_ROW.SAL, 'it''s')", texts[0]);
		assertEquals("INSERT INTO AUDIT VALUES (PEMP.ID, PEMP.SAL)", texts[1]);
		assertEquals("DELETE FROM X WHERE X.A = PEMP.ID", texts[3]);
		assertEquals("SIGNAL 'bad'", texts[7]);

		// RETURN is parsed against a routine rather than the trigger and gets its own statement
		// type.
		defSQLBodyStatement ret = (defSQLBodyStatement) new parseSQLBody("RETURN 1", new defRoutine("F", Types.INTEGER))
			.getStatements().firstElement();
		assertEquals(162, ret.getStatementType());
		try {
			// The first statement is valid, yet the incomplete IF still fails the whole body.
			new parseSQLBody("CALL P(); IF X", m_Trigger);
			fail();
		} catch (dbexcpException e) {
			assertEquals(15001, e.getErrorCode());
		}
	}

	@Test
	public void searchConditionIsBoundToTheCatalog() throws Exception {
		commandWhere where = new commandWhere();
		new parseSQLRunStmts("PEMP.ID = BONUS(2) AND PEMP.SAL > 9", where);
		// AND splits the condition into two expressions, which are held in order.
		assertEquals(2, where.getExpressionCount());
		collxnIEnumerator e = where.elements();
		expOperator byId = (expOperator) e.nextElement();
		expOperator bySal = (expOperator) e.nextElement();
		assertEquals(Types.INTEGER, ((expRoutine) byId.getOperand(1)).getRoutineDef().getReturnType());

		// the bound column reads the table's rows; 10 > 9 compares as numbers
		refTable table = ((expColumn) bySal.getOperand(0)).getTableRef();
		assertEquals(syscatStatic.getTableId("PUBLIC", "PEMP"), table.getTableId());
		table.setUpTableAccess();
		tableRow row = new tableRow();
		row.setFieldValue(1, testCatalog.value(10));
		table.getTableAccess().insertRow(row);
		table.rows().nextElement();
		assertEquals(Boolean.TRUE, bySal.evaluate());
	}

	@Test
	public void conditionErrorsCarryTheirCodes() {
		// Each case carries one fault: an unknown column, table or routine, or a VARCHAR column
		// compared with a number. The type check also reaches the second conjunct. OR, an unclosed
		// string and the ! operator all give the same code.
		assertEquals(15004, error("PEMP.NOPE = 1"));
		assertEquals(15009, error("NOTABLE.ID = 1"));
		assertEquals(15006, error("PEMP.ID = NOROUTINE(1)"));
		assertEquals(15005, error("PEMP.NAME = 5"));
		assertEquals(0, error("PEMP.NAME = 'x' AND PEMP.SAL = 5"));
		assertEquals(15005, error("PEMP.NAME = 'x' AND PEMP.SAL = 'y'"));
		assertEquals(15001, error("PEMP.ID = 1 OR PEMP.ID = 2"));
		assertEquals(15001, error("PEMP.ID = 'open"));
		assertEquals(15001, error("PEMP.ID ! 1"));
	}

	@Test
	public void triggerConditionNamesTheTriggerTable() throws Exception {
		commandWhere where = new commandWhere();
		new parseSQLRunStmts("NEW_ROW.SAL > OLD_ROW.SAL", where, m_Trigger);
		expOperator comparison = (expOperator) where.elements().nextElement();
		expColumn newSal = (expColumn) comparison.getOperand(0);
		expColumn oldSal = (expColumn) comparison.getOperand(1);
		// Both row names resolve to the trigger table PEMP.
		assertEquals("PEMP", newSal.getTableName().getStringValue());
		assertEquals("PEMP", oldSal.getTableName().getStringValue());

		// new reads the row's update value, old its value
		for (expColumn column : new expColumn[] {newSal, oldSal}) {
			refTable table = column.getTableRef();
			table.setUpTableAccess();
			table.getRow().setFieldValue(1, testCatalog.value(100));
			table.getRow().setFieldUpdateValue(1, testCatalog.value(150));
		}
		assertEquals("150", newSal.evaluate());
		assertEquals("100", oldSal.evaluate());
	}

	@Test
	public void triggerStatementIsRewrittenAndAdded() throws Exception {
		refTrigger trigger = new refTrigger(m_Trigger, new commandWhere());
		// The rewritten SQL is appended to the trigger body as a compile context, with its
		// transition names replaced and its spacing changed.
		new parseSQLRunStmts("CALL LOG(NEW_ROW.SAL, 'it''s', OLD_T.SAL)", trigger);
		assertEquals(" CALL LOG( PEMP.SAL,'it''s', PEMP.SAL )",
			((compileContext) trigger.getTriggerBody().firstElement()).getSql());
		// One parameter type is recorded per argument, in order: NEW_ROW, the literal, then OLD_T.
		assertArrayEquals(new int[] {2, 0, 1}, Arrays.copyOf(m_Trigger.getCallParameterType(), 3));

		try {
			new parseSQLRunStmts("CALL LOG(NEW_ROW.SAL) ! 1", trigger);
			fail();
		} catch (dbexcpException e) {
			// The failed parse adds nothing, so the first statement stays the only entry.
			assertEquals(1, trigger.getTriggerBody().size());
		}
	}
}
