/*
 * Builds the rows of an experiment's reference target table and hands them to the
 * ReferenceTargetTableProvider obtained through getInstance. It makes one row per reference
 * target, sorted with TargetComparator, and links each row to both its target and the experiment.
 * It then appends a separator row and an average row, which also carries the experiment, to the
 * same list.
 */
package be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util;

import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.AverageReferenceTargetTableDataElement;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.ReferenceTargetTableDataElement;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.ReferenceTargetTableProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.SeparateReferenceTargetTableDataElementRow;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetComparator;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

public final class ReferenceTargetTableUtil {
  
  private ReferenceTargetTableUtil() {
  }
  
  public static void fillReferenceTargetTable(Experiment selectedExperiment) {
    // Copies the reference targets into a new list, so sorting does not reorder the experiment's
    // own collection.
    final List<Target> sortedReferenceTargets = Lists.newArrayList(selectedExperiment.referenceTargets.get());
    Collections.sort(sortedReferenceTargets, new TargetComparator());
    final List<ReferenceTargetTableDataElement> referenceTargetTableDataElements = Lists.newArrayList();
    for (Target target : sortedReferenceTargets) {
      final ReferenceTargetTableDataElement referenceTargetTableDataElement = new ReferenceTargetTableDataElement();
      referenceTargetTableDataElement.setTarget(target);
      referenceTargetTableDataElement.setExperiment(selectedExperiment);
      referenceTargetTableDataElements.add(referenceTargetTableDataElement);
    }
    addDataElementToReferenceTargetTableDataProvider(referenceTargetTableDataElements);
    // The separator row goes in before the average row, so the average row is the last element of
    // the list.
    referenceTargetTableDataElements.add(createSeparateRow());
    referenceTargetTableDataElements.add(createAverageDataElement(selectedExperiment));
  }

  private static AverageReferenceTargetTableDataElement createAverageDataElement(Experiment selectedExperiment) {
    final AverageReferenceTargetTableDataElement averageReferenceTargetTableDataElement = new AverageReferenceTargetTableDataElement();
    averageReferenceTargetTableDataElement.setExperiment(selectedExperiment);
    return averageReferenceTargetTableDataElement;
  }

  private static SeparateReferenceTargetTableDataElementRow createSeparateRow() {
    return new SeparateReferenceTargetTableDataElementRow();
  }

  private static void addDataElementToReferenceTargetTableDataProvider(List<ReferenceTargetTableDataElement> referenceTargetTableDataElements) {
    // The provider is fetched through getInstance, so every caller of this method reaches the same
    // provider object.
    ReferenceTargetTableProvider.getInstance().setReferenceTargetTableDataElements(referenceTargetTableDataElements);
  }
}
