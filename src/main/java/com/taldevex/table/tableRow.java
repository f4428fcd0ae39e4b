package com.taldevex.table;

import com.taldevex.buffer.bufferRange;

import java.util.Set;
import java.util.TreeMap;

/**
 * A row: fields by column id, each a value, an update value and an index-to-data flag.
 */
public class tableRow {

	private static class tableField {
		bufferRange m_Value = bufferRange.getNullBufferRange();
		bufferRange m_UpdateValue = bufferRange.getNullBufferRange();
		boolean m_IndexToData = false;
	}

	private final TreeMap<Integer, tableField> m_Fields = new TreeMap<>();

	// adds a field for the column unless the row has one
	public void addField(int columnId) {
		m_Fields.putIfAbsent(columnId, new tableField());
	}

	public Set<Integer> getColumnIds() {
		return m_Fields.keySet();
	}

	// the value, or the null range when the row has no such field
	public bufferRange getFieldValue(int columnId) {
		tableField field = m_Fields.get(columnId);
		return field == null ? bufferRange.getNullBufferRange() : field.m_Value;
	}

	public bufferRange getFieldUpdateValue(int columnId) {
		return m_Fields.get(columnId).m_UpdateValue;
	}

	public boolean getIndexToDataFlag(int columnId) {
		return m_Fields.get(columnId).m_IndexToData;
	}

	public void setFieldValue(int columnId, bufferRange value) {
		addField(columnId);
		m_Fields.get(columnId).m_Value = value;
	}

	public void setFieldUpdateValue(int columnId, bufferRange value) {
		addField(columnId);
		m_Fields.get(columnId).m_UpdateValue = value;
	}

	public void setIndexToDataFlag(int columnId, boolean flag) {
		m_Fields.get(columnId).m_IndexToData = flag;
	}

	// drops the values, keeping the fields
	public void releaseResources() {
		for (tableField field : m_Fields.values())
			field.m_Value = field.m_UpdateValue = bufferRange.getNullBufferRange();
	}

	public tableRow duplicateRow() {
		tableRow row = new tableRow();
		for (Integer columnId : m_Fields.keySet()) {
			tableField from = m_Fields.get(columnId), to = new tableField();
			to.m_Value = from.m_Value;
			to.m_UpdateValue = from.m_UpdateValue;
			to.m_IndexToData = from.m_IndexToData;
			row.m_Fields.put(columnId, to);
		}
		return row;
	}
}
