package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

/**
 * Interface describing (tree) nodes on which the replace command is applicable
 */
public interface ReplaceableNode {
	// Marker interface
}
