package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.associationwizard;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.ImportImageKeys;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.ImportPlugin;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class WizardNodeLabelProvider extends LabelProvider {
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
        return ImportPlugin.getImageDescriptor( ImportImageKeys.IMPORT_ICON ).createImage();
    }
}
