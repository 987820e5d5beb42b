/*
 * Root bean of the model, holding the user name, default calculation and quality-control settings,
 * the set of projects and one merged set of alerts. The constructor makes both settings objects
 * update sources. It builds the projects association with a name check that calls
 * uniqueProjectName, then maps each project to its alerts and unions those sets into alerts, so
 * the union follows projects being added or removed. When the plugin has a default instance, a
 * preference listener recalculates every experiment of every project once automatic recalculation
 * is turned on.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.preferences.SemanticsPreferences;
import be.altara.biogazelle.qbaseplus.semantics.alerts.Alert;
import be.altara.biogazelle.qbaseplus.semantics.calculate.Calculator;

import java.util.Set;

import org.beedraz.semantics_II.bean.AbstractBeanBeed;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.collection.set.MappedSetBeed;
import org.beedraz.semantics_II.expression.collection.set.UnionBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.beedraz.semantics_II.path.Path;
import org.beedraz.semantics_II.path.PathFactory;
import org.beedraz.semantics_II.path.Paths;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.ppwcode.util.smallfries_I.ComparisonUtil;
import org.ppwcode.util.smallfries_I.MultiLineToStringUtil;

public final class Kernel extends AbstractBeanBeed {

  public Kernel() {
    // The field initializer of defaultExperimentCalcSettings has already run here, because Java
    // runs field initializers before the constructor body; the QC settings field has no
    // initializer and is built on the next line.
    addUpdateSource(defaultExperimentCalcSettings);

    defaultExperimentQcSettings = new ExperimentQualityControlSettings();
    addUpdateSource(defaultExperimentQcSettings);

    // A project is accepted only when no other project in this kernel carries the same name; a
    // project keeping its own name passes.
    projects = new BidirToManyBeed<Kernel, Project>(this) {
      @Override
      public boolean isAcceptable(Project project) {
        return uniqueProjectName(project.name.get(), project);
      }
    };
    alertsMap = new MappedSetBeed<Project, UnionBeed<Alert<?>>>(new PathFactory<Project, UnionBeed<Alert<?>>>() {
      @Override
      public Path<UnionBeed<Alert<?>>> createPath(Project project) {
        return Paths.path(project.alerts);
      }
    });
    // With the projects set as source, the mapped set gains or drops entries as projects are added
    // or removed.
    alertsMap.setSourcePath(Paths.path(projects));
    alerts = new UnionBeed<Alert<?>>(this);
    alerts.setSource(alertsMap);

    // propertyChangeListener is already set here, since its initializer runs before this body;
    // without a default plugin instance no listener is registered and no automatic recalculation
    // happens.
    if (SemanticsPlugin.getDefault() != null) {
      SemanticsPlugin.getDefault().getPreferenceStore()
        .addPropertyChangeListener(propertyChangeListener);
    }
  }

  // recalculates all experiments when automatic recalculation gets switched on
  private IPropertyChangeListener propertyChangeListener = new IPropertyChangeListener() {
    @Override
    public void propertyChange(PropertyChangeEvent event) {
      String property = event.getProperty();
      // Only the switch to true triggers work; turning the preference off, or changing any other
      // property, is ignored.
      if ("autoRecalculate".equals(property) && SemanticsPreferences.autoRecalculate()) {
        for (Project project : projects.get()) {
          for (Experiment experiment : project.experiments.get()) {
            Calculator.calculate(experiment, false);
          }
        }
      }
    }
  };

  public final EditableStringBeed userName = new EditableStringBeed(this);

  public final ExperimentCalculationSettings defaultExperimentCalcSettings = new ExperimentCalculationSettings();

  public final ExperimentQualityControlSettings defaultExperimentQcSettings;

  /**
   * Returns false as soon as a project other than the given one has an equal name, with two null
   * names counting as equal. Example: with A named "x" and B named "y", uniqueProjectName("x", B)
   * is false and uniqueProjectName("x", A) is true; with a null project any name match gives
   * false.
   */
  public boolean uniqueProjectName(String nameToVerify, Project project) {
    Set<Project> projectSet = projects.get();
    for (Project p : projectSet) {
      if (ComparisonUtil.equalsWithNull(p.name.get(), nameToVerify)) {
        if (p != project) {
          return false;
        }
      }
    }
    return true;
  }

  public final BidirToManyBeed<Kernel, Project> projects;

  private final MappedSetBeed<Project, UnionBeed<Alert<?>>> alertsMap;
  public final UnionBeed<Alert<?>> alerts;
  
  @Override
  public void toString(StringBuffer buf, int nestingLevel) {
    super.toString(buf, nestingLevel);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("user name: ").append(userName.get())
       .append("\n");
    // The settings headings end without a newline, and their contents are nested two levels deeper
    // than this bean's own lines.
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("default experiment calculation settings");
    defaultExperimentCalcSettings.toString(buf, nestingLevel + 2);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("default experiment quality control settings");
    defaultExperimentQcSettings.toString(buf, nestingLevel + 2);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("projects:\n");
    projects.toString(buf, nestingLevel + 2);
  }

}
