package com.taldevex.exp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defRoutine;
import com.taldevex.parse.parseToken;
import com.taldevex.tcheck.tcheckContainerCollection;

/**
 * A routine call F(args); its arguments are its type check elements.
 * STAND-IN for the routine executor: evaluate() evaluates the arguments and returns SQL NULL.
 */
public class expRoutine implements expInterface, tcheckContainerCollection {

	private final parseToken m_RoutineName;
	private final collxnVector m_Args;
	private defRoutine m_RoutineDef = null;

	public expRoutine(parseToken routineName, collxnVector args) {
		m_RoutineName = routineName;
		m_Args = args;
	}

	public parseToken getRoutineName() {
		return m_RoutineName;
	}

	public defRoutine getRoutineDef() {
		return m_RoutineDef;
	}

	public void setRoutineDef(defRoutine routineDef) {
		m_RoutineDef = routineDef;
	}

	public collxnIEnumerator getTypeCheckElements() {
		return m_Args.elements();
	}

	public Object evaluate() throws dbexcpException {
		for (Object arg : m_Args)
			((expInterface) arg).evaluate();
		return null;
	}

	public int getSQLType() {
		return m_RoutineDef.getReturnType();
	}
}
