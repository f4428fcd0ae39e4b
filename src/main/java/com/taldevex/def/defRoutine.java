package com.taldevex.def;

/**
 * A routine's definition: its name and the SQL type that it returns.
 */
public class defRoutine {

	private final String m_RoutineName;
	private final int m_ReturnType;

	public defRoutine(String routineName, int returnType) {
		m_RoutineName = routineName;
		m_ReturnType = returnType;
	}

	public String getRoutineName() {
		return m_RoutineName;
	}

	public int getReturnType() {
		return m_ReturnType;
	}
}
