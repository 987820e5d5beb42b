/*
 * Labels export-wizard nodes in a JFace viewer. An ExportWizardNode shows its wizard name, any
 * other element gets an empty label, and all elements share a single export icon whose lifetime is
 * tied to this provider.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes.ExportWizardNode;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public final class ExportWizardNodeLabelProvider extends LabelProvider {

    @Override
    public String getText(Object element) {
        if (element instanceof ExportWizardNode) {
            return ((ExportWizardNode) element).getWizardName();
        } else {
            return "";
        }
    }

    private Image exportImage;

    @Override
    public Image getImage(Object element) {
        // Every element gets the same export icon, created once from the descriptor and
        // disposed together with this provider.
        if (exportImage == null) {
            exportImage = UIPlugin
                .getImageDescriptor("icons/full/etool16/export.gif").createImage(); //$NON-NLS-1$
        }
        return exportImage;
    }

    @Override
    public void dispose() {
        if (exportImage != null) {
            exportImage.dispose();
            // Clearing the field lets a later getImage call build a new image instead of handing
            // out one that has already been disposed.
            exportImage = null;
        }
        super.dispose();
    }

}
