/*
 * Finds the samples of a mean-comparison statistics result that carry a given value of the
 * result's comparison property. It unwraps the result's data and its single experiment and hands
 * both to StatisticsCalculator.getSamples.
 */
package be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.util;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.StatisticsCalculator;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultMeanComparison;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

public class UnpairedCalculationUtil {

   public static final double CONFIDENCE_LEVEL = 0.95;

   public static Iterable<Sample> getSamples(StatisticsResult result, String propertyValue) {
      // These checks run only with assertions enabled; otherwise a result of another kind fails at
      // the cast below.
      assert result.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON;
      assert result.data instanceof StatisticsResultMeanComparison;
      StatisticsResultMeanComparison data = (StatisticsResultMeanComparison) result.data;
      return StatisticsCalculator.getSamples((Experiment) result.experiment.getOne(), data.sampleProperty, propertyValue);
   }

}
