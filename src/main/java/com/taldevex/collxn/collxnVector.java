/*
 * Vector of Objects whose elements() returns a collxnIEnumerator by wrapping the plain enumeration
 * in a class that forwards both calls, plus a shared empty vector and empty enumeration.
 */
package com.taldevex.collxn;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

public class collxnVector extends Vector<Object> {

	// shared empty list; never written to
	public static final collxnVector m_nullVector = new collxnVector();

	/**
	 * Has no elements and keeps no state, so one instance can be shared.
	 */
	public static final collxnIEnumerator m_nullEnum = enumerator(Collections.emptyEnumeration());

	public collxnIEnumerator elements() {
		return enumerator(super.elements());
	}

	// wraps a plain enumeration as a collxnIEnumerator
	static collxnIEnumerator enumerator(final Enumeration<Object> e) {
		return new collxnIEnumerator() {
			public boolean hasMoreElements() {
				return e.hasMoreElements();
			}

			public Object nextElement() {
				return e.nextElement();
			}
		};
	}
}
