package com.taldevex.ref;

// A foreign key constraint; the executor (not rebuilt here) enforces it.
public class refForeignKeyConstraint extends refConstraint {
}
