/*
 * Axis type radio control with the title fixed to "Y axis", otherwise identical to
 * AxisTypeControl.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import org.eclipse.swt.widgets.Composite;

/**
 *         Control to specify the axis type
 */
public class HistogramAxisTypeControl
		extends
		AxisTypeControl {

	public static final String TITLE = "Y axis";

	public HistogramAxisTypeControl(Composite parent) {
		super(parent, TITLE);
	}

}
