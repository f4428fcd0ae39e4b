package com.taldevex.ref;

// A check constraint; the executor (not rebuilt here) enforces it.
public class refCheckConstraint extends refConstraint {
}
