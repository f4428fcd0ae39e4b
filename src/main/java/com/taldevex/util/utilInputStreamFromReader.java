/*
 * Encodes a Reader's chars to UTF-8 on demand. Each read fetches a new char only when the previous
 * char's bytes are used up, encodes it into a three-byte buffer, and hands the bytes out one per
 * call. getLength counts chars, not bytes, so it differs from the byte count once any char takes
 * two or three bytes.
 */
package com.taldevex.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reads a Reader as UTF-8 bytes, each char as 1 to 3 bytes.
 */
public class utilInputStreamFromReader extends InputStream {

	private final Reader m_Reader;
	private final byte[] m_Bytes = new byte[3];
	private int m_Count = 0;
	private int m_Pos = 0;
	private int m_Length = 0;

	public utilInputStreamFromReader(Reader reader) {
		m_Reader = reader;
	}

	public int read() throws IOException {
		if (m_Pos == m_Count) {
			int c = m_Reader.read();
			if (c == -1)
				return -1;
			m_Length++;
			m_Pos = 0;
			if (c < 0x80) {
				m_Bytes[0] = (byte) c;
				m_Count = 1;
			} else if (c < 0x800) {
				// For example, é (0xE9) is below 0x800, so it becomes 0xC3 (0xC0 | 3) followed by
				// 0xA9 (0x80 | 0x29).
				m_Bytes[0] = (byte) (0xC0 | c >> 6);
				m_Bytes[1] = (byte) (0x80 | c & 0x3F);
				m_Count = 2;
			} else {
				m_Bytes[0] = (byte) (0xE0 | c >> 12);
				m_Bytes[1] = (byte) (0x80 | c >> 6 & 0x3F);
				m_Bytes[2] = (byte) (0x80 | c & 0x3F);
				m_Count = 3;
			}
		}
		return m_Bytes[m_Pos++] & 0xFF;
	}

	// chars read so far
	public int getLength() {
		return m_Length;
	}

	public void close() throws IOException {
		m_Reader.close();
	}
}
