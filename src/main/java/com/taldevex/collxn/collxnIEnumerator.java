/*
 * The package's own Enumeration of Objects, which its collections return from elements().
 */
package com.taldevex.collxn;

import java.util.Enumeration;

public interface collxnIEnumerator extends Enumeration<Object> {
}
