/*
 * Builds a histogram of replicate delta-Cq values for an experiment. buildDataset takes the groups
 * returned by ModelUtil.filterTargetSampleCombinationDiffCqNaN, collects their signed delta-Cq
 * values and picks a bin count from their spread. buildChart draws them as flat, unshadowed bars
 * against a count axis.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.replicates.chart;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Colors;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.ModelUtil;

import com.google.common.collect.Lists;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.XYDataset;

public class ReplicatesFrequencyChartBuilder
{
    
    /****
     * Fields
     */
	private final NumberAxis xAxis = new NumberAxis("delta-Cq");
	private final NumberAxis yAxis = new NumberAxis("Count");

   
    private XYDataset buildDataset(Experiment input){
    	List<TargetSampleCombination> controlReplicates = Lists.newArrayList(
          ModelUtil.filterTargetSampleCombinationDiffCqNaN(input.notEmptyNonNegativeControlTargetSampleCombinations.get()));
    	
    	HistogramDataset dataset = new HistogramDataset();
    	
    	
    	double[] diffCqs = new double[controlReplicates.size()];
    	
    	int i=0;
    	for(TargetSampleCombination replicatesControl : controlReplicates){
    		diffCqs[i++] = replicatesControl.diffCq.getdouble();
    	}
      // With no values, no series is added and the chart is drawn empty, since diffCqs[0] would
      // not exist.
      if(diffCqs.length > 0) {
        Arrays.sort(diffCqs);
        double min = diffCqs[0];
        double max = diffCqs[diffCqs.length - 1];
        // Roughly ten bins per delta-Cq unit: min 0.05 and max 0.52 give (int)(4.7) + 1 = 5 bins,
        // and equal values give 1 bin. The sort is only used to read min and max.
        dataset.addSeries("replicates", diffCqs , (int)((max - min) * 10) + 1);
      }
    	return dataset;
    }

    public JFreeChart buildChart(Experiment input){
      if(input == null){
        // A null experiment gives a null chart, which the composite uses for its first, empty
        // state.
        return null;
      }
      XYDataset dataSet = buildDataset(input);

      XYBarRenderer renderer = new XYBarRenderer();
      XYPlot plot = new XYPlot(dataSet, xAxis, yAxis, renderer);

      renderer.setBarPainter(new StandardXYBarPainter());
      renderer.setSeriesPaint(0, Colors.FIRST_COLOR);
      renderer.setShadowVisible(false);
      renderer.setMargin(0.1);
      
      JFreeChart result = new JFreeChart(plot);
      result.setBackgroundPaint(Color.WHITE);
      result.removeLegend();
      return result;
    }
}
