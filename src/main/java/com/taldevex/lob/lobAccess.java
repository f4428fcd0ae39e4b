/*
 * Stores a large object value for a table, either inline in a buffer range or as a chain of lob
 * pages, and reports its length and a stream over it. createLob picks the form by comparing the
 * source's precision with the largest field that fits a table page. The inline path copies or
 * reads the bytes in readLob. The chained path fills each page's lob area from the source stream,
 * then records the chain in a new lobField through initLobField. When m_LobField is null the value
 * is inline and its length is the buffer range length; deleteLob and getInputStream need
 * m_LobField set.
 */
package com.taldevex.lob;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dt.dtInterface;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableStatic;
import com.taldevex.util.utilInputStreamFromReader;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class provides table-level access to lob(large object) datatypes.
 * A lob is either kept inline as a buffer range, when it fits in a table
 * page, or stored as a chain of lob pages described by a lobField.
 */
public class lobAccess {

	//lob state info
	private lobField m_LobField = null;
	/**
	 * Holds either the inline bytes or the serialized lobField, depending on which form the value
	 * took.
	 */
	private bufferRange m_LobFieldBufferRange = null;

	/**
	 * Creates an empty lobAccess.
	 */
	public lobAccess() {

	}

	/**
	 * Wraps the given buffer range. Unless the buffer range is a byte buffer,
	 * a lobField is set up over it.
	 */
	public lobAccess(bufferRange lobFieldBufferRange, boolean isByteBuffer) throws dbexcpException {

		m_LobFieldBufferRange = lobFieldBufferRange;
		if (!isByteBuffer) {
			m_LobField = new lobField(m_LobFieldBufferRange);
			m_LobField.synchronizeDataBlock(0);
		}
	}

	/**
	 * Create lob object from the source field's stream, either kept inline
	 * in the page or stored as a chain of lob pages.
	 */
	public void createLob(
								refTable refTable,
								dtInterface referenceField,
								dtInterface sourceField)
			throws dbexcpException {

		int 					inputLength = 0;
		int						firstPageId = 0, lastPageId = 0;
		int						indexPageId = 0;
		lobPage					lobPage = null;
		bufferRange				lobAreaBufferRange; 
		InputStream				is = null;
		int						index = 0;
		int						lob_page_size = 0;
		boolean					dataFitInPage = false;
		int                     totalBytesRead = 0;

		//get lob reader from source type
		is = sourceField.getInputStream();

		//	largest field size that fits in a table page
		lob_page_size = tableStatic.findFieldSizeToFitPage(refTable.getTableDef().getTablePageSizeInK());
        
		//character data read from a reader may take up to 3 bytes per character
		dataFitInPage = (is instanceof utilInputStreamFromReader) ?
            lob_page_size >= sourceField.getPrecision() * 3 :
            lob_page_size >= sourceField.getPrecision();
		// The decision is stored on the reference field before either path runs; for example, with
		// a fit size of 4000, a reader-backed source of precision 1500 needs 4500 bytes, so it is
		// chained.
		referenceField.setDataFitInPage(dataFitInPage);

		//if data can fit in internal page, let table read it directly
		if (dataFitInPage) {
			// The inline path returns without calling initLobField, so m_LobField stays null for a
			// new lobAccess and getLobLength falls back to the buffer range length.
			try {
				readLob(referenceField, sourceField);
			}
			finally {
				try {
					is.close();
				}
				catch (IOException e) {
				}
			}
			return;
		}
 
		/**
		 * Allocate the first page of the chain.
		 */
		lobPage = refTable.getTableAccess().allocateLobPage();
		// Kept for the lobField so deleteLob can later free the chain from this page.
		firstPageId = lobPage.getPageId();

		try {
			while (true) {
				inputLength = 0;
				// Each page, including each newly chained one, is prepared before its lob area is
				// written.
				lobPage.prepareForModify();

				//read data directly into buffer using a blocking data stream
				lobAreaBufferRange = lobPage.getLobArea();
				// A single read may return fewer bytes than asked, so the loop keeps reading until
				// the area is full, advancing index by the bytes actually read; on -1 it breaks
				// before advancing, so index counts only real bytes.
				for (index = 0;
					index < lobAreaBufferRange.getLength();
					index += inputLength) {

					//	read blocking for whole buffer
					inputLength = is.read(lobAreaBufferRange.getDataBlock(),
						lobAreaBufferRange.getOffset() + index,
						lobAreaBufferRange.getLength() - index);
					if (inputLength == -1) {
						break;
					}
				}
				// Accumulated per page: with an 8000-byte lob area and a 20000-byte stream, the
				// pages add 8000, 8000 and 4000. If the stream ends exactly at a page boundary,
				// one more page is allocated and ends empty as the last page.
				totalBytesRead += index;
                
                //make sure no exceed length
                //	as on the inline path, SQL type 40 allows 4 bytes per unit of precision
                if (totalBytesRead > (referenceField.getSQLType() == 40 ? referenceField.getPrecision() * 4L : referenceField.getPrecision()))
                    throw new dbexcpException(
                        (referenceField.getSQLType() == 40) ?
                         25201 :
                         25230,
                        " > " + referenceField.getPrecision());
                
				//at end of stream this is the last page,
				//otherwise, chain a new page and continue reading
				if (inputLength == -1) {
					// Only the page whose read hit end of stream becomes the last page of the
					// chain.
					lastPageId = lobPage.getPageId();
					break;
				}
				else {
					// The next page is allocated from the current page before that page is
					// released, so the chain is linked while the current page is still held.
					lobPage newLobExtPage = lobPage.allocatePage();

					//have to release lobpage from cache, since its been updated
					lobPage.releasePage();
					lobPage = newLobExtPage;
				}
			}
		}
		catch (IOException e) {
			// Stream failures surface as a dbexcpException carrying the exception text.
			throw new dbexcpException(82001,
				e.toString());
		}
		finally {
			// Close errors are ignored, and whichever page is current is released, which is the
			// last page on success or the one being filled on failure.
			try {
				if (is != null)
					is.close();
			}
			catch (IOException e) {
			}

			//now unpin current page
			lobPage.releasePage();
		}

		/**
		 * Optionally check the number of bytes read against the length
		 * reported by the source.
		 */
		if (dbgaProperties.getPropertiesStreamCheckEnabled()) {
			// For reader-backed streams the source precision is compared with the reader's
			// reported length, because bytes read can differ from characters. Otherwise the bytes
			// read are compared with the stream length or the source precision.
			int infoLength = 0, allLength = totalBytesRead;
			if (is instanceof lobInputStream) {
				infoLength = ((lobInputStream)is).getLength();
			}
			else if (is instanceof utilInputStreamFromReader) {
				allLength = sourceField.getPrecision();
				infoLength = ((utilInputStreamFromReader)is).getLength();
			}
			else {
				infoLength = sourceField.getPrecision();
			}
			if (allLength != infoLength) {
				throw new dbexcpException(
					25201,
					" != " + sourceField.getPrecision());
			}
		}

		//init the lob field
		initLobField(firstPageId, lastPageId, totalBytesRead, indexPageId);
	}

