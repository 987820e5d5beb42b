/*
 * Feeds the selection tree a flat list of wizard nodes taken from a WizardNodeModel.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.associationwizard;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class WizardNodeContentProvider implements ITreeContentProvider {

    private WizardNodeModel model;

    @Override
    public void dispose() {
    }

    /**
     * The input must be a WizardNodeModel, or the cast fails; the viewer calls this during
     * setInput, before it asks for any elements.
     */
    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        model = (WizardNodeModel) newInput;
    }

    /**
     * Ignores the argument and reads the stored model, so every refresh gets newly built node
     * objects.
     */
    @Override
    public Object[] getElements(Object inputElement) {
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

    /**
     * No node has children, so the tree shows a single level with nothing to expand.
     */
    @Override
    public boolean hasChildren(Object element) {
        return false;
    }
}
