/*
 * Converts a Kernel to and from an XML tree of four child elements: userName,
 * defaultCalculationSettings, defaultQualityControlSettings and projects, always in that order.
 * marshal writes each part inside its own element through a child converter. unmarshal walks the
 * same elements with paired moveDown/moveUp calls and decodes each into a detached value. It then
 * applies that value to a fresh Kernel through ModifyUtil, AEUtil, NormalizationUtil,
 * AverageCalculationUtil or a settings copy. Any IllegalEditException raised while applying a
 * value is rethrown as a ConversionException naming the field and "kernel", so the half-built
 * Kernel is not returned.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.ExperimentCalculationSettings;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentQualityControlSettings;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AverageCalculationUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.NormalizationUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.BidirToManyBeedConverter;
import be.altara.biogazelle.qbaseplus.xstream.util.ExperimentQualityControlSettingsUtil;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

public class KernelConverter extends AbstractConverter {

    /**
     * Element names shared by marshal and unmarshal. Renaming one changes the XML format, and
     * existing files then fail the name assertions when assertions are enabled.
     */
    private static final String USER_NAME_TAG =
            "userName";

    private static final String DEFAULT_CALCULATION_SETTINGS_TAG =
            "defaultCalculationSettings";

    private static final String DEFAULT_QUALITY_CONTROL_SETTINGS_TAG =
            "defaultQualityControlSettings";

    private static final String PROJECTS_TAG =
            "projects";

    /**
     * Name of each item element inside projects. BidirToManyBeedConverter uses it both when
     * writing and when reading.
     */
    private static final String PROJECT_TAG =
            "project";

    /**
     * Matches only the exact Kernel class with equals, so a subclass of Kernel is not claimed by
     * this converter.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean canConvert(final Class clazz) {
        return clazz
                .equals(Kernel.class);
    }

    /**
     * Writes the four child elements in the order unmarshal reads them. unmarshal reads by
     * position, so reordering or adding an element here needs the same change there.
     */
    @Override
    public void marshal(final Object value,
            final HierarchicalStreamWriter writer,
            final MarshallingContext context) {

        Kernel kernel = (Kernel) value;

        writer.startNode(USER_NAME_TAG);
        // The user name beed goes through the editableStringBeedConverter inherited from
        // AbstractConverter, the same converter unmarshal uses to read it back.
        context.convertAnother(kernel.userName,
                editableStringBeedConverter);
        writer.endNode();

        writer.startNode(DEFAULT_CALCULATION_SETTINGS_TAG);
        ExperimentCalculationSettings calculationSettings =
                kernel.defaultExperimentCalcSettings;
        context.convertAnother(
                calculationSettings,
                new ExperimentCalculationSettingsConverter());
        writer.endNode();

        writer.startNode(DEFAULT_QUALITY_CONTROL_SETTINGS_TAG);
        ExperimentQualityControlSettings qualityControlSettings =
                kernel.defaultExperimentQcSettings;
        context.convertAnother(
                qualityControlSettings,
                new ExperimentQualityControlSettingsConverter());
        writer.endNode();

        writer.startNode(PROJECTS_TAG);
        BidirToManyBeed<Kernel, Project> projects =
                kernel.projects;
        // The converter receives the kernel as the owning side of the bidirectional association,
        // plus the element type and item tag. Each project is therefore written as a project
        // element nested in projects.
        context.convertAnother(
                projects,
                new BidirToManyBeedConverter(
                        kernel,
                        Project.class,
                        PROJECT_TAG));
        writer.endNode();
    }

    /**
     * Builds an empty Kernel and fills it one field at a time. Decoded values are never stored
     * directly: each is passed through a helper so that the kernel's own edit rules apply to it.
     */
    @Override
    public Kernel unmarshal(
            final HierarchicalStreamReader reader,
            final UnmarshallingContext context) {

        Kernel kernel = new Kernel();

        // Each block steps into one child, checks its name with an assert, decodes it and steps
        // back out. The assert runs only when assertions are enabled. Without the matching moveUp,
        // the next moveDown would descend into the wrong level.
        reader.moveDown();
        assert reader.getNodeName().equals(USER_NAME_TAG);
        EditableStringBeed userName =
                (EditableStringBeed) context.convertAnother(
                    null,
                    EditableStringBeed.class,
                    editableStringBeedConverter);
            try {
                // The user name is set through ModifyUtil.changeUserName rather than by
                // assignment. An IllegalEditException here aborts the whole unmarshal with a
                // ConversionException.
                ModifyUtil.changeUserName(kernel, userName.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(
                        ConversionMessages
                            .message(
                                "user name",
                                "kernel"),
                        exc);
            }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(
                DEFAULT_CALCULATION_SETTINGS_TAG);
        // The decoded calculation settings only carry values: their five values are applied one at
        // a time below, and the object itself is not kept.
        ExperimentCalculationSettings calculationSettings =
            (ExperimentCalculationSettings) context.convertAnother(
                    null,
                    ExperimentCalculationSettings.class,
                    new ExperimentCalculationSettingsConverter());
            try {
                // The amplification efficiency, normalization and average calculation types take
                // the kernel itself as target. Pathway and replicate count further down target
                // kernel.defaultExperimentCalcSettings. Each value has its own try so the
                // ConversionException names the setting that failed, and the first failure skips
                // all later ones.
                AEUtil.changeAmplificationEfficiencyType(kernel,
                        calculationSettings.amplificationEfficiencyType.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(
                        ConversionMessages
                            .message(
                                "amplification efficiency type",
                                "kernel"),
                        exc);
            }
            try {
                NormalizationUtil.changeNormalizationType(kernel,
                        calculationSettings.normalizationType.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(
                        ConversionMessages
                            .message(
                                "normalization type",
                                "kernel"),
                        exc);
            }
            try {
                AverageCalculationUtil.changeAverageCalculationType(kernel,
                        calculationSettings.averageCalculationType.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(
                        ConversionMessages
                            .message(
                                "average calculation type",
                                "kernel"),
                        exc);
            }
            try {
                ModifyUtil.changeCalculationPathWay(
                        kernel.defaultExperimentCalcSettings,
                        calculationSettings.calculationPathWay.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(
                        ConversionMessages
                            .message(
                                "calculation pathway",
                                "kernel"),
                        exc);
            }
            try {
                ModifyUtil.changeNumberOfPCRReplicates(
                        kernel.defaultExperimentCalcSettings,
                        calculationSettings.numberOfPCRReplicates.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(
                        ConversionMessages
                            .message(
                                "number of PCR replicates",
                                "kernel"),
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
        // Copies the decoded quality control values into the kernel's existing default settings
        // object instead of replacing that object, passing "kernel" as the owner label.
        ExperimentQualityControlSettingsUtil.copyExperimentQualityControlSettings(
                qualityControlSettings,
                kernel.defaultExperimentQcSettings,
                "kernel");
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(PROJECTS_TAG);
        // The projects converter gets the new kernel as owner, matching the arguments used when
        // writing.
        BidirToManyBeed<Kernel, Project> projects =
            (BidirToManyBeed<Kernel, Project>) context.convertAnother(
                    null,
                    BidirToManyBeed.class,
                    new BidirToManyBeedConverter(
                            kernel,
                            Project.class,
                            PROJECT_TAG));
        // Each decoded project is attached with ModifyUtil.addProjects. The try wraps the whole
        // loop, so the first refused project ends the conversion and no later project is added. An
        // empty decoded set adds nothing.
        try {
            for (Project project : projects.get()) {
                ModifyUtil.addProjects(kernel, project);
            }
        } catch (IllegalEditException exc) {
            throw new ConversionException(
                    ConversionMessages
                        .message(
                            "projects",
                            "kernel"),
                    exc);
        }
        reader.moveUp();

        // Reached only when every field was applied without an exception.
        return kernel;
    }
}
