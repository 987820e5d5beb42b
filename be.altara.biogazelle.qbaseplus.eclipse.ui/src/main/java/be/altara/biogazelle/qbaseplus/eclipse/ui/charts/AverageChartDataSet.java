/*
 * Turns named groups of raw values into AverageChartItem records. Each record holds a confidence
 * interval computed from the base-10 logarithms of the values, plus a mean computed from the raw
 * values. calculate appends one item per series key, so clearDataSeriesLists must be called before
 * recalculating or items pile up. getAverageChartItems sorts the shared list in place with the
 * current comparator, which is alphabetic unless a subclass replaces it.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ChartItemComparatorAlpha;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonUnpairedCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonUnpairedCalculator.UnpairedPropertyValueEntry;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.MathUtil;
import be.altara.eclipse.jfreechart.ChartDataSet;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/***
 * AverageChartDataset is a <code>ChartDataSet</code> specifically made for average based data (e.g., Average quantity plot).<br/>
 * It calculates the Confidence Interval higher and lower boundaries then calculates the geometric mean and organizes
 * the series alphabetically or by values.
 * 
 *         Average dataset for histograms.
 */
public class AverageChartDataSet
		extends
		ChartDataSet
		implements
		HistogramChartBuilderDataset {

	private List<AverageChartItem> averageChartItems = new ArrayList<>();

	/**
	 * Matches non-null entries and decides whether a series has any data from which to take a
	 * mean.
	 */
	private Predicate<Double> nullPredicate = new Predicate<Double>() {

		@Override
		public boolean apply(Double input) {
			return input != null;
		}

	};
	private Comparator<AverageChartItem> averageChartItemComparator = new ChartItemComparatorAlpha();

	public AverageChartDataSet() {
		super();
	}

	@Override
	public List<AverageChartItem> getAverageChartItems() {
		// Sorting happens on every read and reorders the stored list itself, so callers receive
		// the live list and not a copy.
		Collections.sort(averageChartItems, averageChartItemComparator);

		return averageChartItems;
	}

	protected void calculate(Multimap<String, Double> dataSet) {
		for (String serieName : dataSet.keySet()) {
			Collection<Double> values = dataSet.get(serieName);

			// Nulls are dropped before logs are taken, so the interval covers only the present
			// values; for example {10, null, 100} becomes {1.0, 2.0}.
			UnpairedPropertyValueEntry entry = calculateHighAndLowCi(calculateLog10OfDoublesCollection(values));

			// calculate the geometric mean
			Double mean = Double.NaN;
			// A series that is empty or holds only nulls keeps NaN as its mean.
			if (Iterables.any(values, nullPredicate)) {

				mean = MathUtil.computeGeometricMean(values);
			}
			// add the mean to the entry
			entry.mean = mean;

			AverageChartItem item = new AverageChartItem(entry, serieName);
			// Keys are visited in the multimap's key order. Display order comes only from the sort
			// in getAverageChartItems.
			averageChartItems.add(item);
		}
	}

	protected void clearDataSeriesLists() {
		this.averageChartItems.clear();
	}

	protected void setAverageChartItemComparator(
			Comparator<AverageChartItem> averageChartItemComparator) {
		this.averageChartItemComparator = averageChartItemComparator;
	}

	private Collection<Double> calculateLog10OfDoublesCollection(
			Collection<Double> collection) {
		Collection<Double> newCollection = new ArrayList<Double>();
		for (Double d : collection) {
			if (d != null) {
				newCollection.add(Math.log10(d));
			}
		}

		return newCollection;
	}

	private UnpairedPropertyValueEntry calculateHighAndLowCi(
			Collection<Double> dataItems) {
		double[] values = ArrayUtils.toPrimitive(dataItems
				.toArray(new Double[
						dataItems.size()]));

		UnpairedPropertyValueEntry entry = new UnpairedPropertyValueEntry();

		MeanComparisonUnpairedCalculator.determineCiLowAndHigh(
				values, entry);
		return entry;
	}

}
