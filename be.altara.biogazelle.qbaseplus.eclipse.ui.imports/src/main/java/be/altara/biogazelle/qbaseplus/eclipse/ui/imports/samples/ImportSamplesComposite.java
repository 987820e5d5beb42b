/*
 * Supplies the first import page's file-and-experiment control by reusing the shared default
 * import composite, adding no behaviour of its own.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.samples;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.wizard.DefaultImportComposite;

import org.eclipse.swt.widgets.Composite;

public final class ImportSamplesComposite extends DefaultImportComposite {

    public ImportSamplesComposite(Composite parent, int style) {
        super(parent, style);
    }
}
