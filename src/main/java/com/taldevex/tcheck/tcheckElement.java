package com.taldevex.tcheck;

public interface tcheckElement {

	// the element that the compiler type checks
	tcheckElement getTypeChecker();
}
