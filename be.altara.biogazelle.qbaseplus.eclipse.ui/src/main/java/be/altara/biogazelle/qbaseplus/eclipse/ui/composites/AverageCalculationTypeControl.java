/*
 * Presents AverageCalculationType as a radio-button enumeration titled "Average Cq", labelled
 * arithmetic mean and median, with both options selectable.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.semantics.enums.AverageCalculationType;
import be.altara.eclipse.ui.swt.radiogroup.RadioButtonEnumerationControl;

import org.eclipse.swt.widgets.Composite;

/**
 * The average calculation type control.
 *
 */
public class AverageCalculationTypeControl extends RadioButtonEnumerationControl<AverageCalculationType> {

	/**
	 * @param parent
	 *            the parent composite
	 */
	public AverageCalculationTypeControl(Composite parent) {
		super(parent, "Average Cq");
	}


	@Override
	public AverageCalculationType[] getValues() {
		return AverageCalculationType.values();
	}


	/**
	 * Both arrays are fixed two-entry literals and do not grow if AverageCalculationType gains a
	 * constant.
	 */
	public String[] getDescriptions() {
		return new String[] {"Arithmetic mean", "Median"};
	}


	public boolean[] getSelectable() {
		return new boolean[] {true, true};
	}


}
