/*
 * Copies the sample and/or target layout of one run onto other runs, driven by rows chosen in a
 * copy-annotation table. handleRunAnnotations takes the rows grouped by source run. For each
 * source run it works out which properties the rows ask for and which distinct target runs they
 * name, then calls copy. copy rejects target runs whose plate size differs from the source. It
 * asks for confirmation when source samples or targets already exist in another target experiment.
 * It then performs the change inside a job through ExperimentUtil.copyRunLayout. Errors and
 * warnings are shown as dialogs on the workbench shell.
 */
package be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util;

import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.CopyAnnotationTableDataElement;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ExperimentUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.RunProperty;
import be.altara.biogazelle.qbaseplus.semantics.util.data.RunUtil;
import be.altara.eclipse.ui.WorkbenchUtils;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.dialogs.MessageDialog;

public class CopyAnnotationUtil {
  
  private static final String SAMPLE_OVERWRITE_WARNING = "Some samples already exist in destination run(s),"
      + " their properties will be overwritten. Are you sure you want to continue?";
  private static final String TARGET_OVERWRITE_WARNING = "Some targets already exist in destination run(s),"
      + " their properties will be overwritten. Are you sure you want to continue?";
  private static final String SAMPLETARGET_OVERWRITE_WARNING = "Some samples and targets already exist in destination run(s),"
      + " their properties will be overwritten. Are you sure you want to continue?";
  private static final String APPLY_RUN_LAYOUT_ERROR = "Error while applying run layout.";
  
  /**
   * True only for rows whose run property is SAMPLE; handleRunAnnotations uses it with
   * Iterables.any to decide whether sample properties are copied.
   */
  static Predicate<CopyAnnotationTableDataElement> copySampleActionPredicate = new Predicate<CopyAnnotationTableDataElement>() {

    @Override
    public boolean apply(CopyAnnotationTableDataElement element) {
      if(element.getRunProperty() == RunProperty.SAMPLE){
        return true;
      }
      return false;
    }
  };

  /**
   * True only for rows whose run property is TARGET; used the same way to decide whether target
   * properties are copied.
   */
  static Predicate<CopyAnnotationTableDataElement> copyTargetActionPredicate = new Predicate<CopyAnnotationTableDataElement>() {

    @Override
    public boolean apply(CopyAnnotationTableDataElement element) {
      if(element.getRunProperty() == RunProperty.TARGET){
        return true;
      }
      return false;
    }
  };
  
  public static void handleRunAnnotations(Multimap<Run, CopyAnnotationTableDataElement> sourceRunAnnotations){
    boolean samplesChanged;
    boolean targetsChanged;
    Run sourceRun;
    for(Iterator<Run> fromRunIter = sourceRunAnnotations.keySet().iterator(); fromRunIter.hasNext();) {
      // Both flags are reset for each source run, so one run's choices do not carry over to the
      // next.
      samplesChanged = false;
      targetsChanged = false;
      sourceRun = fromRunIter.next();
      Collection<CopyAnnotationTableDataElement> elementCollection = sourceRunAnnotations.get(sourceRun);
      samplesChanged = Iterables.any(elementCollection, copySampleActionPredicate);
      targetsChanged = Iterables.any(elementCollection, copyTargetActionPredicate);
      List<RunProperty> propertiesChanged = buildRunPropertiesResultForSourceRun(samplesChanged, targetsChanged);
      // The boolean from copy is not checked, so a size mismatch or a declined warning for one
      // source run does not stop the remaining source runs.
      copy(sourceRun, getTargetRunsFromCopyAnnotationDataElements(elementCollection), propertiesChanged);
    }
  }
  
  /**
   * Keeps the order in which runs are first seen and drops repeats with a contains check, so
   * several rows naming the same target run produce one entry.
   */
  private static List<Run> getTargetRunsFromCopyAnnotationDataElements(Collection<CopyAnnotationTableDataElement> copyAnnotationElements){
    List<Run> targetRuns = Lists.newArrayList();
    
    for(CopyAnnotationTableDataElement copyAnnotationElement : copyAnnotationElements) {
      if(!targetRuns.contains(copyAnnotationElement.getTargetRun())){
        targetRuns.add(copyAnnotationElement.getTargetRun());
      }
    }
    return targetRuns;
  }
  
