package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.experiment;

/**
 * Interface definitions for being notified of import changes.
 */
public interface ImportExperimentListener {

	/**
	 * Called after an experiment has been imported.
	 */
	public abstract void updateImportExperimentListener();

}
