package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A query expression: the rows it processes and the resources it holds.
 */
public interface qexpInterface {

	collxnIEnumerator rows() throws dbexcpException;

	void releaseResources() throws dbexcpException;
}
