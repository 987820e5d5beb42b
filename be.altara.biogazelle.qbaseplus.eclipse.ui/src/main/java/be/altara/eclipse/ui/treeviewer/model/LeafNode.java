package be.altara.eclipse.ui.treeviewer.model;

/**
 * A node without children.
 */
public interface LeafNode extends Node {
}
