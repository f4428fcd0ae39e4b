/*
 * Records one flag, fixed when the transaction is created, that tells whether it is serializable.
 */
package com.taldevex.transxn;

/**
 * A transaction and its isolation.
 */
public class transxnTransaction {

	private final boolean m_Serializable;

	public transxnTransaction(boolean serializable) {
		m_Serializable = serializable;
	}

	public boolean isSerializable() {
		return m_Serializable;
	}
}
