/*
 * Gives the generic histogram order control the SampleCnrqTSCOrder constants as its choices, in
 * declaration order, and makes ALPHABETIC its default value.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.samples.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramOrderControl;

import org.eclipse.swt.widgets.Composite;

public final class SampleCnrqTSCOrderControl extends HistogramOrderControl<SampleCnrqTSCOrder>
{

    public SampleCnrqTSCOrderControl(Composite parent)
    {
        super(parent);
    }




    @Override
    public SampleCnrqTSCOrder[] getValues()
    {
        // values() returns a new array on each call.
        return SampleCnrqTSCOrder.values();
    }




    @Override
    public void setDefaultValue()
    {
        this.setValue(SampleCnrqTSCOrder.ALPHABETIC);
    }

}
