package com.taldevex.dbexcp;

import java.util.Arrays;

/**
 * An engine error: a numeric code and its detail or arguments.
 */
public class dbexcpException extends Exception {

	private final int m_ErrorCode;

	public dbexcpException(int errorCode, String detail) {
		super(errorCode + ": " + detail);
		m_ErrorCode = errorCode;
	}

	public dbexcpException(int errorCode, Object[] args) {
		this(errorCode, Arrays.toString(args));
	}

	public int getErrorCode() {
		return m_ErrorCode;
	}
}
