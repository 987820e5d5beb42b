/*
 * Feeds a flat, one-level tree to a JFace viewer. The viewer's input must be an
 * ExportWizardNodeModel, which inputChanged caches, and getElements returns that model's export
 * nodes as roots with no children or parents.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public final class ExportWizardNodeContentProvider
    implements ITreeContentProvider {

    private ExportWizardNodeModel model;

    @Override
    public void dispose() {}

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        model = (ExportWizardNodeModel) newInput;
    }

    @Override
    public Object[] getElements(Object inputElement) {
        // The model builds new node objects on every getCategories call, so each refresh yields
        // fresh elements.
        return model.getCategories().toArray();
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        return null;
    }

    @Override
    public Object getParent(Object element) {
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        return false;
    }

}
