package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import be.altara.biogazelle.qbaseplus.eclipse.ui.operations.SetSamplesOperation;
import be.altara.biogazelle.qbaseplus.eclipse.ui.operations.SetTargetSampleCombinationManualExcludedOperation;
import be.altara.biogazelle.qbaseplus.eclipse.ui.operations.SetTargetsOperation;
import be.altara.biogazelle.qbaseplus.eclipse.ui.operations.SetWellManualExcludedOperation;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;
import be.altara.biogazelle.qbaseplus.semantics.util.data.WellUtil;

import java.util.Collection;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.ui.PlatformUI;

/**
 * The well utils class.
 */
public final class WellUtils {
	
  
	// CONSTANTS
	// ======================================================================
	
  /**
   * The sample property constant.
   */
  public static final int PROPERTY_SAMPLE = 2;
  
  /**
   * The target property constant.
   */
  public static final int PROPERTY_TARGET = 4;
  
  /**
   * The sample quantity property constant.
   */
  public static final int PROPERTY_QUANTITY = 8;
  
  /**
   * The CQ property constant.
   */
  public static final int PROPERTY_CQ = 16;
  
  /**
   * The sample type constant.
   */
  public static final int PROPERTY_SAMPLE_TYPE = 32;
  
  /**
   * The default properties, this flag shows all properties.
   */
  public static final int PROPERTY_ALL = PROPERTY_SAMPLE | PROPERTY_TARGET
      | PROPERTY_QUANTITY | PROPERTY_SAMPLE_TYPE | PROPERTY_CQ;
  
  /**
   * The changing of the excluded flag message constant.
   */
  public static final String CHANGING_EXCLUDED_FLAG = 
      "Changing well excluded state";
  
  /**
   * The changing of the data of the well constant.
   */
  public static final String CHANGING_WELL_DATA = "Changing data...";
  
  /**
   * The clear well message constant.
   */
  public static final String CHANGING_WELL_CLEAR_ALL = "Clearing well";
  
  /**
   * The changing of the target of the well message constant.
   */
  public static final String CHANGING_WELL_TARGET = "Changing target of well";
  
  /**
   * The changing of the sample of the well message constant.
   */
  public static final String CHANGING_WELL_SAMPLE = "Changing sample of well";
  
  /**
   * The changing of the quantity of the well message constant.
   */
  public static final String CHANGING_WELL_QUANTITY = 
      "Changing quantity of well";
  
  /**
   * The changing of the sample type of the well message constant.
   */
  public static final String CHANGING_WELL_SAMPLE_TYPE = 
      "Changing sample type of well";
  
  /**
   * The copying of the run properties message constant.
   */
  public static final String COPYING_RUN_PROPERTIES =
    "Copying properties of run";
  
  
  /**
   * The change samples error message constant.
   */
  private static final String CHANGE_SAMPLES_ERROR =
      "Error while changing sample of wells.";
  
  /**
   * The remove samples error message constant.
   */
  private static final String REMOVE_SAMPLES_ERROR =
      "Error while removing sample of wells.";
  
  /**
   * The change targets error message constant.
   */
  private static final String CHANGE_TARGETS_ERROR =
      "Error while changing target of wells.";
  
  /**
   * The remove targets error message constant.
   */
  private static final String REMOVE_TARGETS_ERROR =
      "Error while removing target of wells.";
  
  
  /**
   * The clear wells error message constant.
   */
  private static final String CLEAR_WELLS_ERROR =
      "Error while clearing wells.";
	
  
  /**
   * The unable to include well error message constant.
   */
  private static final String UNABLE_TO_INCLUDE_WELL =
      "The given well cannot be included.";
  
  /**
   * The unable to exclude well error message constant.
   */
  private static final String UNABLE_TO_EXCLUDE_WELL =
      "The given well cannot be excluded.";
  
  /**
   * The unable to include wells error message constant.
   */
  private static final String UNABLE_TO_INCLUDE_WELLS =
      "The given wells cannot be included.";
  
  /**
   * The unable to exclude wells error message constant.
   */
  private static final String UNABLE_TO_EXCLUDE_WELLS =
      "The given wells cannot be excluded.";
	
	
	// PUBLIC UTIL METHODS
  // ======================================================================
	
