package com.taldevex.transxn;

/**
 * STAND-IN for the lock manager: only keeps the current transaction, and takes no locks.
 */
public class transxnManager {

	private static final transxnManager m_TxnManager = new transxnManager();

	private transxnTransaction m_CurrentTransaction = null;

	public static transxnManager getTxnManager() {
		return m_TxnManager;
	}

	// the current transaction, or null
	public synchronized transxnTransaction getCurrentTransaction() {
		return m_CurrentTransaction;
	}

	public synchronized transxnTransaction beginTransaction(boolean serializable) {
		return m_CurrentTransaction = new transxnTransaction(serializable);
	}

	public synchronized void endTransaction() {
		m_CurrentTransaction = null;
	}
}
