/*
 * Editable long-valued property, attached to an owning aggregate, whose acceptance check admits
 * only values above zero.
 */
package be.altara.biogazelle.qbaseplus.semantics.properties;

import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.number.integer.long64.EditableLongBeed;

public class EntrezGeneIdBeed extends EditableLongBeed {

	public EntrezGeneIdBeed(AggregateBeed owner) {
		super(owner);
	}

	/**
	 * For example, 0 or -5 returns false, while 1 returns true.
	 */
	@Override
	public boolean isAcceptable(Long goal) {
		// Only positive ids are accepted; null is rejected.
		if ((goal == null) || (goal.longValue() <= 0)
	 ) {
			return false;
		}

		return true;
	}

}