	/**
	 * Checks if the given property is part of the set of properties. 
	 * 
	 * @param properties
	 *    the properties.
	 * @param property
	 *    the property to check.
	 * @return
	 *    <code>true</code> if the given property is part of the set of 
	 *    properties.
	 */
	public static final boolean containsProperty(int properties, int property) {
	  // This is true only when every bit of property is set. For example, properties 6 (sample and
	  // target) with property 2 gives 6 & 2 = 2, which is true. With property 8 it gives 0, which
	  // is false. A property of 0 is always contained.
	  if ((properties & property) == property) {
	    return true;
	  } else {
	    return false;
	  }
	}
	
	
	/**
	 * Calculates the count of properties in the given set of properties.
	 * 
	 * @param properties
	 *    the properties.
	 * @return
	 *    the count of properties in the given set.
	 */
	public static final int getPropertyCount(int properties) {
	  // Only the five known flags are counted and other bits are ignored. For example,
	  // PROPERTY_ALL = 2|4|8|16|32 = 62 gives 5, and a value of 1 gives 0.
	  int count = 0;
	  
	  if (containsProperty(properties, PROPERTY_SAMPLE)) {
	    count++;
	  }
	  
	  if (containsProperty(properties, PROPERTY_TARGET)) {
	    count++;
	  }
	  
	  if (containsProperty(properties, PROPERTY_QUANTITY)) {
	    count++;
	  }
    
    if (containsProperty(properties, PROPERTY_CQ)) {
      count++;
    }
    
    if (containsProperty(properties, PROPERTY_SAMPLE_TYPE)) {
      count++;
    }
	  
	  return count;
	}
	
	
	/**
   * Calculates the CQ value of the well as a string. 
   * 
   * @param well
   *    the well.
   * @return
   *    the value as string or <code>""</code> if the well has no value property.
   */
	public static final String getCqAsString(Well well) {
    // A CQ that is not effective yields an empty string instead of a formatted default number.
    if (well != null && well.cq.isEffective()) {
      
      return QBasePlusDecimalFormat.normal.format(
          well.cq.getdouble());
      
    } else {
      
      return "";
    }
  }
	
	
	/**
   * Calculates the quantity of a well as a string. 
   * 
   * @param well
   *    the well.
   * @return
   *    the quantity as string or <code>""</code> if the well has no sample or 
   *    the sample has no quantity property.
   */
  public static final String getQuantityAsString(Well well) {
    if (well != null) {
      // The sample may be null here. It is passed on to SampleUtils as is.
      return SampleUtils.getQuantityAsString(well.getSample());
    } else {
      return "";
    }
  }
  
  
  /**
   * Calculates the name of the sample in a well.
   * 
   * @param well
   *    the well containing the sample.
   * @return
   *    the sample name or <code>""</code> if there is no sample assigned to
   *    the well.
   */
  public static final String getSampleName(Well well) {
    String result;
    
    if (well != null && well.getSample() != null) {
      result = well.getSample().name.get();
    } else {
      result = "";
    }
    
    return result;
  }
  
  
  /**
   * Calculates the name of the target in a well.
   * 
   * @param well
   *    the well containing the target.
   * @return
   *    the target name or <code>""</code> if there is no target assigned to
   *    the well.
   */
  public static final String getTargetName(Well well) {
    String result;
    
    if (well != null && well.getTarget() != null) {
      result = well.getTarget().name.get();
      
    } else {
      result = "";
    }
    
    return result;
  }
  
  /**
   * Calculates the name of the run of which the well is a part.
   * 
   * @param well
   *    the well that is part of the run.
   * @return
   *    the name of the run of which the well is a part, <code>""</code> if the 
   *    well has no run.
   */
  public static final String getRunName(final Well well) {
    String result;
    
    if (well != null && well.getRun() != null) {
      result = well.getRun().name.get();
    } else {
      result = "";
    }
    
    return result;
  }
  
  /**
   * Calculates the well id.
   * 
   * @param well
   *    the well.
   * @return
   *    the well id, <code>""</code> if the well has no position assigned.
   */
  public static final String getWellId(final Well well) {
    String result;
    
    if (well != null && well.position.get() != null) {
      result = well.position.get();
    } else {
      result = "";
    }
    
    return result;
  }
  
  /**
   * Compares the quantity of a well with the quantity of another well.
   * 
   * @param well1
   *    a well.
   * @param well2
   *    a well.
   * @return
   *    <code>true</code> if the given wells have the same quantity value.
   */
  public static final boolean haveSameQuantityValue(Well well1, Well well2) {
    // Missing wells or missing samples never count as equal here. This differs from
    // haveSameSampleType, where two missing sides do match.
    if (well1 == null || well2 == null) {
      return false;
    } else if (well1.getSample() == null || well2.getSample() == null) {
      return false;
    } else if (well1.getSample() == well2.getSample()) {
      // The same sample instance counts as equal even when its quantity is not effective.
      return true;
    } else {
      if (well1.getSample().quantity.isEffective() 
          && well2.getSample().quantity.isEffective()) {
        
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        return Double.compare(well1.getSample().quantity.getdouble(),
            well2.getSample().quantity.getdouble()) == 0;
        
      } else {
        return false;
      }
    }
  }
  
