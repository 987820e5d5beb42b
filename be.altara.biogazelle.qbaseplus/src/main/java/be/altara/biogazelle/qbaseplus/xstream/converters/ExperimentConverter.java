/*
 * Converts an Experiment to and from an XStream node tree. marshal writes each part of the
 * experiment under a fixed child tag and hands nested objects to their own converters. unmarshal
 * builds a new Experiment, then moves into the same tags one after another and turns each value it
 * reads into an edit on that experiment. The calculation and quality control settings are read
 * into separate objects and then copied into the experiment's own settings. A refused edit becomes
 * a ConversionException naming the part and the experiment.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentCalculationSettings;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentQualityControlSettings;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.calculate.Calculator;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AverageCalculationUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.NormalizationUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;
import be.altara.biogazelle.qbaseplus.xstream.ExperimentIO;
import be.altara.biogazelle.qbaseplus.xstream.util.ExperimentQualityControlSettingsUtil;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

/**
 * Writes a whole Experiment: the name from the base class, then description, conclusion,
 * settings, amplification efficiency, scaling, sample property names, targets, samples, the
 * scaling sample, runs, interrun calibrators and statistics results. unmarshal reads the children
 * by position, so both methods keep this order. Targets and samples come before the runs,
 * calibrators and results, which refer to them through XStream references.
 */
public class ExperimentConverter extends AbstractExperimentConverter {

    /**
     * These tag and attribute names make up the written format. unmarshal asserts each node name
     * against the same constant, so renaming one changes both sides together.
     */
    private static final String VERSION_ATTRIBUTE = "version";
    private static final String DESCRIPTION_TAG = "description";
    private static final String CONCLUSION_TAG = "conclusion";
    private static final String CALCULATION_SETTINGS_TAG = "calculationSettings";
    private static final String QUALITY_CONTROL_SETTINGS_TAG = "qualityControlSettings";
    private static final String AMPLIFICATION_EFFICIENCY_TAG = "amplificationEfficiency";
    private static final String STANDARD_ERROR_AMPLIFICATION_EFFICIENCY_TAG = "standardErrorAmplificationEfficiency";
    private static final String CNRQ_SCALING_TYPE_TAG = "cnrqScalingType";
    private static final String CNRQ_GROUP_SCALING_PROPERTY_TAG = "cnrqGroupScalingProperty";
    private static final String CNRQ_GROUP_SCALING_PROPERTY_VALUE_TAG = "cnrqGroupScalingPropertyValue";
    private static final String SAMPLE_PROPERTIES_TAG = "sampleProperties";
    private static final String SAMPLE_PROPERTY_TAG = "sampleProperty";
    private static final String TARGETS_TAG = "targets";
    private static final String TARGET_TAG = "target";
    private static final String TARGET_TYPE_ATTRIBUTE = "targetType";
    private static final String SAMPLES_TAG = "samples";
    private static final String SAMPLE_TAG = "sample";
    private static final String CNRQ_SCALING_SAMPLE_TAG = "cnrqScalingSample";
    private static final String RUNS_TAG = "runs";
    private static final String RUN_TAG = "run";
    private static final String INTERRUN_CALIBRATORS_TAG = "interrunCalibrators";
    private static final String INTERRUN_CALIBRATOR_TAG = "interrunCalibrator";
    private static final String STATISTICS_RESULTS_TAG = "statisticsResults";
    private static final String STATISTICS_RESULT_TAG = "statisticsResult";

    /**
     * Context word passed to ConversionMessages together with the name of the failing part, so
     * every conversion error from this converter refers to the experiment.
     */
    private static final String EXPERIMENT = "experiment";

    @Override
    public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
        // Only Experiment values are expected here; any other value fails this cast with a
        // ClassCastException.
        Experiment experiment = (Experiment) value;

        // ExperimentIO checks this attribute before reading.
        writer.addAttribute(VERSION_ATTRIBUTE, String.valueOf(ExperimentIO.VERSION));

        // The name is written before every other child, so unmarshalName can read it before the
        // description node.
        marshalName(experiment, writer, context);

        writeString(writer, context, DESCRIPTION_TAG, experiment.description);
        writeString(writer, context, CONCLUSION_TAG, experiment.conclusion);

        // Both settings objects are written through new converter instances passed explicitly, and
        // unmarshal reads them back with the same converter classes.
        writer.startNode(CALCULATION_SETTINGS_TAG);
        context.convertAnother(experiment.calcSettings, new ExperimentCalculationSettingsConverter());
        writer.endNode();

        writer.startNode(QUALITY_CONTROL_SETTINGS_TAG);
        context.convertAnother(experiment.qcSettings, new ExperimentQualityControlSettingsConverter());
        writer.endNode();

