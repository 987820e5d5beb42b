/*
 * Shows the result of a mean-comparison test as three bottom tabs, Table, Chart and Settings, in a
 * tab folder placed directly on the parent. The constructor picks a chart and tree viewer pair
 * that matches the test: paired, unpaired or one-way ANOVA. It then fills both through calculate,
 * which builds the entry list for the same test. The tree viewer holds a back reference to this
 * object and calls showChart when its entries change or a row is double-clicked, which keeps the
 * chart on the chosen comparison. A listener on the experiment's calculation-finished counter
 * reruns calculate on the UI thread, and copy and print go to whichever tab is selected.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison;

import be.altara.biogazelle.qbaseplus.eclipse.ui.SelectionAdapterFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationEnum;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.common.CommonStatisticsResultComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.multigroupunpaired.MeanComparisonMultiGroupUnpairedResultChartComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.multigroupunpaired.MeanComparisonMultiGroupUnpairedTreeViewer;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.paired.MeanComparisonPairedResultChartComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.paired.MeanComparisonPairedTreeViewer;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.unpaired.MeanComparisonUnpairedResultChartComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.meancomparison.unpaired.MeanComparisonUnpairedTreeViewer;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator.MeanComparisonEntry;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest;

import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPartSite;

public class MeanComparisonResultComposite
    implements CommonStatisticsResultComposite
{
    private static final String LABEL_TAB_TABLE = "Table";

    private static final String LABEL_TAB_CHART = "Chart";

    private static final String LABEL_TAB_SETTINGS = "Settings";

    private CTabFolder tabFolder;

    private CTabItem meanComparisonTreeViewerTabItem;

    private MeanComparisonTreeViewer meanComparisonTreeViewer;

    private MeanComparisonResultSelectedSettingsComposite meanComparisonResultSelectedSettingsComposite;

    private CTabItem meanComparisonResultSelectedSettingsTabItem;

    private CTabItem meanComparisonResultChartCompositeTabItem;

    private MeanComparisonResultChartComposite meanComparisonResultChartComposite;

    private Listener<Event> experimentCounterListener;

    /**
     * Built from the copy and print evaluation values and attached to the tab folder, so it fires
     * on every tab switch; that is when the copy and print answers below can change, since all of
     * them depend on the selected tab.
     */
    private final SelectionListener tabFolderListener =
        SelectionAdapterFactory.getSelectionAdapter(new ServiceRequestEvaluationEnum[] {
            ServiceRequestEvaluationEnum.CAN_COPY_EXPERIMENTEDITOR,
            ServiceRequestEvaluationEnum.CAN_PRINT_EXPERIMENTEDITOR });

    public MeanComparisonResultComposite(Composite parent, final StatisticsResult statisticsResult) {
        // The folder, not this object, is the widget placed in the parent; its selected item
        // drives canCopy, copyContentsToClipboard, canPrint and printContents.
        this.tabFolder = new CTabFolder(parent, SWT.BOTTOM | SWT.FLAT);
        this.tabFolder.addSelectionListener(this.tabFolderListener);

        // Items are created in display order, Table, Chart, Settings; their controls are set
        // later, once the test-specific composites exist.
        this.meanComparisonTreeViewerTabItem = new CTabItem(this.tabFolder, SWT.NONE);
        this.meanComparisonTreeViewerTabItem.setText(LABEL_TAB_TABLE);

        this.meanComparisonResultChartCompositeTabItem = new CTabItem(this.tabFolder, SWT.NONE);
        this.meanComparisonResultChartCompositeTabItem.setText(LABEL_TAB_CHART);

        this.meanComparisonResultSelectedSettingsTabItem = new CTabItem(this.tabFolder, SWT.NONE);
        this.meanComparisonResultSelectedSettingsTabItem.setText(LABEL_TAB_SETTINGS);

        // The table tab starts selected, so right after construction canPrint returns false and
        // canCopy asks the tree viewer.
        this.tabFolder.setSelection(this.meanComparisonTreeViewerTabItem);

        this.experimentCounterListener = new Listener<Event>() {
            @Override
            public void beedChanged(Event event) {
                // asyncExec runs the recalculation later on the UI thread, whatever thread fired
                // the counter event; by the time it runs the folder may already be disposed, hence
                // the check before calling calculate.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        if (!tabFolder.isDisposed()) {
                            calculate(statisticsResult);
                        }
                    }
                });
            }
        };
        final Experiment experiment = statisticsResult.experiment.getOne();
        experiment.calculationFinishedCounter.addListener(this.experimentCounterListener);

        // The listener is removed when the parent is disposed, so the experiment's counter stops
        // calling into this composite; a run already queued by asyncExec can still arrive
        // afterwards, which the isDisposed check above covers.
        parent.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                experiment.calculationFinishedCounter.removeListener(MeanComparisonResultComposite.this.experimentCounterListener);
            }
        });

        // Create the composite that contains all the results
        if (statisticsResult.test == StatisticsTest.PAIRED_T_TEST
            || statisticsResult.test == StatisticsTest.WILCOXON_SIGNED_RANK) {
            // Paired t-test and Wilcoxon signed-rank share the paired chart and tree. These
            // branches must stay in step with those in calculate, because each viewer pair expects
            // the kind of entry list that calculate builds for the same test.
            this.meanComparisonResultChartComposite =
                new MeanComparisonPairedResultChartComposite(this.tabFolder, statisticsResult);
            this.meanComparisonTreeViewer =
                new MeanComparisonPairedTreeViewer(this.tabFolder, this, statisticsResult);

        }
        else if (statisticsResult.test == StatisticsTest.UNPAIRED_T_TEST
            || statisticsResult.test == StatisticsTest.MANN_WHITNEY) {
            this.meanComparisonResultChartComposite =
                new MeanComparisonUnpairedResultChartComposite(this.tabFolder, statisticsResult);
            this.meanComparisonTreeViewer =
                new MeanComparisonUnpairedTreeViewer(this.tabFolder, this, statisticsResult);
        }
        else if (statisticsResult.test == StatisticsTest.ONEWAY_ANOVA) {
            this.meanComparisonResultChartComposite =
                new MeanComparisonMultiGroupUnpairedResultChartComposite(this.tabFolder,
                    statisticsResult);
            this.meanComparisonTreeViewer =
                new MeanComparisonMultiGroupUnpairedTreeViewer(this.tabFolder, this, statisticsResult);
        }
        else {
            assert false : "Unknown test: " + statisticsResult.test;
        }
        // Both controls were created with the tab folder as parent, which setControl needs. The
        // chart is built before the tree viewer, so it already exists when the viewer calls
        // showChart.
        this.meanComparisonResultChartCompositeTabItem.setControl(this.meanComparisonResultChartComposite);
        this.meanComparisonTreeViewerTabItem.setControl(this.meanComparisonTreeViewer);

        // Create the composite that contains the selected settings
        this.meanComparisonResultSelectedSettingsComposite =
            new MeanComparisonResultSelectedSettingsComposite(this.tabFolder, statisticsResult);
        // The settings object hands out its widget through getComposite, and that widget is what
        // the tab item shows.
        this.meanComparisonResultSelectedSettingsTabItem.setControl(this.meanComparisonResultSelectedSettingsComposite.getComposite());

        // Runs last, once every tab has its control, because filling the tree viewer calls back
        // into showChart, which uses the chart composite.
        calculate(statisticsResult);
    }

    /**
     * Rebuilds the entries for the test from the current statistics result and gives the same list
     * to chart and tree; the tree viewer then puts the first entry into the chart without
     * switching tabs. Called from the constructor and, on the UI thread, after each
     * calculation-finished event.
     */
    private void calculate(StatisticsResult statisticsResult) {
        if (statisticsResult.test == StatisticsTest.PAIRED_T_TEST
            || statisticsResult.test == StatisticsTest.WILCOXON_SIGNED_RANK) {
            List<? extends MeanComparisonEntry> entries =
                MeanComparisonEntriesCalculator.calculateMeanComparisonPairedEntries(statisticsResult);
            this.meanComparisonResultChartComposite.setEntries(entries);
            this.meanComparisonTreeViewer.setEntries(entries);
        }
        else if (statisticsResult.test == StatisticsTest.UNPAIRED_T_TEST
            || statisticsResult.test == StatisticsTest.MANN_WHITNEY) {
            List<? extends MeanComparisonEntry> entries =
                MeanComparisonEntriesCalculator.calculateMeanComparisonUnpairedEntries(statisticsResult);
            this.meanComparisonResultChartComposite.setEntries(entries);
            this.meanComparisonTreeViewer.setEntries(entries);
        }
        else if (statisticsResult.test == StatisticsTest.ONEWAY_ANOVA) {
            List<? extends MeanComparisonEntry> entries =
                MeanComparisonEntriesCalculator.calculateMeanComparisonMultiGroupUnpairedEntries(statisticsResult);
            this.meanComparisonResultChartComposite.setEntries(entries);
            this.meanComparisonTreeViewer.setEntries(entries);
        }
        else {
            assert false : "Unknown test: " + statisticsResult.test;
        }
    }

    /**
     * Puts the given entry into the chart. switchTab is true for a double-click in the table,
     * which jumps to the Chart tab, and false when new entries arrive, so the user's current tab
     * stays.
     */
    public void showChart(MeanComparisonEntry meanComparisonEntry, boolean switchTab) {
        this.meanComparisonResultChartComposite.setMeanComparisonEntry(meanComparisonEntry);
        if (switchTab) {
            this.tabFolder.setSelection(this.meanComparisonResultChartCompositeTabItem);
        }
    }

    /**
     * Set the site for registering context menu's.
     */
    @Override
    public void setSite(IWorkbenchPartSite site) {
        // Only the tree viewer has a context menu; it registers that menu with the site and
        // ignores a null site.
        this.meanComparisonTreeViewer.setSite(site);
    }

    /**
     * Copy is offered from the Table or Chart tab by asking that tab's control; on the Settings
     * tab the answer is false.
     */
    @Override
    public boolean canCopy() {
        boolean result = false;
        if (this.tabFolder.getSelection() == this.meanComparisonTreeViewerTabItem) {
            result = this.meanComparisonTreeViewer.canCopy();
        }
        else if (this.tabFolder.getSelection() == this.meanComparisonResultChartCompositeTabItem) {
            result = this.meanComparisonResultChartComposite.canCopy();
        }
        return result;
    }

    /**
     * Uses the same tab checks as canCopy; on the Settings tab nothing is copied.
     */
    @Override
    public void copyContentsToClipboard() {
        if (this.tabFolder.getSelection() == this.meanComparisonTreeViewerTabItem) {
            this.meanComparisonTreeViewer.copyContentsToClipboard();
        }
        else if (this.tabFolder.getSelection() == this.meanComparisonResultChartCompositeTabItem) {
            this.meanComparisonResultChartComposite.copyContentsToClipboard();
        }
    }

    /**
     * Only the chart can print, so any other selected tab yields false.
     */
    @Override
    public boolean canPrint() {
        boolean result = false;
        if (this.tabFolder.getSelection() == this.meanComparisonResultChartCompositeTabItem) {
            result = this.meanComparisonResultChartComposite.canPrint();
        }
        return result;
    }

    @Override
    public void printContents() {
        if (this.tabFolder.getSelection() == this.meanComparisonResultChartCompositeTabItem) {
            this.meanComparisonResultChartComposite.printContents();
        }
    }
}
