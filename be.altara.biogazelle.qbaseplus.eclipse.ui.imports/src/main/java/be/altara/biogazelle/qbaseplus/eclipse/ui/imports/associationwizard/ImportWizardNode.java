/*
 * Common base for the tree entries: it keeps the file name that each subclass passes on to the
 * wizard it builds, and leaves building and naming that wizard to the subclass.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.associationwizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.swt.graphics.Point;

public abstract class ImportWizardNode implements IWizardNode {

    private String fileName;

    public ImportWizardNode(String theFileName) {
        fileName = theFileName;
    }


    /**
     * Nothing to release here, since the node keeps no reference to any wizard it built.
     */
    @Override
    public void dispose() {
    }

    @Override
    public Point getExtent() {
        return new Point(-1, -1);
    }

    @Override
    public abstract IWizard getWizard();

    @Override
    public boolean isContentCreated() {
        return false;
    }

    protected String getFileName() {
        return fileName;
    }

    public abstract String getWizardName();
}
