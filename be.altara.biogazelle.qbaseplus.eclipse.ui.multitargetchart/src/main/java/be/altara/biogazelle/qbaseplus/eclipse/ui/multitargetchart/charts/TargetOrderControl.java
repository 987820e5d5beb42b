package be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramOrderControl;

import org.eclipse.swt.widgets.Composite;

/**
 * Control for setting the order when multiple targets are displayed in a
 * histogram.
 */
public class TargetOrderControl extends HistogramOrderControl<TargetOrder> {

    /**
     * Construct a new order control.
     *
     */
    public TargetOrderControl(Composite parent) {
        super(parent);
    }

    @Override
    public TargetOrder[] getValues() {
        return TargetOrder.values();
    }

    public void setDefaultValue() {
        setValue(TargetOrder.ALPHABETIC);
    }

}
