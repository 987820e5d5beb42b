/*
 * Builds an experiment editor page as a tab folder, with tabs at the bottom, holding a replicate
 * data view and two chart views (frequency and cumulative), all built on the same experiment.
 * createControls fills the page and selects the first tab. After that, copy, print and undo
 * requests are routed by comparing the folder's selected item with the three stored tab items and
 * forwarding to the matching child. Copy reaches all three tabs, print only the two charts, and
 * undo only the data tab. A single selection listener, built from the copy and print evaluation
 * values, is attached to the folder.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.SelectionAdapterFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationEnum;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.replicates.chart.ReplicatesCumulativeChartComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.replicates.chart.ReplicatesFrequencyChartComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public final class ReplicatesComposite extends
        AbstractExperimentProviderEditorComposite {
    private ReplicatesControlComposite replicatesControlComposite;

    private ReplicatesFrequencyChartComposite replicatesChartComposite;

    private ReplicatesCumulativeChartComposite replicatesCumulativeChartComposite;

    private CTabFolder tabFolder;

    /**
     * The three tab items are kept so the routing methods below can tell which tab is showing by
     * identity comparison with tabFolder.getSelection().
     */
    private CTabItem replicatesControlTabItem;

    private CTabItem replicatesChartTabItem;

    private CTabItem replicatesCumulativeChartTabItem;

    private static final String LABEL_TAB_DATA = "Data";

    private static final String LABEL_TAB_CHART_FREQUENCY = "Frequency";

    private static final String LABEL_TAB_CHART_CUMULATIVE = "Cumulative";

    /**
     * One listener instance is created per page and attached to the tab folder in createTabFolder.
     * It is built from the copy and print evaluation values, the two actions whose availability
     * here depends on which tab is selected.
     */
    private final SelectionListener tabFolderListener = SelectionAdapterFactory
            .getSelectionAdapter(
                    ServiceRequestEvaluationEnum.CAN_COPY_EXPERIMENTEDITOR,
                    ServiceRequestEvaluationEnum.CAN_PRINT_EXPERIMENTEDITOR);

    public ReplicatesComposite(Composite parent, BeedControlEditor editor,
            Experiment experiment) {
        super(parent, editor, experiment);
    }

    /**
     * Override this method do add the controls
     * 
     */
    @Override
    public final void createControls() {
        // The page holds a single child, which lays out the tab folder in a grid without margins
        // so the folder can stretch to the full page.
        getComposite().setLayout(new FillLayout());

        final Composite composite = new Composite(getComposite(), SWT.NONE);
        final GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);

        this.createTabFolder(composite);

        // Index 0 is the Data tab, because createTabFolder adds the items in the order Data,
        // Frequency, Cumulative. With no selection, the routing methods would match no item, so
        // canCopy and canPrint would return false.
        this.tabFolder.setSelection(0);
    }

    /*
     * Ui Creation Methods.
     */

    private void createTabFolder(Composite parentComposite) {
        this.tabFolder = new CTabFolder(parentComposite, SWT.FLAT | SWT.BOTTOM);
        this.tabFolder
                .setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        this.tabFolder.addSelectionListener(this.tabFolderListener);

        // Each child view is created with the folder as its parent before its tab item is made,
        // because CTabItem.setControl only accepts a control whose parent is the folder.
        this.createReplicatesControlComposite(this.tabFolder);
        this.replicatesControlTabItem = new CTabItem(this.tabFolder, SWT.NONE);
        this.replicatesControlTabItem
                .setText(ReplicatesComposite.LABEL_TAB_DATA);
        this.replicatesControlTabItem.setControl(this.replicatesControlComposite);

        this.createReplicatesChartComposite(this.tabFolder);
        this.replicatesChartTabItem = new CTabItem(this.tabFolder, SWT.NONE);
        this.replicatesChartTabItem
                .setText(ReplicatesComposite.LABEL_TAB_CHART_FREQUENCY);
        this.replicatesChartTabItem
                .setControl(this.replicatesChartComposite);

        this.createReplicatesCumulativeChartComposite(this.tabFolder);
        this.replicatesCumulativeChartTabItem = new CTabItem(this.tabFolder,
                SWT.NONE);
        this.replicatesCumulativeChartTabItem
                .setText(ReplicatesComposite.LABEL_TAB_CHART_CUMULATIVE);
        this.replicatesCumulativeChartTabItem
                .setControl(this.replicatesCumulativeChartComposite);

    }

    private void createReplicatesControlComposite(Composite parentComposite) {
        // The data view also receives the editor site, which the chart views do not take.
        this.replicatesControlComposite = new ReplicatesControlComposite(
                parentComposite, this.getExperiment(), this.getSite());
        this.replicatesControlComposite.setLayoutData(new GridData(SWT.FILL,
                SWT.FILL, true, true));
    }

    private void createReplicatesChartComposite(Composite parentComposite) {
        this.replicatesChartComposite = new ReplicatesFrequencyChartComposite(
                parentComposite, this.getExperiment());
        this.replicatesChartComposite.setLayoutData(new GridData(SWT.FILL,
                SWT.FILL, true, true));
    }

    private void createReplicatesCumulativeChartComposite(
            Composite parentComposite) {
        this.replicatesCumulativeChartComposite = new ReplicatesCumulativeChartComposite(
                parentComposite, this.getExperiment());
        this.replicatesCumulativeChartComposite.setLayoutData(new GridData(SWT.FILL,
                SWT.FILL, true, true));
    }

    public void copyContentsToClipboard() {
        // Requires createControls to have run, since tabFolder is only assigned there. If no item
        // matches the selection, nothing is copied.
        if (this.tabFolder.getSelection() == this.replicatesControlTabItem) {
            this.replicatesControlComposite.copyContentsToClipboard();
        }
        else if (this.tabFolder.getSelection() == this.replicatesChartTabItem) {
            this.replicatesChartComposite.copyContentsToClipboard();
        }
        else if (this.tabFolder.getSelection() == this.replicatesCumulativeChartTabItem) {
            this.replicatesCumulativeChartComposite.copyContentsToClipboard();
        }
    }

    public boolean canCopy() {
        // Copying is delegated to whichever child is showing; with no matching selection the
        // method falls through to false.
        if (this.tabFolder.getSelection() == this.replicatesControlTabItem) {
            return this.replicatesControlComposite.canCopy();
        }
        else if (this.tabFolder.getSelection() == this.replicatesChartTabItem) {
            return this.replicatesChartComposite.canCopy();
        }
        else if (this.tabFolder.getSelection() == this.replicatesCumulativeChartTabItem) {
            return this.replicatesCumulativeChartComposite.canCopy();
        }
        return false;
    }
    
    /**
     * There is no branch for the Data tab, so printing while it is selected does nothing, which
     * matches canPrint returning false there.
     */
    public void printContents() {
        if (this.tabFolder.getSelection() == this.replicatesChartTabItem) {
            this.replicatesChartComposite.printContents();
        }
        else if (this.tabFolder.getSelection() == this.replicatesCumulativeChartTabItem) {
            this.replicatesCumulativeChartComposite.printContents();
        }
    }

    public boolean canPrint() {
        if (this.tabFolder.getSelection() == this.replicatesChartTabItem) {
            return this.replicatesChartComposite.canPrint();
        }
        else if (this.tabFolder.getSelection() == this.replicatesCumulativeChartTabItem) {
            return this.replicatesCumulativeChartComposite.canPrint();
        }
        return false;
    }

    /**
     * Only the Data tab has an undo context. While a chart tab is selected this returns null, so
     * callers must handle a null context.
     */
    public IUndoContext getUndoContext() {
        if (this.tabFolder.getSelection() == this.replicatesControlTabItem) {
            return this.replicatesControlComposite.getUndoContext();
        }
        else {
            return null;
        }
    }
}
