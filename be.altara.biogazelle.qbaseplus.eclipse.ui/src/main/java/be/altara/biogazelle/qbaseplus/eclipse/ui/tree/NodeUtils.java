/*
 * Static helpers for the node tree. Each lookup does a depth-first search for the first node of a
 * given type that holds a given project, experiment, run, sample or target, or for the first leaf
 * of a given class. getNodePath builds a label path from the root down to a node. Every lookup
 * walks the container's children in order, descends into any non-matching child that is a
 * ParentNode, and stops as soon as its result is non-null.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;
import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import java.util.Iterator;

public final class NodeUtils {

    /**
     * Goes after each ancestor's label in getNodePath, spaces included.
     */
    private static final String PATH_SEPARATOR = " / ";

    /**
     * Matches with equals on the project, unlike the nodes' own equals, which uses identity.
     * Returns null if nothing in the subtree matches. Example: with children [A, B] and the match
     * inside A's subtree, the recursive call on A sets result and the loop ends before B is
     * visited.
     */
    public static final ProjectNode findProjectNode(ParentNode container,
						    Project project) {
	assert container != null;
	assert project != null;

	ProjectNode result = null;

	Iterator<Node> iter = container.getChildren().iterator();
	// The null test ends the walk once a match turns up, whether directly or inside a subtree.
	while (result == null && iter.hasNext()) {
	    Node node = iter.next();
	    if (node instanceof ProjectNode &&
		    ((ProjectNode) node).getProject().equals(project)) {
	        result = (ProjectNode) node;

	    } else if (node instanceof ParentNode) {
		// A miss in the subtree returns null, so the loop goes on with the remaining siblings.
		result = findProjectNode((ParentNode) node, project);
	    }
	}

	return result;
    }

    /**
     * Same depth-first search as findProjectNode, keyed on the experiment with equals.
     */
    public static final ExperimentNode findExperimentNode(ParentNode container,
							  Experiment experiment) {
	assert container != null;
	assert experiment != null;

	ExperimentNode result = null;

	Iterator<Node> iter = container.getChildren().iterator();
	while (result == null && iter.hasNext()) {
	    Node node = iter.next();
	    if (node instanceof ExperimentNode &&
		    ((ExperimentNode) node).getExperiment().equals(experiment)) {
	        result = (ExperimentNode) node;

	    } else if (node instanceof ParentNode) {
		result = findExperimentNode((ParentNode) node, experiment);
	    }
	}

	return result;
    }

    /**
     * Same search, keyed on the run.
     */
    public static final RunNode findRunNode(ParentNode container,
					    Run run) {
	assert container != null;
	assert run != null;

	RunNode result = null;

	Iterator<Node> iter = container.getChildren().iterator();
	while (result == null && iter.hasNext()) {
	    Node node = iter.next();
	    if (node instanceof RunNode &&
		    ((RunNode) node).getRun().equals(run)) {
	        result = (RunNode) node;

	    } else if (node instanceof ParentNode) {
		result = findRunNode((ParentNode) node, run);
	    }
	}

	return result;
    }

    /**
     * Same search, keyed on the sample.
     */
    public static final SampleNode findSampleNode(ParentNode container, Sample sample) {
	assert container != null;
	assert sample != null;

	SampleNode result = null;

	Iterator<Node> iter = container.getChildren().iterator();
	while (result == null && iter.hasNext()) {
	    Node node = iter.next();
	    if (node instanceof SampleNode &&
		    ((SampleNode) node).getSample().equals(sample)) {
	        result = (SampleNode) node;

	    } else if (node instanceof ParentNode) {
		result = findSampleNode((ParentNode) node, sample);
	    }
	}

	return result;
    }

    /**
     * Same search, keyed on the target.
     */
    public final static TargetNode findTargetNode(ParentNode container, Target target) {
	assert container != null;
	assert target != null;

	TargetNode result = null;

	Iterator<Node> iter = container.getChildren().iterator();
	while (result == null && iter.hasNext()) {
	    Node node = iter.next();
	    if (node instanceof TargetNode &&
		    ((TargetNode) node).getTarget().equals(target)) {
	        result = (TargetNode) node;

	    } else if (node instanceof ParentNode) {
		result = findTargetNode((ParentNode) node, target);
	    }
	}

	return result;
    }

    /**
     * Matches on the runtime class through isInstance, so an instance of a subclass of nodeClass
     * also matches. The first hit in depth-first order wins.
     */
    public static final LeafNode findNode(ParentNode container, Class<? extends LeafNode> nodeClass) {
	assert container != null;
	assert nodeClass != null;

	LeafNode result = null;

	Iterator<Node> iter = container.getChildren().iterator();
	while (result == null && iter.hasNext()) {
	    Node node = iter.next();
	    if (nodeClass.isInstance(node)) {
		// The cast holds because nodeClass is bounded to LeafNode types.
		result = (LeafNode) node;
	    } else if (node instanceof ParentNode) {
		result = findNode((ParentNode) node, nodeClass);
	    }
	}

	return result;
    }

    /**
     * Starts with the node's own label and prepends each ancestor's label plus the separator while
     * climbing to the top. Example: a node labelled Annotations under a project labelled P1 under
     * a KernelNode, whose label is empty, yields " / P1 / Annotations".
     */
    public static final String getNodePath(Node node) {
	assert node != null;

	StringBuilder sb = new StringBuilder();

	sb.append(node.getText());

	ParentNode parent = node.getParent();
	while (parent != null) {
	    // Inserting at index 0 puts the topmost ancestor first, even though the climb starts at
	    // the node.
	    sb.insert(0, parent.getText().concat(PATH_SEPARATOR));
	    parent = parent.getParent();
	}

	return sb.toString();
    }

}
