/*
 * Supplies text and icons for a JFace viewer of import wizard nodes: text is each node's wizard
 * name, and a single icon image is created lazily on first request, shared by every element and
 * released in dispose.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.associationwizard;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.ImportImageKeys;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.ImportPlugin;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class WizardNodeLabelProvider extends LabelProvider {
    /**
     * Owned by this provider; null until the first getImage call and again after dispose.
     */
    private Image importImage;

    public WizardNodeLabelProvider() {
    }

    @Override
    public String getText(Object element) {
        if (element instanceof ImportWizardNode) {
            ImportWizardNode node = (ImportWizardNode) element;
            return node.getWizardName();
        }
        // Elements that are not wizard nodes get an empty label.
        return "";
    }

    @Override
    public Image getImage(Object element) {
        // Every element gets the same import icon.
        if (importImage == null) {
            importImage = ImportPlugin.getImageDescriptor( ImportImageKeys.IMPORT_ICON ).createImage();
        }
        return importImage;
    }

    @Override
    public void dispose() {
        if (importImage != null) {
            importImage.dispose();
            // Resetting to null lets a later getImage create a new image instead of returning a
            // disposed one.
            importImage = null;
        }
        super.dispose();
    }
}
