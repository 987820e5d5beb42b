/*
 * Eclipse editor part for the copy number bar chart. The superclass gets the node class, and
 * `createMainComposite` builds a `CopyNumberBarChartComposite` from this editor's experiment and
 * input. The copy and print methods of both support interfaces do no work of their own: each casts
 * the main composite and forwards the call, so they rely on that composite already existing.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.composites.CopyNumberBarChartComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.tree.CopyNumberNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportCopyEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportPrintEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;

import org.eclipse.swt.widgets.Composite;

/**
 * Entry point for copy number bar chart data.
 *
 */
public class CopyNumberBarChartEditor extends ExperimentProviderEditorPart<CopyNumberBarChartComposite, CopyNumberNode>
        implements SupportCopyEditor, SupportPrintEditor {

    /**
     * The editor ID.
     */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber." +
                "editors.copyNumberBarChartEditor";

    /**
     * Constructor passes the node class to the superclass.
     * <p>
     * Not invoked manually, automatically invoked through Eclipse editor mechanism.
     */
    public CopyNumberBarChartEditor() {
        // Hands over the class literal matching the second type parameter; `CopyNumberNode`
        // registers `EDITOR_ID` against this same class.
        super(CopyNumberNode.class);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Overrules {@link ExperimentProviderEditorPart#createMainComposite(Composite)}.
     */
    @Override
    protected final CopyNumberBarChartComposite createMainComposite(Composite parent) {
        // Passing `this` tells the composite it lives inside an editor, as its constructor's
        // editor parameter expects.
        return new CopyNumberBarChartComposite(parent, this, getExperiment(), getEditorInput());
    }

    /**
     * {@inheritDoc}
     * 
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportCopyEditor#copyContentsToClipboard()
     */
    public void copyContentsToClipboard() {
        ((CopyNumberBarChartComposite) getMainComposite()).copyContentsToClipboard();
    }

    /**
     * {@inheritDoc}
     * 
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportPrintEditor#printContents()
     */
    public void printContents() {
        ((CopyNumberBarChartComposite) getMainComposite()).printContents();
    }

    /**
     * {@inheritDoc}
     * 
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportCopyEditor#canCopy()
     */
    public boolean canCopy() {
        // The editor keeps no copy state; the answer comes from the composite, which asks its
        // chart.
        return ((CopyNumberBarChartComposite) getMainComposite()).canCopy();
    }

    /**
     * {@inheritDoc}
     * 
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportPrintEditor#canPrint()
     */
    public boolean canPrint() {
        // Print capability is likewise decided by the chart behind the main composite.
        return ((CopyNumberBarChartComposite) getMainComposite()).canPrint();
    }

}
