package com.taldevex.syscat;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The system catalog, kept in memory: schemas, tables with their indexes, routines and grants.
 * Names match without regard to case.
 */
public class syscatStatic {

	private static final Map<String, Integer> m_Schemas = new HashMap<>();
	private static final Map<String, defTable> m_Tables = new HashMap<>();
	private static final Map<String, defRoutine> m_Routines = new HashMap<>();
	private static final Set<String> m_Grants = new HashSet<>();
	private static int m_LastId = 0;
	private static int m_LastPage = 0;

	/**
	 * Registers a table, giving it an id and a first page; a table of an existing name is an
	 * altered definition and keeps both. A new index gets an id and a first page.
	 */
	public static synchronized void addTable(String schema, defTable table) {
		getSchemaId(schema);
		String key = key(schema, table.getTableName().getObjectName().getStringValue());
		defTable old = m_Tables.get(key);
		table.setCatalogDef(old != null ? old.getCatalogDef() : new syscatTables(++m_LastId, ++m_LastPage, 0));
		for (collxnIEnumerator e = table.indexes(); e.hasMoreElements();) {
			defIndex index = (defIndex) e.nextElement();
			if (index.getCatalogDef() == null)
				index.setCatalogDef(new syscatIndexes(++m_LastId, index.getIndexName(), ++m_LastPage));
		}
		m_Tables.put(key, table);
	}

	public static synchronized int getSchemaId(String schema) {
		return m_Schemas.computeIfAbsent(schema.toUpperCase(), k -> ++m_LastId);
	}

	public static synchronized int getTableId(String schema, String table) throws dbexcpException {
		defTable def = m_Tables.get(key(schema, table));
		if (def == null)
			throw new dbexcpException(15009, new Object[] {schema, table});
		return def.getTableId();
	}

	// the table's catalog row, or null when there is no such table
	public static synchronized syscatTables getTable(String schema, String table) {
		defTable def = m_Tables.get(key(schema, table));
		return def == null ? null : def.getCatalogDef();
	}

	public static synchronized defTable getTableDef(int tableId) {
		for (defTable def : m_Tables.values())
			if (def.getTableId() == tableId)
				return def;
		return null;
	}

	// the index of that name in the table's current definition, or null
	public static synchronized syscatIndexes getIndex(int tableId, String indexName) {
		defTable def = getTableDef(tableId);
		for (collxnIEnumerator e = def.indexes(); e.hasMoreElements();) {
			defIndex index = (defIndex) e.nextElement();
			if (index.getIndexName().equalsIgnoreCase(indexName))
				return index.getCatalogDef();
		}
		return null;
	}

	public static synchronized void addRoutine(defRoutine routine) {
		m_Routines.put(routine.getRoutineName().toUpperCase(), routine);
	}

	public static synchronized defRoutine getRoutine(String name) throws dbexcpException {
		defRoutine routine = m_Routines.get(name.toUpperCase());
		if (routine == null)
			throw new dbexcpException(15006, name);
		return routine;
	}

	public static synchronized void grant(String privilege, int tableId) {
		m_Grants.add(privilege.toUpperCase() + " " + tableId);
	}

	public static synchronized boolean isGranted(String privilege, int tableId) {
		return m_Grants.contains(privilege.toUpperCase() + " " + tableId);
	}

	private static String key(String schema, String table) {
		return (schema + "." + table).toUpperCase();
	}
}
