/*
 * Contract for objects that can supply a Sample on request.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.model;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

public interface SampleProvider {

	public Sample getSample();
}
