/*
 * Binds one table name and its definition to a current row and to a tableAccess that scans it.
 * Column refs are registered first, through getColumnRef, putColumnRef or putColRefById.
 * setUpTableAccess then installs the access object and builds m_Row with one field per registered
 * column id, so refs added afterwards get no field until setupRow runs again. rows() hands the
 * row, the index page id, the btree key and the index flags to tableAccess.elements, and field
 * reads come back through m_Row. setNullRow and unsetNullRow swap the row out and back, and
 * checkTableExistence compares the catalog against the page the access object was built on.
 */
package com.taldevex.ref;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.parse.parseToken;
import com.taldevex.session.sessionManager;
import com.taldevex.set.setInterface;
import com.taldevex.set.setOuterJoinInterface;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;

/**
* Contains information for target (from, insert, etc) tables.
*
*/
public class
    refTable implements setInterface, setOuterJoinInterface
{
    /**
     * Search key handed to tableAccess.elements by rows(); it stays null unless setBtreeKey is
     * called.
     */
    private btreeKey    m_BtreeKey		= null;
    /**
     * Holds refColumn values under two kinds of key, defColumn objects and Integer column ids, and
     * getColumns and setupRow walk every stored value.
     */
    private collxnHashtable
            m_ColRefHash      = new collxnHashtable();
    /**
     * Zero means no index: isIndexScan returns false and checkTableExistence skips the index
     * check.
     */
    private int             m_IndexPageId   = 0;
    private tableRow        m_Row        = null;
    /**
     * Keeps the row hidden by setNullRow; unsetNullRow restores it only while this is non-null.
     */
    private tableRow        m_SavedRow = null;
    private tableAccess     m_TableAccess= null;
    private defTable        m_TableDef      = null;
    private defTableName    m_TableName     = null;

    private boolean m_IndexOnly       = false;
    private defIndex m_IndexDef = null;

    private boolean m_TempTableFlag = false;
    private boolean m_NullInstantiatedFlag = false;

    /**
     * Public flag passed unchanged as the last argument of tableAccess.elements in rows().
     */
    public boolean m_equalFlag = false;

	private boolean m_CascadedCheckOption = false;

	//
    //Constructor
    //
    public refTable(defTableName	tableName)
    {
        m_TableName =   tableName;
    }

    /**
     * The name is taken from the definition, so tableDef must not be null here.
     */
    public refTable(defTable	tableDef)
    {
        m_TableName	=  tableDef.getTableName();
        m_TableDef	=  tableDef;
    }

    public refTable(defTableName	tableName,
        defTable	tableDef)
    {
        m_TableName	=  tableName;
        m_TableDef	=  tableDef;
    }

    public void setBtreeKey(btreeKey b)
    {
    	m_BtreeKey = b;
	}

    public void setIndexPageId(int k)
    {
		m_IndexPageId = k;
	}

	public boolean
	    getCascadedCheckOption()
	{
		return m_CascadedCheckOption;
	}

	public void
	    setCascadedCheckOption(boolean cascadedCheckOption)
	{
		m_CascadedCheckOption = cascadedCheckOption;
	}

    //Delegated to table Access object
    public collxnIEnumerator
    elements() throws dbexcpException
    {
        return rows();
    }

    //Easily check for index scanning
    public boolean isIndexScan()
    {
        // For example, after setIndexPageId(42) this returns true, and after setIndexPageId(0) it
        // returns false.
        return(m_IndexPageId != 0);
    }

    //Evaluates if index scanning is needed else sequential scanning is used.
    public collxnIEnumerator rows() throws dbexcpException
    {
        // Requires m_TableAccess, which only setUpTableAccess assigns; before that call this
        // throws a NullPointerException.
        return(m_TableAccess.elements(m_Row, m_IndexPageId, m_BtreeKey,
        							  m_IndexOnly,m_IndexDef, m_equalFlag));
    }

    //IndexDefinition
    public void setIndexDef(defIndex indexDef)
    {
        m_IndexDef = indexDef;
    }

    public void setIndexOnly(boolean flag)
    {
		m_IndexOnly = flag;
	}

    // replaces a row with a null_row, and remembers the row replaces
    public void setNullRow()
    {
        m_SavedRow = m_Row;
        m_Row = null;
    }

    public boolean isTempTable()
    {
    	return m_TempTableFlag;
	}

	public boolean isNullInstantiatedTable()
	{
		return  m_NullInstantiatedFlag;
	}

    // replaces a null_row by the tab.row it saved.
    public void unsetNullRow()
    {
        // Without an earlier setNullRow this does nothing, and the current row stays in place.
        if (m_SavedRow != null)
        {
            m_Row = m_SavedRow;
            m_SavedRow = null;
        }
    }

     //implementing hashtables
    public  boolean equals(Object obj)
    {
        // Identity comparison only, so two refTable objects for the same table stay separate keys
        // even though hashCode uses the name.
        if (this == obj)
        {
            return true;
        }
        return false;
    }

    //
    // Access to row elements
    //
    public bufferRange getBufferRange(int columnId) throws dbexcpException
    {
        //we might have a null row for optimzations
		if(m_Row!= null)
		{
			// While setNullRow has cleared the row, callers get the null buffer range instead of
			// an exception.
			return m_Row.getFieldValue(columnId);
		}
        else
            return bufferRange.getNullBufferRange();

    }

    public boolean getIndexToDataFlag(int columnId) throws dbexcpException
    {
        //we might have a null row for optimzations
		return(m_Row==null) ? false : m_Row.getIndexToDataFlag(columnId);
    }

    public bufferRange getUpdateBufferRange(int columnId) throws dbexcpException
    {
		// Unlike getBufferRange, this has no null-row guard, so m_Row must be set up.
		return m_Row.getFieldUpdateValue(columnId);
    }

    public  refColumn getColumnRef(defColumn column)
    {
        //using hashTable to lookup
        refColumn columnRef;
        // Each defColumn maps to a single cached refColumn, back-linked to this table, so repeated
        // lookups return the same object.
        if((columnRef = (refColumn)m_ColRefHash.get(column)) != null)
        {
            return columnRef;
        }
        else
        {
            //create one, and populate
            columnRef =  new refColumn(column);
            columnRef.setTableRef(this);
            m_ColRefHash.put(column,columnRef);
            return columnRef;
        }
    }

    public void putColumnRef(defColumn column, refColumn refCol)
    {
		m_ColRefHash.put(column, refCol);

    }

    public refColumn getColRefById(int colId)
    {
		// Looks up only entries stored by putColRefById, because an Integer key never matches a
		// defColumn key.
		return (refColumn)(m_ColRefHash.get(new Integer(colId))) ;
	}

	public collxnIEnumerator getColumns()
	{
		return m_ColRefHash.elements();
	}

    public void putColRefById(int colId, refColumn colRef)
    {
		m_ColRefHash.put(new Integer(colId), colRef);
	}

    /**
     * Get the Identity column number. If an ident column is present, then return the
     * ident column number.
     *
     * @return an int showing the column number of the identity column.
     *         returns -1 for no identity column.
     */
    public int  getIdentityColumnNumber() throws dbexcpException
    {
		// Returns the column position of the first identity column in definition order, not its
		// column id.
		for(collxnIEnumerator cols = getTableDef().getColumnDefVector().elements();
	    	cols.hasMoreElements();)
	    {
    		defColumn colDef = (defColumn)cols.nextElement();
        	if (colDef.isIdentity() == true)
				return  colDef.getColumnPosition();
	    }

		// no identity column present
    	return  -1;
    }

	public parseToken getCorName()
	{
		return m_TableName.getCorName();
	}

    public int getNumberOfPages()
    {
        return m_TableDef.getNumberOfPages();
    }

	public int getNumberOfRows()
	{
		return m_TableDef.getNumberOfRows();
	}


	public int getTableId()
	{
		return m_TableDef.getTableId();
	}

    public  tableRow getRow()
    {
        return m_Row;
    }

    public  parseToken getSchemaName()
    {

        return	m_TableName.getSchemaName();
    }

	 public  tableAccess getTableAccess()
	 {
        return m_TableAccess;
	 }

    public  defTable getTableDef()
    {
        return m_TableDef;
    }

    public  parseToken getTableName()
    {
        return	m_TableName.getTableName();
    }


    public defTableName getDefTableName()
    {
        return	m_TableName;
    }

    public static refTable defineTempTable(int tempTableNumber)
    {

        //1.-Construct parse token  schemaName object
        parseToken schemaName = new parseToken();
        schemaName.setStringValue(sessionManager.getSessionManager().getCurrentSession().getCurrentSchemaName());

        defTableName tableName = new defTableName(schemaName);

		    // Temp tables get a dotted name such as ".T3" for number 3, and the same token also
		    // serves as the correlation name.
		    parseToken parseTokenId = new parseToken(".T"+ Integer.toString(tempTableNumber));

        tableName.setTableName(parseTokenId);

        //set the corName to be the same as tableName for temp table
        tableName.setCorName(parseTokenId);

        //2.-Construct defTable  object
        defTable tableDef = new defTable();

		tableDef.addTableName(tableName);

		//Add a vector for "no" indx info to avoid NPE
		tableDef.setIndexDefVector(new collxnVector());

		// The temp flag makes checkTableExistence return early, since no catalog entry exists for
		// this table.
		refTable refTab = new refTable(tableDef);
		refTab.setTempTableFlag(true);

		//4.-Return the refTable object
        return refTab;
    }

	public int hashCode()
	{
		// Hashes on the table name, which stays consistent with the identity-based equals.
		return m_TableName.hashCode();
	}

	public String toString()
	{
		return m_TableName.toString();
	}

	public void releaseResources() throws dbexcpException
	{
		if (m_TableAccess != null)
			m_TableAccess.releaseResources();
		if (m_Row != null)
			m_Row.releaseResources();
	}

	public void setTableDef(defTable tableDef) {

		m_TableDef = tableDef;
	}

	public void setTempTableFlag(boolean flag) {

		m_TempTableFlag = flag;
	}

	public void setNullInstantiatedFlag(boolean flag) {

		m_NullInstantiatedFlag = flag;
	}

	public void setupRow() throws dbexcpException
	{
		// Replaces any earlier row, so field values held in the old row are dropped.
		m_Row = new tableRow();

    	for(collxnIEnumerator e = m_ColRefHash.elements();
        	    e.hasMoreElements();)
		{
			refColumn columnRef = (refColumn) e.nextElement();
			if(columnRef.getColumnId() >= 0)       //for marker column id is set to -1
			{
				m_Row.addField(columnRef.getColumnId());
			}
		}
	}

	public void setupAllColumns() throws dbexcpException
	{
		// Unlike setupRow, this keeps an existing row and adds a field for each defined column
		// with a non-negative id.
		if (m_Row == null)
			m_Row = new tableRow();

		collxnIEnumerator cols = getTableDef().getColDef();
		for (; cols.hasMoreElements();)
		{
			defColumn colDef = (defColumn)cols.nextElement();
			if(colDef.getColumnId() >= 0)
			{
				m_Row.addField(colDef.getColumnId());
			}
		}
	}

	/**
	 * This method sets the table access and sets up the row with a field
	 * for each referenced column.
	 */

	public void setUpTableAccess(tableAccess ta) throws dbexcpException
	{
		// Rebuilds m_Row, so this must follow every column-ref registration whose field the scan
		// has to fill.
		m_TableAccess = ta;

		//Add the referenced fields
		setupRow();

		//associate the tableRef to the tableAccess
		m_TableAccess.setRefTable(this);
	}

	public void setUpTableAccess() throws dbexcpException
	{
		// Builds a fresh access object on the table's first data page taken from the definition,
		// so m_TableDef must be set.
		m_TableAccess = new tableAccess(m_TableDef.getFirstPage());

		//associate the tableRef to the tableAccess
		m_TableAccess.setRefTable(this);

		//setup the row
		setupRow();

	}

	public void checkTableExistence() throws dbexcpException
	{
		if (isTempTable())
			return;

		String schema = m_TableName.getSchemaName().getStringValue();
		String table = m_TableName.getObjectName().getStringValue();

		syscatTables catTableDef = syscatStatic.getTable(schema, table);
		// Error 15009 covers both a table missing from the catalog and one whose first page
		// differs from the page the access object uses. Either case means the table changed after
		// the access object was built.
		if (catTableDef == null ||
			catTableDef.getFirstPage() != getTableAccess().getPageId())
		{

			Object args[] = {schema, table};
			throw new dbexcpException( 15009, args);
		}
		else
		{
			// Replication is on only when the catalog status equals 1.
			getTableAccess().setReplicationFlag(
					catTableDef.getReplicationStatus() == 1);

			//Index has been dropped
			if(m_IndexPageId != 0)
			{
				// Runs only for index scans, and checks the index the scan was planned on.
				checkIndexExistence(schema, table, catTableDef.getTableId(), m_IndexPageId);
			}
		}
	}

	public void checkIndexExistence(String schema, String table, int tableId, int indexPageID) throws dbexcpException
	{
		collxnIEnumerator cols = getTableDef().indexes();
		for (; cols.hasMoreElements();)
		{
			defIndex def = (defIndex)cols.nextElement();

			syscatIndexes catIndex = def.getCatalogDef();
			// Picks the index definition whose catalog first page matches the scanned page. If no
			// definition matches, the loop ends without an error.
			if(catIndex.getFirstPage() == indexPageID)
			{
				syscatIndexes sysind = syscatStatic.getIndex(tableId, catIndex.getIndexName());
				// Error 15010 covers an index name that is gone from the catalog or that now has a
				// different id or first page.
				if(sysind == null ||
					sysind.getIndexId() != catIndex.getIndexId() ||
					sysind.getFirstPage() != catIndex.getFirstPage())
				{
					Object args[] = {schema, table, catIndex.getIndexName()};
					throw new dbexcpException( 15010, args);
				}
				else
					break;
			}
		}
	}

    public tableRow duplicateRow()
    {
        // Requires a current row, so it must not be called while setNullRow has cleared it.
        return m_Row.duplicateRow();
    }


}
