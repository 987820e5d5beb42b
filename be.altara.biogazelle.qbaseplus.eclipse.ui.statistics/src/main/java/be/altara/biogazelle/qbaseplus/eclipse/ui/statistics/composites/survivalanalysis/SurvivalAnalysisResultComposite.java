/*
 * Shows one survival-analysis result in a flat, bordered tab folder with two tabs. The "Table" tab
 * holds a SurvivalAnalysisTableViewer with the computed entries, and the "Settings" tab holds a
 * text view of the settings. Both views are built from the same StatisticsResult. Copy requests
 * from the workbench go by the selected tab: only while the table tab is selected are canCopy and
 * copyContentsToClipboard passed on to the table viewer. The settings tab is never copyable, and
 * printing is not offered. setSite hands the workbench site to the table so that it can register
 * its context menu.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.survivalanalysis;

import be.altara.biogazelle.qbaseplus.eclipse.ui.SelectionAdapterFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationEnum;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.common.CommonStatisticsResultComposite;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPartSite;

public class SurvivalAnalysisResultComposite implements CommonStatisticsResultComposite {
    private static final String LABEL_TAB_TABLE = "Table";
    private static final String LABEL_TAB_SETTINGS = "Settings";

    private CTabFolder tabFolder;
    private CTabItem survivalAnalysisTableViewerTabItem;
    private SurvivalAnalysisTableViewer survivalAnalysisTableViewer;

    private SurvivalAnalysisResultSelectedSettingsComposite survivalAnalysisResultSelectedSettingsComposite;
    private CTabItem meanComparisonResultSelectedSettingsTabItem;

    /**
     * Listener built by the factory for the CAN_COPY_EXPERIMENTEDITOR evaluation. It is added to
     * the tab folder, so each tab switch, which changes what canCopy returns, reaches it.
     */
    private final SelectionListener tabFolderListener = SelectionAdapterFactory
            .getSelectionAdapter(new ServiceRequestEvaluationEnum[] {ServiceRequestEvaluationEnum.CAN_COPY_EXPERIMENTEDITOR});

    public SurvivalAnalysisResultComposite(final Composite parent, final StatisticsResult statisticsResult) {
        tabFolder = new CTabFolder(parent, SWT.FLAT | SWT.BORDER);
        tabFolder.addSelectionListener(tabFolderListener);

        survivalAnalysisTableViewerTabItem = new CTabItem(tabFolder, SWT.NONE);
        survivalAnalysisTableViewerTabItem.setText(LABEL_TAB_TABLE);

        meanComparisonResultSelectedSettingsTabItem = new CTabItem(tabFolder, SWT.NONE);
        meanComparisonResultSelectedSettingsTabItem.setText(LABEL_TAB_SETTINGS);

        // The table tab is selected before any content exists, so canCopy starts from the table
        // branch.
        tabFolder.setSelection(survivalAnalysisTableViewerTabItem);
        // The viewer's parent must be the tab folder itself, because CTabItem.setControl rejects a
        // control whose parent is not the folder.
        survivalAnalysisTableViewer = new SurvivalAnalysisTableViewer(tabFolder, statisticsResult);

        survivalAnalysisTableViewerTabItem.setControl(survivalAnalysisTableViewer);

        survivalAnalysisResultSelectedSettingsComposite =
            new SurvivalAnalysisResultSelectedSettingsComposite(tabFolder, statisticsResult);

        // The settings view is not a Control itself, so its underlying composite is what the tab
        // shows.
        meanComparisonResultSelectedSettingsTabItem
            .setControl(survivalAnalysisResultSelectedSettingsComposite.getComposite());
    }

    @Override
    public void setSite(final IWorkbenchPartSite site) {
        survivalAnalysisTableViewer.setSite(site);
    }

    @Override
    public boolean canCopy() {
        // Identity comparison against the table tab item; any other selection, including none,
        // falls to false.
        if (tabFolder.getSelection() == survivalAnalysisTableViewerTabItem) {
            return survivalAnalysisTableViewer.canCopy();
        } else {
            return false;
        }
    }

    @Override
    public void copyContentsToClipboard() {
        // With the settings tab selected, the copy request is ignored.
        if (tabFolder.getSelection() == survivalAnalysisTableViewerTabItem) {
            survivalAnalysisTableViewer.copyContentsToClipboard();
        }
    }

    @Override
    public boolean canPrint() {
        return false;
    }

    @Override
    public void printContents() {
        // Nothing here
    }
}
