package com.taldevex.ref;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTrigger;

/**
 * This refernce class is used to trigger beofre, after,row and table level
 * Pointbase triggers.
 */
public class refTrigger
{
	//
	// Trigger definition
	//
	private defTrigger m_Trigger = null;

	//
    // Search condition of the trigger and the statements of its body
    //
	private commandWhere m_SearchCondition = null;
	private collxnVector m_TriggerBody = null;

	/**
	 * Main Contructor
	 *
	 * @param triggerInfo  Trigger definition.
	 * @param searchCond   Search condition of the trigger.
	 */
	public refTrigger(defTrigger triggerInfo, commandWhere searchCond)
	{
	    // Starts with an empty body so addStatement can append straight away.
	    m_Trigger = triggerInfo;
	    m_SearchCondition = searchCond;
	    m_TriggerBody = new collxnVector();
	}

	/**
	 * Used to created Trigger elements .
	 *
	 * @param trigAction  Trigger definition.
	 * @param trigBody    Vector which contains the trigger body statements.
	 */
	public refTrigger(defTrigger trigAction, collxnVector trigBody)
	{
		m_Trigger = trigAction;
		// Keeps the given vector without copying and leaves the search condition null; a null body
		// here makes addStatement fail.
		m_TriggerBody = trigBody;
	}


	/**
	* <p>This function sets the search condition.
	*
	* @param  condition).
	* @throws dbexcpException
	* @return void
	*/
	public void addSearchCondition(commandWhere condition)
	    throws dbexcpException
	{
	    // Replaces any condition set earlier, despite the name.
	    m_SearchCondition = condition;
	}

    public void addStatement(Object stmt)
        throws dbexcpException
    {
        m_TriggerBody.addElement(stmt);
    }

    public commandWhere getSearchCondition()
    {
        return m_SearchCondition;
    }

    public collxnVector getTriggerBody()
    {
        return m_TriggerBody;
    }

	public defTrigger getDefTrigger()
	{
		return m_Trigger;
	}

}
