/*
 * Turns the samples into one TargetPercentageChartDataItem per visible sample. For each it gives
 * the percentage of all experiment targets that have usable wells and the percentage that have
 * none. The caller must set the target total with setAllTargetsSize, since every value is divided
 * by it. Items are cached in a list that clearDataSeriesList empties and createDataSeriesLists
 * refills. getTargetPercentageChartDataItems sorts them with the current comparator on every read.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.SampleQualityControlDataset;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.TargetPercentageChartDataItemSampleNameComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.ModelUtil;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>
 * Sample Quality Control dataset.
 * </p>
 */
public class TargetPercentageDetectedDataSet extends
		SampleQualityControlDataset {

    /**
     * Cache list of TargetPercentageChartDataItem.
     */
    private final List<TargetPercentageChartDataItem> targetPercentageChartDataItems = Lists.newArrayList();

    /**
     * All the targets in the experiment.
     */
	private int allTargetsSize = 0;

    /**
     * Defaults to ordering by sample name, the same comparator class that the ALPHABETIC order
     * uses.
     */
    private Comparator<TargetPercentageChartDataItem> comparator = new TargetPercentageChartDataItemSampleNameComparator();

	@Override
	protected void createDataSeriesLists() {
		final List<Sample> samples = new ArrayList<Sample>(getSamples());
        final int allTargets = getAllTargetsSize();

        for (Sample sample : samples) {
            // A sample gets a bar only when it is marked SHOW, or USE_PREFERENCES with
            // SampleUtils.showSampleType accepting its type.
            if (sample.showSample.get() == ShowSample.SHOW || (sample.showSample
                    .get() == ShowSample.USE_PREFERENCES && SampleUtils
                    .showSampleType((SampleType) sample.sampleType.get()))) {
                double validWellsCount = 0;
                double nonValidWellsCount = 0;
                // The double cast through raw Collection changes the element type without a
                // runtime check.
                for (final TargetSampleCombination tsc : (Collection<TargetSampleCombination>) (Collection) sample
                        .getTargetSampleCombinations()) {
                    // A target counts as detected when at least one well is left after
                    // ModelUtil.filterExcludedWells, and otherwise as not detected or excluded.
                    final int wellsExcludingWellsExcludedByUser = Iterables.size(ModelUtil
                            .filterExcludedWells(tsc.wells.get()));
                    if (wellsExcludingWellsExcludedByUser > 0) {
                        validWellsCount++;
                    } else {
                        nonValidWellsCount++;
                    }
                }

                final TargetPercentageChartDataItem targetPercentageChartDataItem = new TargetPercentageChartDataItem();
                // Uses double division: with 10 targets, 7 valid and 2 non-valid give 70.0 and
                // 20.0, leaving 10 for the builder's top section. With a total of 0, the results
                // are NaN or Infinity.
                targetPercentageChartDataItem.setValidWells(new Double(
                        (validWellsCount / allTargets) * 100));
                targetPercentageChartDataItem.setNonValidWells(new Double(
                        (nonValidWellsCount / allTargets) * 100));
                targetPercentageChartDataItem.setName(sample.name.get());

                this.targetPercentageChartDataItems
                        .add(targetPercentageChartDataItem);
            }
		}
	}

	@Override
	protected void clearDataSeriesList() {
		super.clearDataSeriesList();
		targetPercentageChartDataItems.clear();
	}

	public final List<TargetPercentageChartDataItem> getTargetPercentageChartDataItems() {
		// Sorts the cached list in place on each call, then returns a read-only view of it.
		Collections.sort(targetPercentageChartDataItems,
				getComparator());
		return Collections.unmodifiableList(targetPercentageChartDataItems);
	}

	private int getAllTargetsSize() {
        return this.allTargetsSize;
	}

	public final void setAllTargetsSize(int allTargetsSize) {
		this.allTargetsSize = allTargetsSize;
	}

	public final Comparator<TargetPercentageChartDataItem> getComparator() {
		return comparator;
	}

	public final void setComparator(
			Comparator<TargetPercentageChartDataItem> comparator) {
		this.comparator = comparator;
		// Rebuilds the items after the comparator changes. The new order itself is applied when
		// the items are next read.
		clearDataSeriesList();
		createDataSeriesLists();
	}

}
