/*
 * Writes the experiment's calculation and quality control settings as name/value rows under a
 * header. The private lookup methods turn enum settings into readable labels and fall back to "-"
 * for any value they do not list. Two of those methods also pull extra values from the experiment.
 * Quality control thresholds are written with a comparison prefix, and the data exclusion section
 * lists only the criteria that are enabled.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentQualityControlSettings;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.enums.AverageCalculationType;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;

import java.io.IOException;
import java.util.Arrays;

public class ExperimentSettingsExportStrategy extends AbstractExperimentExportStrategy {

    public static final void exportExperimentSettings(Exporter exporter, Experiment experiment) throws IOException {
        new ExperimentSettingsExportStrategy(exporter, experiment).export();
    }

    private static final String[] HEADER_LABELS = {"name", "value"};
    private static final String SHEET_NAME = "Experiment settings";

    ExperimentSettingsExportStrategy(Exporter exporter, Experiment experiment) {
        super(exporter, experiment);
        // Sets the sheet name so that the following setupOutput call uses it.
        getExporter().setSheetName(SHEET_NAME);
    }

    @Override
    protected void exportContents() {
        getExporter().writeRowArray(HEADER_LABELS);

        ExperimentQualityControlSettings qcSettings = getExperiment().qcSettings;
        getExporter().writeRow(Arrays.asList(new String[]{"Amplification efficiency", getApplificationEfficiency(getExperiment().calculatedAmplificationEfficiencyType.get())}));
        getExporter().writeRow(Arrays.asList(new String[]{"Normalization strategy", getNormalizationStrategy(getExperiment().calcSettings.normalizationType.get())}));
        getExporter().writeRow(Arrays.asList(new String[]{"Average Cq", getAverageCq(getExperiment().calcSettings.averageCalculationType.get())}));
        getExporter().writeRow(Arrays.asList(new String[]{"Target scaling", getTargetScaling(getExperiment().cnrqScalingType.get())}));

        // Rows with an empty value act as section headings within the two-column layout.
        getExporter().writeRow(Arrays.asList(new String[]{"Quality control criteria",""}));
        // Thresholds carry their comparison sign in the value text; a stored value of 0.5, for
        // example, is written as "> 0.5".
        getExporter().writeRow(Arrays.asList(new String[]{"Replicate variability (difference in Cq)", "> " + qcSettings.technicalReproducability.get()}));
        // These values are converted with toString, so each of these settings must be non-null
        // when exporting.
        getExporter().writeRow(Arrays.asList(new String[]{"Lower boundary of Cq range for positive controls", qcSettings.minCriteriaForPositiveControl.get().toString()}));
        getExporter().writeRow(Arrays.asList(new String[]{"Upper boundary of Cq range for positive controls", qcSettings.maxCriteriaForPositiveControl.get().toString()}));
        getExporter().writeRow(Arrays.asList(new String[]{"Negative control threshold (difference in Cq between sample with higest Cq value and control)", "< " + qcSettings.negativeControlThreshold.get().toString()}));
        getExporter().writeRow(Arrays.asList(new String[]{"Reference target stability - geNorm M value", "> " + qcSettings.targetStabilityMeasure.get().toString()}));
        getExporter().writeRow(Arrays.asList(new String[]{"Reference target stability - coefficient of variation", "> " + qcSettings.coefficientOfVariation.get().toString()}));

        // The Data exclusion criteria heading appears only when at least one of the four criteria
        // is enabled. Each enabled criterion then gets its own row with its threshold.
        if(qcSettings.wellMaximumCqEnabled.getboolean() || qcSettings.wellMinimumCqEnabled.getboolean() || qcSettings.targetSampleCombinationAverageCqEnabled.getboolean() || qcSettings.differenceNegativeControlEnabled.getboolean()) {
            getExporter().writeRow(Arrays.asList(new String[]{"Data exclusion criteria",""}));
            if(qcSettings.wellMaximumCqEnabled.getboolean()) {
                getExporter().writeRow(Arrays.asList(new String[]{"Wells with too high Cq", "> " + qcSettings.wellMaximumCq.get()}));
            }
            if(qcSettings.wellMinimumCqEnabled.getboolean()) {
                getExporter().writeRow(Arrays.asList(new String[]{"Wells with too low Cq", "< " + qcSettings.wellMinimumCq.get()}));
            }
            if(qcSettings.targetSampleCombinationAverageCqEnabled.getboolean()) {
                getExporter().writeRow(Arrays.asList(new String[]{"Target-sample combination with average Cq value", "> " + qcSettings.targetSampleCombinationAverageCq.get()}));
            }
            if(qcSettings.differenceNegativeControlEnabled.getboolean()) {
                getExporter().writeRow(Arrays.asList(new String[]{"Difference to negative control sample", "< " + qcSettings.differenceNegativeControl.get()}));
            }
        }

        getExporter().writeRow(Arrays.asList(new String[]{"Copy number analysis",""}));
        getExporter().writeRow(Arrays.asList(new String[]{"Lower boundary normal copy", qcSettings.lowerBoundaryNormalCopy.get().toString()}));
        getExporter().writeRow(Arrays.asList(new String[]{"Upper boundary normal copy", qcSettings.upperBoundaryNormalCopy.get().toString()}));
    }

    /**
     * Maps the normalization type to its label, and any unlisted value gives "-". Switching on a
     * null enum throws NullPointerException, so the setting must be present.
     */
    private String getNormalizationStrategy(NormalizationType enumeration) {
        String result;
        switch (enumeration) {
            case REFERENCE_TARGETS:
                result = "Reference target(s)";
                break;
            case GLOBAL_MEAN:
                result = "Global mean";
                break;
            case GLOBAL_MEAN_COMMON_TARGETS:
                result = "Global mean on common targets";
                break;
            case CUSTOM:
                result = "Custom value";
                break;
            case NONE:
                result = "None";
                break;
            default:
                result = "-";
                break;
        }
        return result;
    }

    /**
     * Uses the same pattern for the Cq averaging type; only arithmetic mean and median have
     * labels.
     */
    private String getAverageCq(AverageCalculationType enumeration) {
        String result;
        switch (enumeration) {
            case ARITHMETHIC_MEAN:
                result = "Arithmetic mean";
                break;
            case MEDIAN:
                result = "Median";
                break;
            default:
                result = "-";
                break;
        }
        return result;
    }

    /**
     * For the experiment-wide type, the label also includes the editable efficiency and its
     * standard error. For example, E 1.95 with SE 0.02 ends in "( E: 1.95 / SE (E): 0.02 )".
     */
    private String getApplificationEfficiency(AmplificationEfficiencyType enumeration) {
        String result;
        switch (enumeration) {
            case EXPERIMENT_SPECIFIC:
                result = String.format("One default amplification efficiency for all targets ( E: %1$s / SE (E): %2$s )", getExperiment().editableAe.getActual().get(), getExperiment().editableAe.getError().get());
                break;
            case TARGET_SPECIFIC:
                result = "Target specific amplication efficiencies calculated from standard curve";
                break;
            case TARGET_SPECIFIC_USERDEFINED:
                result = "User defined target specific amplication efficiencies";
                break;
            case TARGET_AND_RUN_SPECIFIC:
                result = "Target and run specific amplication efficiencies";
                break;
            default:
                result = "-";
                break;
        }
        return result;
    }

    /**
     * Labels the CNRQ scaling type. The sample and group choices also read the chosen sample's
     * name, or the group property and its value, from the experiment, so these must be set
     * whenever that type is selected.
     */
    private String getTargetScaling(CNRQScalingType enumeration) {
        String result;
        switch (enumeration) {
            case AVG:
                result = "Scale to average";
                break;
            case MAX:
                result = "Scale to maximum";
                break;
            case MIN:
                result = "Scale to minimum";
                break;
            case CHOSEN_SAMPLE:
                result = String.format("Scale to sample (%1$s)", getExperiment().cnrqScalingSample.get().name.get());
                break;
            case CHOSEN_GROUP:
                result = String.format("Scale to group (Property: %1$s / Value: %2$s)", getExperiment().cnrqGroupScalingProperty.get(), getExperiment().cnrqGroupScalingPropertyValue.get());
                break;
            case POSITIVE_CONTROL:
                result = "Scale to positive control";
                break;
            default:
                result = "-";
                break;
        }
        return result;
    }
}
