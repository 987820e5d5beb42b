/*
 * Contract for objects that can supply a Target on request.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.model;

import be.altara.biogazelle.qbaseplus.semantics.Target;

public interface TargetProvider {

	public Target getTarget();
}
