package be.altara.biogazelle.qbaseplus.semantics.util.data;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationController;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.DeleteUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.google.common.collect.Lists;

import java.util.List;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;

/**
 * Public facade for changes to samples. The methods that take several samples apply the same
 * change to each of them in turn; the first rejected edit stops the loop and propagates.
 */
public class SampleUtil {

    private SampleUtil() {
        // Utility class
    }

    public static Sample findSample(String name, Experiment experiment) {
        return ModifyUtil.findSample(name, experiment);
    }

    public static void deleteSamples(Sample... samples) throws IllegalEditException {
        DeleteUtil.deleteSamples(samples);
    }

    public static void changeInterrunCalibrator(Sample sample, InterrunCalibrator irc) throws IllegalEditException {
        ModifyUtil.changeInterrunCalibrator(sample, irc);
    }

    public static void changeSampleType(EditableEnumBeed<SampleType> sampleTypeBeed, SampleType sampleType)
            throws IllegalEditException {
        ModifyUtil.changeSampleType(sampleTypeBeed, sampleType);
    }

    /**
     * Only a standard has a quantity: a sample that becomes another type loses its quantity first,
     * as its type refuses the change while it has one.
     */
    @CalculationControlled
    public static void changeSampleType(SampleType sampleType, Sample... samples) throws IllegalEditException {
        for (Sample sample : samples) {
            if (sampleType != SampleType.STANDARD && sample.quantity.get() != null) {
                ModifyUtil.changeQuantity(null, sample);
            }
            ModifyUtil.changeSampleType(sampleType, sample);
        }
    }

    @CalculationControlled
    public static void changeQuantity(Double quantity, Sample... samples) throws IllegalEditException {
        for (Sample sample : samples) {
            ModifyUtil.changeQuantity(quantity, sample);
        }
    }

    @CalculationControlled
    public static void changeShowSample(ShowSample showSample, Sample... samples) throws IllegalEditException {
        for (Sample sample : samples) {
            ModifyUtil.changeShowSample(sample, showSample);
        }
    }

    @CalculationControlled
    public static void changeExcluded(boolean excluded, Sample... samples) throws IllegalEditException {
        for (Sample sample : samples) {
            ModifyUtil.changeExcluded(sample, Boolean.valueOf(excluded));
        }
    }

    @CalculationControlled
    public static void setSampleProperty(String name, String value, Sample... samples) throws IllegalEditException {
        for (Sample sample : samples) {
            ModifyUtil.setSampleProperty(sample, name, value);
        }
    }

    @CalculationControlled
    public static void removeSampleProperty(String name, Sample... samples) throws IllegalEditException {
        for (Sample sample : samples) {
            ModifyUtil.removeSampleProperty(sample, name);
        }
    }

    @CalculationControlled
    public static void renameSampleProperty(String oldName, String newName, Sample... samples)
            throws IllegalEditException {
        for (Sample sample : samples) {
            // a sample without a value keeps having none
            if (sample.properties.get(oldName) != null) {
                ModifyUtil.renameSampleProperty(sample, oldName, newName);
            }
        }
    }

    /**
     * Every well of the old sample gets the new sample; the wells keep their targets. The old
     * sample then leaves the experiment, which is recalculated once at the end.
     */
    @CalculationControlled
    public static void replaceSample(Sample oldSample, Sample newSample) throws IllegalEditException {
        Experiment[] calculated = {oldSample.experiment.getOne()};
        CalculationController.increment(calculated);
        try {
            // copied first, because every change takes a well out of the old sample's combinations
            List<Well> wells = Lists.newArrayList(oldSample.wells);
            for (Well well : wells) {
                ModifyUtil.changeSample(well, newSample);
            }
            // a sample replaced by itself keeps its wells, so it stays
            if (newSample != oldSample) {
                DeleteUtil.deleteSamples(oldSample);
            }
        } finally {
            CalculationController.decrement(calculated);
        }
    }
}
