package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.experiment;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;

/**
 * Implemented by the import wizard so that a notified listener can read back the project and
 * experiment that were just imported.
 */
public interface ImportExperimentSubject {

	public abstract Project getImportedProject();

	public abstract Experiment getImportedExperiment();

	/**
	 * Register the given import change observer
	 *
	 * @param importChangesObserver
	 *            The observer to notify after an import
	 */
	public abstract void addObserver(
			ImportExperimentListener importChangesObserver);

	/**
	 * Clear the observers
	 */
	public abstract void removeObserver();

}
