/*
 * Export strategy base for statistics results that keeps the exporter through the superclass and
 * one StatisticsResult fixed at construction. Subclasses read the result through
 * getStatisticsResult while writing their output.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

public abstract class AbstractStatisticsResultExportStrategy extends AbstractExportStrategy {
  
  private final StatisticsResult statisticsResult;
  
  //- Constructors ----------------------------------------------------------------------------------------------------
  public AbstractStatisticsResultExportStrategy(Exporter exporter, StatisticsResult statisticsResult) {
    super(exporter);
    this.statisticsResult = statisticsResult;
  }
  
  //- Class and instance methods --------------------------------------------------------------------------------------
  public StatisticsResult getStatisticsResult() {
    return statisticsResult;
  }
}
