/*
 * Runs the update definer on an UPDATE command over a fresh table. It checks that the definer
 * binds nested routine calls, sorts the table's triggers into before and after-row lists, and sets
 * up the row's columns. Without an UPDATE grant the definer refuses; with a grant and no triggers
 * it leaves the row unset.
 */
package com.taldevex.update;

import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defTable;
import com.taldevex.def.defTrigger;
import com.taldevex.exp.expRoutine;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTrigger;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.testCatalog;

import org.junit.Test;

import java.sql.Types;

import static org.junit.Assert.*;

public class updateDefinerTest {

	/**
	 * A null argument gives an empty argument list, so call("BASE", null) takes no arguments.
	 */
	private static expRoutine call(String name, expRoutine arg) {
		collxnVector args = new collxnVector();
		if (arg != null)
			args.addElement(arg);
		return new expRoutine(new parseToken(name), args);
	}

	/**
	 * Wraps the command in a compile context named UPDATE, which the definer takes as its only
	 * input.
	 */
	private static updateCommand define(defTable table, expRoutine value) throws dbexcpException {
		updateCommand update = new updateCommand(new refTable(table));
		update.getValues().addExpression(value);
		compileContext context = new compileContext("UPDATE");
		context.setCommand(update);
		new updateDefiner().define(context);
		return update;
	}

	@Test
	public void updateIsDefinedWithItsRoutinesAndTriggers() throws Exception {
		defTable table = testCatalog.addTable("UEMP");
		syscatStatic.grant("UPDATE", table.getTableId());
		syscatStatic.addRoutine(new defRoutine("RAISE", Types.INTEGER));
		syscatStatic.addRoutine(new defRoutine("BASE", Types.INTEGER));
		// The flags (true, true) put this trigger in the before list; (false, true) on the next
		// line puts that one in the after-row list.
		refTrigger before = new refTrigger(new defTrigger(new parseToken("UEMP"), null, null, null, null, true, true), new collxnVector());
		refTrigger afterRow = new refTrigger(new defTrigger(new parseToken("UEMP"), null, null, null, null, false, true), new collxnVector());
		table.getTriggers().addElement(before);
		table.getTriggers().addElement(afterRow);

		expRoutine base = call("BASE", null);
		expRoutine raise = call("RAISE", base);
		updateCommand update = define(table, raise);
		// The definer binds the inner BASE call as well as the outer RAISE.
		assertNotNull(raise.getRoutineDef());
		assertNotNull(base.getRoutineDef());
		assertSame(before, update.getQueryExp().getBTriggerConstraints().firstElement());
		assertSame(afterRow, update.getQueryExp().getARowTriggerConstraints().firstElement());
		// The row covers all three columns of UEMP, ids 0 to 2.
		assertEquals("[0, 1, 2]", update.getTable().getRow().getColumnIds().toString());
	}

	@Test
	public void updateWithoutTheGrantOrTriggersIsRefusedOrLeftBare() throws Exception {
		defTable table = testCatalog.addTable("NOGRANT");
		syscatStatic.addRoutine(new defRoutine("RAISE", Types.INTEGER));
		try {
			define(table, call("RAISE", null));
			fail();
		} catch (dbexcpException e) {
			// Without the UPDATE grant, define fails with 15007.
			assertEquals(15007, e.getErrorCode());
		}
		syscatStatic.grant("UPDATE", table.getTableId());
		// With the grant given, a table without triggers gets no row.
		assertNull(define(table, call("RAISE", null)).getTable().getRow());
	}
}
