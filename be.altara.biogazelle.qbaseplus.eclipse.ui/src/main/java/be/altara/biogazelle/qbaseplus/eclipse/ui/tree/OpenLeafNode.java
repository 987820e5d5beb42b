/*
 * Abstract leaf node for entries that act when opened; subclasses implement open, which receives
 * an IStructuredSelection.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import org.eclipse.jface.viewers.IStructuredSelection;

public abstract class OpenLeafNode extends AbstractLeafNode {

    public OpenLeafNode(ParentNode parent) {
	super(parent);
    }

    public abstract void open(IStructuredSelection selection);

}
