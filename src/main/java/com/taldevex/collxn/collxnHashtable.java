/*
 * Hashtable whose elements() hands back the package's collxnIEnumerator wrapper, still under the
 * table's lock.
 */
package com.taldevex.collxn;

import java.util.Hashtable;

public class collxnHashtable extends Hashtable<Object, Object> {

	public synchronized collxnIEnumerator elements() {
		return collxnVector.enumerator(super.elements());
	}
}
