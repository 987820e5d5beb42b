/*
 * Contract for objects that can supply a Project on request.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.model;

import be.altara.biogazelle.qbaseplus.semantics.Project;

public interface ProjectProvider {

	public Project getProject();
}
