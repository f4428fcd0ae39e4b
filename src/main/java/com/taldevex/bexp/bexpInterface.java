/*
 * An expression that is also a type-check element, both in one type.
 */
package com.taldevex.bexp;

import com.taldevex.exp.expInterface;
import com.taldevex.tcheck.tcheckElement;

public interface bexpInterface extends expInterface, tcheckElement {
}
