/*
 * Builds index-aligned lists of sample names, series labels, scaled CNRQ values and their errors
 * for a histogram chart, grouping target-sample combinations by up to two sample property names.
 * Each call to setTargetSampleCombinations, setGrouping or setTscComparator clears these lists and
 * then rebuilds them through createDataSeriesLists. That method visits every pair of grouping
 * values and keeps the combinations whose sample properties match. It sorts them with the current
 * comparator, drops hidden samples, and passes the per-series values to the inherited calculate.
 * The combinations must be set before the other two setters are called, because the rebuild copies
 * that set.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.targets.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageChartDataSet;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageChartItem;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.TargetSampleCombinationSampleComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.MathUtil;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public final class TargetCnrqHistogramChartDataSet extends AverageChartDataSet {

	/**
	 * Null until setTargetSampleCombinations is called; the rebuild copies it into a list, and
	 * that copy throws a NullPointerException while this is null.
	 */
	private Set<TargetSampleCombination> targetSampleCombinations = null;
	/**
	 * This list and the next three are parallel: index i in each describes the same bar, so
	 * entries are only ever added to all four together.
	 */
	private final List<String> sampleNames = new ArrayList<String>();
	private final List<String> sampleSeries = new ArrayList<String>();
	private final List<Double> cnrqValues = new ArrayList<Double>();
	private final List<Double> cnrqErrorValues = new ArrayList<Double>();
	/**
	 * The starting order matches TargetCnrqTSCOrder.ALPHABETIC, which is the control's default
	 * value.
	 */
	private Comparator<TargetSampleCombination> tscComparator = new TargetSampleCombinationSampleComparator();

	String groupingName1 = null;
	String groupingName2 = null;
	Collection<String> groupingValues1 = new ArrayList<String>();
	Collection<String> groupingValues2 = new ArrayList<String>();
	boolean showAverage = false;

	/**
	 * Copies the list into a new array, so callers cannot change the data set; an empty list gives
	 * a zero-length array, never null.
	 */
	public final Double[] getCnrqValuesArray() {
		if (getCnrqValues().size() > 0) {
			Double[] ret = new Double[getCnrqValues().size()];
			getCnrqValues().toArray(ret);
			return ret;
		}
		return new Double[] {};
	}

	public final Double[] getCnrqErrorValuesArray() {
		if (getCnrqErrorValues().size() > 0) {
			Double[] ret = new Double[getCnrqErrorValues().size()];
			getCnrqErrorValues().toArray(ret);
			return ret;
		}
		return new Double[] {};
	}

	public final String[] getSampleNamesArray() {
		if (getSampleNames().size() > 0) {
			String[] ret = new String[getSampleNames().size()];
			getSampleNames().toArray(ret);
			return ret;
		}
		return new String[] {};
	}

	public final String[] getSeriesArray() {
		if (getSampleSeries().size() > 0) {
			String[] ret = new String[getSampleSeries().size()];
			getSampleSeries().toArray(ret);
			return ret;
		}
		return new String[] {};
	}

	/**
	 * Needs at least two values, so a chart with a single bar, or with none, does not count as a
	 * curve.
	 */
	public final boolean isValidCurve() {
		if (getCnrqValues().size() > 1) {
			return true;
		} else {
			return false;
		}
	}

	public final Set<TargetSampleCombination> getTargetSampleCombinations() {
		return targetSampleCombinations;
	}

	/**
	 * Clearing only when a previous set exists avoids work on the first call; passing null leaves
	 * all lists empty and skips the rebuild.
	 */
	public final void setTargetSampleCombinations(Set<TargetSampleCombination> targetSampleCombinations) {
		// Clear data sets
		if (this.targetSampleCombinations != null) {
			clearDataSeriesLists();
		}
		// Assign combinations
		this.targetSampleCombinations = targetSampleCombinations;
		// Create data series lists
		if (this.targetSampleCombinations != null) {
			createDataSeriesLists();
		}
	}

	@Override
	protected void clearDataSeriesLists() {
		// Clears the inherited average data first, so averages from the previous grouping do not
		// outlive the bars.
		super.clearDataSeriesLists();
		sampleNames.clear();
		sampleSeries.clear();
		cnrqValues.clear();
		cnrqErrorValues.clear();
	}

	private void createDataSeriesLists() {
		// ArrayListMultimap keeps duplicate values and insertion order for each key, so the value
		// count per series equals its bar count.
		Multimap<String, Double> seriesCnrqValuesMap = ArrayListMultimap.create();

		List<TargetSampleCombination> combinations = new ArrayList<TargetSampleCombination>(
				getTargetSampleCombinations());

		// Takes the cartesian product of the two value collections; for example, {WT, KO} × {d1,
		// d2} gives series WT - d1, WT - d2, KO - d1 and KO - d2 in that order. If either
		// collection is empty, no series is built.
		for (String presentA : groupingValues1) {
			for (String presentB : groupingValues2) {
				// Keep only the combinations with the matching grouping values
				List<TargetSampleCombination> tmpCombinations = new ArrayList<TargetSampleCombination>();
				for (TargetSampleCombination combination : combinations) {
					if (combination.getSample() != null) {
						// Sample properties are cast to String, so a grouping property holding
						// another type throws a ClassCastException here.
						if (MathUtil.equalsWithNull(presentA, (String) combination.getSample().properties
								.get(groupingName1))) {
							if (MathUtil.equalsWithNull(presentB, (String) combination.getSample().properties
									.get(groupingName2))) {
								tmpCombinations.add(combination);
							}
						}
					}
				}

				// Build series name
				String seriesName = presentA;
				// Without a second grouping name the label is just the first value, so every inner
				// iteration reuses the same name and those values merge into one multimap key.
				if (groupingName2 != null) {
					seriesName += " - " + presentB;
				}

				// Sort the tmp combinations
				Collections.sort(tmpCombinations, getTscComparator());
				// Create series
				for (TargetSampleCombination tsc : tmpCombinations) {
					// check show / hide
					if (tsc.getSample() != null) {
						Sample sample = tsc.getSample();
						// A sample is kept when set to SHOW, or when set to USE_PREFERENCES and
						// SampleUtils accepts its sample type; any other state hides it.
						if (sample.showSample.get() == ShowSample.SHOW
								|| (sample.showSample.get() == ShowSample.USE_PREFERENCES && SampleUtils
										.showSampleType(sample.sampleType.get()))) {
							sampleNames.add(tsc.getSample().name.get());
							sampleSeries.add(seriesName);
							// The same scaled CNRQ goes both into the per-series map used for
							// averaging and into the flat bar list.
							seriesCnrqValuesMap.put(seriesName, tsc.scaledCnrq.getDouble());
							cnrqValues.add(tsc.scaledCnrq.getDouble());
							cnrqErrorValues.add(tsc.scaledSECnrq.getDouble());
						}
					}
				}
			}
		}
		calculate(seriesCnrqValuesMap);
	}

	/**
	 * These read-only views are used only inside this class, which keeps all changes to the lists
	 * in clear and rebuild.
	 */
	private final List<String> getSampleNames() {
		return Collections.unmodifiableList(sampleNames);
	}

	private final List<String> getSampleSeries() {
		return Collections.unmodifiableList(sampleSeries);
	}

	private final List<Double> getCnrqValues() {
		return Collections.unmodifiableList(cnrqValues);
	}

	private final List<Double> getCnrqErrorValues() {
		return Collections.unmodifiableList(cnrqErrorValues);
	}

	public final Comparator<TargetSampleCombination> getTscComparator() {
		return tscComparator;
	}

	/**
	 * Sets both comparators together, so bars and average items follow the same ordering, then
	 * rebuilds at once, which requires the combinations to be set already.
	 */
	public final void setTscComparator(Comparator<TargetSampleCombination> comparator,
			Comparator<AverageChartItem> averageChartItemComparator) {
		tscComparator = comparator;
		setAverageChartItemComparator(averageChartItemComparator);
		clearDataSeriesLists();
		createDataSeriesLists();
	}

	public final String getGroupingName1() {
		return groupingName1;
	}

	/**
	 * The caller's collections are stored as given, not copied, so changes made to them later show
	 * up at the next rebuild.
	 */
	public final void setGrouping(String groupingName1, String groupingName2, Collection<String> groupingValues1,
			Collection<String> groupingValues2, boolean showAverage) {
		this.groupingName1 = groupingName1;
		this.groupingName2 = groupingName2;
		this.groupingValues1 = groupingValues1;
		this.groupingValues2 = groupingValues2;
		this.showAverage = showAverage;
		clearDataSeriesLists();
		createDataSeriesLists();
	}

}
