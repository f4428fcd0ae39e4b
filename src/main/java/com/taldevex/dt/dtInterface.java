package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

import java.io.InputStream;

/**
 * A typed value or column: SQL type, base type, precision and its data.
 */
public interface dtInterface {

	InputStream getInputStream() throws dbexcpException;

	int getPrecision();

	int getSQLType();

	int getBaseType();

	bufferRange getBufferRange();

	void setDataFitInPage(boolean dataFitInPage);
}
