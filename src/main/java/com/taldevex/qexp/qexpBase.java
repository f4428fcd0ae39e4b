package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.ref.refCheckConstraint;
import com.taldevex.ref.refConstraint;
import com.taldevex.ref.refForeignKeyConstraint;
import com.taldevex.ref.refTrigger;
import com.taldevex.tcheck.tcheckContainerCollection;
import com.taldevex.transxn.transxnManager;

/**
 * Base for query expressions holding an expression list, key and check constraints, trigger lists
 * and referential-integrity vectors. Each list starts as the shared collxnVector.m_nullVector
 * sentinel and is swapped for a private vector on first add, so the sentinel must never be written
 * to.
 */
public abstract class
    qexpBase implements qexpInterface, tcheckContainerCollection
{
	//+BEGIN: EXPRESSION
	/**
	* <p>This function will allocate the Expression vector for the
	* first time.
	*
	* @param  expressionObj: Expression to be added.
	* @return void.
	*/
	public void addExpression(expInterface expressionObj)
	{
		//
		// Replace the null vector with a real vector
		// for this expression list (if it has not been
		// replaced yet
		//
		if(m_ExpressionVector == collxnVector.m_nullVector)
		{
			// Identity comparison against the sentinel decides allocation; an empty vector created
			// elsewhere would not be replaced.
			m_ExpressionVector = new collxnVector();
		}

		//
		// Add the expression to the table expression
		//
		m_ExpressionVector.addElement(expressionObj);
	}

	/**
	* <p>This function will insert an expression into the Expression
	* vector at the given position.
	*
	* @param  expressionObj: Expression to be added.
	* @param  index: position to insert expression in vector.
	* @return void
	*/
	public void addExpression(expInterface expressionObj, int index)
	{
		// Replaces the sentinel first, as addExpression(expr) does, so it is never written to.
		if(m_ExpressionVector == collxnVector.m_nullVector)
		{
			m_ExpressionVector = new collxnVector();
		}
		m_ExpressionVector.insertElementAt(expressionObj, index);
	}

	/**
	* <p> This function will visit each expression and evaluate it.
	*
	* @throws dbexcpException
	* @return void
	*/
	public void evaluateExpressionVector() throws dbexcpException
	{
		// Works on an empty list too, since expressions() then enumerates the sentinel; the first
		// evaluate that throws stops the loop and later expressions are not evaluated.
		for(collxnIEnumerator expressions = expressions();
			expressions.hasMoreElements();)
		{
			expInterface expr = (expInterface)expressions.nextElement();

			expr.evaluate();
		}
	}

	/**
	* <p> This function will return a collxnIEnumerator for the
	* list of expressions.
	*
	* @return collxnIEnumerator object containing all expressions.
	*/
	public collxnIEnumerator expressions()
	{
		return m_ExpressionVector.elements();
	}

	/**
	* <p> This function will return a collxnVector object containing
	* the list of expressions.
	*
	* @return collxnVector object containing all expressions.
	*/
	public collxnVector getExpressionVector()
	{
		// Returns the live vector or the shared sentinel, not a copy; callers that add to it
		// change this object or the sentinel.
		return m_ExpressionVector;
	}
	//-END: EXPRESSION


	//+BEGIN CONSTRAINTS
	/**
	* <p>This function will allocate the Foreign Key Constraint vector for
	* first time.
	*
	* @param  fKeyConstraint). Foreign Key Constraint to be added.
	* @return void
	*/
	public void addFKeyConstraint(refForeignKeyConstraint fKeyConstraint)
		throws dbexcpException
	{
		// Same lazy allocation as the expression list, so getFKeyConstraints returns the sentinel
		// until the first key is added.
		if(m_FKeyConstraints == collxnVector.m_nullVector)
		{
			m_FKeyConstraints = new collxnVector();
		}

		//
		// Add the constraint to the foreign key constraints
		//
		m_FKeyConstraints.addElement(fKeyConstraint);

	}

	/**
	* <p> This function will allocate the Primary Key Constraint vector
	* for first time.
	*
	* @param  pKeyConstraint). Primary Key Constraint to be added.
	* @return void
	*/
	public void addPKeyConstraint(refConstraint pKeyConstraint)
		throws dbexcpException
	{
		if (m_PKeyConstraints == collxnVector.m_nullVector)
		{
			m_PKeyConstraints = new collxnVector();
		}

		m_PKeyConstraints.addElement(pKeyConstraint);

	}

	/**
	* <p> This function will allocate the Check Constraint vector
	* for first time.
	*
	* @param  checkConstraint). Check Constraint to be added.
	* @return void
	*/
	public void addCheckConstraint(refCheckConstraint checkConstraint)
		throws dbexcpException
	{
		if (m_CheckConstraints == collxnVector.m_nullVector)
		{
			m_CheckConstraints = new collxnVector();
		}

		m_CheckConstraints.addElement(checkConstraint);

	}

	/**
	* <p> This function will return the Check Constraints.
	*
	* @return Check Constraints.
	*/
	public collxnVector getCheckConstraints()
	{
		return m_CheckConstraints;
	}

	/**
	 * Stores the three vectors as given, with no copy; a null riUpdateTables is kept as null.
	 */
	public void addRIIntegrity(collxnVector refIntegrityVec,
					 		   collxnVector riUpdateTables,
					 		   collxnVector riVerifyTableVec)
	{
		m_RefIntegrityVec = refIntegrityVec;
		m_RIUpdateTables  = riUpdateTables;
		m_RIVerifyTableVec = riVerifyTableVec;
	}

	public void setRefIntegrityVec(collxnVector refIntegrityVec)
	{
		m_RefIntegrityVec = refIntegrityVec;
	}

	public collxnVector getRIVerifyTables()
	{
		return m_RIVerifyTableVec;
	}

	public collxnVector getRIUpdateTables()
	{
		return m_RIUpdateTables;
	}

	public collxnVector getRefIntegrityVec()
	{
		return  m_RefIntegrityVec;
	}

	public void addARowTriggerConstraint(refTrigger referenceTrigger)
		throws dbexcpException
	{
		// Row and table AFTER lists and the BEFORE list are separate, so isTriggerDefined turns
		// true once any one of them has been allocated.
		if (m_ARTriggerConstraints == collxnVector.m_nullVector)
		{
			m_ARTriggerConstraints = new collxnVector();
		}

		//
		// Add the constraint to the ROW trigger vector
		//
		m_ARTriggerConstraints.addElement(referenceTrigger);
	}

	public void addATableTriggerConstraint(refTrigger referenceTrigger)
		throws dbexcpException
	{
		if (m_ATTriggerConstraints == collxnVector.m_nullVector)
		{
			m_ATTriggerConstraints = new collxnVector();
		}

		//
		// Add the constraint to the TABLE AFTER trigger vector
		//
		m_ATTriggerConstraints.addElement(referenceTrigger);
	}

	public void addBTriggerConstraint(refTrigger referenceTrigger)
		throws dbexcpException
	{
		if (m_BTriggerConstraints == collxnVector.m_nullVector)
		{
			m_BTriggerConstraints = new collxnVector();
		}

		//
		// Add the constraint to the BEFORE trigger vector
		//
		m_BTriggerConstraints.addElement(referenceTrigger);
	}

	//
	// method to return all the A Row trigger constraints that make up
	// the trigger definition
	//
	public collxnVector getARowTriggerConstraints()
	{
		return m_ARTriggerConstraints;
	}

	//
	// method to return all the A Table  trigger constraints that make up
	// the trigger definition
	//
	public collxnVector getATableTriggerConstraints()
	{
		return m_ATTriggerConstraints;
	}

	//
	// method to return all the BEFORE trigger constraints that make up
	// the trigger definition
	//
	public collxnVector getBTriggerConstraints()
	{
		return m_BTriggerConstraints;
	}


	//
	// Method must be implemented to return all the rows processed in the
	// given expression
	//
	public abstract collxnIEnumerator rows() throws dbexcpException;

	/**
	* <p> This function will replace the expression at the index
	* position.
	*
	* @param  expr: expression to replace.
	* @param  index: position of replacement.
	* @return void
	*/
	public void setExpressionAt(expInterface expr,int index)
	{
		// Index must already exist, from 0 to size minus 1; this replaces without shifting.
		m_ExpressionVector.setElementAt(expr,index);
	}

	/**
	* <p> This function will return the number of expressions
	* attached to this expression.
	*
	* @return integer count.
	*/
	public int getElementCount()
	{
		return m_ExpressionVector.size();
	}

	/**
	* <p> This function will return the expression at the
	* specified position.
	*
	* @param index: position of specified expression.
	* @return expInterface object
	*/
	public expInterface getExpressionAt(int index)
	{
		return (expInterface)m_ExpressionVector.elementAt(index);
	}

	/**
	* <p> This function will return the foreign key constraints.
	*
	* @return collVector object
	*/
	public collxnVector getFKeyConstraints()
	{
		return m_FKeyConstraints;
	}

	/**
	* <p> This function will return the primary key constraints.
	*
	* @return collVector object
	*/
	public collxnVector getPKeyConstraints()
	{
		return m_PKeyConstraints;
	}

	/**
	* <p> This function will return all the type check elements
	* for the expressions.
	*
	* @return collxnIEnumerator object
	*/
	public collxnIEnumerator getTypeCheckElements()
	{
		// Returns the shared null enumeration for an empty list rather than enumerating the
		// sentinel vector.
		if (m_ExpressionVector == collxnVector.m_nullVector)
		{
			return collxnVector.m_nullEnum;
		}
		else
		{
			return m_ExpressionVector.elements();
		}
	}

	/**
	* <p> This function will remove the expression at the
	* specified index position.
	*
	* @param index: index position of expression.
	* @return void
	*/
	public void removeExpressionAt(int index)
	{
		m_ExpressionVector.removeElementAt(index);
	}

	/**
	* <p> This function will release all resources associated
	* with an expression.
	*
	* @throws dbexcpException
	* @return void
	*/
	public abstract void releaseResources() throws dbexcpException;

	/**
	* Returns true if trigger is defined for this table.
	*/
	public boolean isTriggerDefined()
	{
		// Tests sentinel identity, not size, so a list allocated by an add stays counted as
		// defined.
		if ((m_ARTriggerConstraints == collxnVector.m_nullVector) &&
		    (m_ATTriggerConstraints == collxnVector.m_nullVector) &&
		    (m_BTriggerConstraints == collxnVector.m_nullVector))
			return false;
		else
			return true;
	}

	/**
	* <p> This function will check for Txn isolation level
	*
	* @return true if there is no current transaction or it is serializable
	*/
	protected boolean isTxnSerializable()
	{
		// Treats the absence of a current transaction as serializable; the manager is queried
		// twice, so both calls must see the same transaction.
		return ((transxnManager.getTxnManager().getCurrentTransaction() != null) ?
			  transxnManager.getTxnManager().getCurrentTransaction().isSerializable()
			  : true);
	}


	//
	// member variables
	//
	private collxnVector m_ExpressionVector = collxnVector.m_nullVector;
	private collxnVector m_PKeyConstraints = collxnVector.m_nullVector;
	private collxnVector m_CheckConstraints = collxnVector.m_nullVector;
	private collxnVector m_FKeyConstraints = collxnVector.m_nullVector;

	private collxnVector m_ARTriggerConstraints = collxnVector.m_nullVector;
	private collxnVector m_ATTriggerConstraints = collxnVector.m_nullVector;
	private collxnVector m_BTriggerConstraints = collxnVector.m_nullVector;

	private collxnVector m_RIVerifyTableVec = collxnVector.m_nullVector;
	/**
	 * Unlike the other lists this starts as null, so getRIUpdateTables returns null until
	 * addRIIntegrity runs.
	 */
	private collxnVector m_RIUpdateTables;
	private collxnVector m_RefIntegrityVec = collxnVector.m_nullVector;

	//-END CONSTRAINTS
}
