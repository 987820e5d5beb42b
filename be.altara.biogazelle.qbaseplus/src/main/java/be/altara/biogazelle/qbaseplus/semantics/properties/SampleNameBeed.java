/*
 * Restricts an editable string property to acceptable sample names by overriding isAcceptable, and
 * leaves the duplicate-name check to subclasses.
 */
package be.altara.biogazelle.qbaseplus.semantics.properties;

import be.altara.biogazelle.qbaseplus.semantics.util.Validations;

import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

public abstract class SampleNameBeed extends EditableStringBeed {

	public SampleNameBeed(AggregateBeed owner) {
		super(owner);
	}

	@Override
	public boolean isAcceptable(String goal) {
		// The checks run in order and stop at the first failure, so the Validations checks and
		// checkDuplicateNames never receive null or an empty name.
		if ((goal == null)
			|| (goal.length() <= 0)
			|| !Validations.checkSampleNameLength(goal)
			|| !Validations.checkSampleNameFormat(goal)
			|| !checkDuplicateNames((String) goal)
	 ) {
			return false;
		}

		return true;
	}

	protected abstract boolean checkDuplicateNames(String name);
	
}
