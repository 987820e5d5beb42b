package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol.SampleTSCAverageOfAverageCqChartComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol.TargetPercentageDetectedChartComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Editor page for the sample quality control of an experiment, with two chart tabs in a bottom
 * tab folder: the average Cq per sample and the fraction of detected targets per sample. Copy and
 * print go to the chart of the selected tab.
 */
public final class SampleQualityControlComposite extends AbstractExperimentProviderEditorComposite {

    private static final String LABEL_TAB_AVERAGE_CQ = "Average Cq";

    private static final String LABEL_TAB_DETECTED_TARGETS = "Detected targets";

    private CTabFolder tabFolder;

    private CTabItem averageCqTabItem;

    private CTabItem detectedTargetsTabItem;

    private SampleTSCAverageOfAverageCqChartComposite averageCqChartComposite;

    private TargetPercentageDetectedChartComposite detectedTargetsChartComposite;

    public SampleQualityControlComposite(Composite parent, BeedControlEditor editor, Experiment experiment,
            EditorInput<Experiment> editorInput) {
        // The charts take their header from the experiment's explorer node, so the editor input
        // is not needed here.
        super(parent, editor, experiment);
    }

    @Override
    public void createControls() {
        getComposite().setLayout(new FillLayout());
        this.tabFolder = new CTabFolder(getComposite(), SWT.FLAT | SWT.BOTTOM);

        this.averageCqChartComposite = new SampleTSCAverageOfAverageCqChartComposite(this.tabFolder, SWT.NONE,
                getExperiment());
        this.averageCqTabItem = new CTabItem(this.tabFolder, SWT.NONE);
        this.averageCqTabItem.setText(LABEL_TAB_AVERAGE_CQ);
        this.averageCqTabItem.setControl(this.averageCqChartComposite);

        this.detectedTargetsChartComposite = new TargetPercentageDetectedChartComposite(this.tabFolder, SWT.NONE,
                getExperiment());
        this.detectedTargetsTabItem = new CTabItem(this.tabFolder, SWT.NONE);
        this.detectedTargetsTabItem.setText(LABEL_TAB_DETECTED_TARGETS);
        this.detectedTargetsTabItem.setControl(this.detectedTargetsChartComposite);

        this.tabFolder.setSelection(this.averageCqTabItem);
    }

    public void copyContentsToClipboard() {
        if (this.tabFolder.getSelection() == this.averageCqTabItem) {
            this.averageCqChartComposite.copyContentsToClipboard();
        }
        else if (this.tabFolder.getSelection() == this.detectedTargetsTabItem) {
            this.detectedTargetsChartComposite.copyContentsToClipboard();
        }
    }

    public void printContents() {
        if (this.tabFolder.getSelection() == this.averageCqTabItem) {
            this.averageCqChartComposite.printContents();
        }
        else if (this.tabFolder.getSelection() == this.detectedTargetsTabItem) {
            this.detectedTargetsChartComposite.printContents();
        }
    }

    /**
     * Both tabs hold a chart, so copy and print are offered whenever a tab is selected.
     */
    public boolean canCopy() {
        return this.tabFolder.getSelection() != null;
    }

    public boolean canPrint() {
        return this.tabFolder.getSelection() != null;
    }
}
