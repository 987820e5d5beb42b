package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentCalculationSettings;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.enums.AverageCalculationType;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.enumeration.EnumEdit;

/**
 * Static helpers that set the average calculation type on the settings of a kernel, project or
 * experiment. None of them recalculate replication group averages.
 */
public class AverageCalculationUtil {

  /**
   * Changes the average calculation type for the given experiment calculation
   * settings to the given average calculation type.
   * <p>The replication group averages are not recalculated!</p>
   *
   * @param averageCalculationType
   *          The new average calculation type.
   * @pre calculationSettings != null
   * @throws IllegalEditException
   *          The change could not be performed.
   */
  public static void changeAverageCalculationTypeLocally(
      ExperimentCalculationSettings calculationSettings,
      AverageCalculationType averageCalculationType)
      throws IllegalEditException {

    assert calculationSettings != null;

    try {
      // The edit is built and performed at once. An EditStateException is treated as impossible;
      // with assertions disabled it is swallowed and the method returns normally.
      averageCalculationTypeEdit(calculationSettings, averageCalculationType).perform();
    } catch (EditStateException e) {
      assert false : "Should not happen";
    }

  }

  /**
   * Return an edit to change the average calculation type for the given
   * experiment calculation settings to the given type.
   * <p>The replication group averages are not recalculated!</p>
   *
   * @pre calculationSettings != null
   */
  public static EnumEdit<AverageCalculationType> averageCalculationTypeEdit(
      ExperimentCalculationSettings calculationSettings,
      AverageCalculationType averageCalculationType) {

    assert calculationSettings != null;

    try {
      // The edit targets the averageCalculationType field of the given settings. The goal is set
      // before returning, so the caller only has to call perform().
      EnumEdit<AverageCalculationType> averageCalculationTypeEdit =
        new EnumEdit<AverageCalculationType>(
            calculationSettings.averageCalculationType);
      averageCalculationTypeEdit.setGoal(averageCalculationType);
      return averageCalculationTypeEdit;
    } catch (EditStateException exception) {
      assert false : "Should not happen";
      // Reached only when assertions are disabled and building the edit threw; callers then
      // receive null instead of an edit.
      return null;
    }
  }

  /**
   * Changes the default average calculation type on the given kernel to the
   * given average calculation type.
   *
   * @param kernel
   *          The kernel.
   * @param averageCalculationType
   *          The new average calculation type.
   * @throws IllegalEditException
   *          The change could not be performed.
   * @pre kernel != null
   */
  public static void changeAverageCalculationType(Kernel kernel,
      AverageCalculationType averageCalculationType)
      throws IllegalEditException {

    assert kernel != null;

    // Only the kernel's default settings are edited, through the same path as the experiment case.
    changeAverageCalculationTypeLocally(
        kernel.defaultExperimentCalcSettings, averageCalculationType);
  }

  /**
   * Changes the default average calculation type on the given project to the
   * given average calculation type.
   *
   * @param project
   *          The project.
   * @param averageCalculationType
   *          The new average calculation type.
   * @throws IllegalEditException
   *          The change could not be performed.
   * @pre project != null
   */
  public static void changeAverageCalculationType(Project project,
      AverageCalculationType averageCalculationType)
      throws IllegalEditException {

    changeAverageCalculationTypeLocally(
        project.defaultExperimentCalcSettings, averageCalculationType);
  }

  /**
   * Changes the average calculation type on the given experiment to the
   * given average calculation type.
   *
   * @param experiment
   *          The experiment.
   * @param averageCalculationType
   *          The new average calculation type.
   * @throws IllegalEditException
   *          The change could not be performed.
   * @pre experiment != null
   */
  @CalculationControlled
  public static void changeAverageCalculationType(Experiment experiment,
      AverageCalculationType averageCalculationType)
      throws IllegalEditException {

    assert experiment != null;

    // Only this experiment's own settings are edited; the kernel and project defaults are left as
    // they are.
    changeAverageCalculationTypeLocally(
        experiment.calcSettings, averageCalculationType);
  }
}
