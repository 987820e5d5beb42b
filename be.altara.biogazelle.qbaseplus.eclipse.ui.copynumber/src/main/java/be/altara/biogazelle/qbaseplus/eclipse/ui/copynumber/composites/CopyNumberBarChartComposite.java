package be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.charts.CopyNumberBarChartChartComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Presents a user interface for selecting and comparing the copy number variation of a certain gene in 2 or
 * more samples.
 *
 */
public class CopyNumberBarChartComposite extends AbstractExperimentProviderEditorComposite {

    /**
     * Assigned only in createChartComposite(), so copy, print, canCopy and canPrint throw a
     * NullPointerException if called before createControls() has run.
     */
    private CopyNumberBarChartChartComposite copyNumberBarChartChartComposite;

    /**
     * Composite that holds the chart.
     */
    private Composite chartComposite = null;

    /**
     * {@link EditorInput} for the editor that opened this {@link CopyNumberBarChartComposite}.
     */
    private EditorInput<? extends DataModel> editorInput;

    /**
     * @param parent
     *            the parent composite
     * @param editor
     *            the editor part if this composite is part of an editor, otherwise null
     * @param experiment
     *            the Experiment
     * @param editorInput
     *            the EditorInput for the Editor of this composite
     */
    public CopyNumberBarChartComposite(Composite parent, BeedControlEditor editor, Experiment experiment,
            EditorInput<Experiment> editorInput) {
        // The editor input is stored only after the superclass constructor returns. Anything that
        // calls getEditorInput() during that constructor gets null.
        super(parent, editor, experiment);
        setEditorInput(editorInput);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void createControls() {
        // With FillLayout, the single chart holder fills the whole area of this composite.
        getComposite().setLayout(new FillLayout());
        createChartComposite();
    }

    private void createChartComposite() {
        // This holder is the parent of the chart composite. Its own FillLayout makes the chart
        // take up all of its space.
        this.chartComposite = new Composite(getComposite(), SWT.NONE);
        this.chartComposite.setLayout(new FillLayout());

        this.copyNumberBarChartChartComposite = new CopyNumberBarChartChartComposite(this.chartComposite,
                getExperiment(), getEditorInput());
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportCopyEditor#copyContentsToClipboard()
     */
    public void copyContentsToClipboard() {
        // These methods only delegate. Whether copying or printing is possible is decided entirely
        // by the chart composite.
        this.copyNumberBarChartChartComposite.copyContentsToClipboard();
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportPrintEditor#printContents()
     */
    public void printContents() {
        this.copyNumberBarChartChartComposite.printContents();
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportCopyEditor#canCopy()
     */
    public boolean canCopy() {
        return this.copyNumberBarChartChartComposite.canCopy();
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportPrintEditor#canPrint()
     */
    public boolean canPrint() {
        return this.copyNumberBarChartChartComposite.canPrint();
    }

    /**
     * Sets the {@link EditorInput} for the editor that opened this {@link CopyNumberBarChartComposite}.
     *
     * @param input
     *            the {@link EditorInput}
     */
    private void setEditorInput(EditorInput<? extends DataModel> input) {
        this.editorInput = input;
    }

    /**
     * Gets the {@link EditorInput} for the editor that opened this {@link CopyNumberBarChartComposite}.
     *
     * @return the {@link EditorInput}
     */
    private EditorInput<? extends DataModel> getEditorInput() {
        return this.editorInput;
    }

}