	/**
	 * Release lob page chain used by this lob
	 */
	public void deleteLob(refTable refTable) throws dbexcpException {
		// Frees the pages from first to last as recorded in m_LobField.
		refTable.getTableAccess().freeLobPageChain(
			m_LobField.getFirstPageId(), m_LobField.getLastPageId());
	}

	//
	//  ******************************************
	//	Accessor methods
	//  ******************************************
	//

	public lobField getLobField() {
		return m_LobField;
	}

	public bufferRange getBufferRange() {
		return m_LobFieldBufferRange;
	}

	public InputStream getInputStream() throws dbexcpException {
		return new lobInputStream(m_LobField);
	}

	public int getLobLength() {
		// Works for both forms: chained values report the stored length, inline ones their range
		// length.
		return m_LobField != null ? m_LobField.getLength() : m_LobFieldBufferRange.getLength();
	}

	public void setNullBufferRange() {
		// Only the buffer range is replaced; m_LobField is left as it was.
		m_LobFieldBufferRange = bufferRange.getNullBufferRange();
	}

	//
	//  ******************************************
	//	Internal methods
	//  ******************************************
	//

	private void initLobField(
		int firstPageId,
		int lastPageId,
		int length,
		int indexPageId)
		throws dbexcpException {

		/**
		 * Create a lobField with an indirect buffer range
		 */
		m_LobFieldBufferRange = new bufferRange(new byte[lobField.sizeOf()]);
		// A fresh byte array of lobField.sizeOf() bytes backs the new lobField; createLob always
		// passes 0 as the index page id.
		m_LobFieldBufferRange.setIndirect(true);
		m_LobField = new lobField(m_LobFieldBufferRange);
		m_LobField.synchronizeDataBlock(2);

		//set lobfield info for new file
		m_LobField.putFirstPageId(firstPageId);
		m_LobField.putLastPageId(lastPageId);
		m_LobField.putLength(length);
		m_LobField.putIndexPageId(indexPageId);

		//unload the lobField into buffer range
		m_LobField.synchronizeDataBlock(1);
	}

	/**
	 * Read lob data that fits in the page into the buffer range.
	 */
	private void readLob(dtInterface referenceField, dtInterface sourceField)
		throws dbexcpException {

		try {
			boolean			char16Support = referenceField.getSQLType() == 40;
			// For SQL type 40 each unit of precision allows 4 bytes, computed as a long; precision
			// 1000 allows 4000 bytes.
			long			maxAllowedSize = char16Support ? referenceField.getPrecision() * 4L : referenceField.getPrecision();
			int				sourceSize = 0;
			byte			sourceByteBuffer[] = null;

			//	a non-lob source already holds its data in a buffer range,
			//	a lob source has to be read from its stream
			if (sourceField.getBaseType() != 7) {

                //  Variable access
				m_LobFieldBufferRange = sourceField.getBufferRange();
				// The source's own range becomes this lob's buffer range.
				sourceSize = m_LobFieldBufferRange.getLength();
				sourceByteBuffer = m_LobFieldBufferRange.getDataBlock();
			}
			else {
                //  Literal access
				int maxClobSize = char16Support ? sourceField.getPrecision() * 4 : sourceField.getPrecision();
				//	one extra byte beyond the maximum size
				sourceByteBuffer = new byte[maxClobSize + 1];
				// The stream is read until a buffer one byte larger than the maximum is full or the
				// stream ends, so an over-long value can still read past the limit and fail the check
				// below. For example, precision 100 gives 101 bytes, and a 150-byte stream reads 101,
				// which exceeds 100. A zero size skips the read.
				try (InputStream sourceStream = sourceField.getInputStream()) {
					sourceSize = maxClobSize == 0 ? 0 : sourceStream.readNBytes(sourceByteBuffer, 0, sourceByteBuffer.length);
				}
				m_LobFieldBufferRange = new bufferRange(sourceByteBuffer, 0, sourceSize);
			}

            //make sure no exceed length
            if (sourceSize > maxAllowedSize)
                throw new dbexcpException(
                    char16Support ?
                        25201 :
                        25230,
                    " > " + maxAllowedSize);
                
		}
		catch (IOException e) {
			// The trace is printed and the failure is then rethrown as a dbexcpException.
			e.printStackTrace();
			throw new dbexcpException(82001,
				e.toString());
		}
	}

}
