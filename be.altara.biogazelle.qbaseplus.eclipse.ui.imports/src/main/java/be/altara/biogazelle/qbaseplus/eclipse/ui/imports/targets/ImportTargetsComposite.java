package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.targets;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.wizard.DefaultImportComposite;

import org.eclipse.swt.widgets.Composite;

/**
 * This composite manages the selection of import targets.
 */
public final class ImportTargetsComposite extends DefaultImportComposite {

    /*<section name="Constructors">*/
    //-----------------------------------------------------------------------
    //---      Constructors                                               ---
    //-----------------------------------------------------------------------

    /**
     * Create an ImportTargetsComposite in the given parent composite with
     * the given SWT style bits.
     * @param parent The SWT parent composite for this composite.
     * @param style The style SWT flag bits for this composite.
     * @pre Parent is not null.
     * @pre UI thread is the UI thread of the given parent.
     */
    public ImportTargetsComposite(Composite parent, int style) {
        // All file, separator and experiment selection comes from DefaultImportComposite; this
        // class adds only its own type, which the targets wizard page creates.
        super(parent, style);
    }
    /*</section>*/

}
