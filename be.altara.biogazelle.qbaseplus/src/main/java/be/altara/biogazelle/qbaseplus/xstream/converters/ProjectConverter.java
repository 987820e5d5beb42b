/*
 * Converts a Project to and from XML as a fixed sequence of parts. The name comes first, handled
 * by the inherited marshalName and unmarshalName. Then come description,
 * defaultCalculationSettings, defaultQualityControlSettings, experiments and conclusion. marshal
 * delegates each part to a child converter inside its own element. unmarshal reads the same parts
 * back with paired moveDown/moveUp calls onto a new Project, applying each decoded value through
 * ModifyUtil, AEUtil, NormalizationUtil, AverageCalculationUtil or a settings copy. It wraps each
 * IllegalEditException in a ConversionException naming the field.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentCalculationSettings;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentQualityControlSettings;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AverageCalculationUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.NormalizationUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.BidirToManyBeedConverter;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.SetBeedConverter;
import be.altara.biogazelle.qbaseplus.xstream.util.ExperimentQualityControlSettingsUtil;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.collection.set.EditableSetBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

public class ProjectConverter extends AbstractProjectConverter {

    /**
     * Element names shared by marshal and unmarshal. Changing one changes the file format, and
     * existing files then fail the name assertions when assertions are enabled.
     */
    private static final String DESCRIPTION_TAG =
            "description";

    private static final String DEFAULT_CALCULATION_SETTINGS_TAG =
            "defaultCalculationSettings";

    private static final String DEFAULT_QUALITY_CONTROL_SETTINGS_TAG =
            "defaultQualityControlSettings";

    private static final String EXPERIMENTS_TAG =
            "experiments";

    private static final String EXPERIMENT_TAG =
            "experiment";

    private static final String CONCLUSION_TAG =
            "conclusion";

    /**
     * Write order must match unmarshal's read order: name first, then the five elements, with
     * conclusion last.
     */
    @Override
    public void marshal(final Object value,
            final HierarchicalStreamWriter writer,
            final MarshallingContext context) {

        Project project = (Project) value;

        // The name is written by the inherited helper before any element of this class. unmarshal
        // reads it back first in the same way.
        marshalName(project, writer, context);

        writer.startNode(DESCRIPTION_TAG);
        context.convertAnother(project.description,
                editableStringBeedConverter);
        writer.endNode();

        writer.startNode(DEFAULT_CALCULATION_SETTINGS_TAG);
        ExperimentCalculationSettings calculationSettings =
                project.defaultExperimentCalcSettings;
        context.convertAnother(
                calculationSettings,
                new ExperimentCalculationSettingsConverter());
        writer.endNode();

        writer.startNode(DEFAULT_QUALITY_CONTROL_SETTINGS_TAG);
        ExperimentQualityControlSettings qualityControlSettings =
                project.defaultExperimentQcSettings;
        context.convertAnother(
                qualityControlSettings,
                new ExperimentQualityControlSettingsConverter());
        writer.endNode();

        writer.startNode(EXPERIMENTS_TAG);
        EditableSetBeed<Experiment> experiments =
                project.experiments;
        // Experiments are written through a SetBeedConverter given the element type and item tag,
        // so each experiment appears as an experiment element nested in experiments.
        context.convertAnother(
                experiments,
                new SetBeedConverter(
                        Experiment.class,
                        EXPERIMENT_TAG));
        writer.endNode();

        writer.startNode(CONCLUSION_TAG);
        context.convertAnother(project.conclusion,
                editableStringBeedConverter);
        writer.endNode();
    }

    @Override
    public Project unmarshal(
            final HierarchicalStreamReader reader,
            final UnmarshallingContext context) {

        // Starts from an empty Project and fills it one field at a time through helpers rather
        // than keeping the decoded beeds, so the project's edit rules run on every value.
        Project project = new Project();

        // Reads the name part written by marshalName. It must run before the description block
        // because the reader consumes elements in the order they were written.
        unmarshalName(project, reader, context);

        // Each block steps into one child, asserts its name, decodes it and steps back out. The
        // assert runs only when assertions are enabled. A missing moveUp would make the next
        // moveDown descend one level too deep.
        reader.moveDown();
        assert reader.getNodeName().equals(DESCRIPTION_TAG);
        EditableStringBeed description =
                (EditableStringBeed) context.convertAnother(
                    null,
                    EditableStringBeed.class,
                    editableStringBeedConverter);
            try {
                // The description goes through ModifyUtil.changeDescription; a refused value
                // aborts the whole unmarshal with a ConversionException.
                ModifyUtil.changeDescription(project, description.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(
                        ConversionMessages
                            .message(
                                "description",
                                "project"),
                        exc);
            }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(
                DEFAULT_CALCULATION_SETTINGS_TAG);
        // The decoded settings only carry values. The three type values are applied to the project
        // itself, while pathway and replicate count go to project.defaultExperimentCalcSettings.
        // Each value has its own try so the error names the setting that failed, and the first
        // failure skips every later setting.
        ExperimentCalculationSettings calculationSettings =
            (ExperimentCalculationSettings) context.convertAnother(
                    null,
                    ExperimentCalculationSettings.class,
                    new ExperimentCalculationSettingsConverter());
            try {
                AEUtil.changeAmplificationEfficiencyType(project,
                        calculationSettings.amplificationEfficiencyType
                            .get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(
                        ConversionMessages
                            .message(
                                "amplification efficiency type",
                                "project"),
                        exc);
            }
            try {
                NormalizationUtil.changeNormalizationType(project,
                        calculationSettings.normalizationType.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(
                        ConversionMessages
                            .message(
                                "normalization type",
                                "project"),
                        exc);
            }
            try {
                AverageCalculationUtil.changeAverageCalculationType(project,
                        calculationSettings.averageCalculationType.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(
                        ConversionMessages
                            .message(
                                "average calculation type",
                                "project"),
                        exc);
            }
            try {
                ModifyUtil.changeCalculationPathWay(
                        project.defaultExperimentCalcSettings,
                        calculationSettings.calculationPathWay.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(
                        ConversionMessages
                            .message(
                                "calculation pathway",
                                "project"),
                        exc);
            }
            try {
                ModifyUtil.changeNumberOfPCRReplicates(
                        project.defaultExperimentCalcSettings,
                        calculationSettings.numberOfPCRReplicates.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(
                        ConversionMessages
                            .message(
                                "number of PCR replicates",
                                "project"),
                        exc);
            }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(
                DEFAULT_QUALITY_CONTROL_SETTINGS_TAG);
        ExperimentQualityControlSettings qualityControlSettings =
                (ExperimentQualityControlSettings) context.convertAnother(
                        null,
                        ExperimentQualityControlSettings.class,
                        new ExperimentQualityControlSettingsConverter());
        // Copies the decoded quality control values into the project's existing default settings
        // object rather than replacing that object.
        ExperimentQualityControlSettingsUtil.copyExperimentQualityControlSettings(
                qualityControlSettings,
                project.defaultExperimentQcSettings,
                "experiment");
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(EXPERIMENTS_TAG);
        // The BidirToManyBeedConverter gets the new project as owner, plus the element type and
        // item tag, so decoded experiments are tied to this project.
        BidirToManyBeed<Project, Experiment> experiments =
            (BidirToManyBeed<Project, Experiment>) context.convertAnother(
                    null,
                    BidirToManyBeed.class,
                    new BidirToManyBeedConverter(
                            project,
                            Experiment.class,
                            EXPERIMENT_TAG));
        // Each experiment is attached through ModifyUtil.addExperiments. The try surrounds the
        // whole loop, so the first refused experiment ends the conversion and no later experiment
        // is added. An empty decoded set adds nothing.
        try {
            for (Experiment experiment : experiments.get()) {
                ModifyUtil.addExperiments(project, experiment);
            }
        } catch (IllegalEditException exc) {
            throw new ConversionException(
                    ConversionMessages
                        .message(
                            "experiments",
                            "project"),
                    exc);
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(CONCLUSION_TAG);
        // The conclusion is read last, matching its position as the final element written by
        // marshal.
        EditableStringBeed conclusion =
                (EditableStringBeed) context.convertAnother(
                    null,
                    EditableStringBeed.class,
                    editableStringBeedConverter);
            try {
                ModifyUtil.changeConclusion(project, conclusion.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(
                        ConversionMessages
                            .message(
                                "conclusion",
                                "project"),
                        exc);
            }
        reader.moveUp();

        // Returned only when the name and all five elements were applied without an exception.
        return project;
    }
}