        // The amplification efficiency is stored as two sibling nodes, its value and then its
        // standard error, both through the inherited double beed converter. readDouble consumes
        // them in this same order.
        writer.startNode(AMPLIFICATION_EFFICIENCY_TAG);
        context.convertAnother(experiment.editableAe.getActual(), editableDoubleBeedConverter);
        writer.endNode();

        writer.startNode(STANDARD_ERROR_AMPLIFICATION_EFFICIENCY_TAG);
        context.convertAnother(experiment.editableAe.getError(), editableDoubleBeedConverter);
        writer.endNode();

        // unmarshal applies this type only when the beed it reads back holds a value.
        writer.startNode(CNRQ_SCALING_TYPE_TAG);
        context.convertAnother(experiment.cnrqScalingType, new EditableCNRQScalingTypeBeedConverter());
        writer.endNode();

        writeString(writer, context, CNRQ_GROUP_SCALING_PROPERTY_TAG, experiment.cnrqGroupScalingProperty);
        writeString(writer, context, CNRQ_GROUP_SCALING_PROPERTY_VALUE_TAG, experiment.cnrqGroupScalingPropertyValue);

        // Each property name becomes a plain text child. On reading, each one is added in document
        // order through addSamplePropertyEdit.
        writer.startNode(SAMPLE_PROPERTIES_TAG);
        for (String propertyName : experiment.allSamplePropertyNames.get()) {
            writer.startNode(SAMPLE_PROPERTY_TAG);
            writer.setValue(propertyName);
            writer.endNode();
        }
        writer.endNode();

        // The target type is not written by the TargetConverter, so it goes in an attribute.
        writer.startNode(TARGETS_TAG);
        // Example: a target of type REFERENCE_TARGET gets targetType="REFERENCE_TARGET", the enum
        // constant name that TargetType.valueOf expects on reading. A target without a type gets
        // no attribute.
        for (Target target : experiment.allTargets.get()) {
            writer.startNode(TARGET_TAG);
            if (target.targetType.get() != null) {
                writer.addAttribute(TARGET_TYPE_ATTRIBUTE, target.targetType.get().name());
            }
            // No converter is passed, so XStream uses the one registered for the target's class.
            context.convertAnother(target);
            writer.endNode();
        }
        writer.endNode();

        writer.startNode(SAMPLES_TAG);
        // Samples are written in the experiment's order, and unmarshal adds them back in that
        // order.
        for (Sample sample : experiment.samples.get()) {
            writer.startNode(SAMPLE_TAG);
            context.convertAnother(sample);
            writer.endNode();
        }
        writer.endNode();

        // The scaling sample is written by name; an empty value means none.
        writer.startNode(CNRQ_SCALING_SAMPLE_TAG);
        Sample scalingSample = experiment.cnrqScalingSample.get();
        // Example: a scaling sample named S1 gives <cnrqScalingSample>S1</cnrqScalingSample>. No
        // scaling sample, or one whose name is null, gives an empty element, which reads back as
        // no scaling sample.
        writer.setValue(scalingSample == null || scalingSample.name.get() == null ? "" : scalingSample.name.get());
        writer.endNode();

        writer.startNode(RUNS_TAG);
        // A single RunConverter, constructed with this experiment, converts every run; interrun
        // calibrators below follow the same pattern.
        RunConverter runConverter = new RunConverter(experiment);
        for (Run run : experiment.runs.get()) {
            writer.startNode(RUN_TAG);
            context.convertAnother(run, runConverter);
            writer.endNode();
        }
        writer.endNode();

        writer.startNode(INTERRUN_CALIBRATORS_TAG);
        InterrunCalibratorConverter interrunCalibratorConverter = new InterrunCalibratorConverter(experiment);
        for (InterrunCalibrator interrunCalibrator : experiment.interrunCalibrators.get()) {
            writer.startNode(INTERRUN_CALIBRATOR_TAG);
            context.convertAnother(interrunCalibrator, interrunCalibratorConverter);
            writer.endNode();
        }
        writer.endNode();

