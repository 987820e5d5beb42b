package be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;

/**
 * <p>
 * Abstract definition of parts that are intended to be embedded in tabbed pages.
 * This definition is implemented for parts that possess EditableBeedControls.
 * </p>
 */
public interface BeedControlEditor {

	// Abstract Methods
	// ----------------
	/**
	 * Add the beedControl to the EditorPart.
	 * 
	 * @param beedControl
	 *            {@link EditableBeedControl} : the EditableBeedControl
	 */
	void registerBeedControl(EditableBeedControl<?, ?, ?, ?> beedControl);

	/**
	 * Remove the beedControl from the EditorPart.
	 * 
	 * @param beedControl
	 *            {@link EditableBeedControl} : the EditableBeedControl
	 */
	boolean unregisterBeedControl(EditableBeedControl<?, ?, ?, ?> beedControl);

	/**
	 * Applies each EditableBeedControl which has a dirty state.
	 */
	void apply();

	/**
	 * Resets each EditableBeedControl which has a dirty state.
	 */
	void reset();

	/**
	 * Searches for a dirty EditableBeedControl.
	 * 
	 * @return boolean : true if a EditableBeedControl with a dirty state is found
	 */
	boolean hasDirtyBeedControls();
}
