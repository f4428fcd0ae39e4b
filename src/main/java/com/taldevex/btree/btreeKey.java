package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;

/**
 * A key value for an index scan.
 */
public class btreeKey {

	private final bufferRange m_Value;

	public btreeKey(bufferRange value) {
		m_Value = value;
	}

	public bufferRange getValue() {
		return m_Value;
	}
}
