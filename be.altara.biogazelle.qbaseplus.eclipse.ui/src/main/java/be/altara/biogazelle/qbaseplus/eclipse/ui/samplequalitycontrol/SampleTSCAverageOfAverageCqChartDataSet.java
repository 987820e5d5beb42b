/*
 * Builds the parallel per-sample lists behind a grouped average-Cq chart: sample names (held by
 * the superclass), series names, average Cq means and their standard errors. createDataSeriesLists
 * walks every pair of grouping values, collects the matching visible samples and sorts them with
 * the current comparator. It then appends one entry per sample to each list, so index i of every
 * list refers to the same sample. setGrouping and setComparator store their argument, clear the
 * lists and rebuild, since building only appends. The averages are also collected per series and
 * passed to the inherited calculate method.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.SampleQualityControlDataset;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.MathUtil;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>
 * Sample Quality Control dataset.
 * </p>
 * 
 */
public class SampleTSCAverageOfAverageCqChartDataSet extends
		SampleQualityControlDataset {

	private final List<Double> sampleTSCAverageCqs = Lists.newArrayList();
	private final List<Double> sampleTSCAverageErrorCqs = Lists.newArrayList();

	/**
	 * Copies the series names into a new array. Its length equals that of the other per-sample
	 * lists, because each shown sample adds one entry to all of them.
	 */
	public final String[] getSeriesArray() {
		if (getSampleSeries().size() > 0) {
			final String[] result = new String[getSampleSeries().size()];
			getSampleSeries().toArray(result);
			return result;
		} else {
			return new String[] {};
		}
	}

	public final Double[] getSampleTSCAverageCqs() {
		if (getSampleTSCOfAverageCqDataItems().size() > 0) {
			// The array is sized from the series list, which grows in step with the average list,
			// so toArray fills it exactly.
			final Double[] result = new Double[getSampleSeries().size()];
			getSampleTSCOfAverageCqDataItems().toArray(result);
			return result;
		} else {
			return new Double[] {};
		}
	}

	public final Double[] getSampleTSCAverageErrorCqs() {
		if (getSampleTSCOfAverageErrorCqDataItems().size() > 0) {
			final Double[] result = new Double[getSampleSeries().size()];
			getSampleTSCOfAverageErrorCqDataItems().toArray(result);
			return result;
		} else {
			return new Double[] {};
		}
	}

	private Comparator<Sample> comparator = new SampleComparator();
	/**
	 * Grouping property names and the values to cross. With the default empty value collections,
	 * createDataSeriesLists adds nothing until setGrouping is called.
	 */
	String groupingName1 = null;
	String groupingName2 = null;
	Collection<String> groupingValues1 = new ArrayList<String>();
	Collection<String> groupingValues2 = new ArrayList<String>();
	private final List<String> sampleSeries = new ArrayList<String>();

	@Override
	protected void createDataSeriesLists() {
		Multimap<String, Double> averageMap = ArrayListMultimap.create();
		final List<Sample> samples = new ArrayList<Sample>(getSamples());

        // Forms the Cartesian product of the two value collections. With values {A, B} and {X}
        // there are two groups, A/X and B/X. If either collection is empty there is no group, and
        // so no data.
        for (String v1 : groupingValues1)
            for (String v2 : groupingValues2) {
                List<Sample> groupedSamples = new ArrayList<Sample>();
                for (Sample s: samples) {
                    if (s == null) continue;
                    // A sample joins the group only when both of its grouping properties match the
                    // current pair, compared with MathUtil.equalsWithNull.
                    if (MathUtil.equalsWithNull(v1, (String)s.properties.get(groupingName1))
                            && MathUtil.equalsWithNull(v2, (String)s.properties.get(groupingName2)))
                        groupedSamples.add(s);
                }
                
                String seriesName = v1; 
                // The second value is part of the name only when a second grouping property is
                // set, giving "A - X" instead of just "A".
                if (groupingName2 != null) {
                    seriesName += " - " + v2;
                }

                Collections.sort(groupedSamples, getComparator());
                for (Sample sample : groupedSamples) {
            		// A sample is visible when it is marked SHOW, or USE_PREFERENCES with
            		// SampleUtils.showSampleType accepting its type. A hidden sample adds nothing
            		// to any list.
            		if (sample != null
            				&& (sample.showSample.get() == ShowSample.SHOW || (sample.showSample
            						.get() == ShowSample.USE_PREFERENCES && SampleUtils
            						.showSampleType((SampleType) sample.sampleType.get())))) {
            			getSampleNames().add(sample.name.get());
            			sampleSeries.add(seriesName);
            			sampleTSCAverageCqs.add(sample.averageCqsMeanResult.get());
            			sampleTSCAverageErrorCqs.add(sample.standardErrorCqsResult.get());
            			averageMap.put(seriesName, sample.averageCqsMeanResult.get());
            		}
                }
            }
        
        calculate(averageMap);
	}

	@Override
	protected void clearDataSeriesList() {
		// Clears the inherited lists, then the three kept here. createDataSeriesLists must run
		// only after this, or entries would be appended twice.
		super.clearDataSeriesList();
		sampleTSCAverageCqs.clear();
		sampleTSCAverageErrorCqs.clear();
		sampleSeries.clear();
	}

	public final List<Double> getSampleTSCOfAverageCqDataItems() {
		return this.sampleTSCAverageCqs;
	}

	public final List<Double> getSampleTSCOfAverageErrorCqDataItems() {
		return this.sampleTSCAverageErrorCqs;
	}

	public final Comparator<Sample> getComparator() {
		return comparator;
	}

	public void setComparator(Comparator<Sample> comparator) {
		this.comparator = comparator;
		clearDataSeriesList();
		createDataSeriesLists();
	}

    public void setGrouping(String groupingName1, String groupingName2, Collection<String> groupingValues1, Collection<String> groupingValues2) {
        this.groupingName1 = groupingName1;
        this.groupingName2 = groupingName2;
        this.groupingValues1 = groupingValues1;
        this.groupingValues2 = groupingValues2;
        clearDataSeriesList();
        createDataSeriesLists();
    }

    @Override
    protected String getGroupingName1() {
        return this.groupingName1;
    }
    
    /**
     * Returns a read-only view over the live list, so callers see later rebuilds but cannot change
     * it.
     */
    private final List<String> getSampleSeries() {
        return Collections.unmodifiableList(sampleSeries);
    }
}
