package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.comparators.PropertyValueEntryValueComparator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator.MeanComparisonEntry;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator.PropertyValueEntry;

import java.util.Comparator;

/**
 * This class wraps the required objects to generate a chart. Instances of this class
 * can be used as a controller or model of a {@link MeanComparisonChartBuilder}
 * instance.
 */
public class MeanComparisonChartDataSet {

  /**
   * Stays null until an entry is selected. While it is null, the chart builder leaves the chart
   * untitled.
   */
  private MeanComparisonEntry meanComparisonEntry;
  /**
   * Controls the order of the bars. After the composite replaces it, it rebuilds the chart so the
   * new order shows.
   */
  private Comparator<PropertyValueEntry> comparator;

  /**
   * Constructs an instance of this {@link MeanComparisonChartDataSet}. Initially, the
   * mean comparison entry is <code>null</code> and the comparator is a
   * {@link PropertyValueEntryValueComparator}.
   */
  public MeanComparisonChartDataSet() {
    comparator = new PropertyValueEntryValueComparator();
  }

  /**
   * @return Returns the meanComparisonEntry.
   */
  public MeanComparisonEntry getMeanComparisonEntry() {
    return meanComparisonEntry;
  }

  /**
   * @param entry
   *        The meantest entry to set.
   */
  public void setMeanComparisonEntry(MeanComparisonEntry entry) {
    meanComparisonEntry = entry;
  }

  public Comparator<PropertyValueEntry> getComparator() {
    return comparator;
  }

  /**
   * The value is stored as given, without a null check.
   */
  public void setComparator(Comparator<PropertyValueEntry> comparator) {
    this.comparator = comparator;
  }

}
