/*
 * Builds fresh catalog fixtures: a three-column table registered in the PUBLIC schema, and field
 * values encoded as text. Tests call addTable again with the same name to register a changed
 * definition.
 */
package com.taldevex;

import com.taldevex.buffer.bufferRange;
import com.taldevex.def.defColumn;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatStatic;

import java.nio.charset.StandardCharsets;
import java.sql.Types;

// Registers test tables in the catalog.
public class testCatalog {

	// a new definition of PUBLIC.name(ID INTEGER identity, SAL INTEGER, NAME VARCHAR), registered
	public static defTable addTable(String name) {
		defTableName tableName = new defTableName(new parseToken("PUBLIC"));
		tableName.setTableName(new parseToken(name));
		defTable table = new defTable();
		table.addTableName(tableName);
		table.getColumnDefVector().addElement(new defColumn("ID", 0, 1, Types.INTEGER, true));
		table.getColumnDefVector().addElement(new defColumn("SAL", 1, 2, Types.INTEGER, false));
		table.getColumnDefVector().addElement(new defColumn("NAME", 2, 3, Types.VARCHAR, false));
		syscatStatic.addTable("PUBLIC", table);
		return table;
	}

	public static bufferRange value(Object value) {
		// Values are stored as text: value(10) gives the two UTF-8 bytes of "10".
		return new bufferRange(value.toString().getBytes(StandardCharsets.UTF_8));
	}
}