        writer.startNode(STATISTICS_RESULTS_TAG);
        // Statistics results, like targets and samples, go through the converter XStream has
        // registered for their class.
        for (StatisticsResult statisticsResult : experiment.statisticsResults.get()) {
            writer.startNode(STATISTICS_RESULT_TAG);
            context.convertAnother(statisticsResult);
            writer.endNode();
        }
        writer.endNode();
    }

    /**
     * Wraps a string beed in a node named by tag; readString reverses exactly this nesting.
     */
    private void writeString(HierarchicalStreamWriter writer, MarshallingContext context, String tag,
            EditableStringBeed beed) {
        writer.startNode(tag);
        context.convertAnother(beed, editableStringBeedConverter);
        writer.endNode();
    }

    /**
     * The experiment stays unloaded while it is filled, so the changes start no calculation. It is
     * marked loaded and calculated once at the end.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Experiment unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // The new experiment is filled only through ModifyUtil, AEUtil and the other utilities, so
        // each value read passes through an edit that can refuse it.
        Experiment experiment = new Experiment();

        unmarshalName(experiment, reader, context);

        try {
            // Description and conclusion are read in the order marshal wrote them. A refused edit
            // of either one aborts the whole read with a single message.
            ModifyUtil.descriptionEdit(experiment, readString(reader, context, DESCRIPTION_TAG)).perform();
            ModifyUtil.conclusionEdit(experiment, readString(reader, context, CONCLUSION_TAG)).perform();
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("description or conclusion", EXPERIMENT), exc);
        } catch (EditStateException exc) {
            assert false : "Should not happen";
        }

        // Every part follows the same pattern: moveDown into the next child, assert its name, read
        // it, moveUp. The asserts run only with assertions enabled; otherwise the child is read by
        // position whatever its name.
        reader.moveDown();
        assert reader.getNodeName().equals(CALCULATION_SETTINGS_TAG);
        // The settings are read into a separate object whose values are then copied into
        // experiment.calcSettings one by one below; the object read here is not kept.
        ExperimentCalculationSettings calculationSettings = (ExperimentCalculationSettings) context.convertAnother(
                null, ExperimentCalculationSettings.class, new ExperimentCalculationSettingsConverter());
        try {
            // Each of the five settings goes through its own utility. A refused change throws
            // IllegalEditException, which is reported as a calculation settings error.
            AEUtil.changeAmplificationEfficiencyTypeLocally(experiment.calcSettings,
                    calculationSettings.amplificationEfficiencyType.get());
            NormalizationUtil.changeNormalizationTypeLocally(experiment.calcSettings,
                    calculationSettings.normalizationType.get());
            AverageCalculationUtil.changeAverageCalculationTypeLocally(experiment.calcSettings,
                    calculationSettings.averageCalculationType.get());
            ModifyUtil.changeCalculationPathWay(experiment.calcSettings, calculationSettings.calculationPathWay.get());
            ModifyUtil.changeNumberOfPCRReplicates(experiment.calcSettings,
                    calculationSettings.numberOfPCRReplicates.get());
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("calculation settings", EXPERIMENT), exc);
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(QUALITY_CONTROL_SETTINGS_TAG);
        ExperimentQualityControlSettings qualityControlSettings = (ExperimentQualityControlSettings) context
                .convertAnother(null, ExperimentQualityControlSettings.class,
                        new ExperimentQualityControlSettingsConverter());
        // Copies the quality control settings just read into the experiment's own settings object,
        // with EXPERIMENT as the context for messages.
        ExperimentQualityControlSettingsUtil.copyExperimentQualityControlSettings(qualityControlSettings,
                experiment.qcSettings, EXPERIMENT);
        reader.moveUp();

        try {
            // Each readDouble call moves into its node and back out before its edit is built, so
            // the two calls consume the two efficiency nodes in write order.
            AEUtil.amplificationEfficiencyEdit(experiment,
                    readDouble(reader, context, AMPLIFICATION_EFFICIENCY_TAG)).perform();
            AEUtil.standardErrorAmplificationEfficiencyEdit(experiment,
                    readDouble(reader, context, STANDARD_ERROR_AMPLIFICATION_EFFICIENCY_TAG)).perform();
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("amplification efficiency", EXPERIMENT), exc);
        } catch (EditStateException exc) {
            assert false : "Should not happen";
        }

        reader.moveDown();
        assert reader.getNodeName().equals(CNRQ_SCALING_TYPE_TAG);
        // The beed read back may hold no value. Only a present type is applied; otherwise the new
        // experiment keeps its own scaling type.
        EditableEnumBeed<CNRQScalingType> cnrqScalingType = (EditableEnumBeed<CNRQScalingType>) context
                .convertAnother(null, EditableEnumBeed.class, new EditableCNRQScalingTypeBeedConverter());
        reader.moveUp();

        try {
            if (cnrqScalingType.get() != null) {
                ModifyUtil.cnrqScalingTypeEdit(experiment, cnrqScalingType.get()).perform();
            }
            // These edits share one try block with the sample properties, so a refusal in any of
            // them is reported as a scaling error.
            ModifyUtil.scalingPropertyEdit(experiment,
                    readString(reader, context, CNRQ_GROUP_SCALING_PROPERTY_TAG)).perform();
            ModifyUtil.scalingPropertyValueEdit(experiment,
                    readString(reader, context, CNRQ_GROUP_SCALING_PROPERTY_VALUE_TAG)).perform();

            reader.moveDown();
            assert reader.getNodeName().equals(SAMPLE_PROPERTIES_TAG);
            // An empty sampleProperties element adds no property. Each child, duplicates included,
            // is passed to addSamplePropertyEdit as it comes.
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                ModifyUtil.addSamplePropertyEdit(experiment, reader.getValue()).perform();
                reader.moveUp();
            }
            reader.moveUp();
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("scaling", EXPERIMENT), exc);
        } catch (EditStateException exc) {
            assert false : "Should not happen";
        }

        reader.moveDown();
        assert reader.getNodeName().equals(TARGETS_TAG);
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            // The attribute is read while the reader is still on the target element, before the
            // target's own contents are converted.
            String targetType = reader.getAttribute(TARGET_TYPE_ATTRIBUTE);
            Target target = (Target) context.convertAnother(null, Target.class);
            try {
                if (targetType != null) {
                    // valueOf needs the exact constant name; any other text throws
                    // IllegalArgumentException, which is reported as a target type error. The type
                    // is set before the target is added to the experiment.
                    ModifyUtil.changeTargetType(TargetType.valueOf(targetType), target);
                }
                ModifyUtil.targetEdit(target, experiment).perform();
            } catch (IllegalArgumentException exc) {
                throw new ConversionException(ConversionMessages.message("target type", EXPERIMENT), exc);
            } catch (IllegalEditException exc) {
                throw new ConversionException(ConversionMessages.message("targets", EXPERIMENT), exc);
            } catch (EditStateException exc) {
                assert false : "Should not happen";
            }
            reader.moveUp();
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(SAMPLES_TAG);
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            Sample sample = (Sample) context.convertAnother(null, Sample.class);
            try {
                // All samples are added before the scaling sample node is read, because findSample
                // looks the name up in this experiment.
                ModifyUtil.addSamples(experiment, sample);
            } catch (IllegalEditException exc) {
                throw new ConversionException(ConversionMessages.message("samples", EXPERIMENT), exc);
            }
            reader.moveUp();
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(CNRQ_SCALING_SAMPLE_TAG);
        String scalingSampleName = reader.getValue();
        // The empty string written for "no scaling sample" leaves the experiment's scaling sample
        // unset.
        if (!"".equals(scalingSampleName)) {
            experiment.setCnrqScalingSample(ModifyUtil.findSample(scalingSampleName, experiment));
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(RUNS_TAG);
        // The converter receives the experiment, which by now already holds every target and
        // sample read above.
        RunConverter runConverter = new RunConverter(experiment);
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            Run run = (Run) context.convertAnother(null, Run.class, runConverter);
            try {
                ModifyUtil.addRuns(experiment, run);
            } catch (IllegalEditException exc) {
                throw new ConversionException(ConversionMessages.message("runs", EXPERIMENT), exc);
            }
            reader.moveUp();
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(INTERRUN_CALIBRATORS_TAG);
        // Calibrators are read only after all runs have been added, using a single converter that
        // also holds the experiment.
        InterrunCalibratorConverter interrunCalibratorConverter = new InterrunCalibratorConverter(experiment);
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            InterrunCalibrator interrunCalibrator = (InterrunCalibrator) context.convertAnother(null,
                    InterrunCalibrator.class, interrunCalibratorConverter);
            try {
                ModifyUtil.addInterrunCalibrators(experiment, interrunCalibrator);
            } catch (IllegalEditException exc) {
                throw new ConversionException(ConversionMessages.message("interrun calibrators", EXPERIMENT), exc);
            }
            reader.moveUp();
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(STATISTICS_RESULTS_TAG);
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            StatisticsResult statisticsResult = (StatisticsResult) context.convertAnother(null,
                    StatisticsResult.class);
            try {
                ModifyUtil.addStatisticsResults(experiment, statisticsResult);
            } catch (IllegalEditException exc) {
                throw new ConversionException(ConversionMessages.message("statistics results", EXPERIMENT), exc);
            }
            reader.moveUp();
        }
        reader.moveUp();

        try {
            ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        } catch (IllegalEditException exc) {
            assert false : "Should not happen";
        }
        Calculator.calculate(experiment, false);

        return experiment;
    }

    /**
     * Reads one child node holding a string beed and returns its value. It leaves the reader back
     * on the parent, so the next sibling can be read.
     */
    private String readString(HierarchicalStreamReader reader, UnmarshallingContext context, String tag) {
        reader.moveDown();
        assert reader.getNodeName().equals(tag);
        EditableStringBeed beed = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class,
                editableStringBeedConverter);
        reader.moveUp();
        return beed.get();
    }

    /**
     * Same pattern as readString, but for a double beed; returns the beed's value as a boxed
     * Double.
     */
    private Double readDouble(HierarchicalStreamReader reader, UnmarshallingContext context, String tag) {
        reader.moveDown();
        assert reader.getNodeName().equals(tag);
        EditableDoubleBeed beed = (EditableDoubleBeed) context.convertAnother(null, EditableDoubleBeed.class,
                editableDoubleBeedConverter);
        reader.moveUp();
        return beed.get();
    }

}
