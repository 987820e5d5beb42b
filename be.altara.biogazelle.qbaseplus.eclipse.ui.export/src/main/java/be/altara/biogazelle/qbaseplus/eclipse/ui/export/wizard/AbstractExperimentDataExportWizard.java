/*
 * Works out which experiment an export wizard starts from and hands it to subclasses. init looks
 * at the first element of the workbench selection. A tree Node is walked up its parent chain to
 * the nearest ExperimentNode, and any other object is asked for an ExperimentProvider adapter
 * through the platform adapter manager. If neither gives an experiment, the active workbench part
 * is used when it is itself an ExperimentProvider. Subclasses read the result through
 * getSelectedExperiment.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.Node;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;

/**
 * A base class for the wizard that lets the user export experiment data to a file.
 *
 */
public abstract class AbstractExperimentDataExportWizard extends Wizard {
	/**
	 * Stays null when no selection, adapter or active part yields an experiment, so subclasses
	 * must accept null from getSelectedExperiment.
	 */
	private Experiment selectedExperiment = null;

    // ============================================================
	//
	// Constructor
	//
    // ============================================================

    /**
     * Default constructor.
     */
    public AbstractExperimentDataExportWizard() {
        super();
    }

    // ============================================================
	//
	// Initialization
	//
    // ============================================================

	public void init(final IWorkbench workbench, final IStructuredSelection selection) {
		final Object selectedObject = selection.getFirstElement();
		if (selectedObject != null) {
			Object selectedObjectClone = selectedObject;
			if (selectedObjectClone instanceof Node) {
				// Stops at the first ExperimentNode, or when getParent returns null past the root;
				// the null test is what ends the walk in that second case.
				while (!(selectedObjectClone instanceof ExperimentNode) && (selectedObjectClone != null)) {
					selectedObjectClone = ((Node) selectedObjectClone).getParent();
				} 
				if (selectedObjectClone instanceof ExperimentNode) {
					selectedExperiment = ((ExperimentNode) selectedObjectClone).getExperiment();
				}
			} else {
				// The lookup is by class name and returns null when no adapter is registered for
				// the selected object's type.
				final ExperimentProvider expProvider = (ExperimentProvider) Platform.getAdapterManager().getAdapter(selectedObject, ExperimentProvider.class.getName());
				if (expProvider != null) {
					selectedExperiment = expProvider.getExperiment();
				}
			}

		}
		
		// This fallback also runs when the selection is empty or its parent chain holds no
		// ExperimentNode.
		if (selectedExperiment == null) {
			//check if the active page is an experiment editor
			final IWorkbenchPart part = workbench.getActiveWorkbenchWindow().getActivePage().getActivePart();
			if (part instanceof ExperimentProvider) {
				this.selectedExperiment = ((ExperimentProvider) part).getExperiment();
			} 
		} 
	}

    // ============================================================
	//
	// Instance Methods
	//
    // ============================================================

    protected final Experiment getSelectedExperiment() {
        return selectedExperiment;
    }
    
    protected static String getErrorMessage(final String prefMessage, final String cause) {
        // For example, "Export failed" and "disk full" become "Export failed\ndisk full".
        return new StringBuilder().append(prefMessage).append("\n").append(cause).toString();
    }
}
