package be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractBeedControlEditorComposite;

import java.util.ArrayList;
import java.util.List;

import org.beedraz.eclipse.ui.jface.BeedControlEvent;
import org.beedraz.eclipse.ui.jface.BeedControlListener;
import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * <p>
 * Abstract definition of parts that are intended to be embedded in editors.
 * This definition is implemented for parts that possess EditableBeedControl&lt;&gt; objects.
 * </p>
 */
public abstract class AbstractBeedControlEditorPart<T extends AbstractBeedControlEditorComposite> extends AbstractEditorPart<T>
implements BeedControlEditor {

	// Instance variables
	// ------------------
	/**
	 * Contains the EditableBeedControls inside the composite of this EditorPart.
	 */
	List<EditableBeedControl<?, ?, ?, ?>> beedControls = new ArrayList<EditableBeedControl<?, ?, ?, ?>>();

	/**
	 * Used to determine the state of the editor part.
	 */
	BeedControlListener beedControlListener = new BeedControlListener(){
		// Recomputes the flag from every registered control on each change, so one control turning
		// clean cannot clear the flag while another is still dirty.
		@Override
		public void beedControlChanged(BeedControlEvent event) {
			// setDirty fires PROP_DIRTY only when the value actually flips, so calling it on every
			// control event is cheap.
			setDirty(hasDirtyBeedControls());
		}
	};

	// Constructors
	// ------------
	/**
	 * Creates an editor part without registered EditableBeedControls.
	 */
	public AbstractBeedControlEditorPart() {
		super();
	}

	// Inherited methods
	// -----------------
	/**
	 * @see #apply()
	 */
	public void doSave(IProgressMonitor monitor) {
		this.apply();
	}

	/**
	 * Applies each EditableBeedControl which has a dirty state.
	 */
	@Override
	public final void apply() {
		// Only dirty controls are applied, in registration order. Clean controls are left
		// untouched.
		for (EditableBeedControl<?, ?, ?, ?> beedControl : this.getBeedControls()) {
			if (beedControl.getState().isDirty()) {
				beedControl.apply();
			}
		}
	}

	/**
	 * Searches for a dirty EditableBeedControl.
	 * 
	 * @return boolean : true if a EditableBeedControl with a dirty state is found
	 */
	@Override
	public final boolean hasDirtyBeedControls() {
		for (EditableBeedControl<?, ?, ?, ?> beedControl : this.getBeedControls()) {
			if (beedControl.getState().isDirty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Add the beedControl to the EditorPart.
	 * 
	 * @param beedControl
	 *            {@link EditableBeedControl} : the EditableBeedControl
	 */
	@Override
	public final void registerBeedControl(EditableBeedControl<?, ?, ?, ?> beedControl) {
		// The listener is attached before the control joins the list, so the control's changes
		// feed the dirty flag from registration on.
		beedControl.addListener(this.beedControlListener);
		this.getBeedControls().add(beedControl);
	}

	/**
	 * Resets each EditableBeedControl which has a dirty state.
	 */
	@Override
	public final void reset() {
		for (EditableBeedControl<?, ?, ?, ?> beedControl : this.getBeedControls()) {
			if (beedControl.getState().isDirty()) {
				beedControl.reset();
			}
		}
	}

	/**
	 * Remove the beedControl from the EditorPart.
	 * 
	 * @param beedControl
	 *            {@link EditableBeedControl} : the EditableBeedControl
	 */
	@Override
	public final boolean unregisterBeedControl(EditableBeedControl<?, ?, ?, ?> beedControl) {
		// The listener is removed even when the control was never registered. In that case the
		// method returns false. A control registered twice sits in the list twice, and one call
		// removes only the first entry.
		beedControl.removeListener(this.beedControlListener);
		return this.getBeedControls().remove(beedControl);
	}

	// Getters/Setters
	// ---------------
	/**
	 * Returns all EditableBeedControl's embedded in this EditorPart's Composite.
	 */
	private List<EditableBeedControl<?, ?, ?, ?>> getBeedControls() {
		return this.beedControls;
	}

}
