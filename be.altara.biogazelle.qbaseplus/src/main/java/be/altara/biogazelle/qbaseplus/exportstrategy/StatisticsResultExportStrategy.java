/*
 * Writes a "Statistics" sheet for one StatisticsResult, choosing a writer by the analysis goal
 * and, for mean comparison, by the test. Paired t-test and Wilcoxon signed rank go to the paired
 * writer, and unpaired t-test and Mann-Whitney go to the unpaired writer. One-way ANOVA goes to
 * the multi-group writer, while target correlation and survival analysis each have their own
 * writer. Each writer receives the result and the exporter and writes its rows itself. This class
 * adds no rows when the result is not valid or its goal matches none of the three branches.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.exportstrategy.statistics.StatisticsResultMeanComparisonMultiGroupUnpairedExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.statistics.StatisticsResultMeanComparisonPairedExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.statistics.StatisticsResultMeanComparisonUnpairedExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.statistics.StatisticsResultSurvivalAnalysisExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.statistics.StatisticsResultTargetCorrelationExportStrategy;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import java.io.IOException;

/**
 * Shows the result of a statistical analysis of an Experiment.
 */
public class StatisticsResultExportStrategy extends AbstractStatisticsResultExportStrategy {
private static final String SHEET_NAME = "Statistics";

/**
 * Writes the content of a StatisticsResult.
 * 
 * @param exporter
 *            The exporter that will export this experiment.
 * @param statisticsResult
 *            The StatisticsResult to write.
 * @throws IOException An exception occurred while writing the file.
 */
public static final void exportStatisticsResults(Exporter exporter,
		StatisticsResult statisticsResult)
		throws IOException {
	StatisticsResultExportStrategy strategy = new StatisticsResultExportStrategy(exporter, statisticsResult);
	strategy.export();
}

/**
 * Instantiates a StatisticsResultExportStrategy.
 * 
 * @param statisticsResult
 *            The StatisticsResult to write.
 */
public StatisticsResultExportStrategy(Exporter exporter, StatisticsResult statisticsResult) {
	// The sheet name is set here, before export runs, so every row the delegated writers produce
	// lands under "Statistics".
	super(exporter, statisticsResult);
	getExporter().setSheetName(SHEET_NAME);
}

@Override
protected void exportContents() {
	// An invalid result produces no content rows at all; nothing signals the skip.
	if(getStatisticsResult().valid.get()) {
		// Goals are compared by identity; a goal outside these three branches writes nothing and
		// raises no error.
		if(getStatisticsResult().goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON) {
			exportMeanComparisonContents();
		} else if(getStatisticsResult().goal == StatisticsSettings.StatisticsGoal.TARGET_CORRELATION) {
			StatisticsResultTargetCorrelationExportStrategy.exportContents(getStatisticsResult(), getExporter());
		} else if(getStatisticsResult().goal == StatisticsSettings.StatisticsGoal.SURVIVAL_ANALYSIS) {
			StatisticsResultSurvivalAnalysisExportStrategy.exportContents(getStatisticsResult(), getExporter());
		}
	}
}

private void exportMeanComparisonContents() {
	// Each branch pairs two tests that share a data layout, so adding a new test means adding it
	// to the matching branch or it falls through to the assertion.
	if(getStatisticsResult().test == StatisticsSettings.StatisticsTest.PAIRED_T_TEST || getStatisticsResult().test == StatisticsSettings.StatisticsTest.WILCOXON_SIGNED_RANK) {
		StatisticsResultMeanComparisonPairedExportStrategy.exportContents(getStatisticsResult(), getExporter());

	} else if(getStatisticsResult().test == StatisticsSettings.StatisticsTest.UNPAIRED_T_TEST || getStatisticsResult().test == StatisticsSettings.StatisticsTest.MANN_WHITNEY) {
		StatisticsResultMeanComparisonUnpairedExportStrategy.exportContents(getStatisticsResult(), getExporter());

	} else if(getStatisticsResult().test == StatisticsSettings.StatisticsTest.ONEWAY_ANOVA) {
		StatisticsResultMeanComparisonMultiGroupUnpairedExportStrategy.exportContents(getStatisticsResult(), getExporter());

	} else {
		// The assertion fails only when the JVM runs with assertions enabled; otherwise an unknown
		// test returns quietly and the sheet gets no result rows.
		assert false : "Unknown test: " + getStatisticsResult().test;
	}
}
}
