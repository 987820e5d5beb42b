package be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramOrderControl;

import org.eclipse.swt.widgets.Composite;

/**
 * <p>
 * Selection {@link org.eclipse.swt.widgets.Control} to specify the order in
 * which target percentage details must be ordered.
 * </p>
 * 
 */
public class TargetPercentageDetectedOrderControl extends
		HistogramOrderControl<TargetDetectedOrder> {

	/**
	 * @param parent
	 *            The parent component.
	 */
	public TargetPercentageDetectedOrderControl(Composite parent) {
		super(parent);
	}

	@Override
	public TargetDetectedOrder[] getValues() {
		// Offers every TargetDetectedOrder in declaration order.
		return TargetDetectedOrder.values();
	}

	@Override
	public void setDefaultValue() {
		this.setValue(TargetDetectedOrder.ALPHABETIC);
	}

}
