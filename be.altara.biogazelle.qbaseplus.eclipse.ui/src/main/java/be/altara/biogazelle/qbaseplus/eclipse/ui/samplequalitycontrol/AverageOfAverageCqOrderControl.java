/*
 * Order selector for the average-Cq chart that offers every AverageOfAverageCqOrder constant in
 * declaration order and selects ALPHABETIC when setDefaultValue is called.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramOrderControl;

import org.eclipse.swt.widgets.Composite;

public class AverageOfAverageCqOrderControl extends HistogramOrderControl<AverageOfAverageCqOrder> {
	public AverageOfAverageCqOrderControl(Composite parent) {
		super(parent);
	}

	@Override
	public AverageOfAverageCqOrder[] getValues() {
		return AverageOfAverageCqOrder.values();
	}

	@Override
	public void setDefaultValue() {
		setValue(AverageOfAverageCqOrder.ALPHABETIC);
	}
}
