/*
 * Keeps one shared manager, created when the class loads, that always returns the same session
 * object.
 */
package com.taldevex.session;

/**
 * Holds the current session.
 */
public class sessionManager {

	private static final sessionManager m_SessionManager = new sessionManager();

	private final sessionContext m_CurrentSession = new sessionContext();

	public static sessionManager getSessionManager() {
		return m_SessionManager;
	}

	public sessionContext getCurrentSession() {
		return m_CurrentSession;
	}
}
