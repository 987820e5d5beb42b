/*
 * Builds a node tree for a kernel, gives each node whose type it recognises its own node
 * controller, and turns the controllers' events into updates of the project explorer tree viewer.
 * setKernel drops the old tree and its controllers, builds the new ones and reloads the viewer, so
 * setTreeViewer has to be called before it. All controllers share one listener and are kept in a
 * map keyed by node, and any content event discards and rebuilds every controller before the
 * viewer is refreshed. Each event is passed to the display thread synchronously before the viewer
 * is touched.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerTreeViewer;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentsNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.GroupedSamplesNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.KernelNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ProjectNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ReferenceTargetsNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RunNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RunsNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetsOfInterestNode;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;
import be.altara.eclipse.ui.treeviewer.nodecontroller.NodeController;
import be.altara.eclipse.ui.treeviewer.nodecontroller.NodeControllerEvent;
import be.altara.eclipse.ui.treeviewer.nodecontroller.NodeControllerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;

/**
 * <p>Controller for a tree of nodes that maps onto a Kernel.</p>
 * 
 */
public final class KernelTreeController {
	
	/**
	 * The model shown in the tree; while it is null the viewer gets null as its input.
	 */
	private Kernel kernel;
	
	/**
	 * <p>Returns the kernel.</p>
	 */
	public Kernel getKernel() {
		return kernel;
	}
	
	/**
	 * <p>Sets the kernel.</p>
	 * 
	 * @param kernel
	 */
	public void setKernel(Kernel kernel) {
		// Passing the kernel already set does nothing, not even a viewer reload; any different
		// value, null included, runs teardown, swap and reload in that order.
		if (this.kernel != kernel) {
			// remove previous kernel
			if (this.kernel != null) {
				// Runs while kernelNode still holds the old tree, which clearKernelNode asserts is
				// set.
				clearKernelNode();
			}
			
			this.kernel = kernel;
			
			// create new kernel
			if (this.kernel != null) {
				createKernelNode();
			}
			
			// initialize the tree viewer
			initializeTreeViewer();
		}
	}
	
	/**
	 * Invisible root of the node tree; setKernel creates and clears it together with kernel, so it
	 * is null exactly when kernel is null.
	 */
	private KernelNode kernelNode;
	
	/**
	 * <p>Creates the kernel node.</p>
	 */
	private void createKernelNode() {
		assert kernelNode == null;
		
		// Controllers are added only once the node exists, because addNodeControllers walks it and
		// its children.
		kernelNode = new KernelNode(kernel);
		
		addKernelNodeControllers();
	}
	
	/**
	 * <p>Clears the kernel node.</p>
	 */
	private void clearKernelNode() {
		assert kernelNode != null;
		
		removeKernelNodeControllers();
		
		kernelNode = null;
	}
	
	/**
	 * <p>The root (invisible) node.</p>
	 */
	public final KernelNode getKernelNode() {
		return kernelNode;
	}
	
