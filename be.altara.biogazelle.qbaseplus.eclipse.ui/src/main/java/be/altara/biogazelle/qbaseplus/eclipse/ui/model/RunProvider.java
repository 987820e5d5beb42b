/*
 * Contract for objects that can supply a Run on request.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.model;

import be.altara.biogazelle.qbaseplus.semantics.Run;

public interface RunProvider {

	public Run getRun();
}
