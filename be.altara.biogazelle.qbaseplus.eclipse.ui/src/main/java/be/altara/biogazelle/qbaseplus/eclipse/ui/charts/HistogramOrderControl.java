/*
 * Abstract radio control for choosing an ordering, with three fixed labels (alphabetic, small to
 * big, big to small) that are always selectable. Subclasses supply the enum values, which are
 * matched to these labels by position, and the default selection.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import be.altara.eclipse.ui.swt.radiogroup.RadioButtonEnumerationControl;

import org.eclipse.swt.widgets.Composite;

/**
 *         Base class for order by controls
 */
public abstract class HistogramOrderControl<T extends Enum<T>>
		extends
		RadioButtonEnumerationControl<T> {

	public static final String TITLE = "Ordering";
	public final static String ALPHABETIC = "Alphabetic";
	public final static String SMALLEST_FIRST = "Small to big";
	public final static String BIGGEST_FIRST = "Big to small";

	public HistogramOrderControl(Composite parent) {
		super(parent, TITLE);
	}

	@Override
	public abstract T[] getValues();

	public String[] getDescriptions() {
		return new String[] { ALPHABETIC, SMALLEST_FIRST, BIGGEST_FIRST };
	}

	public boolean[] getSelectable() {
		return new boolean[] { true, true, true };
	}

	public abstract void setDefaultValue();

}
