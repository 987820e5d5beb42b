/*
 * Wizard page that hosts ExportStatisticsComposite and gates completion on two values the
 * composite derives: a file type taken from the file name suffix, and a selected statistics
 * result. The file type is checked first, so its message is shown even when no result is selected
 * either. A result chosen beforehand is stored here and pushed into the composite, both when the
 * composite is created and whenever it is set later.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.export.wizard;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExportWizardPage;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

public class ExportStatisticsWizardPage extends
        DefaultExportWizardPage<ExportStatisticsComposite> implements Listener {

    // ========== Messages ==========

    private static final String EMPTY_FILE_TYPE_TEXT = "Select type for your export file.";

    private static final String EMPTY_STATISTICS_RESULT_TEXT = "No statistics result selected. Select a statistics result to export.";

    // ========== Creation ==========

    /**
     * Constructor.
     * 
     * @param pageName
     *            The page name
     */
    public ExportStatisticsWizardPage(String pageName) {
        super(pageName);
    }

    @Override
    protected ExportStatisticsComposite getExportComposite(Composite container) {
        ExportStatisticsComposite composite = new ExportStatisticsComposite(container, SWT.NONE);
        // Applies a result stored by setSelectedStatisticsResult before the controls existed.
        composite.setSelectedStatisticsResult(this.selectedStatisticsResult);
        return composite;
    }

    // ========== State ==========

    /**
     * @return The selected file type
     */
    public final ExportFormat getFileType() {
        return getExportComposite().getFileType();
    }

    /**
     * @return The statistics result to export
     */
    public final StatisticsResult getStatisticsResult() {
        return ((ExportStatisticsComposite) getExportComposite()).getStatisticsResult();
    }

    @Override
    public final void updateStatus() {
        // The order sets which message is shown: with no file type and no result, only the file
        // type message appears. The base status update runs only after both checks pass.
        if (getFileType() == null) {
            setMessage(EMPTY_FILE_TYPE_TEXT, INFORMATION);
        } else if (getStatisticsResult() == null) {
            setMessage(EMPTY_STATISTICS_RESULT_TEXT, INFORMATION);
        } else {
            super.updateStatus();
        }
    }

    @Override
    public boolean isPageComplete() {
        // Both checks must pass before the base class's completion rules are consulted.
        if (getFileType() == null) {
            return false;
        }
        if (getStatisticsResult() == null) {
            return false;
        }
        return super.isPageComplete();
    }

    // ========== Selection ==========

    /**
     * The pre-selected statistics result
     */
    private StatisticsResult selectedStatisticsResult = null;

    /**
     * @param selectedStatisticsResult
     *            The pre-selected statistics result
     */
    public final void setSelectedStatisticsResult(StatisticsResult selectedStatisticsResult) {
        this.selectedStatisticsResult = selectedStatisticsResult;
        // Before the page controls are created there is no composite. In that case the stored
        // value is applied later by getExportComposite(Composite).
        if (getExportComposite() != null) {
            ((ExportStatisticsComposite) getExportComposite())
                    .setSelectedStatisticsResult(this.selectedStatisticsResult);
        }
    }
}