  /**
   * Compares the CQ value of a well with the CQ value of another well.
   * 
   * @param well1
   *    a well.
   * @param well2
   *    a well.
   * @return
   *    <code>true</code> if the given wells have the same CQ value.
   */
  public static final boolean haveSameCqValue(Well well1, Well well2) {
    // Two wells that both lack an effective CQ count as different, not equal.
    if (well1 == null || well2 == null) {
      return false;
    } else if (well1.cq.isEffective() && well2.cq.isEffective()) {
      
      // Double.compare makes NaN equal to NaN and separates 0.0 from -0.0.
      return Double.compare(well1.cq.getdouble(),
          well2.cq.getdouble()) == 0;
      
    } else {
      return false;
    }
  }
  
  /**
   * Compares the sample type of a well with the sample type of another well.
   * 
   * @param well1
   *    a well.
   * @param well2
   *    a well.
   * @return
   *    <code>true</code> if the given wells have the same sample type.
   */
  public static final boolean haveSameSampleType(Well well1, Well well2) {
    // Two null wells count as having the same sample type, as do two wells without a sample below.
    if (well1 == null && well2 == null) {
      return true;
    } else if (well1 == null || well2 == null) {
      return false;
    } else {
      Sample s1 = well1.getSample();
      Sample s2 = well2.getSample();
      if (s1 == null && s2 == null) {
        return true;
      } else if (s1 == null || s2 == null) {
        return false;
      } else {
        return s1.sampleType.get() == s2.sampleType.get();
      }
    }
  }
  
