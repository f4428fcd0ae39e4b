package com.taldevex.buffer;

/**
 * A part of a byte array: the array, an offset and a length.
 */
public class bufferRange {

	// the one range that stands for SQL NULL
	private static final bufferRange m_NullBufferRange = new bufferRange(new byte[0]);

	private byte[] m_DataBlock;
	private int m_Offset;
	private int m_Length;
	private boolean m_Indirect = false;

	public bufferRange(byte[] dataBlock) {
		this(dataBlock, 0, dataBlock.length);
	}

	public bufferRange(byte[] dataBlock, int offset, int length) {
		m_DataBlock = dataBlock;
		m_Offset = offset;
		m_Length = length;
	}

	public static bufferRange getNullBufferRange() {
		return m_NullBufferRange;
	}

	public byte[] getDataBlock() {
		return m_DataBlock;
	}

	public int getOffset() {
		return m_Offset;
	}

	public int getLength() {
		return m_Length;
	}

	// the range holds a reference to the value (a lobField) rather than the value itself
	public void setIndirect(boolean indirect) {
		m_Indirect = indirect;
	}
}
