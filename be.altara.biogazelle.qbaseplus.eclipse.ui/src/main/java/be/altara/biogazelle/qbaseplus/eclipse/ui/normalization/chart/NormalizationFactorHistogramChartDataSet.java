/*
 * Turns a set of samples into parallel lists for a normalization factor histogram: sample names,
 * series names, normalization factor values and their standard errors. Samples are split into
 * series by the values of two sample properties, each series is sorted with the current
 * comparator, and then samples are filtered by their show setting. setSamples, setSampleComparator
 * and setGrouping each clear all lists and rebuild them. The values, grouped per series, are also
 * handed to the parent class's calculate.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.chart;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageChartDataSet;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageChartItem;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.MathUtil;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class NormalizationFactorHistogramChartDataSet extends
        AverageChartDataSet {

    // Core Attributes
    private Set<Sample> samples = null;
    /**
     * These four lists are filled together in createDataSeriesLists, so they always have equal
     * length and index i in each one refers to the same sample.
     */
    private final List<String> sampleNames = new ArrayList<String>();
    private final List<Double> normalizationFactorValues = new ArrayList<Double>();
    private final List<Double> cnrqErrorValues = new ArrayList<Double>();

    // Comparators
    private Comparator<Sample> sampleComparator = new SampleComparator();

    // Grouping properties
    String groupingName1 = null;
    String groupingName2 = null;

    /**
     * Empty until setGrouping is called. While either collection is empty, the nested loops in
     * createDataSeriesLists add nothing and all lists stay empty.
     */
    Collection<String> groupingValues1 = new ArrayList<String>();
    Collection<String> groupingValues2 = new ArrayList<String>();

    boolean showAverage = false;
    private final List<String> sampleSeries = new ArrayList<String>();

    // Getters

    public final Double[] getCnrqValuesArray() {
        // Copies the values into a new array in list order, so callers cannot change the data
        // set's list. An empty list gives a zero-length array.
        if (getNormalizationFactorValues().size() > 0) {
            Double[] results = new Double[getNormalizationFactorValues().size()];
            this.getNormalizationFactorValues().toArray(results);
            return results;
        } else {
            return new Double[0];
        }
    }

    public final Double[] getCnrqErrorValuesArray() {
        if (getCnrqErrorValues().size() > 0) {
            Double[] results = new Double[getCnrqErrorValues().size()];
            this.getCnrqErrorValues().toArray(results);
            return results;
        } else {
            return new Double[0];
        }
    }

    public final String[] getSampleNamesArray() {
        if (getSampleNames().size() > 0) {
            String[] results = new String[this.getSampleNames().size()];
            this.getSampleNames().toArray(results);
            return results;
        } else {
            return new String[0];
        }
    }

    public final String[] getSeriesArray() {
        if (getSampleSeries().size() > 0) {
            String[] results = new String[this.getSampleSeries().size()];
            this.getSampleSeries().toArray(results);
            return results;
        } else {
            return new String[0];
        }

    }

    /**
     * True only with at least two values; zero or one value gives false.
     */
    public final boolean isValidCurve() {
        if (this.getNormalizationFactorValues().size() > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true at the first value that is neither null nor NaN. An empty list, or one holding
     * only null and NaN values, gives false.
     */
    public final boolean validValues() {
        for (Double value : this.getNormalizationFactorValues()) {
            if (value != null && !Double.isNaN(value)) {
                return true;
            }
        }

        return false;
    }

    public final Set<Sample> getSamples() {
        return samples;
    }

    /**
     * Old lists are cleared only when a previous sample set exists, and new ones are built only
     * for a non-null set. Passing null therefore leaves the lists empty.
     */
    public final void setSamples(Set<Sample> samples) {
        if (this.samples != null) {
            this.clearDataSeriesLists();
        }
        this.samples = samples;
        if (this.samples != null) {
            this.createDataSeriesLists();
        }
    }

    @Override
    protected void clearDataSeriesLists() {
        super.clearDataSeriesLists();
        this.sampleNames.clear();
        this.sampleSeries.clear();
        this.normalizationFactorValues.clear();
        this.cnrqErrorValues.clear();
    }

    /**
     * Requires a non-null sample set from setSamples, because that set is copied into a list here.
     * Every pair of grouping values is visited in collection order. For example, first values A
     * and B with second value X give series "A - X" and then "B - X".
     */
    private void createDataSeriesLists() {
        Multimap<String, Double> bars = ArrayListMultimap.create();
        List<Sample> samples = new ArrayList<Sample>(this.getSamples());

        for (String groupingValueName1 : groupingValues1) {
            for (String groupingValueName2 : groupingValues2) {
                List<Sample> sortList = new ArrayList<Sample>();
                for (Sample sample : samples) {
                    if (sample != null) {
                        if (MathUtil.equalsWithNull(groupingValueName1,
                                sample.properties.get(groupingName1))
                                && MathUtil.equalsWithNull(groupingValueName2,
                                        sample.properties.get(groupingName2))) {
                            // Samples are gathered per pair before sorting and filtering, so each
                            // series is sorted on its own and series never mix.
                            sortList.add(sample);
                        }
                    }
                }

                // Without a second grouping property the series name is just the first value, for
                // example "A"; with one it becomes "A - X".
                String seriesName = groupingValueName1;
                if (groupingName2 != null) {
                    seriesName += " - " + groupingValueName2;
                }

                Collections.sort(sortList, this.getSampleComparator());

                for (Sample sample : sortList) {
                    // A sample is kept when its showSample is SHOW, or when it is USE_PREFERENCES
                    // and the preferences allow its sample type. Any other setting leaves it out
                    // of every list.
                    if (sample != null
                            && (sample.showSample.get() == ShowSample.SHOW || (sample.showSample
                                    .get() == ShowSample.USE_PREFERENCES && SampleUtils
                                    .showSampleType(sample.sampleType.get())))) {
                        sampleNames.add(sample.name.get());
                        sampleSeries.add(seriesName);
                        // bars collects the same values keyed by series name, and calculate
                        // receives it once all series are built.
                        bars.put(seriesName, sample.normalizationFactor.getDouble());
                        normalizationFactorValues.add(sample.normalizationFactor.getDouble());
                        cnrqErrorValues.add(sample.standardErrorNormalizationFactor.getDouble());
                    }
                }
            }
        }
        this.calculate(bars);
    }

    // Getters

    private final List<String> getSampleNames() {
        // Read-only views used by the array getters. The lists themselves change only through
        // clearDataSeriesLists and createDataSeriesLists.
        return Collections.unmodifiableList(this.sampleNames);
    }

    private final List<Double> getNormalizationFactorValues() {
        return Collections.unmodifiableList(this.normalizationFactorValues);
    }

    private final List<Double> getCnrqErrorValues() {
        return Collections.unmodifiableList(this.cnrqErrorValues);
    }

    public final Comparator<Sample> getSampleComparator() {
        return sampleComparator;
    }

    /**
     * Rebuilds immediately with the new order, so samples must already be set, as
     * createDataSeriesLists requires.
     */
    public final void setSampleComparator(Comparator<Sample> comparator,
            Comparator<AverageChartItem> average) {
        sampleComparator = comparator;
        this.setAverageChartItemComparator(average);
        this.clearDataSeriesLists();
        this.createDataSeriesLists();
    }

    // Getters / Setters

    public final String getGroupingName1() {
        return groupingName1;
    }

    /**
     * Replaces the whole grouping and rebuilds immediately. The value collections are stored as
     * given, and the next rebuild iterates over them.
     */
    public final void setGrouping(String groupingName1, String groupingName2,
            Collection<String> groupingValues1, Collection<String> groupingValues2, boolean average) {
        this.groupingName1 = groupingName1;
        this.groupingName2 = groupingName2;
        this.groupingValues1 = groupingValues1;
        this.groupingValues2 = groupingValues2;
        this.showAverage = average;
        this.clearDataSeriesLists();
        this.createDataSeriesLists();
    }

    private final List<String> getSampleSeries() {
        return Collections.unmodifiableList(sampleSeries);
    }
}
