package com.taldevex.set;

// The inner side of an outer join: its row can stand as a null row.
public interface setOuterJoinInterface {

	void setNullRow();

	void unsetNullRow();
}
