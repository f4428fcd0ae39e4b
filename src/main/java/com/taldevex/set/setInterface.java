/*
 * Declares a set of rows that is read through an enumerator.
 */
package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

// A set of rows.
public interface setInterface {

	collxnIEnumerator elements() throws dbexcpException;
}
