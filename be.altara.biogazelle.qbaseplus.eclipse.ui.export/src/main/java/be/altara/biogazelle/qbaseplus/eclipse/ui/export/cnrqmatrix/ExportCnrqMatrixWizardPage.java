package be.altara.biogazelle.qbaseplus.eclipse.ui.export.cnrqmatrix;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithErrors;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataFileTypeExportWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * The Wizard Page for the Export CNRQ Matrix.
 *
 * @invar   getExportComposite() != null
 * @invar   getExportComposite().getIncludeErrors() == getIncludeErrors()
 * @invar   getExportComposite().getExportLogs() == getExportLogs()
 * @invar   getExportComposite().getExportSampleProperties() == getExportSampleProperties()
 */
public final class ExportCnrqMatrixWizardPage
    extends DefaultExperimentDataFileTypeExportWizardPage {


    /**
     * Create an Export CNRQ Matrix Wizard Page with the given page name.
     *
     * @param  pageName
     *         The name of this Export CNRQ Matrix Wizard Page.
     * @pre    pageName != null
     */
    public ExportCnrqMatrixWizardPage(String pageName) {
        // The page name is also passed on by the wizard as the page title text.
        super(pageName);
    }

    /**
     * Get the Export CNRQ Matrix Composite for this page.
     *
     * @param  composite
     *         The composite in which the Export CNRQ Matrix composite
     *         is created.
     * @return The Export CNRQ Matrix Composite for this page.
     */
    @Override
    protected
    DefaultExperimentDataExportCompositeWithErrors getExperimentExportComposite(Composite composite) {
        // Factory called by the superclass; it must return an ExportCnrqMatrixComposite, because
        // getExportComposite casts to that type.
        return new ExportCnrqMatrixComposite(composite, SWT.NONE);
    }

    /*<property name="Include Errors">*/
    //-----------------------------------------------------------------
    // Property: Include Errors
    //-----------------------------------------------------------------

    /**
     * @return getExportComposite().getIncludeErrors();
     */
    public final boolean getIncludeErrors() {
        // Delegates to the composite, so the page and the composite can never disagree.
        return getExportComposite().getIncludeErrors();
    }

    /*</property>*/
    
    /*<property name="ExportLogs">*/
    //-----------------------------------------------------------------
    // Property: ExportLogs
    //-----------------------------------------------------------------

    /**
     * @return getExportComposite().getExportLogs();
     */
    public final boolean getExportLogs() {
        // Delegates to the composite, so the page and the composite can never disagree.
        return getExportComposite().getExportLogs();
    }

    /*</property>*/
    
    
    /*<property name="ExportSampleProperties">*/
    //-----------------------------------------------------------------
    // Property: ExportSampleProperties
    //-----------------------------------------------------------------

    /**
     * @return getExportComposite().getExportSampleProperties();
     */
    public final boolean getExportSampleProperties() {
        // Delegates to the composite, so the page and the composite can never disagree.
        return getExportComposite().getExportSampleProperties();
    }

    /*</property>*/

    /**
     * Get the Export CNRQ Matrix Composite for this page.
     *
     * @return The Export CNRQ Matrix Composite for this page.
     */
    @Override
    protected ExportCnrqMatrixComposite getExportComposite() {
        // The cast holds only while getExperimentExportComposite is the factory that created the
        // stored composite.
        return (ExportCnrqMatrixComposite) super.getExportComposite();
    }
}
