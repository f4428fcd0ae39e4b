/*
 * Exposes, as an enumerator, the elements a container offers for type checking.
 */
package com.taldevex.tcheck;

import com.taldevex.collxn.collxnIEnumerator;

public interface tcheckContainerCollection {

	collxnIEnumerator getTypeCheckElements();
}
