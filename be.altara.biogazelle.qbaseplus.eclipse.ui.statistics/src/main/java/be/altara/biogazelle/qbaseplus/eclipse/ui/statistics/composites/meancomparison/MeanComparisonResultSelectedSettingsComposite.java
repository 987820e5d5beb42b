/*
 * Builds the plain text shown on the Settings tab of a mean-comparison result. It lists the test,
 * the sample property and its values, the targets, distribution, pairing, direction and, when it
 * applies, multiple-testing correction, one item per line, with listed values indented by two
 * spaces. getTargetNames supplies the target list from live targets while the result is valid and
 * from stored names otherwise.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.common.ResultSelectedSettingsComposite;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultMeanComparison;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public final class MeanComparisonResultSelectedSettingsComposite
    extends ResultSelectedSettingsComposite
{
    public MeanComparisonResultSelectedSettingsComposite(Composite parent,
        StatisticsResult statisticsResult) {
        super(parent, statisticsResult);
    }

    @Override
    protected String getContentText(StatisticsResult statisticsResult) {
        assert statisticsResult.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON;
        assert statisticsResult.data instanceof StatisticsResultMeanComparison;
        StatisticsResultMeanComparison data = (StatisticsResultMeanComparison) statisticsResult.data;

        StringBuilder builder = new StringBuilder();
        builder.append("Test: " + statisticsResult.test.getName() + "\n");
        builder.append("Sample property: " + data.sampleProperty + "\n");
        builder.append("Property values: \n");
        // The double cast is unchecked, so every element of samplePropertyValues has to be a
        // String, or the loop throws ClassCastException.
        for (String propertyValueName : (List<String>) (List<?>) data.samplePropertyValues) {
            builder.append("  " + propertyValueName + "\n");
        }

        builder.append("Targets: \n");
        for (String targetName : getTargetNames(statisticsResult)) {
            builder.append("  " + targetName + "\n");
        }

        builder.append("Normal distribution: " + data.normalDistribution + "\n");
        builder.append("Paired: " + data.paired + "\n");
        // The pairing property line appears only for paired data, indented under the Paired line.
        if (data.paired == StatisticsResult.Paired.YES) {
            builder.append("  Pairing property: " + data.pairingProperty + "\n");
        }
        builder.append("Direction: " + data.direction + "\n");
        // With a single target there is nothing to correct, so the line appears only for two or
        // more target names; for example, three targets print it and one does not.
        if (getTargetNames(statisticsResult).size() > 1) {
            builder.append("Correct for multiple testing: " + data.correctMultipleTesting + "\n");
        }
        return builder.toString();
    }

    private Collection<String> getTargetNames(StatisticsResult result) {
        assert result.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON;
        assert result.data instanceof StatisticsResultMeanComparison;
        StatisticsResultMeanComparison data = (StatisticsResultMeanComparison) result.data;
        // A valid result reads names from its target objects through TargetUtil; an invalid one
        // falls back to the names stored in the result data.
        if (result.valid.get()) {
            return TargetUtil.getTargetNames(data.targets);
        }
        else {
            return data.targetNames;
        }
    }
}
