/*
 * Builds small trees from two minimal node classes and checks the tree behaviour of
 * AbstractParentNode and AbstractLeafNode. Parent has a fixed label and counts as empty when it
 * has no children; Leaf has a given label. Passing a parent to a constructor links the new node
 * into that parent's children, and every test's setup relies on this. One shared listener records
 * the source of each dispose event in order.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.model.NodeEvent;
import be.altara.eclipse.ui.treeviewer.model.NodeListener;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The project explorer's tree: nodes link into their parent, are sorted by label, and tell
 * their listeners when disposed, children first.
 */
class NodeEventsTest {

	private static final class Parent extends AbstractParentNode<Node> {
		Parent(ParentNode<?> parent) {
			super(parent);
		}

		@Override
		protected void initialize() {
		}

		@Override
		protected String getIconUrl() {
			return null;
		}

		public String getText() {
			return "parent";
		}

		public boolean isEmpty() {
			return getChildren().isEmpty();
		}
	}

	private static final class Leaf extends AbstractLeafNode {
		private final String text;

		Leaf(ParentNode<?> parent, String text) {
			super(parent);
			this.text = text;
		}

		@Override
		protected String getIconUrl() {
			return null;
		}

		public String getText() {
			return text;
		}
	}

	/**
	 * Sources of dispose events, in the order they arrive.
	 */
	private final List<Object> disposed = new ArrayList<Object>();

	private final NodeListener listener = new NodeListener() {
		public void nodeDisposed(NodeEvent event) {
			disposed.add(event.getSource());
		}
	};

	@Test
	void disposingAParentTellsItsChildrenFirst() {
		Parent root = new Parent(null);
		Parent folder = new Parent(root);
		Leaf leaf = new Leaf(folder, "a");
		root.addNodeListener(listener);
		folder.addNodeListener(listener);
		leaf.addNodeListener(listener);

		// Only the root is disposed, so disposal has to walk down the tree and notify each node
		// after its children.
		root.dispose();

		assertEquals(Arrays.asList(leaf, folder, root), disposed);
	}

	@Test
	void removedNodeLeavesItsParentsChildren() {
		Parent root = new Parent(null);
		Leaf a = new Leaf(root, "a");
		Leaf b = new Leaf(root, "b");

		// Removing the parent must also take the node out of the parent's child list, not only
		// clear its own reference.
		a.removeParent();

		assertNull(a.getParent());
		assertEquals(Arrays.asList(b), root.getChildren());
	}

	@Test
	void sortOrdersChildrenByLabel() {
		Parent root = new Parent(null);
		Leaf b = new Leaf(root, "b");
		// b is linked before a, so the children start out of order and sort has to reorder them by
		// getText.
		Leaf a = new Leaf(root, "a");

		root.sort();

		assertEquals(Arrays.asList(a, b), root.getChildren());
	}
}