  /**
   * Returns [SAMPLE], [TARGET], [SAMPLE, TARGET] in that order, or an empty list when neither flag
   * is set; copy is still called with the empty list.
   */
  private static List<RunProperty> buildRunPropertiesResultForSourceRun(boolean samplesChanged,
      boolean targetsChanged) {
    List<RunProperty> propertiesChanged = new ArrayList<RunProperty>(3);
    if (samplesChanged) {
      propertiesChanged.add(RunProperty.SAMPLE);
    }
    if (targetsChanged) {
      propertiesChanged.add(RunProperty.TARGET);
    }
    return propertiesChanged;
  }
  
  /**
   * Returns false when a size check fails or the user declines the overwrite warning. It returns
   * true once the work has been handed to JobUtils. An IllegalEditException raised inside the job
   * is passed to Utils.handleException and does not change the return value.
   */
  public static boolean copy(final Run sourceRun, final List<Run> runs, final Collection<RunProperty> runProperties) {
    
    // validate size
    List<String> invalidRuns = new ArrayList<String>();
    for (Run run : runs) {
      // A run is rejected if its column count or its row count differs from the source run's.
      if (run.getNumberOfColumns() != sourceRun.getNumberOfColumns() || run.getNumberOfRows() != sourceRun.getNumberOfRows()) {
        invalidRuns.add(run.name.get());
      }
    }
    if (invalidRuns.size() > 0) {
      StringBuilder illegalMove = new StringBuilder("Source layout differs from target for runs: ");
      // Reached only when at least one run is invalid, so the last index exists. Example: invalid
      // runs A, B, C give 'Source layout differs from target for runs: A, B, C.', with commas
      // after every name but the last and a period after the last.
      for (int i = 0; i < (invalidRuns.size() - 1); i++) {
        illegalMove.append(invalidRuns.get(i) + ", ");
      }
      illegalMove.append(invalidRuns.get(invalidRuns.size() - 1) + ".");
      MessageDialog.openError(WorkbenchUtils.shell(), "Failed to copy run layout", illegalMove.toString());
      return false;
    }    

    // A set, so several target runs in the same experiment add that experiment only once.
    Set<Experiment> allTargetExperiments = new HashSet<Experiment>();
    for (Run run : runs) {
      Experiment exp = run.experiment.getOne();
      allTargetExperiments.add(exp);
    }
       // check for potential overwrites
    allTargetExperiments.remove(sourceRun.experiment.getOne());
    boolean samplesExistInExperiments = ExperimentUtils
        .samplesExistInExperiments(RunUtil.getAllSamplesForRun(sourceRun), allTargetExperiments);
    boolean targetsExistInExperiments = ExperimentUtils
        .targetsExistInExperiments(RunUtil.getAllTargetsForRun(sourceRun), allTargetExperiments);
    boolean proceed = true;
    // Exactly one dialog opens: the combined message when both samples and targets exist,
    // otherwise the matching single message; proceed stays true when neither exists.
    if (samplesExistInExperiments && targetsExistInExperiments) {
      proceed = MessageDialog.openConfirm(WorkbenchUtils.shell(), "Overwrite warning", SAMPLETARGET_OVERWRITE_WARNING);
    }
    else if (samplesExistInExperiments) {
      proceed = MessageDialog.openConfirm(WorkbenchUtils.shell(), "Overwrite warning", SAMPLE_OVERWRITE_WARNING);
    }
    else if (targetsExistInExperiments) {
      proceed = MessageDialog.openConfirm(WorkbenchUtils.shell(), "Overwrite warning", TARGET_OVERWRITE_WARNING);
    }
    if (!proceed) {
      return false;
    }
    
    // The model edit runs inside a job. sourceRun, runs, runProperties and allTargetExperiments
    // are captured by the Runnable, so they must not be reassigned before it runs.
    JobUtils.runAsSingleTaskJob("Copying properties of run", "Changing data...", new Runnable() {

      @Override
      public void run() {
        try {
          ExperimentUtil.copyRunLayout(sourceRun, runs, runProperties, allTargetExperiments);
        }
        catch (IllegalEditException exc) {
          Utils.handleException(exc, APPLY_RUN_LAYOUT_ERROR);
        }
      }
    });
    return true;
  }
}
