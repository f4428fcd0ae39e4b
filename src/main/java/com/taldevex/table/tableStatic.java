package com.taldevex.table;

public class tableStatic {

	private static final int PAGE_OVERHEAD = 64;
	private static final int ROW_OVERHEAD = 32;

	// the largest field that fits in a table page: 4000 bytes for a 4K page
	public static int findFieldSizeToFitPage(int pageSizeInK) {
		return pageSizeInK * 1024 - PAGE_OVERHEAD - ROW_OVERHEAD;
	}
}
