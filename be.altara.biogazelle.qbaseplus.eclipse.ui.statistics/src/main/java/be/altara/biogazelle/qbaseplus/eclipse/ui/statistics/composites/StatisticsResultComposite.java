/*
 * Editor composite that picks a result view from the goal stored in its StatisticsResult and
 * passes the editor site to it. Clipboard and print requests are forwarded to that view.
 * createControls must run before any of the forwarding methods, which all dereference the chosen
 * view.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.common.CommonStatisticsResultComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.correlation.TargetCorrelationResultComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.MeanComparisonResultComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.survivalanalysis.SurvivalAnalysisResultComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.editors.model.AbstractStatisticsResultProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsGoal;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class StatisticsResultComposite
    extends AbstractStatisticsResultProviderEditorComposite {
  
  /**
   * Null until createControls runs, and stays null when the goal is none of the three handled
   * goals.
   */
  private CommonStatisticsResultComposite statisticsResult;

  public StatisticsResultComposite(Composite parent,
                                   BeedControlEditor beedControlEditor,
                                   StatisticsResult statisticsResult) {
    super(parent, beedControlEditor, statisticsResult);
  }

  public void createControls() {
    // FillLayout makes the single result view created below fill the whole composite.
    getComposite().setLayout(new FillLayout());
    
    // For example, a result whose goal is TARGET_CORRELATION gets a
    // TargetCorrelationResultComposite. Any other goal creates no child.
    if ( getStatisticsResult().goal == StatisticsGoal.MEAN_COMPARISON ) {
      statisticsResult = new MeanComparisonResultComposite(getComposite(), getStatisticsResult());
    } else if ( getStatisticsResult().goal == StatisticsGoal.TARGET_CORRELATION) {
      statisticsResult = new TargetCorrelationResultComposite(getComposite(), getStatisticsResult());
    } else if ( getStatisticsResult().goal == StatisticsGoal.SURVIVAL_ANALYSIS) {
      statisticsResult = new SurvivalAnalysisResultComposite(getComposite(), getStatisticsResult());
    }
    // The site is handed on only when a view was created.
    if ( statisticsResult != null) {
      statisticsResult.setSite(getSite());
    }
  }

  public void copyContentsToClipboard() {
    // Like the three methods below, this needs a view created by createControls.
    statisticsResult.copyContentsToClipboard();
  }

  public final boolean canCopy() {
    return statisticsResult.canCopy();
  }

  public void printContents() {
    statisticsResult.printContents();    
  }

  public boolean canPrint() {
    return statisticsResult.canPrint();
  }

}
