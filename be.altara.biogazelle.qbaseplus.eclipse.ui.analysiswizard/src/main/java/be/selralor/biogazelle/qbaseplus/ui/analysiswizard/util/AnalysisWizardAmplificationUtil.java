package be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util;

import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.AmplificationEfficiencyDataElement;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparator.AmplificationEfficiencyDataElementComparator;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

/**
 * Utility class for the amplification efficiencies page of the analysis wizard.
 * 
 */
public final class AnalysisWizardAmplificationUtil {

  /**
   * Private default constructor.
   * 
   */
  private AnalysisWizardAmplificationUtil() {
  }

  /**
   * Returns the list of data elements for the target specific amplification
   * efficiency table viewer.
   * 
   * @param experiment
   *          (Experiment) The experiment to check
   * @return (List<AmplificationEfficiencyDataElement>) The list with data elements
   */
  public static List<AmplificationEfficiencyDataElement> getResultsForTargetSpecificMode(final Experiment experiment) {
    // Each call builds new data elements, so sorting the result never reorders the experiment's
    // own targets. An experiment without targets yields an empty list.
    List<AmplificationEfficiencyDataElement> result;
    result = createDataElementsForTargetList(getDataForTargetSpecific(experiment));
    // Collections.sort is stable, so targets that the comparator ranks as equal keep the order in
    // which the experiment supplied them.
    Collections.sort(result, new AmplificationEfficiencyDataElementComparator());
    return result;
  }

  /**
   * Returns a list containing targets listed in the experiment.
   * 
   * @param experiment
   *          (Experiment) The experiment to check for targets.
   * @return (List<Target>) A list containing the targets used in the current
   *         experiment.
   */
  private static List<Target> getDataForTargetSpecific(final Experiment experiment) {
    // The targets are copied into a new list, so later steps can work on it without touching the
    // experiment.
    return Lists.newArrayList(experiment.allTargets.get());
  }

  /**
   * Returns the list of data elements for the target/run specific amplification
   * efficiency table viewer.
   * 
   * @param experiment
   *          (Experiment) The experiment to check
   * @return (List<AmplificationEfficiencyDataElement>) The list with data elements
   */
  public static List<AmplificationEfficiencyDataElement> getResultsForTargetRunSpecificMode(
      final Experiment experiment) {
    List<AmplificationEfficiencyDataElement> result;
    result = createDataElementsForTargetRunCombinations(getDataForTargetAndRunSpecific(experiment));
    Collections.sort(result, new AmplificationEfficiencyDataElementComparator());
    return result;
  }

  /**
   * Returns a list containing all the target-run combinations in the given
   * experiment that have a target.
   * 
   * @param experiment
   *          (Experiment) The experiment in question.
   * @return (List<TargetRunCombination>) All the target-run combinations in the
   *         given experiment.
   */
  private static List<TargetRunCombination> getDataForTargetAndRunSpecific(final Experiment experiment) {
    List<TargetRunCombination> result;
    result = Lists.newArrayList();
    List<Run> runs;
    // Runs are visited in the order the experiment gives them. That order survives for
    // combinations the comparator ranks as equal.
    runs = Lists.newArrayList(experiment.runs.get());
    for (Run theRun : runs) {
      List<TargetRunCombination> tempTarc;
      tempTarc = Lists.newArrayList(theRun.getTargetRunCombinations());
      for (TargetRunCombination theTarc : tempTarc) {
        // Combinations without a target are left out and get no row. A target measured in three
        // runs yields three combinations, one per run.
        if (theTarc.getTarget() != null) {
          result.add(theTarc);
        }
      }
    }
    return result;
  }

  /**
   * Take the given list, create data elements for it and add them to a new
   * list. This list will be returned.
   * 
   * @param elements
   *          (List<Target>) The list with elements.
   * @return (List<AmplificationEfficiencyDataElement>) The list with data elements.
   */
  private static List<AmplificationEfficiencyDataElement> createDataElementsForTargetList(
      final List<Target> elements) {
    List<AmplificationEfficiencyDataElement> result;
    result = Lists.newArrayList();
    for (Target target : elements) {
      AmplificationEfficiencyDataElement d;
      // One new element is made per target, in input order. A target listed twice in the input
      // gives two rows.
      d = new AmplificationEfficiencyDataElement();
      d.setTarget(target);
      result.add(d);
    }
    return result;
  }

  /**
   * Take the given list, create data elements for it and add them to a new
   * list. This list will be returned. A data element will be made for every
   * element in the list.
   * 
   * @param elements
   *          (List<TargetRunCombination>) The list with elements.
   * @return (List<AmplificationEfficiencyDataElement>) The list with data elements.
   */
  private static List<AmplificationEfficiencyDataElement> createDataElementsForTargetRunCombinations(
      final List<TargetRunCombination> elements) {
    List<AmplificationEfficiencyDataElement> result;
    result = Lists.newArrayList();
    for (TargetRunCombination theTarc : elements) {
      AmplificationEfficiencyDataElement d;
      d = new AmplificationEfficiencyDataElement();
      d.setTargetRunCombination(theTarc);
      result.add(d);
    }
    return result;
  }
}
