/*
 * Bean for a project with a validated name, description, conclusion, default calculation and
 * quality-control settings, its experiments and the union of their alerts. The name must match a
 * fixed character pattern and, when the project belongs to a kernel, be unique there through
 * Kernel.uniqueProjectName. The experiment set rejects changes that would give two experiments the
 * same name, using uniqueExperimentName on the current set. The constructor wires a mapped set
 * from each experiment to its alerts and unions it into alerts, so the union tracks the experiment
 * set.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import be.altara.biogazelle.qbaseplus.semantics.alerts.Alert;

import java.util.Set;
import java.util.regex.Pattern;

import org.beedraz.semantics_II.bean.AbstractBeanBeed;
import org.beedraz.semantics_II.expression.association.set.EditableBidirToOneBeed;
import org.beedraz.semantics_II.expression.collection.set.EditableSetBeed;
import org.beedraz.semantics_II.expression.collection.set.MappedSetBeed;
import org.beedraz.semantics_II.expression.collection.set.UnionBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.beedraz.semantics_II.path.Path;
import org.beedraz.semantics_II.path.PathFactory;
import org.beedraz.semantics_II.path.Paths;
import org.ppwcode.util.smallfries_I.ComparisonUtil;
import org.ppwcode.util.smallfries_I.MultiLineToStringUtil;

public final class Project extends AbstractBeanBeed implements DataModel {

  public Project() {
    // Field initializers, including defaultExperimentCalcSettings and name, run before this body,
    // so the calc settings exist here while the QC settings are created next.
    addUpdateSource(defaultExperimentCalcSettings);

    defaultExperimentQcSettings = new ExperimentQualityControlSettings();
    addUpdateSource(defaultExperimentQcSettings);

    // For each added experiment, a name also held by an experiment removed in the same change is
    // let through, so a swap is accepted; otherwise the name must be unique among the current
    // experiments. Example: with E1 named "a" present, adding E2 "a" while removing E1 passes, but
    // adding E2 "a" alone fails.
    experiments = new EditableSetBeed<Experiment>(this) {
      @Override
      public boolean isAcceptable(
            Set<Experiment> elementsToAdd,
            Set<Experiment> elementsToRemove) {
        for (Experiment experiment : elementsToAdd) {
          String experimentName = experiment.name.get();
          if (containsExperimentWithName(experimentName, elementsToRemove)) {
            continue;
          }
          if (!uniqueExperimentName(experimentName, experiment)) {
            return false;
          }
        }
        return true;
      }
    };

    conclusion = new EditableStringBeed(this);

    alertsMap = new MappedSetBeed<Experiment, EditableSetBeed<Alert<?>>>(new PathFactory<Experiment, EditableSetBeed<Alert<?>>>() {
      @Override
      public Path<EditableSetBeed<Alert<?>>> createPath(Experiment experiment) {
        return Paths.path(experiment.alerts);
      }
    });
    alertsMap.setSourcePath(Paths.path(experiments));
    alerts = new UnionBeed<Alert<?>>(this);
    alerts.setSource(alertsMap);
  }

  public final EditableBidirToOneBeed<Kernel, Project> kernel = new EditableBidirToOneBeed<Kernel, Project>(this);

  /**
   * True when any experiment in the given set has a name equal to experimentName, with null
   * equalling null.
   */
  private boolean containsExperimentWithName(String experimentName, Set<Experiment> experiments) {
    for (Experiment experiment : experiments) {
      if (ComparisonUtil.equalsWithNull(experiment.name.get(), experimentName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same rule as Kernel.uniqueProjectName: false only when a different experiment instance already
   * has the name.
   */
  public boolean uniqueExperimentName(String nameToVerify, Experiment experiment) {
    Set<Experiment> experimentSet = experiments.get();
    for (Experiment p : experimentSet) {
      if (ComparisonUtil.equalsWithNull(p.name.get(), nameToVerify)) {
        if (p != experiment) {
          return false;
        }
      }
    }
    return true;
  }

  public final EditableStringBeed name = new EditableStringBeed(this) {
    @Override
    public boolean isAcceptable(String name) {
      // Pattern.matches must cover the whole string and "+" needs at least one character, so the
      // empty string fails; letters, digits, space, underscore, dollar and hyphen are allowed.
      // Example: "Assay 1_b" passes, "a.b" and " x" fail, and a name clashing with another project
      // fails only while kernel is set.
      if (name != null && name.length() <= 256 &&
          Pattern.matches("[a-zA-Z0-9 _$-]+", name) && !name.startsWith(" ") &&
          !name.endsWith(" ") && (kernel.get() == null || kernel.getOne().uniqueProjectName(name, Project.this))) {
        return true;
      } else {
        return false;
      }
    }
  };

  public final EditableStringBeed description = new EditableStringBeed(this);

  public final ExperimentCalculationSettings defaultExperimentCalcSettings = new ExperimentCalculationSettings();

  public final ExperimentQualityControlSettings defaultExperimentQcSettings;

  public final EditableSetBeed<Experiment> experiments;

  public final EditableStringBeed conclusion;

  private final MappedSetBeed<Experiment, EditableSetBeed<Alert<?>>> alertsMap;
  public final UnionBeed<Alert<?>> alerts;

  /**
   * Adds the project name to the extra information the base class asks for.
   */
  @Override
  protected String otherToStringInformation() {
    return new StringBuilder().append(", name: ").append(name.get()).toString();
  }
  
  @Override
  public void toString(StringBuffer buf, int nestingLevel) {
    super.toString(buf, nestingLevel);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("name: ").append(name.get())
       .append("\n");
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("description: ").append(description.get())
       .append("\n");
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("default experiment calculation settings");
    defaultExperimentCalcSettings.toString(buf, nestingLevel + 2);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("default experiment quality control settings");
    defaultExperimentQcSettings.toString(buf, nestingLevel + 2);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("experiments:\n");
    experiments.toString(buf, nestingLevel + 2);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("conclusion: ").append(conclusion.get())
       .append("\n");
  }

}
