package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;
import com.taldevex.util.utilInputStreamFromReader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;

/**
 * A typed value held in a bufferRange, an InputStream or a Reader; with no data it describes a
 * column. Base type 7 is a lob read from a stream.
 */
public class dtValue implements dtInterface {

	private final int m_SQLType;
	private final int m_BaseType;
	private final int m_Precision;
	private final Object m_Data;
	private boolean m_DataFitInPage = false;

	public dtValue(int sqlType, int baseType, int precision, Object data) {
		m_SQLType = sqlType;
		m_BaseType = baseType;
		m_Precision = precision;
		m_Data = data;
	}

	public InputStream getInputStream() {
		if (m_Data instanceof Reader)
			return new utilInputStreamFromReader((Reader) m_Data);
		if (m_Data instanceof InputStream)
			return (InputStream) m_Data;
		bufferRange range = getBufferRange();
		return new ByteArrayInputStream(range.getDataBlock(), range.getOffset(), range.getLength());
	}

	public int getPrecision() {
		return m_Precision;
	}

	public int getSQLType() {
		return m_SQLType;
	}

	public int getBaseType() {
		return m_BaseType;
	}

	public bufferRange getBufferRange() {
		return (bufferRange) m_Data;
	}

	// whether the lob was kept inline in the table page
	public void setDataFitInPage(boolean dataFitInPage) {
		m_DataFitInPage = dataFitInPage;
	}
}
