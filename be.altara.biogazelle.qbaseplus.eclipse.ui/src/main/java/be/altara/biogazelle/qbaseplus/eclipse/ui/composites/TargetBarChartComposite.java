package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.targets.charts.TargetBarChartChartComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Editor page with the CNRQ bar chart of one target of the experiment; the target is picked in
 * the chart composite's own combo. Copy and print go to that chart composite, which offers them
 * only while its chart is shown.
 */
public final class TargetBarChartComposite extends AbstractExperimentProviderEditorComposite {

    private final EditorInput<Experiment> editorInput;

    private TargetBarChartChartComposite targetBarChartChartComposite;

    public TargetBarChartComposite(Composite parent, BeedControlEditor editor, Experiment experiment,
            EditorInput<Experiment> editorInput) {
        super(parent, editor, experiment);
        this.editorInput = editorInput;
    }

    @Override
    public void createControls() {
        getComposite().setLayout(new FillLayout());
        // The editor input gives the chart its header when the experiment has no explorer node.
        this.targetBarChartChartComposite = new TargetBarChartChartComposite(getComposite(), SWT.NONE,
                getExperiment(), this.editorInput);
    }

    public void copyContentsToClipboard() {
        this.targetBarChartChartComposite.copyContentsToClipboard();
    }

    public void printContents() {
        this.targetBarChartChartComposite.printContents();
    }

    public boolean canCopy() {
        return this.targetBarChartChartComposite.canCopy();
    }

    public boolean canPrint() {
        return this.targetBarChartChartComposite.canPrint();
    }
}
