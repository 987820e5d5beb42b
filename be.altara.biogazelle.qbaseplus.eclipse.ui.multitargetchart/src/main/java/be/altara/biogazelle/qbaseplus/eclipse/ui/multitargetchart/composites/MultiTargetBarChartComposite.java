/*
 * Builds an editor panel with two tabs along the bottom, Setup and Chart, which share one
 * ListModel of targets. The Setup tab holds a SelectTargetsComposite that edits that list. The
 * Chart tab holds a MultiTargetBarChartChartComposite built on the same list, the experiment and
 * the stored editor input. Copy and print go straight to the chart. canCopy and canPrint answer
 * true only when the Chart tab is selected and the chart itself allows the action.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.SelectionAdapterFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationEnum;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.charts.MultiTargetBarChartChartComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.util.ListModel;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class MultiTargetBarChartComposite extends AbstractExperimentProviderEditorComposite {

  private static final String LABEL_TAB_CHART = "Chart";
  public static final String LABEL_TAB_SETUP = "Setup";

  /**
   * Chart wrapper; copy and print reach the actual chart through its getChartComposite.
   */
  private MultiTargetBarChartChartComposite $multiTargetBarChartChartComposite;

  private CTabFolder $tabFolder = null;
  private CTabItem   $chartTabItem = null;
  private CTabItem   $setupTabItem = null;

  private Composite $chartComposite = null;
  private Composite $setupComposite = null;

  private SelectTargetsComposite $selectTargetsComposite = null;

  /**
   * The same list instance goes to both the target selector and the chart, so choosing or
   * reordering targets on the Setup tab changes what the chart is built from.
   */
  private ListModel<Target> $targetList = new ListModel<Target>();

  /**
   * Built from the copy and print evaluation kinds and attached to the tab folder, because the
   * answers of canCopy and canPrint depend on which tab is selected.
   */
  private final SelectionListener $tabFolderListener =
      SelectionAdapterFactory.getSelectionAdapter(new ServiceRequestEvaluationEnum[] {
          ServiceRequestEvaluationEnum.CAN_COPY_EXPERIMENTEDITOR,
          ServiceRequestEvaluationEnum.CAN_PRINT_EXPERIMENTEDITOR});

  /**
   * Read only when the chart composite is created, so setEditorInput has to be called before
   * createControls for the chart to receive it; a later call does not reach an existing chart.
   */
  private EditorInput<? extends DataModel> editorInput;

  public MultiTargetBarChartComposite(Composite parent, BeedControlEditor experimentEditor,
      Experiment experiment) {
    super(parent, experimentEditor, experiment);
  }

  @Override
  public final void createControls() {
    // FillLayout lets the tab folder take up the whole editor area.
    getComposite().setLayout(new FillLayout());
    createTabFolder();
  }

  private void createTabFolder() {
    $tabFolder = new CTabFolder(getComposite(), SWT.BOTTOM | SWT.FLAT);

    $tabFolder.addSelectionListener($tabFolderListener);

    // Both page composites must exist before their tab items are made, since setControl needs
    // them; Setup is created first and also becomes the first tab.
    createSetupComposite();
    createChartComposite();

    {
      $setupTabItem = new CTabItem($tabFolder, SWT.NULL);
      $setupTabItem.setText(LABEL_TAB_SETUP);
      $setupTabItem.setControl($setupComposite);
    }

    {
      $chartTabItem = new CTabItem($tabFolder, SWT.NULL);
      $chartTabItem.setText(LABEL_TAB_CHART);
      $chartTabItem.setControl($chartComposite);
    }
  }

  private void createChartComposite() {
    $chartComposite = new Composite($tabFolder, SWT.NULL);
    $chartComposite.setLayout(new FillLayout());
    $multiTargetBarChartChartComposite =
        new MultiTargetBarChartChartComposite($chartComposite, $targetList, getExperiment(),
            getEditorInput());
  }

  private void createSetupComposite() {
    $setupComposite = new Composite($tabFolder, SWT.NULL);
    $setupComposite.setLayout(new FillLayout());
    $selectTargetsComposite = new SelectTargetsComposite($setupComposite, SWT.NULL, getExperiment());
    // Hands over the shared list; SelectTargetsComposite accepts this call once and writes every
    // change into this same instance.
    $selectTargetsComposite.setSelectedTargetsList($targetList);
  }

  /**
   * Does not look at the selected tab itself; the tab check lives in canCopy.
   */
  public void copyContentsToClipboard() {
    $multiTargetBarChartChartComposite.getChartComposite().handleCopyToClipboard();
  }

  public void printContents() {
    $multiTargetBarChartChartComposite.getChartComposite().handlePrint();
  }

  @Override
  public boolean canCopy() {
    // Identity check against the Chart tab: the Setup tab has nothing to copy, so the chart is not
    // asked there.
    if ($tabFolder.getSelection() == $chartTabItem) {
      return $multiTargetBarChartChartComposite.canCopy();
    } else {
      return false;
    }
  }

  @Override
  public boolean canPrint() {
    if ($tabFolder.getSelection() == $chartTabItem) {
      return $multiTargetBarChartChartComposite.canPrint();
    } else {
      return false;
    }
  }

  public void setEditorInput(EditorInput<? extends DataModel> editorInput) {
    this.editorInput = editorInput;
  }

  private EditorInput<? extends DataModel> getEditorInput() {
    return editorInput;
  }

}
