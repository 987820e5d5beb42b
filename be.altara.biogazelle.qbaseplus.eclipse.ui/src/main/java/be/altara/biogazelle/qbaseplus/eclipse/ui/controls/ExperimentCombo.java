package be.altara.biogazelle.qbaseplus.eclipse.ui.controls;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.customcontrol.CustomCombo;

import org.eclipse.swt.widgets.Composite;

/**
 * Base for combos tied to one experiment. Subclasses fill the items and register listeners, and
 * both must be undone when the control is disposed.
 */
public abstract class ExperimentCombo extends CustomCombo {
	
	private Experiment experiment;
	
	
	public ExperimentCombo(Composite parent, Experiment experiment) {
		super(parent);
		
		this.experiment = experiment;
	}
	
	
	protected abstract void clearCombo();
	
	
	protected void handleCustomControlDisposed() {
		// The items are cleared before the listeners are removed, and the base dispose handling
		// runs last.
		clearCombo();
		removeListeners();
		
		super.handleCustomControlDisposed();
	}


	public final Experiment getExperiment() {
		return experiment;
	}

	
	/**
	 * @summary clears listeners (and removes them) on all aggregates and associations within the scope of this object.
	 * Custom control will have a dispose method overwritten and calls this method.
	 */
	protected abstract void removeListeners();
	
}
