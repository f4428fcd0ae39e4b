package com.taldevex.view;

import com.taldevex.collxn.collxnVector;

/**
 * STAND-IN for the view rewriter: holds no view references and composes nothing.
 */
public class viewComposer {

	private final collxnVector m_ComposableViewRefs = new collxnVector();

	public collxnVector getComposableViewRefs() {
		return m_ComposableViewRefs;
	}

	public void viewComposeUpdate() {
	}
}
