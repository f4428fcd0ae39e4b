/*
 * Builds table EMP in the catalog, then drives each layer once and prints what it sees: rows, a
 * lob, a search condition, a trigger, an update definition and the audit streams. The steps share
 * emp and empRef, so order matters: the catalog entry comes before any table id is read, table
 * access before rows or the lob, and the trigger joins emp's list before the update is defined.
 */
package com.taldevex.example;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.compile.compileContext;
import com.taldevex.def.defColumn;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.def.defTrigger;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expOperator;
import com.taldevex.exp.expRoutine;
import com.taldevex.lob.lobAccess;
import com.taldevex.net.netAuditInputStream;
import com.taldevex.net.netAuditOutputStream;
import com.taldevex.parse.parseSQLBody;
import com.taldevex.parse.parseSQLRunStmts;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTrigger;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.table.tableRow;
import com.taldevex.update.updateCommand;
import com.taldevex.update.updateDefiner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.Arrays;

/**
 * Runs the query, trigger, lob and network layers once over a table EMP.
 */
public class exampleMain {

	public static void main(String[] args) throws Exception {
		// EMP(ID INTEGER, SAL INTEGER, NOTE CLOB) in the catalog, with UPDATE granted and three rows
		defTableName name = new defTableName(new parseToken("PUBLIC"));
		name.setTableName(new parseToken("EMP"));
		defTable emp = new defTable();
		emp.addTableName(name);
		emp.getColumnDefVector().addElement(new defColumn("ID", 0, 1, Types.INTEGER, true));
		emp.getColumnDefVector().addElement(new defColumn("SAL", 1, 2, Types.INTEGER, false));
		emp.getColumnDefVector().addElement(new defColumn("NOTE", 2, 3, Types.CLOB, false));
		// getTableId reads the catalog row, so the table is added to the catalog before the grant
		// uses its id.
		syscatStatic.addTable("PUBLIC", emp);
		syscatStatic.grant("UPDATE", emp.getTableId());
		// Lets the definer below find AUDIT's definition, registered with return type
		// Types.INTEGER, which is 4.
		syscatStatic.addRoutine(new defRoutine("AUDIT", Types.INTEGER));
		refTable empRef = new refTable(emp);
		// Table access must be set up before rows are inserted or the lob is created on empRef.
		empRef.setUpTableAccess();
		// Rows (1, 100), (2, 200) and (3, 300), each value as its decimal text; NOTE stays unset.
		for (int id = 1; id <= 3; id++) {
			tableRow row = new tableRow();
			row.setFieldValue(0, value(id));
			row.setFieldValue(1, value(id * 100));
			empRef.getTableAccess().insertRow(row);
		}
		System.out.println("EMP: table id " + emp.getTableId() + ", " + emp.getNumberOfRows() + " rows");

		// a lob longer than a table page, chained over lob pages, then read back through its lobField
		byte[] note = "a note longer than one page. ".repeat(400).getBytes(StandardCharsets.UTF_8);
		// The note is 29 bytes repeated 400 times, 11600 bytes, well over a 4K table page.
		lobAccess lob = new lobAccess();
		// The first value only describes the column and has no data; the second carries the bytes
		// as a stream of declared length 11600.
		lob.createLob(empRef, new dtValue(Types.CLOB, 7, 100000, null),
			new dtValue(Types.CLOB, 7, note.length, new ByteArrayInputStream(note)));
		lobAccess reopened = new lobAccess(lob.getBufferRange(), false);
		byte[] back = reopened.getInputStream().readAllBytes();
		System.out.println("lob: length " + reopened.getLobLength() + ", pages " + reopened.getLobField().getFirstPageId() +
			" to " + reopened.getLobField().getLastPageId() + ", bytes match: " + Arrays.equals(note, back));

		// a search condition bound to the catalog
		commandWhere where = new commandWhere();
		// The AND splits into two comparisons, SAL > 100 and ID = 2, each with a column on the
		// left, which the cast below relies on.
		new parseSQLRunStmts("EMP.SAL > 100 AND EMP.ID = 2", where);
		for (collxnIEnumerator e = where.elements(); e.hasMoreElements();) {
			expColumn column = (expColumn) ((expOperator) e.nextElement()).getOperand(0);
			System.out.println("bound: " + column.getTableName().getStringValue() + "." +
				column.getColumnName().getStringValue() + " -> table " + column.getTableRef().getTableId());
		}

		// a trigger: condition, body parsed statement by statement, then its CALL added to it
		defTrigger def = new defTrigger(new parseToken("EMP"), null, null, "OLD_ROW", "NEW_ROW", false, true);
		// def is an after, row-level trigger on EMP with row names OLD_ROW and NEW_ROW and no
		// table names, so defineConstraints files it as an after-row trigger.
		commandWhere condition = new commandWhere();
		new parseSQLRunStmts("NEW_ROW.SAL > OLD_ROW.SAL", condition, def);
		refTrigger trigger = new refTrigger(def, condition);
		// The body holds two statements separated by a semicolon; each is printed with its type
		// code and text.
		parseSQLBody body = new parseSQLBody(
			"CALL AUDIT(OLD_ROW.SAL, NEW_ROW.SAL); INSERT INTO LOG VALUES (NEW_ROW.ID, 'raise')", def);
		for (Object o : body.getStatements()) {
			defSQLBodyStatement statement = (defSQLBodyStatement) o;
			System.out.println("body statement " + statement.getStatementType() + ": " + statement.getStatementText());
		}
		// copyOf prints the first two parameter kinds, padding with zeros if the array is shorter.
		new parseSQLRunStmts(((defSQLBodyStatement) body.getStatements().firstElement()).getStatementText(), trigger);
		System.out.println("trigger call: " + ((compileContext) trigger.getTriggerBody().lastElement()).getSql() +
			", parameter kinds " + Arrays.toString(Arrays.copyOf(def.getCallParameterType(), 2)));
		// Added before the update is defined, since defineConstraints reads emp's trigger list.
		emp.getTriggers().addElement(trigger);

		// UPDATE EMP SET SAL = AUDIT(): routine defined, privilege checked, trigger attached
		updateCommand update = new updateCommand(new refTable(emp));
		// AUDIT() has no arguments, so its argument vector is empty.
		expRoutine audit = new expRoutine(new parseToken("AUDIT"), new collxnVector());
		update.getValues().addExpression(audit);
		compileContext context = new compileContext("UPDATE EMP SET SAL = AUDIT()");
		context.setCommand(update);
		new updateDefiner().define(context);
		System.out.println("update: AUDIT returns type " + audit.getRoutineDef().getReturnType() + ", triggers " +
			update.getQueryExp().getARowTriggerConstraints().size() + ", row columns " + update.getTable().getRow().getColumnIds());

		// the lob's bytes through the audit streams
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		netAuditOutputStream out = new netAuditOutputStream(sink);
		// 1000 bytes, then all 11600, each followed by a flush: 12600 bytes into sink over two
		// flushes.
		out.write(note, 0, 1000);
		out.flush();
		out.write(note);
		out.flush();
		netAuditInputStream in = new netAuditInputStream(new ByteArrayInputStream(sink.toByteArray()));
		in.readAllBytes();
		System.out.println("net: sent " + out.getSentByteCount() + ", average per flush " + out.getAvgBufferedSizeSent() +
			", received " + in.getReceivedByteCount());
	}

	/**
	 * The decimal text of n in UTF-8, so 200 becomes the three bytes of "200".
	 */
	private static bufferRange value(int n) {
		return new bufferRange(Integer.toString(n).getBytes(StandardCharsets.UTF_8));
	}
}
