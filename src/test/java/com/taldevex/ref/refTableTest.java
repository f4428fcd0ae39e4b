/*
 * Tests table references: scanning rows through table access, switching to the null row and back,
 * and naming temporary tables. It also checks existence against a changed catalog and a trigger's
 * condition and body. Each test registers its own table through testCatalog.
 */
package com.taldevex.ref;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defIndex;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.def.defTrigger;
import com.taldevex.parse.parseSQLBody;
import com.taldevex.parse.parseSQLRunStmts;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.table.tableRow;
import com.taldevex.testCatalog;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

public class refTableTest {

	/**
	 * Decodes only the range's slice of its data block, as UTF-8.
	 */
	private static String text(bufferRange range) {
		return new String(range.getDataBlock(), range.getOffset(), range.getLength(), StandardCharsets.UTF_8);
	}

	@Test
	public void rowsAreScannedThroughTheTableAccess() throws Exception {
		defTable def = testCatalog.addTable("REMP");
		refTable table = new refTable(def);
		defColumn sal = def.getColDefOf("sal");
		// The column reference is cached, so both calls return the same object.
		assertSame(table.getColumnRef(sal), table.getColumnRef(sal));
		table.setUpTableAccess();
		table.checkTableExistence();
		for (int id = 1; id <= 2; id++) {
			tableRow row = new tableRow();
			row.setFieldValue(0, testCatalog.value(id));
			row.setFieldValue(1, testCatalog.value(id * 10));
			table.getTableAccess().insertRow(row);
		}
		StringBuilder seen = new StringBuilder();
		// Each step of the enumerator positions the table on a row, so getBufferRange(1) reads
		// that row's SAL value.
		for (collxnIEnumerator rows = table.elements(); rows.hasMoreElements();) {
			rows.nextElement();
			seen.append(text(table.getBufferRange(1))).append(' ');
		}
		assertEquals("10 20 ", seen.toString());
		assertEquals(2, table.getNumberOfRows());
		assertEquals(1, table.getIdentityColumnNumber());

		// While the null row is set, column reads give the shared null range and the index-to-data
		// flag is false.
		table.setNullRow();
		assertSame(bufferRange.getNullBufferRange(), table.getBufferRange(1));
		assertFalse(table.getIndexToDataFlag(1));
		table.unsetNullRow();
		assertEquals("20", text(table.getBufferRange(1)));
		// A second unset changes nothing: the last scanned row, with 20, is still current.
		table.unsetNullRow();
		assertEquals("20", text(table.getBufferRange(1)));
	}

	@Test
	public void tempTableIsNamedByItsNumber() throws Exception {
		refTable temp = refTable.defineTempTable(3);
		assertTrue(temp.isTempTable());
		// Number 3 gives the name .T3 in schema PUBLIC, and the existence check below passes.
		assertEquals(".T3", temp.getTableName().getStringValue());
		assertEquals("PUBLIC", temp.getSchemaName().getStringValue());
		temp.checkTableExistence();
	}

	@Test
	public void droppedTableAndIndexAreDetected() throws Exception {
		defTable def = testCatalog.addTable("IEMP");
		defIndex index = new defIndex("IEMP_SAL", def.getColDefOf("SAL"));
		collxnVector indexes = new collxnVector();
		indexes.addElement(index);
		def.setIndexDefVector(indexes);
		syscatStatic.addTable("PUBLIC", def);
		refTable table = new refTable(def);
		table.setUpTableAccess();
		// The page id is taken from the index's catalog definition, so the first check passes.
		table.setIndexPageId(index.getCatalogDef().getFirstPage());
		table.checkTableExistence();

		// an altered definition without the index drops it
		testCatalog.addTable("IEMP");
		try {
			table.checkTableExistence();
			fail();
		} catch (dbexcpException e) {
			assertEquals(15010, e.getErrorCode());
		}

		// a reference by a name that the catalog does not hold
		defTableName otherName = new defTableName(new parseToken("OTHER"));
		otherName.setTableName(new parseToken("IEMP"));
		// IEMP was registered under PUBLIC, so this lookup under schema OTHER fails with 15009.
		refTable missing = new refTable(otherName, def);
		missing.setUpTableAccess();
		try {
			missing.checkTableExistence();
			fail();
		} catch (dbexcpException e) {
			assertEquals(15009, e.getErrorCode());
		}
	}

	@Test
	public void triggerHoldsItsConditionAndBody() throws Exception {
		testCatalog.addTable("TEMP1");
		defTrigger def = new defTrigger(new parseToken("TEMP1"), null, null, "O", "N", true, true);
		commandWhere condition = new commandWhere();
		// The condition is parsed against the trigger, so N resolves to TEMP1.
		new parseSQLRunStmts("N.SAL > 10", condition, def);
		refTrigger trigger = new refTrigger(def, new parseSQLBody("SET N.SAL = 10; SIGNAL 'x'", def).getStatements());
		trigger.addSearchCondition(condition);
		// addStatement appends to the two parsed statements, giving three.
		trigger.addStatement(new defSQLBodyStatement());
		assertSame(def, trigger.getDefTrigger());
		assertSame(condition, trigger.getSearchCondition());
		assertEquals(3, trigger.getTriggerBody().size());
		// The stored text already has N.SAL rewritten to TEMP1.SAL.
		assertEquals("SET TEMP1.SAL = 10", ((defSQLBodyStatement) trigger.getTriggerBody().firstElement()).getStatementText());
	}
}
