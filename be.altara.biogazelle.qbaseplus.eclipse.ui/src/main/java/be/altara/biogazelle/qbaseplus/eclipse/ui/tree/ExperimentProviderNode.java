package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.eclipse.ui.treeviewer.model.Node;

/**
 * <p>
 * Specialized {@link Node} which allows to retrieve an associated {@link Experiment} instance.
 * </p>
 *
 *
 * @see ExperimentProvider
 */
public interface ExperimentProviderNode extends Node, ExperimentProvider {
}
