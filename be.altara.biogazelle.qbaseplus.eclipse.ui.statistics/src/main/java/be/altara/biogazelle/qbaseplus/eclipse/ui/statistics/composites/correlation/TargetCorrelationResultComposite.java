/*
 * Builds a three-tab view (Table, Chart, Settings) for a target-correlation statistics result and
 * feeds the table and the chart the same list of correlation entries. The constructor creates the
 * tab folder and tab items, registers a listener on the experiment's calculation-finished counter,
 * creates the three child controls, and only then runs calculate, because calculate writes to the
 * chart and table fields. Each counter change schedules a recalculation on the UI thread, and the
 * listener is removed when the parent is disposed. The table calls back into showChart when
 * entries load or a row is double-clicked, and copy and print requests go to whichever tab is
 * selected.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.correlation;

import be.altara.biogazelle.qbaseplus.eclipse.ui.SelectionAdapterFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationEnum;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.common.CommonStatisticsResultComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.CorrelationEntriesCalculator;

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

public class TargetCorrelationResultComposite implements CommonStatisticsResultComposite {
    private static final String LABEL_TAB_TABLE = "Table";
    private static final String LABEL_TAB_CHART = "Chart";
    private static final String LABEL_TAB_SETTINGS = "Settings";

    /*
     * Table
     */
    private CTabFolder tabFolder;
    private TargetCorrelationTableViewer correlationTableViewer;
    private CTabItem correlationTableViewerTabItem;

    /*
     * Chart
     */
    private TargetCorrelationResultChartComposite correlationResultChartComposite;
    private CTabItem correlationResultChartCompositeTabItem;
    /**
     * Kept in a field so the dispose listener removes exactly the instance that was added to the
     * counter.
     */
    private Listener<Event> experimentCounterListener;
    
    /*
     * Settings
     */
    private CTabItem correlationResultSelectedSettingsTabItem;
    private TargetCorrelationResultSelectedSettingsComposite correlationResultSelectedSettingsComposite;
    
    /*
     * Actions
     */
    private final SelectionListener tabFolderListener;

    public TargetCorrelationResultComposite(Composite parent, final StatisticsResult statisticsResult) {
        // actions
        tabFolderListener = SelectionAdapterFactory.getSelectionAdapter(new ServiceRequestEvaluationEnum[] {
            ServiceRequestEvaluationEnum.CAN_COPY_EXPERIMENTEDITOR, ServiceRequestEvaluationEnum.CAN_PRINT_EXPERIMENTEDITOR
        });

        // SWT.BOTTOM puts the tab headers below the content. The listener built above, for the
        // copy and print evaluation requests, is attached because copy and print availability
        // depends on which tab is selected.
        tabFolder = new CTabFolder(parent, SWT.BOTTOM | SWT.FLAT);
        tabFolder.addSelectionListener(tabFolderListener);
        correlationTableViewerTabItem = new CTabItem(tabFolder, SWT.NONE);
        correlationTableViewerTabItem.setText(LABEL_TAB_TABLE);
        correlationResultChartCompositeTabItem = new CTabItem(tabFolder, SWT.NONE);
        correlationResultChartCompositeTabItem.setText(LABEL_TAB_CHART);
        correlationResultSelectedSettingsTabItem = new CTabItem(tabFolder, SWT.NONE);
        correlationResultSelectedSettingsTabItem.setText(LABEL_TAB_SETTINGS);
        tabFolder.setSelection(correlationTableViewerTabItem);
        
        experimentCounterListener = new Listener<Event>() {
            public void beedChanged(Event event) {
                // asyncExec runs the recalculation later on the UI thread, which SWT requires for
                // touching widgets, whatever thread the counter event came from.
                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
                        // The view may be closed by the time the runnable runs, and recalculating
                        // then would call into disposed table and chart controls.
                        if (!tabFolder.isDisposed()) {
                            calculate(statisticsResult);
                        }
                    }
                });
            }
        };
        
        final Experiment experiment = statisticsResult.experiment.getOne();
        experiment.calculationFinishedCounter.addListener(experimentCounterListener);
        // Without this removal, the experiment's counter would keep this composite reachable and
        // keep scheduling recalculations after the view is gone.
        parent.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                experiment.calculationFinishedCounter.removeListener(experimentCounterListener);
            } // widgetDisposed()
        });
        
        correlationResultChartComposite = new TargetCorrelationResultChartComposite(tabFolder, statisticsResult);
        correlationResultChartCompositeTabItem.setControl(correlationResultChartComposite);

        correlationTableViewer = new TargetCorrelationTableViewer(tabFolder, this, statisticsResult);
        correlationTableViewerTabItem.setControl(correlationTableViewer);
        
        correlationResultSelectedSettingsComposite = new TargetCorrelationResultSelectedSettingsComposite(tabFolder, statisticsResult);
        correlationResultSelectedSettingsTabItem.setControl(correlationResultSelectedSettingsComposite.getComposite());

        // Runs only after all three children exist, because calculate dereferences the chart and
        // table, and the table's setEntries calls back into showChart on the chart.
        calculate(statisticsResult);
    }
    
    /**
     * Computes the entries once and hands the same list to the chart and the table so both show
     * the same rows. The table then preselects its first entry in the chart.
     */
    private void calculate(final StatisticsResult statisticsResult) {
        final List<CorrelationEntriesCalculator.TargetCorrelationEntry> entries = CorrelationEntriesCalculator.calculateTargetCorrelationEntries(statisticsResult);
        correlationResultChartComposite.setEntries(entries);
        correlationTableViewer.setEntries(entries);
    }
    
    /**
     * Sets the entry the chart draws. showChartTab is true for a table double-click and false when
     * new entries load, so a recalculation does not switch away from the tab the user is on.
     */
    public void showChart(CorrelationEntriesCalculator.TargetCorrelationEntry entry, boolean showChartTab) {
        correlationResultChartComposite.setTargetCorrelationEntry(entry);
        if (showChartTab) {
            tabFolder.setSelection(correlationResultChartCompositeTabItem);
        }
    }

    /**
     * Only the table receives the workbench site, which it uses to register its context menu.
     */
    public void setSite(IWorkbenchPartSite workbenchSite) {
        correlationTableViewer.setSite(workbenchSite);
    }
    
    /**
     * The answer depends on the selected tab: the table and the chart answer for themselves, and
     * the Settings tab or no selection gives false.
     */
    public boolean canCopy() {
        final CTabItem selection = tabFolder.getSelection();
        if (selection == correlationTableViewerTabItem) {
            return correlationTableViewer.canCopy();
        } else if (selection == correlationResultChartCompositeTabItem) {
            return correlationResultChartComposite.canCopy();
        } else {
            return false;
        }
    }

    /**
     * Routed the same way as canCopy, so nothing happens while the Settings tab is selected.
     */
    public void copyContentsToClipboard() {
        final CTabItem selection = tabFolder.getSelection();
        if (selection == correlationTableViewerTabItem) {
            correlationTableViewer.copyContentsToClipboard();
        } else if (selection == correlationResultChartCompositeTabItem) {
            correlationResultChartComposite.copyContentsToClipboard();
        }
    }

    /**
     * Printing is offered only while the Chart tab is selected.
     */
    public boolean canPrint() {
        final CTabItem selection = tabFolder.getSelection();
        if (selection == correlationResultChartCompositeTabItem) {
            return correlationResultChartComposite.canPrint();
        } else {
            return false;
        }
    }

    public void printContents() {
        final CTabItem selection = tabFolder.getSelection();
        if (selection == correlationResultChartCompositeTabItem) {
            correlationResultChartComposite.printContents();
        }
    }
}
