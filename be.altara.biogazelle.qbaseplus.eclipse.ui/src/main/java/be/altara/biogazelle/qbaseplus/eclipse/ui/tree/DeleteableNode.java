package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

/**
 * Marker interface for deleteable nodes.
 */
public interface DeleteableNode {
    // nothing, but an interface
}
