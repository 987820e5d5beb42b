/*
 * Holds state shared across the analysis wizard: the selected experiment, whether the analysis
 * started from the project explorer, and the statistics result. The values live in static fields,
 * so all callers share one state whatever instance they use. getInstance lazily creates one
 * instance with double-checked locking.
 */
package be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

public final class AnalysisWizardProvider {

    private static AnalysisWizardProvider uniqueExperimentProvider;

    private static Object mutex = new Object();

    private static Experiment selectedExperiment;
    /**
     * False until a caller sets it; like the other fields, it keeps its value until overwritten.
     */
    private static boolean analysedFromProjectExplorer = false;
    
    private static StatisticsResult statisticsResult;

    private AnalysisWizardProvider() {
    }

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both passed the outer check from creating two instances.
     */
    public static AnalysisWizardProvider getInstance() {
        if (uniqueExperimentProvider == null) {
            synchronized (mutex) {
                if (uniqueExperimentProvider == null) {
                    uniqueExperimentProvider = new AnalysisWizardProvider();
                }
            }
        }
        return uniqueExperimentProvider;
    }

    public void setSelectedExperiment(Experiment experiment) {
        selectedExperiment = experiment;
    }

    public Experiment getSelectedExperiment() {
        return selectedExperiment;
    }
    
    public boolean isAnalysedFromProjectExplorer() {
        return analysedFromProjectExplorer;
    }

    public void setAnalysedFromProjectExplorer(boolean analysedFromProjectExplorer) {
        AnalysisWizardProvider.analysedFromProjectExplorer = analysedFromProjectExplorer;
    }

    public StatisticsResult getStatisticsResult() {
        return statisticsResult;
    }

    public void setStatisticsResult(StatisticsResult statisticsResult) {
        AnalysisWizardProvider.statisticsResult = statisticsResult;
    }
}
