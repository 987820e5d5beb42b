package be.altara.biogazelle.qbaseplus.importstrategy;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import org.beedraz.semantics_II.IllegalEditException;

public final class ImportUtil {

  private ImportUtil() {
  }

  /**
   * Renames an imported experiment whose name is already taken in the project to the first free
   * name with the suffix " 1", " 2", ...
   */
  public static void makeExperimentNameUnique(Project project, Experiment experiment) throws IllegalEditException {
    String name = experiment.name.get();
    String uniqueName = name;
    for (int index = 1; !project.uniqueExperimentName(uniqueName, experiment); index++) {
      uniqueName = name + " " + index;
    }
    if (!uniqueName.equals(name)) {
      ModifyUtil.changeName(experiment, uniqueName);
    }
  }
}
