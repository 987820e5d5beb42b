package be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AutoFormatStatisticalCategoryToolTipGenerator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramChartBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Colors;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;
import be.altara.eclipse.jfreechart.SlidingStatisticalCategoryDataset;
import be.altara.eclipse.jfreechart.StatisticalBarRenderer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;

/**
 * Bar chart of scaled quantities with error bars: one series per target and one category per
 * visible sample.
 */
public class MultiTargetBarChartBuilder extends HistogramChartBuilder {

    @Override
    protected String getXAxisTitle() {
        // Categories are sample names, so the x axis has no title.
        return "";
    }

    private SlidingStatisticalCategoryDataset buildDataset(Experiment experiment,
        Collection<Target> targetList, Comparator<Sample> comparator) {
        SlidingStatisticalCategoryDataset dataset = new SlidingStatisticalCategoryDataset();

        // Null inputs yield an empty dataset, which is how the placeholder chart is built before
        // real data exists.
        if (experiment == null || targetList == null) {
            return dataset;
        }

        Iterator<Target> iterTarget = targetList.iterator();
        while (iterTarget.hasNext()) {
            Target target = iterTarget.next();
            // Sorting a copy leaves the experiment's own sample collection in its order.
            List<Sample> samples = new ArrayList<>(experiment.samples.get());
            Collections.sort(samples, comparator);
            Iterator<Sample> iter = samples.iterator();
            while (iter.hasNext()) {
                Sample sample = iter.next();

                // A sample is plotted if it is always shown, or if it follows preferences and its
                // sample type is enabled there.
                if (!(sample.showSample.get() == ShowSample.SHOW
                    || (sample.showSample.get() == ShowSample.USE_PREFERENCES && SampleUtils
                        .showSampleType((SampleType)sample.sampleType.get())))) {
                    continue;
                }
                TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
                // A sample with no result for this target is skipped, so series can have different
                // category sets.
                if (tsc != null) {
                    dataset.add(tsc.scaledCnrq.getDouble(), tsc.scaledSECnrq.getDouble(),
                        (Comparable<?>)target.name.get(),
                        (Comparable<?>)sample.name.get());
                }
            }
        }
        return dataset;
    }

    /**
     * Build a chart for the given data model.
     *
     */
    public JFreeChart buildChart(Experiment experiment,
        Collection<Target> targetList, Comparator<Sample> comparator) {

        SlidingStatisticalCategoryDataset dataset = buildDataset(experiment, targetList,
            comparator);

        StatisticalBarRenderer renderer = new StatisticalBarRenderer();
        // Only the first COLOR_SERIES.length targets get these colours.
        int serieCount = Colors.COLOR_SERIES.length;
        for (int i = 0; i < serieCount; i++) {
            renderer.setSeriesPaint(i, Colors.COLOR_SERIES[i]);
        }
        renderer.setErrorIndicatorPaint(Colors.ERROR_COLOR);
        // A bar is at most 15% of the category axis length.
        renderer.setMaximumBarWidth(.15);

        renderer.setBaseToolTipGenerator(new AutoFormatStatisticalCategoryToolTipGenerator(
            "{1} ({2} \u00B1 {3})"));
        // The value axis range fits the data and is not stretched to include zero.
        renderer.setIncludeBaseInRange(false);

        CategoryAxis xAxis = getXAxis();
        // Over 100 categories the labels would overlap, so they are hidden.
        if (dataset.getColumnCount() > 100) {
            xAxis.setTickLabelsVisible(false);
        } else {
            xAxis.setTickLabelsVisible(true);
        }
        ValueAxis yAxis = getYAxis();

        final CategoryPlot plot = new CategoryPlot(dataset, xAxis, yAxis, renderer);
        JFreeChart chart = new JFreeChart(plot);
        chart.setBackgroundPaint(Color.WHITE);
        chart.getLegend().setFrame(BlockBorder.NONE);
        // Reapplies the 100-category rule whenever the dataset changes, e.g. when the sliders
        // change what it exposes.
        dataset.addChangeListener(new DatasetChangeListener() {
            @Override
            public void datasetChanged(DatasetChangeEvent event) {
                if (dataset.getColumnCount() > 100) {
                    xAxis.setTickLabelsVisible(false);
                } else {
                    xAxis.setTickLabelsVisible(true);
                }
            }
        });
        return chart;
    }
}
