package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

/**
 *         Enumaration for axis type
 */
public enum NumericAxisType {
	/**
	 * Order matches the AxisTypeControl descriptions; reordering swaps the radio labels.
	 */
	LINEAR, LOGARITHMIC
}
