/*
 * Radio-button control offering the NumericAxisType constants labelled "Linear" and "Logarithmic",
 * both always selectable, defaulting to LINEAR. The label array is positional, so its order
 * follows the enum's LINEAR then LOGARITHMIC.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import be.altara.eclipse.ui.swt.radiogroup.RadioButtonEnumerationControl;

import org.eclipse.swt.widgets.Composite;

/**
 *         Control for axis type
 */
public class AxisTypeControl
		extends
		RadioButtonEnumerationControl<NumericAxisType> {

	public static final String LINEAR = "Linear";

	public static final String LOGARITHMIC = "Logarithmic";

	/**
	 * constructor
	 * 
	 * @param parent
	 * @param title
	 */
	public AxisTypeControl(Composite parent, String title) {
		super(parent, title);
	}

	public String[] getDescriptions() {
		return new String[] { LINEAR, LOGARITHMIC };
	}

	public boolean[] getSelectable() {
		return new boolean[] { true, true };
	}

	@Override
	public NumericAxisType[] getValues() {
		return NumericAxisType.values();
	}

	public void setDefaultValue() {
		setValue(NumericAxisType.LINEAR);
	}

}
