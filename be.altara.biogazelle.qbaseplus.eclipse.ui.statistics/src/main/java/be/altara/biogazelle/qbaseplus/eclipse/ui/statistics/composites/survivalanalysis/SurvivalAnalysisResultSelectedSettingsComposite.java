/*
 * Builds the plain-text body that the inherited settings view shows for a survival-analysis
 * result. The text is one "label: value" line each for the test name, status property, event and
 * no-event values, and time property, followed by an indented list of target names. A
 * multiple-testing line follows only when there is more than one target. The list of target names
 * depends on whether the result is still valid.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.survivalanalysis;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.common.ResultSelectedSettingsComposite;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultSurvivalAnalysis;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;

public class SurvivalAnalysisResultSelectedSettingsComposite extends ResultSelectedSettingsComposite {

    public SurvivalAnalysisResultSelectedSettingsComposite(final Composite parent,
            final StatisticsResult statisticsResult) {
        super(parent, statisticsResult);
    }

    @Override
    protected String getContentText(final StatisticsResult statisticsResult) {
        // These asserts run only with assertions enabled; otherwise data of another type fails at
        // the cast below with a ClassCastException.
        assert statisticsResult.goal == StatisticsSettings.StatisticsGoal.SURVIVAL_ANALYSIS;
        assert statisticsResult.data instanceof StatisticsResultSurvivalAnalysis;
        StatisticsResultSurvivalAnalysis data =
            (StatisticsResultSurvivalAnalysis) statisticsResult.data;

        StringBuilder builder = new StringBuilder();

        // For example, a test named "Cox" gives the line "Test: Cox" followed by a newline.
        builder.append("Test: " + statisticsResult.test.getName() + "\n");
        builder.append("Status property: " + data.statusProperty + "\n");
        builder.append("Event property value: " + data.eventPropertyValue + "\n");
        builder.append("No event property value: " + data.noEventPropertyValue + "\n");
        builder.append("Time property: " + data.timeProperty + "\n");

        builder.append("Targets: \n");

        for (String targetName : getTargetNames(statisticsResult)) {
            builder.append("  " + targetName + "\n");
        }

        // The name list is computed again here. With one target or none, the "Correct for multiple
        // testing" line is left out.
        if (getTargetNames(statisticsResult).size() > 1) {
            builder.append("Correct for multiple testing: " + data.correctMultipleTesting + "\n");
        }

        return builder.toString();
    }

    private Collection<String> getTargetNames(final StatisticsResult statisticsResult) {

        assert statisticsResult.goal == StatisticsSettings.StatisticsGoal.SURVIVAL_ANALYSIS;
        assert statisticsResult.data instanceof StatisticsResultSurvivalAnalysis;
        StatisticsResultSurvivalAnalysis data =
            (StatisticsResultSurvivalAnalysis) statisticsResult.data;

        // A valid result takes its names from the live target objects through TargetUtil; an
        // invalid one falls back to the stored targetNames list as it stands.
        if (statisticsResult.valid.get()) {
            return TargetUtil.getTargetNames(data.targets);
        } else {
            return data.targetNames;
        }
    }
}
