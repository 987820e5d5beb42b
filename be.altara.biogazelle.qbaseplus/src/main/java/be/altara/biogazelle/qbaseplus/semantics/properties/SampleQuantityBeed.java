/*
 * Limits an editable double quantity according to the sample type a subclass reports, the same
 * rule SampleTypeBeed applies when the type changes.
 */
package be.altara.biogazelle.qbaseplus.semantics.properties;

import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;

public abstract class SampleQuantityBeed extends EditableDoubleBeed {

	public SampleQuantityBeed(AggregateBeed owner) {
		super(owner);
	}
	
	@Override
	public boolean isAcceptable(Double q) {
		// A null type accepts any value. STANDARD accepts null or a non-negative quantity. Every
		// other type accepts only null, so 2.5 is rejected for POSITIVE_CONTROL.
		if (this.getSampleType() == null) {
			return true;
		}
		else if (this.getSampleType() == SampleType.STANDARD) {
			if (q != null) return (q >= 0);
			else return true;
		}
		else if (q == null) {
			return true;
		}
		else {
			return false;
		}
	}
	
	protected abstract SampleType getSampleType();

}
