/*
 * Limits an editable sample type so it stays consistent with the quantity a subclass reports, the
 * same rule SampleQuantityBeed applies when the quantity changes.
 */
package be.altara.biogazelle.qbaseplus.semantics.properties;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;

public abstract class SampleTypeBeed extends EditableEnumBeed<SampleType> {

	public SampleTypeBeed(AggregateBeed owner) {
		super(owner);
	}
	
	@Override
	public boolean isAcceptable(SampleType st) {
		// Null is always acceptable. STANDARD needs a null or non-negative quantity. Any other
		// type needs a null quantity, so a sample holding 10.0 cannot become NO_TEMPLATE.
		if (st == null) {
			return true;
		}
		else if (st == SampleType.STANDARD) {
			if (this.getQuantity() != null) return (this.getQuantity() >= 0);
			else return true;
		}
		else {
			if (this.getQuantity() !=  null) return false;
			else return true;
		}
	}
	
	protected abstract Double getQuantity();

}
