/*
 * A parent node that also supplies an experiment, redeclaring linkChild and unlinkChild so they
 * can be called through this type.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

/**
 * <p>
 * Associated {@link Experiment} instance.
 * </p>
 *
 */
public interface ExperimentProviderParentNode extends ParentNode, ExperimentProviderNode {
    @Override
    void linkChild(Node child);

    @Override
    void unlinkChild(Node child);
}
