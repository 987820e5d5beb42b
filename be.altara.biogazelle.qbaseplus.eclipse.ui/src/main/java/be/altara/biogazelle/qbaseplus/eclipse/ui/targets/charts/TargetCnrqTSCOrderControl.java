/*
 * Order selector for the CNRQ histogram that offers all three TargetCnrqTSCOrder values and starts
 * on ALPHABETIC, which matches the data set's initial comparator.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.targets.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramOrderControl;

import org.eclipse.swt.widgets.Composite;

public final class TargetCnrqTSCOrderControl extends HistogramOrderControl<TargetCnrqTSCOrder> {

	public TargetCnrqTSCOrderControl(Composite parent) {
		super(parent);
	}

	@Override
	public TargetCnrqTSCOrder[] getValues() {
		return TargetCnrqTSCOrder.values();
	}

	@Override
	public void setDefaultValue() {
		setValue(TargetCnrqTSCOrder.ALPHABETIC);
	}
}
