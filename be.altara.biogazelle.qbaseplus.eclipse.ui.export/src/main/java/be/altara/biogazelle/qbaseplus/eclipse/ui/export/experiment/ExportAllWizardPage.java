package be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataFileTypeExportWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * The Wizard Page for the Export All.
 *
 * @invar   getExportComposite() != null
 */
public final class ExportAllWizardPage
  extends DefaultExperimentDataFileTypeExportWizardPage
  implements Listener {


	/*<section name="Startup">*/
    //------------------------------------------------------------------
    // Startup
    //------------------------------------------------------------------

    /**
     * Create an Export All Wizard Page with the given page name.
     *
     * @param  pageName
     * @pre    pageName != null
     */
    public ExportAllWizardPage(String pageName) {
        super(pageName);
    }

    /*</section>*/

    /*<section name="Layout">*/
    //------------------------------------------------------------------
    // Layout
    //------------------------------------------------------------------


    /**
     * Get the Export All Data Composite for this page.
     *
     * @param  composite
     *         The composite in which the All Data Export composite
     *         is created.
     * @return The Export All Data Composite for this page.
     */
    @Override
    protected DefaultExperimentDataExportCompositeWithFileType getExperimentExportComposite(Composite composite) {
        // Factory called by the superclass; it must return an ExportAllComposite, because
        // getExportComposite casts to that type.
        return new ExportAllComposite(composite, SWT.NONE);
    }

    /*</section>*/

    /*<property name="ExportAllComposite">*/
    //-----------------------------------------------------------------
    // Property ExportAllComposite
    //-----------------------------------------------------------------

    /**
     * Get the Export All Composite for this page.
     *
     * @return The Export Composite for this page.
     */
    @Override
    protected ExportAllComposite getExportComposite() {
        // The cast holds only while getExperimentExportComposite is the factory that created the
        // stored composite.
        return (ExportAllComposite) super.getExportComposite();
    }

    /*</property>*/
}