  /**
   * Clears the wells.
   * 
   * @param wells
   *    the wells to clear.
   * @param experiment
   *    the parent experiment.
   */
  public static final void clear(Iterable<Well> wells, Experiment experiment) {
    // Only the wells are checked; experiment is passed on unchecked. Failures are reported through
    // handleException, and the caller gets no signal of them.
    assert wells != null;
    
    try {
      WellUtil.clearWells(wells, experiment);
    } catch (IllegalEditException e) {
      Utils.handleException(e, CLEAR_WELLS_ERROR);
    }
  }
  
  
  /**
   * Calculates the auto-excluded flag value of the well. 
   * 
   * @param well
   *    the well.
   * @return
   *    the auto-excluded flag value, <code>null</code> if the flag is not
   *    effective or the given well is <code>null</code>.
   */
  public static final Boolean getAutoExcluded(Well well) {
    // Null means "no effective value" and is distinct from false. Callers must check for null
    // before unboxing.
    if (well != null && well.autoExcluded.isEffective()) {
      return well.autoExcluded.get();
    }
    return null;
  }
  
  
  /**
   * Calculates the manually-excluded flag value of the well. 
   * 
   * @param well
   *    the well.
   * @return
   *    the manually-excluded flag value, <code>null</code> if the flag is not
   *    effective or the given well is <code>null</code>.
   */
  public static final Boolean getManualExcluded(Well well) {
    if (well != null && well.manualExcluded.isEffective()) {
      return well.manualExcluded.get();
    }
    return null;
  }
  
  
  /**
   * Set the manually excluded flag of the well. The operation will be
   * added to the operation history.
   * 
   * @param well
   *    the well.
   * @param flag
   *    the excluded flag. If the given flag is <code> false </code> the well
   *    will be included, otherwise the well will be excluded.
   * @param context
   *    the undo context.
   * @return
   *    <code>true</code> if the operation was successful.
   */
  public static final boolean setManualExcluded(Well well, 
      boolean flag, IUndoContext context) {
    
    assert well != null;
    
    try {
      
      // Running through the workbench operation history makes the change undoable within the given
      // context.
      IOperationHistory operationHistory = 
          PlatformUI.getWorkbench().getOperationSupport().getOperationHistory();
      
      IUndoableOperation o = 
          new SetWellManualExcludedOperation(well, flag);
      // The context must be attached before execute, so the history files the operation under it.
      o.addContext(context);
      
      // No progress monitor or UI info is passed. A true result only means execute did not throw;
      // its returned status is not inspected.
      operationHistory.execute(o, null, null);
      
      return true;
      
    } catch (ExecutionException e) {
      
      // A true flag means excluding, so the exclude message is chosen.
      if (flag) {
        Utils.handleException(e, UNABLE_TO_EXCLUDE_WELL);
      } else {
        Utils.handleException(e, UNABLE_TO_INCLUDE_WELL);
      }
      
      // The error dialog is shown asynchronously, so it may appear after the caller has already
      // received false.
      return false;
    }
  }
  
  
  /**
   * Sets the manually-excluded flag of the given wells without creating a
   * history event.
   * 
   * @param wells
   *    the wells.
   * @param value
   *    the flag.
   * @param experiment
   *    the parent experiment.
   */
  public static final void setManualExcluded(Collection<Well> wells, 
      boolean value, Experiment experiment) {
    // This goes straight to the model through WellUtil, so no undo entry is created.
    assert wells != null;
    
    try {
      WellUtil.setManualExcluded(wells, value, experiment);
    } catch (IllegalEditException e) {
      
      // A true value means excluding, so the exclude message is chosen.
      if (value) {
        Utils.handleException(e, UNABLE_TO_EXCLUDE_WELLS);
      } else {
        Utils.handleException(e, UNABLE_TO_INCLUDE_WELLS);
      }
    }
  }
  
  
  /**
   * Set the manually excluded flag of the given target sample combination. The
   * operation will be added to the operation history.
   * 
   * @param tsc
   *    the target sample combination.
   * @param value
   *    the excluded flag. If the given flag is <code>false</code> the 
   *    target sample combination will be included, otherwise the target 
   *    sample combination will be excluded.
   * @param context
   *    the undo context.
   */
  public static final void setManualExcluded(TargetSampleCombination tsc, 
      boolean value, IUndoContext context) {
    
    // Same history route as the single-well variant, but errors reuse the plural well messages. No
    // result is returned, so failure is visible only through handleException.
    assert tsc != null;
    
    try {
      
      IOperationHistory operationHistory = 
          PlatformUI.getWorkbench().getOperationSupport().getOperationHistory();
      
      IUndoableOperation o = 
          new SetTargetSampleCombinationManualExcludedOperation(tsc, value);
      o.addContext(context);
      
      operationHistory.execute(o, null, null);
      
    } catch (ExecutionException e) {
      
      if (value) {
        Utils.handleException(e, UNABLE_TO_EXCLUDE_WELLS);
      } else {
        Utils.handleException(e, UNABLE_TO_INCLUDE_WELLS);
      }
    }
  }
  
  
  /**
   * Sets the sample of the wells.
   * 
   * @param wells
   *    the wells.
   * @param sample
   *    the sample.
   * @param context
   *    the undo context.
   * @return
   *    <code>true</code> if the operation was successful.
   */
  public static final boolean setSamples(Iterable<Well> wells, Sample sample, 
      IUndoContext context) {
    try {
      
      IOperationHistory operationHistory = 
          PlatformUI.getWorkbench().getOperationSupport().getOperationHistory();
      
      // Only an ExecutionException is caught. Other exceptions from building or running the
      // operation reach the caller.
      IUndoableOperation o = 
          new SetSamplesOperation(wells, sample);
      o.addContext(context);
      
      operationHistory.execute(o, null, null);
      
      return true;
      
    } catch (ExecutionException e) {
      Utils.handleException(e, CHANGE_SAMPLES_ERROR);
      
      return false;
    }
  }
  
  
  /**
   * Removes the sample property of the given wells without creating a
   * history event.
   * 
   * @param wells
   *    the wells.
   * @param experiment
   *    the parent experiment.
   * @return
   *    <code>true</code> if the operation was successful.
   */
  public static final boolean removeSamples(Iterable<Well> wells, 
      Experiment experiment) {
    try {
      
      // This edits the model directly without an operation, so the removal cannot be undone
      // through the history.
      WellUtil.removeSamples(wells, experiment);
      
      return true;
      
    } catch (IllegalEditException e) {
      Utils.handleException(e, REMOVE_SAMPLES_ERROR);
      
      return false;
    }
  }
  
  
  /**
   * Sets the target of the wells.
   * 
   * @param wells
   *    the wells.
   * @param target
   *    the target.
   * @param context
   *    the undo context.
   * @return
   *    <code>true</code> if the operation was successful.
   */
  public static final boolean setTargets(Iterable<Well> wells, Target target, 
      IUndoContext context) {
    try {
      
      IOperationHistory operationHistory = 
          PlatformUI.getWorkbench().getOperationSupport().getOperationHistory();
      
      // Same pattern as setSamples: the context is attached before execute, and true means execute
      // did not throw.
      IUndoableOperation o = 
          new SetTargetsOperation(wells, target);
      o.addContext(context);
      
      operationHistory.execute(o, null, null);
      
      return true;
      
    } catch (ExecutionException e) {
      Utils.handleException(e, CHANGE_TARGETS_ERROR);
      
      return false;
    }
  }
  
  
  /**
   * Removes the target property of the given wells without creating a
   * history event.
   * 
   * @param wells
   *    the wells.
   * @param experiment
   *    the parent experiment.
   * @return
   *    <code>true</code> if the operation was successful.
   */
  public static final boolean removeTargets(Iterable<Well> wells, 
      Experiment experiment) {
    try {
      
      // Direct model edit with no undo entry, like removeSamples.
      WellUtil.removeTargets(wells, experiment);
      
      return true;
      
    } catch (IllegalEditException e) {
      Utils.handleException(e, REMOVE_TARGETS_ERROR);
      
      return false;
    }
  }
	
}
