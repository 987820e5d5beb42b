/*
 * Common contract for making a geNorm chart from an experiment, which may be null.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.charts;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.jfree.chart.JFreeChart;

public interface GeNormChartBuilder {

  /**
   * Creates the chart
   */
  public JFreeChart buildChart(Experiment experiment);

}
