/*
 * Editor that shows a multi-target bar chart for one experiment. The base part supplies the
 * experiment and editor input, which feed the chart composite. Copy and print requests, and the
 * checks for whether they can run, are handed on to that composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportCopyEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportPrintEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.composites.MultiTargetBarChartComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.tree.MultiTargetBarChartNode;

import org.eclipse.swt.widgets.Composite;

/**
 * The multiTargetBarChartEditor.
 */
public class MultiTargetBarChartEditor extends
        ExperimentProviderEditorPart<MultiTargetBarChartComposite, MultiTargetBarChartNode> implements
        SupportCopyEditor, SupportPrintEditor {

    /**
     * The multiTargetBarChartEditor id.
     */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus" //$NON-NLS-1$
            + ".eclipse.ui.multitargetchart.editors.multiTargetBarChartEditor"; //$NON-NLS-1$

    /**
     * The constructor.
     */
    public MultiTargetBarChartEditor() {
        // Passes the node class that matches the node type parameter given to the base editor
        // part.
        super(MultiTargetBarChartNode.class);
    }

    /** {@inheritDoc} */
    @Override
    protected final MultiTargetBarChartComposite createMainComposite(Composite parent) {
        // The composite receives this editor and the base part's experiment.
        MultiTargetBarChartComposite result = new MultiTargetBarChartComposite(parent, this, getExperiment());
        // Give the experiment data to the created visualizer.
        result.setEditorInput(getEditorInput());
        return result;
    }

    /** {@inheritDoc} */
    public void copyContentsToClipboard() {
        // Copy and print, and their availability checks below, delegate to the main composite; the
        // editor holds no chart state of its own.
        getMainComposite().copyContentsToClipboard();
    }

    /** {@inheritDoc} */
    public void printContents() {
        getMainComposite().printContents();
    }

    /** {@inheritDoc} */
    public boolean canCopy() {
        return getMainComposite().canCopy();
    }

    /** {@inheritDoc} */
    public boolean canPrint() {
        return getMainComposite().canPrint();
    }

}
