/*
 * Tree leaf wrapping one Target, placed under any node that can provide an experiment, and open to
 * delete, rename and replace commands. The Target field drives the label, icon, equality, hashing
 * and editor input, while the experiment is asked of the parent on each call. The icon depends on
 * whether the target is a reference target or a target of interest. clearData drops the Target,
 * after which getText and hashCode would throw and the icon becomes null.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

public class TargetNode extends AbstractEntityNode<Target> implements ExperimentProviderNode,
                                                                      LeafNode,
                                                                      DeleteableNode,
                                                                      RenameableNode,
                                                                      ReplaceableNode,
                                                                      DataModelNode<Target> {

    /**
     * Nulled by clearData; getIconUrl alone among the readers checks for that.
     */
    private Target target;

    /**
     * Any ExperimentProviderParentNode may hold targets, so the same class serves under both
     * reference-target and target-of-interest groups.
     */
    public TargetNode(Target target, ExperimentProviderParentNode parent) {
        super(parent);
        assert target != null;
        this.target = target;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TargetNode) {
            // Identity comparison on the wrapped Target object.
            if (((TargetNode) obj).getTarget() == getTarget()) { return true;}
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Class-name hash keeps a TargetNode apart from other node types over the same object.
        return getTarget().hashCode() + getClass().getName().hashCode();
    }

    @Override
    public boolean canRename() {
        return true;
    }

    public final Target getTarget() {
        return this.target;
    }

    @Override
    public final String getText() {
        return getTarget().name.get();
    }

    @Override
    public void clearData() {
        super.clearData();
        this.target = null;
    }

    @Override
    public final ExperimentProviderParentNode getParent() {
        return (ExperimentProviderParentNode) super.getParent();
    }

    @Override
    protected String getIconUrl() {
        // Chooses the key from the target type: REFERENCE_TARGET gives the reference icon,
        // TARGET_OF_INTEREST the other one, and a cleared node, an unset type or any other type
        // returns null.
        if (this.target != null) {
            if (this.target.targetType.get() == TargetType.REFERENCE_TARGET) {
                return TreeImageKeys.REFERENCE_TARGET;
            } else {
                if (this.target.targetType.get() == TargetType.TARGET_OF_INTEREST) { return TreeImageKeys.TARGET_OF_INTEREST;}
            }
        }
        return null;
    }

    // *************************************************
    // EDITOR
    // *************************************************
    private static class LocalEditorInput extends LeafNodeEditorInput<Target> {

        public LocalEditorInput(Class< ? extends LeafNode> nodeType,
                                Target data) {
            super(nodeType, data);
        }

        @Override
        protected String getText() {
            // Editor title is the target's name, read from the input's own copy of the reference.
            return getDataModel().name.get();
        }
    }

    // *************************************************
    // ExperimentProviderNode
    // *************************************************
    @Override
    public Experiment getExperiment() {
        // Null when detached; otherwise delegated to the parent's experiment lookup.
        return getParent() != null ? getParent().getExperiment() : null;
    }

    // *************************************************
    // LeafNode
    // *************************************************
    @Override
    public LeafNodeEditorInput<Target> getEditorInput() {
        return new LocalEditorInput(getClass(), getTarget());
    }

    @Override
    public Target getDataModel() {
        return getTarget();
    }

}
