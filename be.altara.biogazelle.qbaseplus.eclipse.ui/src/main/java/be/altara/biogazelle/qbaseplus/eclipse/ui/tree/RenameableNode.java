package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

/**
 * Interface describing (tree) nodes on which the rename command is applicable
 */
public interface RenameableNode {
    
    /**
     * Whether this node can be renamed.
     */
    boolean canRename();
}
