/*
 * Builds a cumulative-distribution chart of replicate delta-Cq values for an experiment.
 * buildDataset sorts the experiment's notEmptyNonNegativeControlTargetSampleCombinations with
 * TargetSampleCombinationDiffCqComparator and gives each group a percentage from its rank.
 * buildChart plots absolute delta-Cq against that percentage as a black line, with no point
 * markers, on a 0–100 axis.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.replicates.chart;

import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.TargetSampleCombinationDiffCqComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Colors;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;

import com.google.common.collect.Lists;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ReplicatesCumulativeChartBuilder
{
    
    /****
     * Fields
     */
	  private final NumberAxis xAxis = new NumberAxis("delta-Cq");
	  private final NumberAxis yAxis = new NumberAxis("Percentage");
	 

	  /*******************************************************************
     * Initialization
     */
	  public ReplicatesCumulativeChartBuilder(){
		  // The fixed 0–100 range matches the percentages that buildDataset produces.
		  yAxis.setRange(0, 100);
		  
	  }
    
    private XYDataset buildDataset(Experiment input){
    	List<TargetSampleCombination> controlTargetSampleCombinations = Lists.newArrayList(input.notEmptyNonNegativeControlTargetSampleCombinations.get());
    	Collections.sort(controlTargetSampleCombinations,new TargetSampleCombinationDiffCqComparator());
    	
    	// With no groups lastIndex is -1, the loop never runs and the series stays empty.
    	int lastIndex = controlTargetSampleCombinations.size()-1;
    	int i=0;
    	XYSeries series = new XYSeries("replicates");
    	
    	for(TargetSampleCombination combination : controlTargetSampleCombinations){
    		// Rank over lastIndex as a percentage: with 5 groups lastIndex is 4, and the points
    		// get 0, 25, 50, 75 and 100. A single group gets 100. The rank also advances for
    		// groups whose delta-Cq is NaN, so a skipped group still uses up a percentage step.
    		double percentage = lastIndex == 0 ? 100 : (((double)(i++)*100)/((double)lastIndex));
    		if(!Double.isNaN(combination.diffCq.get())){
    			series.add( Math.abs(combination.diffCq.get()) , percentage);
    		}
    	}
    	
      XYSeriesCollection dataSet = new XYSeriesCollection();
      dataSet.addSeries(series);
      return dataSet;
    }

    public JFreeChart buildChart(Experiment input){
      if(input == null){
        // A null experiment gives a null chart, which the chart composites use to create their
        // chart area before any data exists.
        return null;
      }
      XYDataset dataSet = buildDataset(input);
      XYPlot plot = new XYPlot();
      
      XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
      renderer.setSeriesShapesVisible(0, false);
      renderer.setSeriesPaint(0, Colors.BLACK);
      
      plot.setDataset(0, dataSet);
      plot.setDomainAxis(xAxis);
      plot.setRangeAxis(0, yAxis);
      plot.setRenderer(0, renderer);
      
      JFreeChart result = new JFreeChart(plot);
      result.setBackgroundPaint(Color.WHITE);
      result.removeLegend();
      return result;
    }
}
