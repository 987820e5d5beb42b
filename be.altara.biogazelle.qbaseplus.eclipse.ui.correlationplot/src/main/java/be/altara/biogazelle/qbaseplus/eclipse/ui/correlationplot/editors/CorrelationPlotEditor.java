/*
 * Eclipse editor that shows the correlation plot for an experiment. The base part obtains its main
 * composite through createMainComposite, and the copy and print methods required by the two
 * support interfaces just forward to that composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.composites.CorrelationPlotComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.tree.CorrelationPlotNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportCopyEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportPrintEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;

import org.eclipse.swt.widgets.Composite;

public class CorrelationPlotEditor extends ExperimentProviderEditorPart<CorrelationPlotComposite, CorrelationPlotNode>
    implements SupportCopyEditor, SupportPrintEditor {
  public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.editors.correlationPlotEditor";

  public CorrelationPlotEditor() {
    // Ties this editor to CorrelationPlotNode, the node type that the tree maps to EDITOR_ID.
    super(CorrelationPlotNode.class);
  }

  @Override
  protected final CorrelationPlotComposite createMainComposite(Composite parent) {
    // Hands in this editor and the experiment the base part holds.
    return new CorrelationPlotComposite(parent, this, getExperiment());
  }

  public void copyContentsToClipboard() {
    getMainComposite().copyContentsToClipboard();
  }

  public void printContents() {
    getMainComposite().printContents();
  }

  public boolean canCopy() {
    return getMainComposite().canCopy();
  }

  public boolean canPrint() {
    return getMainComposite().canPrint();
  }
}
