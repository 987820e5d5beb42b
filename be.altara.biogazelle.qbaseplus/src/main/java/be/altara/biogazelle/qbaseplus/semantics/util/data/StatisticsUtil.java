package be.altara.biogazelle.qbaseplus.semantics.util.data;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultTargetCorrelation;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettingsTargetCorrelation.SampleSelection;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.DeleteUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * Public facade for the statistics results of an experiment.
 */
public class StatisticsUtil {

    /**
     * The tests for which semantics.calculate.statistics has a calculator. Repeated measures
     * ANOVA, Kruskal-Wallis and Friedman have none.
     */
    private static final Set<StatisticsTest> SUPPORTED_TESTS = EnumSet.of(StatisticsTest.UNPAIRED_T_TEST,
            StatisticsTest.PAIRED_T_TEST, StatisticsTest.MANN_WHITNEY, StatisticsTest.WILCOXON_SIGNED_RANK,
            StatisticsTest.ONEWAY_ANOVA, StatisticsTest.CORRELATION_PEARSON, StatisticsTest.CORRELATION_SPEARMAN,
            StatisticsTest.COX_PROPORTIONAL_HAZARDS);

    private StatisticsUtil() {
        // Utility class
    }

    /**
     * Whether the test can be offered: only a test that can be calculated. A null test is not.
     */
    public static boolean supportedTest(StatisticsTest test) {
        return test != null && SUPPORTED_TESTS.contains(test);
    }

    public static void deleteStatisticsResults(StatisticsResult... statisticsResults) throws IllegalEditException {
        DeleteUtil.deleteStatisticsResults(statisticsResults);
    }

    /**
     * The samples a target correlation result works on: the included samples of type unknown of
     * its experiment, limited to those whose value of the chosen sample property is one of the
     * chosen values when the result uses selected samples only.
     */
    public static Iterable<Sample> getCorrelationResultSamples(StatisticsResult statisticsResult) {
        StatisticsResultTargetCorrelation data = (StatisticsResultTargetCorrelation) statisticsResult.data;
        Experiment experiment = statisticsResult.experiment.getOne();
        Collection<Sample> result = new ArrayList<Sample>();
        for (Sample sample : experiment.samples.get()) {
            if (sample.excluded.get() == Boolean.FALSE && sample.sampleType.get() == SampleType.UNKNOWN
                    && (data.sampleSelection != SampleSelection.SELECTED
                        || data.samplePropertyValues.contains(sample.properties.get(data.sampleProperty)))) {
                result.add(sample);
            }
        }
        return result;
    }
}
