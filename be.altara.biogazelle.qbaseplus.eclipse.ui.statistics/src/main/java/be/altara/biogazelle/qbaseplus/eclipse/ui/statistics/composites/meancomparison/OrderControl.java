/*
 * Offers every Order constant to the inherited order control as its choices; setDefaultValue
 * resets the selection to ALPHABETIC.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramOrderControl;

import org.eclipse.swt.widgets.Composite;

public class OrderControl
    extends HistogramOrderControl<Order>
{
    public OrderControl(Composite parent) {
        super(parent);
    }

    @Override
    public Order[] getValues() {
        return Order.values();
    }

    public void setDefaultValue() {
        this.setValue(Order.ALPHABETIC);
    }
}
