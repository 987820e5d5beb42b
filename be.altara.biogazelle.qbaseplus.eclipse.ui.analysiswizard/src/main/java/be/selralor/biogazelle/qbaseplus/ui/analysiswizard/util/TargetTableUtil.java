/*
 * Fills the TargetTableProvider with one row per target of an experiment, with or without a
 * property listener on each row. fillTargetTableWithPropertyListener first detaches the listener
 * from rows recorded by earlier calls. It then sorts the targets with TargetComparator and
 * attaches the listener given to the constructor to each new row, under the 'TargetTableSelected'
 * property. fillTargetTable keeps the order returned by allTargets and adds no listeners.
 */
package be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util;

import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.TargetTableDataElement;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.TargetTableProvider;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetComparator;

import com.google.common.collect.Lists;

import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TargetTableUtil {

  /**
   * Records which listener was added to which row so it can be detached later. Rows are weak keys,
   * so a row that is no longer used elsewhere can be collected together with its entry.
   */
  private WeakHashMap<TargetTableDataElement, PropertyChangeListener> listeners = new WeakHashMap<TargetTableDataElement, PropertyChangeListener>();
  /**
   * Stays null with the no-argument constructor; only the listener-wiring path reads it.
   */
  PropertyChangeListener propertyChangeListener;

  public TargetTableUtil(
      PropertyChangeListener propertyChangeListener) {
    this.propertyChangeListener = propertyChangeListener;
  }
  
  public TargetTableUtil() {
  }

  public void fillTargetTableWithPropertyListener(Experiment selectedExperiment) {
    // Runs before the new rows are built, so rows from an earlier fill stop sending events to the
    // listener.
    removeTargetTypePropertyListeners();
    final List<Target> sortedTargets = Lists.newArrayList(selectedExperiment.allTargets.get());
    Collections.sort(sortedTargets, new TargetComparator());
    final List<TargetTableDataElement> sortedTargetTableDataElements = Lists.newArrayList();
    for (Target target : sortedTargets) {
      final TargetTableDataElement targetTableDataElement = new TargetTableDataElement();
      targetTableDataElement.setTarget(target);
      addTargetTablePropertyListener(targetTableDataElement);
      sortedTargetTableDataElements.add(targetTableDataElement);
    }
    addDataElementListToTargetTableDataProvider(sortedTargetTableDataElements);
  }
  
  public void fillTargetTable(Experiment selectedExperiment) {
    // The targets are copied but not sorted, so the rows follow the order in which allTargets
    // returns them.
    final List<Target> sortedTargets = Lists.newArrayList(selectedExperiment.allTargets.get());
    final List<TargetTableDataElement> sortedTargetTableDataElements = Lists.newArrayList();
    for (Target target : sortedTargets) {
      final TargetTableDataElement targetTableDataElement = new TargetTableDataElement();
      targetTableDataElement.setTarget(target);
      sortedTargetTableDataElements.add(targetTableDataElement);
    }
    addDataElementListToTargetTableDataProvider(sortedTargetTableDataElements);
  }

  private void addDataElementListToTargetTableDataProvider(List<TargetTableDataElement> sortedTargetTableDataElements) {
    TargetTableProvider.getInstance().setTargetTableDataElements(sortedTargetTableDataElements);
  }

  private void addTargetTablePropertyListener(
      final TargetTableDataElement targetTableDataElement) {
    // The row is recorded before the listener is attached, so removeTargetTypePropertyListeners
    // can find it.
    listeners.put(targetTableDataElement, propertyChangeListener);
    targetTableDataElement.addPropertyChangeListener("TargetTableSelected", propertyChangeListener);
  }

  /**
   * Detaches the listener from every row recorded in the map; it is also called at the start of
   * each fill that uses listeners.
   */
  public void removeTargetTypePropertyListeners() {
    for (Map.Entry<TargetTableDataElement, PropertyChangeListener> e : listeners
        .entrySet()) {
      e.getKey().removePropertyChangeListener(e.getValue());
    }
  }

}
