package be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.controls.SamplesCombo;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import org.eclipse.swt.widgets.Composite;

/**
 * Shows only the unknown and positive control samples in the combo.
 *
 */
public class CopyNumberSamplesCombo extends SamplesCombo {

    /**
     * @param parent
     *            the parent composite
     * @param showSampleTypeSuffix
     *            passed on to {@link SamplesCombo}
     * @param experiment
     *            the Experiment
     */
    public CopyNumberSamplesCombo(Composite parent, boolean showSampleTypeSuffix, Experiment experiment) {
        super(parent, showSampleTypeSuffix, experiment);
    }

    /**
     * {@inheritDoc}
     *
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.controls.SamplesCombo#getAllSamples()
     */
    @Override
    protected Iterable<Sample> getAllSamples() {
        // Iterables.filter returns a live view, not a copy. The predicate runs again on every
        // iteration, so changes to a sample's type show up the next time the list is read.
        return Iterables.filter(super.getAllSamples(), new Predicate<Sample>() {

            /**
             * {@inheritDoc}
             *
             * @see com.google.common.base.Predicate#apply(java.lang.Object)
             */
            @Override
            public boolean apply(Sample sample) {
                // Keeps only UNKNOWN and POSITIVE_CONTROL samples. A sample whose type yields null
                // is left out.
                if (sample.sampleType.get() != SampleType.UNKNOWN
                        && sample.sampleType.get() != SampleType.POSITIVE_CONTROL) {
                    return false;
                }
                return true;
            }
        });
    }
}
