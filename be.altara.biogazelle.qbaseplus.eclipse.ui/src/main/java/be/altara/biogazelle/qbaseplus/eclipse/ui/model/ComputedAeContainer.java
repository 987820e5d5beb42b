/*
 * Contract for objects holding an amplification efficiency that can be read and replaced.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.model;

import be.altara.biogazelle.qbaseplus.semantics.AmplificationEfficiency;

public interface ComputedAeContainer {

	public AmplificationEfficiency getComputedAe();

	public void setComputedAe(AmplificationEfficiency computedAe);
}
