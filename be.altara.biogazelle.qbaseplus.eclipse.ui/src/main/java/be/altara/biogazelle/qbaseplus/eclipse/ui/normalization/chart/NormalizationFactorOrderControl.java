/*
 * Offers every NormalizationFactorOrder constant in the order control and selects ALPHABETIC by
 * default, matching the data set's initial SampleComparator.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.chart;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramOrderControl;

import org.eclipse.swt.widgets.Composite;

public class NormalizationFactorOrderControl extends
        HistogramOrderControl<NormalizationFactorOrder> {

    /**
     * Initializes the order control.
     *
     * @param parent
     *            The parent control.
     */
    public NormalizationFactorOrderControl(final Composite parent) {
        super(parent);
    }

    @Override
    public NormalizationFactorOrder[] getValues() {
        // The choices follow the enum's declaration order: ALPHABETIC, SMALLEST_FIRST,
        // BIGGEST_FIRST.
        return NormalizationFactorOrder.values();
    }

    @Override
    public void setDefaultValue() {
        setValue(NormalizationFactorOrder.ALPHABETIC);

    }
}
