/*
 * Tree leaf that stands for the geNorm analysis of the experiment held by its parent node. It
 * keeps no experiment of its own, so equality, hashing and editor input all read the parent's
 * experiment. Loading the class registers GeNormEditor's ID for it. Opening is allowed only when
 * the inherited license check and the OPEN_GENORM constraint both pass. The editor input it hands
 * out is labelled with the same title as the node.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.EditorClassMapper;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.GeNormPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.editors.GeNormEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AbstractEntityNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderParentNode;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

import org.eclipse.swt.graphics.Image;

public class GeNormNode extends AbstractEntityNode<Experiment> implements
		ExperimentProviderNode, LeafNode {

	private static class LocalEditorInput extends
			LeafNodeEditorInput<Experiment> {

		public LocalEditorInput(Class<? extends LeafNode> owner, Experiment content) {
			super((Class) owner, content);
		}

		protected String getText() {
			return NODE_TITLE;
		}
	}

	static {
		EditorClassMapper.registerMapping(GeNormNode.class,
				GeNormEditor.EDITOR_ID);
	}

	private static final String ICON_GENORM = "icons/full/etool16/geNorm.gif";
	private static final String NODE_TITLE = "geNorm";

	public GeNormNode(ExperimentProviderParentNode parent) {
		super(parent);
	}

	@Override
	public final ExperimentProviderParentNode getParent() {
		return (ExperimentProviderParentNode) super.getParent();
	}

	@Override
	public boolean equals(Object object) {
		// Experiments are compared by identity, so two nodes are equal only when their parents
		// hold the very same Experiment object; two nodes whose experiments are both null also
		// count as equal.
		if (object instanceof GeNormNode
				&& ((GeNormNode) object).getExperiment() == getExperiment()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Throws NullPointerException when the node has no parent, since getExperiment then
		// returns null.
		return getExperiment().hashCode() + getClass().getName().hashCode();
	}

	public final Experiment getExperiment() {
		return getParent() != null ? getParent().getExperiment() : null;
	}

	@Override
	public boolean hasLicense() {
		if (super.hasLicense() && Constraints.actionAllowed(LicensedAction.OPEN_GENORM)) {
			return true;
		}
		return false;
	}
	
	public final Image getIcon() {
		return GeNormPlugin.getDefault().getIconImage(getIconUrl());
	}

	public final String getIconUrl() {
		return ICON_GENORM;
	}

	public final String getText() {
		return NODE_TITLE;
	}
	
	@Override
	public LeafNodeEditorInput<Experiment> getEditorInput(){
		// Builds a new input on each call, tagged with the runtime class.
		return new LocalEditorInput(getClass(), getExperiment()); 
	}
}
