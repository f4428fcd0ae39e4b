package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

public interface expInterface {

	// the value: a String, a Boolean for a comparison, or null for SQL NULL
	Object evaluate() throws dbexcpException;

	// the java.sql.Types code of the value
	int getSQLType();
}