	/**
	 * <p>Initialize the tree viewer.</p>
	 */
	public final void initializeTreeViewer() {
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL, "KernelTreeController.initializeTreeViewer()");
		assert getTreeViewer() != null;
		// A disposed control can no longer be redrawn or given input, so the method returns early
		// and leaves the viewer alone.
		if (getTreeViewer().getControl().isDisposed()) {
			ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL,
				                 "KernelTreeController.initializeTreeViewer()"
					             + ": getTreeViewer().getControl().isDisposed() TRUE");
			return;
		}
		// Redraw is turned off so that replacing the input and re-expanding nodes do not repaint
		// the tree in between.
		getTreeViewer().getControl().setRedraw(false);
		// Expanded elements are captured before setInput and restored after it, so elements the
		// viewer still finds in the new input stay open.
		Object[] elts = getTreeViewer().getExpandedElements();
		// The input is the list of project nodes rather than the kernel node, so the kernel node
		// itself never appears as a row.
		getTreeViewer().setInput((kernelNode == null) ? null : kernelNode.getProjectNodes());
		getTreeViewer().setExpandedElements(elts);
		getTreeViewer().getControl().setRedraw(true);
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL, "KernelTreeController.initializeTreeViewer()");
	}
	
	/**
	 * Must be set before setKernel or any content event on the kernel node, since
	 * initializeTreeViewer asserts it is non-null; the other event handlers skip their viewer
	 * update when it is null.
	 */
	private ProjectExplorerTreeViewer treeViewer;
	
	/**
	 * <p>Sets the tree viewer.</p>
	 */
	public final void setTreeViewer(ProjectExplorerTreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}
	
	/**
	 * <p>The tree viewer that is controlled.</p>
	 */
	public final ProjectExplorerTreeViewer getTreeViewer() {
		return treeViewer;
	}
	
	/**
	 * <p>Adds the node controllers for the kernel node.</p>
	 */
	private void addKernelNodeControllers() {
		assert kernelNode != null;
		
		addNodeControllers(kernelNode);
	}
	
	/**
	 * <p>Adds node controllers to the node and its children.</p>
	 * 
	 * @param node
	 */
	@SuppressWarnings("unchecked")
	private void addNodeControllers(Node node) {
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.LOOPS, "KernelTreeController.addNodeControllers()");
		ConsoleLogger.log(ConsoleLogger.LogLevel.LOOPS,
				          "node: " + ((node == null) ? "NULL" : node.toString()));
		assert node != null : "Node is NULL! Should not occur.";
				
		// add controller for node
		addNodeControllersSpecific(node);
		
		// process children
		if (node instanceof ParentNode) {
			// Depth-first: a node's controller is registered before those of its children. The
			// cast through List<?> only changes the static element type; no element is checked.
			for (Node child: (List<Node>) (List<?>) ((ParentNode) node).getChildren()) {
				addNodeControllers(child);
			}
		}
		
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.LOOPS, "KernelTreeController.addNodeControllers()");
	}
	
	/**
	 * <p>Adds the node controller for a single node (not its child nodes).</p>
	 * 
	 * @param node
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private void addNodeControllersSpecific(Node node) {
		// The listed types are checked first, so a node of one of these types gets the matching
		// controller even if it also implements HasNodeController. A node matching no branch gets
		// no controller.
		if (node instanceof KernelNode) {
			KernelNodeController nodeController = new KernelNodeController();
			nodeController.setNode((KernelNode) node);
			registerController(node, nodeController);
		}
		else if (node instanceof ProjectNode) {
			ProjectNodeController nodeController = new ProjectNodeController();
			nodeController.setNode((ProjectNode) node);
			registerController(node, nodeController);
		}
		else if (node instanceof ExperimentNode) {
			ExperimentNodeController nodeController = new ExperimentNodeController();
			nodeController.setNode((ExperimentNode) node);
			registerController(node, nodeController);
		}
		else if (node instanceof ExperimentsNode) {
			ExperimentsNodeController nodeController = new ExperimentsNodeController();
			nodeController.setNode((ExperimentsNode) node);
			registerController(node, nodeController);
		}
		else if (node instanceof TargetNode) {
			TargetNodeController nodeController = new TargetNodeController();
			nodeController.setNode((TargetNode) node);
			registerController(node, nodeController);
		}
		else if (node instanceof TargetsOfInterestNode) {
			TargetsOfInterestNodeController nodeController = new TargetsOfInterestNodeController();
			nodeController.setNode((TargetsOfInterestNode) node);
			registerController(node, nodeController);
		}
		else if (node instanceof ReferenceTargetsNode) {
			ReferenceTargetsNodeController nodeController = new ReferenceTargetsNodeController();
			nodeController.setNode((ReferenceTargetsNode) node);
			registerController(node, nodeController);
		}
		else if (node instanceof SampleNode) {
			SampleNodeController nodeController = new SampleNodeController();
			nodeController.setNode((SampleNode) node);
			registerController(node, nodeController);
		}
		else if (node instanceof GroupedSamplesNode) {
			GroupedSamplesNodeController nodeController = new GroupedSamplesNodeController();
			nodeController.setNode((GroupedSamplesNode) node);
			registerController(node, nodeController);
		}
		else if (node instanceof RunNode) {
			RunNodeController nodeController = new RunNodeController();
			nodeController.setNode((RunNode) node);
			registerController(node, nodeController);
		}
		else if (node instanceof RunsNode) {
			RunsNodeController nodeController = new RunsNodeController();
			nodeController.setNode((RunsNode) node);
			registerController(node, nodeController);
		}
		else if (node instanceof HasNodeController) {
			// Fallback for node types not listed above: the node creates its own controller, which
			// is then bound and registered like the others.
			NodeController nodeController = ((HasNodeController) node).createNodeController();
			nodeController.setNode(node);
			registerController(node, nodeController);
		}
	}
	
	/**
	 * <p>Registers the controller for a node (do not register controllers for the child nodes!).</p>
	 * 
	 * @param node
	 * @param controller
	 */
	private void registerController(Node node,
			                        NodeController<? extends Node> controller) {
		// Every controller reports to the one shared listener; the map entry is what lets
		// removeNodeControllersSpecific find and detach it later.
		controller.addListener(nodeControllerListener);
		nodeControllers.put(node, controller);
	}
		
	/**
	 * <p>Removes all node controllers from the kernel node.</p>
	 */
	private void removeKernelNodeControllers() {
		assert kernelNode != null;
		
		removeNodeControllers();
	}
	
	/**
	 * <p>Removes all node controllers.</p>
	 */
	private void removeNodeControllers() {
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.LOOPS, "KernelTreeController.removeNodeControllers()");
		// loop over all registered nodes
		for (Node node: new ArrayList<Node>(nodeControllers.keySet())) {
			removeNodeControllersSpecific(node);
		}
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.LOOPS, "KernelTreeController.removeNodeControllers()");
	}
	
	/**
	 * <p>Removes the node controller for a single node (not its child nodes).</p>
	 * 
	 * @param node
	 */
	private void removeNodeControllersSpecific(Node node) {
		// remove current controller
		NodeController<? extends Node> nodeController = nodeControllers.get(node);
		// Nodes that never got a controller are skipped.
		if (nodeController != null) {
			nodeController.removeListener(nodeControllerListener);
			nodeController.setNode(null);
			nodeControllers.remove(node);
		}
	}

	/**
	 * <p>Refresh all node controllers.</p>
	 */
	private void refreshNodeControllers() {
		// Rebuilds all controllers from the current tree rather than patching one subtree, so
		// nodes added by a change get controllers and removed nodes lose theirs; with 50
		// registered nodes, one content event detaches 50 controllers and then attaches one for
		// each node the tree now holds.
		assert kernelNode != null;
		removeKernelNodeControllers();
		addKernelNodeControllers();
	}
	
	/**
	 * <p>Controllers for nodes.</p>
	 */
	private Map<Node, NodeController<? extends Node>> nodeControllers = new HashMap<Node, NodeController<? extends Node>>();
	
	/**
	 * <p>Listener to receive events from the node controllers.</p>
	 */
	private NodeControllerListener nodeControllerListener = new NodeControllerListener() {
		// syncExec runs the handler on the display thread and blocks the notifying thread until it
		// is done, so viewer calls happen on the UI thread and the event is handled before the
		// notifying call returns.
		public void nodeContentChanged(final NodeControllerEvent nodeControllerEvent) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					handleNodeContentChanged(nodeControllerEvent.getNode());
				}			
			});
		}
		
		public void nodeLabelChanged(final NodeControllerEvent nodeControllerEvent) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					handleNodeLabelChanged(nodeControllerEvent.getNode());
				}			
			});
		}
		
		public void nodePositionChanged(final NodeControllerEvent nodeControllerEvent) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					handleNodePositionChanged(nodeControllerEvent.getNode());
				}			
			});
		}
	};

	/**
	 * <p>Called when the label of the node changes.</p>
	 * 
	 * @param node
	 */
	private void handleNodeLabelChanged(Node node) {
		assert node != null;
		
		// Without a viewer the label change is dropped; the controllers stay registered.
		if (getTreeViewer() != null) {
			getTreeViewer().updateTreeViewer(node, new String[]{ "LabelName" });
		}
	}
	
	/**
	 * <p>Called when the contents of the nodes changes.</p>
	 * 
	 * @param node
	 */
	private void handleNodeContentChanged(Node node) {
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL, "KernelTreeController.handleNodeContentChanged()");
		ConsoleLogger.log(ConsoleLogger.LogLevel.DETAIL,
				          "node: " + ((node == null) ? "NULL" : node.toString()));
		assert node != null;
		
		// refresh the node controllers
		refreshNodeControllers();
		
		// update the tree
		if (getTreeViewer() != null) {
			// The kernel node is not an element of the viewer, since its project nodes are the
			// input, so a change to the project list needs the whole input reset; any other node
			// is refreshed in place.
			if (node instanceof KernelNode) {
				initializeTreeViewer();
			}
			else {
				getTreeViewer().refreshTreeViewer(node);
			}
		}
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL, "KernelTreeController.handleNodeContentChanged()");
	}
	
	/**
	 * <p>Called when the position of the node changes.</p>
	 * 
	 * @param node
	 */
	private void handleNodePositionChanged(Node node) {
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL, "KernelTreeController.handleNodePositionChanged()");
		ConsoleLogger.log(ConsoleLogger.LogLevel.DETAIL,
				          "node: " + ((node == null) ? "NULL" : node.toString()));
		assert node != null;
		
		// A position change is shown by refreshing the node's parent; a node without a parent
		// leaves the viewer unchanged.
		ParentNode parentNode = node.getParent();
		if (getTreeViewer() != null
		    && parentNode != null) {
			// When the parent is the invisible kernel node there is no such element in the viewer,
			// so the whole viewer is refreshed instead.
			if (parentNode instanceof KernelNode) {
				getTreeViewer().refreshTreeViewer();
			}
			else {
				getTreeViewer().refreshTreeViewer(parentNode);
			}
		}
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL, "KernelTreeController.handleNodePositionChanged()");
	}

}
