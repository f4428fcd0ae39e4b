package com.taldevex.ref;

/**
 * A key constraint of a query's table; the executor (not rebuilt here) enforces it.
 */
public class refConstraint {
}
