/*
 * Compiles an UPDATE command by defining its query block, composing the update through any
 * composable view references, defining constraints, and setting up all target columns when
 * triggers are defined. For a top-level update, routine definition walks the SET value
 * expressions; otherwise it defers to the shared DML/DQL walk.
 */
package com.taldevex.update;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandDMLDQLDefiner;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.tcheck.tcheckContainerCollection;
import com.taldevex.view.viewComposer;

public class updateDefiner extends commandDMLDQLDefiner
{
	/**
	 * Constraints are defined after any view composition, and trigger column setup comes last.
	 */
	public void define(compileContext theExecutionContext) throws dbexcpException
	{
		updateCommand theCommand = (updateCommand)theExecutionContext.getCommand();
		qexpQueryBlock theQueryBlock = theCommand.getQueryExp();

		defineQueryBlock(theExecutionContext,theQueryBlock);

		
		viewComposer aViewComposer = getViewComposer();

		/**
		 * If there are composable view references, compose the update
		 */
		if( aViewComposer != null && aViewComposer.getComposableViewRefs().size() > 0 )
			aViewComposer.viewComposeUpdate();

		// define the constraints
		defineConstraints(theExecutionContext);

		
		if (theQueryBlock.isTriggerDefined()) 
		{
			// triggers need every column of the target table
			theCommand.getTable().setupAllColumns(); 
		}
		

	}

	/**
	 * 	Walk the update values looking for RoutineCalls when this is the
	 * 	top-level query, otherwise walk the query expression.
	 * 
	 * @param theExecutionContext executionContext
	 */
	protected void defineSQLRoutines(compileContext theExecutionContext) throws dbexcpException 
	{
		// A query top with no parent takes the values walk; every other case falls to the
		// superclass.
		if (theExecutionContext.getCurrentQueryBlock().getQueryTop().getParent() == null) 
		{
			updateCommand theCommand = (updateCommand)theExecutionContext.getCommand();

			for (collxnIEnumerator enumeration = theCommand.getValues().expressions();
				enumeration.hasMoreElements();) 
			{
				expInterface anExpression = (expInterface) enumeration.nextElement();
				
				
				// A container's type-check elements are walked first, and the container itself
				// still reaches defineSQLRoutine below, so both levels are visited.
				if (anExpression instanceof tcheckContainerCollection) 
				{
					defineSQLRoutinesForExpressions(
						((tcheckContainerCollection)anExpression).getTypeCheckElements());

				}

				defineSQLRoutine(anExpression);

			}
		}
		else 
			super.defineSQLRoutines(theExecutionContext);
	}
	
	protected void defineCheckPrivileges(compileContext theExecutionContext ) throws dbexcpException {	
		// The privilege is named as a string for the shared DML/DQL check.
		defineDMLDQLCheckPrivileges("UPDATE");
	}
	
    }
