/*
 * Renders the settings chosen for a target-correlation result as plain text, one setting per line,
 * with nested values indented, for the Settings tab. It overrides the content hook of
 * ResultSelectedSettingsComposite. Target names come from the current target objects while the
 * result is valid and from the names stored with the result once it is invalid.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.correlation;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.common.ResultSelectedSettingsComposite;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultTargetCorrelation;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettingsTargetCorrelation;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;

public final class TargetCorrelationResultSelectedSettingsComposite extends ResultSelectedSettingsComposite {
    public TargetCorrelationResultSelectedSettingsComposite(Composite parent, StatisticsResult statisticsResult) {
        super(parent, statisticsResult);
    }

    @Override
    protected String getContentText(StatisticsResult statisticsResult) {
        // Only target-correlation results are expected. With assertions disabled, a wrong data
        // type fails at the cast below with a ClassCastException instead.
        assert statisticsResult.goal == StatisticsSettings.StatisticsGoal.TARGET_CORRELATION;
        assert statisticsResult.data instanceof StatisticsResultTargetCorrelation;

        final StatisticsResultTargetCorrelation data = (StatisticsResultTargetCorrelation) statisticsResult.data;
        final StringBuilder text = new StringBuilder();

        text.append("Test: " + statisticsResult.test.getName() + "\n");
        text.append("Sample selection: " + data.sampleSelection + "\n");
        // The property and its values are listed only when samples were limited to a selection.
        // For example, a property with values A and B gives the property line, a header line, and
        // two lines indented by four spaces.
        if (data.sampleSelection == StatisticsSettingsTargetCorrelation.SampleSelection.SELECTED) {
            text.append("  Sample property: " + data.sampleProperty + "\n");
            text.append("  Property values: " + "\n");
            // The double cast through the raw Collection lets the values be iterated as strings
            // whatever their declared element type. A non-String element would fail with a
            // ClassCastException inside the loop.
            for (String value : (Collection<String>) (Collection) data.samplePropertyValues) {
                text.append("    " + value + "\n");
            }
        }
        text.append("Targets X: " + "\n");
        for (String name: getTargetXNames(statisticsResult)) {
            text.append("  " + name + "\n");
        }
        text.append("Targets Y: " + "\n");
        for (String name: getTargetYNames(statisticsResult)) {
            text.append("  " + name + "\n");
        }
        text.append("Normal distribution: " + data.normalDistribution + "\n");
        text.append("Direction: " + data.direction + "\n");
        text.append("Correct for multiple testing: " + data.correctMultipleTesting + "\n");
        
        return text.toString();
    }
    
    /**
     * While the result is valid, names are read from the current first target set. Once it becomes
     * invalid, the names stored with the result (targetNames1) are shown instead.
     */
    private Iterable<String> getTargetXNames(StatisticsResult statisticsResult) {
        assert statisticsResult.goal == StatisticsSettings.StatisticsGoal.TARGET_CORRELATION;
        assert statisticsResult.data instanceof StatisticsResultTargetCorrelation;

        final StatisticsResultTargetCorrelation data = (StatisticsResultTargetCorrelation) statisticsResult.data;
        if (statisticsResult.valid.get()) {
            return TargetUtil.getTargetNames(data.targets1);
        } else {
            return data.targetNames1;
        }
    }

    /**
     * Makes the same valid or invalid choice as getTargetXNames, but for the second target set,
     * which is listed under Targets Y.
     */
    private Iterable<String> getTargetYNames(StatisticsResult statisticsResult) {
        assert statisticsResult.goal == StatisticsSettings.StatisticsGoal.TARGET_CORRELATION;
        assert statisticsResult.data instanceof StatisticsResultTargetCorrelation;

        final StatisticsResultTargetCorrelation data = (StatisticsResultTargetCorrelation) statisticsResult.data;
        if (statisticsResult.valid.get()) {
            return TargetUtil.getTargetNames(data.targets2);
        } else {
            return data.targetNames2;
        }
    }
}
