/*
 * Restricts an editable string property to acceptable target names, and leaves the duplicate-name
 * check to subclasses.
 */
package be.altara.biogazelle.qbaseplus.semantics.properties;

import be.altara.biogazelle.qbaseplus.semantics.util.Validations;

import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

public abstract class TargetNameBeed extends EditableStringBeed {

	public TargetNameBeed(AggregateBeed owner) {
		super(owner);
	}

	@Override
	public boolean isAcceptable(String goal) {
		// Unlike the sample-name rule there is no explicit empty check, so an empty name is
		// accepted or rejected only by the Validations checks and checkDuplicateNames.
		if ((goal == null)
			|| !Validations.checkTargetNameLength(goal)
			|| !Validations.checkTargetNameFormat(goal)
			|| !checkDuplicateNames((String) goal)
	 ) {
			return false;
		}

		return true;
	}

	protected abstract boolean checkDuplicateNames(String name);
	
}
