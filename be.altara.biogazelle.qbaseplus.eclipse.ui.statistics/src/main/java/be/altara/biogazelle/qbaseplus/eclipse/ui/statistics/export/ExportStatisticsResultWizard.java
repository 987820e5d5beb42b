/*
 * Runs an export wizard for one statistics result. init looks for the result first in the
 * selection, walking up from the selected node to the nearest StatisticsResultNode, and otherwise
 * in the active workbench part if that part provides a result. addPages builds the single page
 * from that result, so init has to run first. createPageControls hands the result to the page
 * again and shows an error when nothing was found and no experiment is loaded. performFinish saves
 * the chosen format as a preference, then writes the page's result to the chosen file in that
 * format.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.export;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.Util;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.StatisticsResultProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.export.wizard.ExportStatisticsWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree.StatisticsResultNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;
import be.altara.biogazelle.qbaseplus.exportstrategy.StatisticsResultExportStrategy;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Wizard to export a Statistics results.
 * 
 */
public class ExportStatisticsResultWizard extends Wizard implements IExportWizard {

    private static final String WIZARD_TITLE = "Export Statistics Results";
    private static final String NO_ACTIVE_EXPERIMENT_ERROR =
            "You can only export the statistics results of an open (active)"
                    + " Experiment. Open an Experiment in the Project Explorer on the left.";
    private static final String EXPORT_ERROR = "Error while exporting Amplification Efficiencies.";

    /**
     * This is created in addPages and is null before then; createPageControls and performFinish
     * rely on addPages having run.
     */
    private ExportStatisticsWizardPage exportStatisticsWizardPage = null;
    /**
     * init fills this in; it stays null when neither the selection nor the active part yields a
     * result.
     */
    private StatisticsResult selectedStatisticsResult = null;

    @Override
    public boolean performFinish() {
        try {
            // The format is saved before the export, so the preference is kept even when writing
            // the file fails.
            PreferenceUtils.setExportFormat(exportStatisticsWizardPage.getFileType()
                    .name());
            // The result, file name and format are all read from the page, not from this wizard's
            // fields.
            exportStatisticsResult(
                    exportStatisticsWizardPage.getStatisticsResult(),
                    exportStatisticsWizardPage.getFileName(),
                    exportStatisticsWizardPage.getFileType());
        } catch (IOException e) {
            // An I/O failure is reported as the fixed error line followed by the exception's
            // message; the wizard still returns true, which lets the dialog close.
            String message = getErrorMessage(EXPORT_ERROR, e.getMessage());
            Utils.handleException(e, message);
        }
        return true;
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        setWindowTitle(WIZARD_TITLE);
        setDefaultPageImageDescriptor(ExportPlugin.getImageDescriptor("icons/full/wizban/export_wiz.png"));
        Object selected = selection.getFirstElement();
        if (selected != null && selected instanceof Node) {
            Node node = (Node) selected;

            // The walk goes up through parents until it reaches a StatisticsResultNode or a null
            // parent. For example, a node two levels below a result node takes two steps.
            while (!(node instanceof StatisticsResultNode) && node != null) {
                node = node.getParent();
            }

            // This is false when the walk ended at null, which leaves the field null.
            if (node instanceof StatisticsResultNode) {
                StatisticsResultNode statisticsResultNode = (StatisticsResultNode) node;
                selectedStatisticsResult = statisticsResultNode.getStatisticsResult();
            }
        }

        // This fallback runs only when the selection gave no result. An editor built on
        // StatisticsResultProviderEditorPart implements StatisticsResultProvider and so supplies
        // its own result.
        if (selectedStatisticsResult == null) {
            IWorkbenchPart workbenchPart = workbench.getActiveWorkbenchWindow().getActivePage().getActivePart();
            if (workbenchPart instanceof StatisticsResultProvider) {
                selectedStatisticsResult = ((StatisticsResultProvider) workbenchPart).getStatisticsResult();
            }
        }
    }

    @Override
    public void addPages() {
        super.addPages();

        exportStatisticsWizardPage = new ExportStatisticsWizardPage(WIZARD_TITLE);
        exportStatisticsWizardPage.setTitle(WIZARD_TITLE);
        // The page receives the result that init found.
        exportStatisticsWizardPage.setSelectedStatisticsResult(selectedStatisticsResult);
        addPage(exportStatisticsWizardPage);
    }

    @Override
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);
        assert exportStatisticsWizardPage != null;
        // The result is handed to the page again after its controls have been created.
        exportStatisticsWizardPage.setSelectedStatisticsResult(selectedStatisticsResult);

        // The error is shown only when no result was found and no experiment is loaded; in every
        // other case the page gets no message.
        if (selectedStatisticsResult == null) {
            if (!Utils.hasExperimentsLoaded()) {
                exportStatisticsWizardPage.setErrorMessage(NO_ACTIVE_EXPERIMENT_ERROR);
            }
        }
    }

    private void exportStatisticsResult(StatisticsResult statisticsResult, String fileName, ExportFormat format)
            throws IOException {

        // The stream is opened outside the try, so a failure to open it goes straight to
        // performFinish. Once it is open, the finally block closes it even if the export throws.
        OutputStream out = new FileOutputStream(fileName);
        try {
            // Util.createExporter chooses the exporter for the selected format.
            StatisticsResultExportStrategy.exportStatisticsResults(
                    Util.createExporter(out, format),
                    statisticsResult);
        } finally {
            out.close();
        }
    }

    private String getErrorMessage(String errorLine, String message) {
        // The two parts are joined with a newline, so "a" and "b" give "a\nb". A null message is
        // appended as the text "null".
        StringBuilder errorMessageBuilder = new StringBuilder();
        errorMessageBuilder.append(errorLine);
        errorMessageBuilder.append("\n");
        errorMessageBuilder.append(message);
        return errorMessageBuilder.toString();
    }

}
