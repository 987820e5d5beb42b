/*
 * Opens and closes workbench editors for tree nodes in the active page of the active workbench
 * window, matching an open editor to a node by comparing editor inputs with equals. Closing walks
 * a node tree depth-first and, for each entity node, closes the editor whose input equals the
 * node's input, using the given save flag. Opening needs a license, reuses the input of an
 * already-open matching editor and takes the editor id from the node class. Inputs whose class
 * name contains "AnalysisWizard" get the editor id of a related experiment or target node and are
 * opened without matching. Workbench failures while opening or reading inputs go to
 * Utils.handleException instead of propagating.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.EditorClassMapper;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;
import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public final class EditorHandler
{
    /**
     * Constants error string, for workbench operations that fail
     */
    private static final String ERROR_OPENING_EDITOR =
        "Error while opening editor.";

    private static final String ERROR_FINDING_EDITOR =
        "Unable to find a suitable editor.";

    private EditorHandler()
    {
    }

	/**
	 * Does nothing when no open editor has an input equal to the node's editor input.
	 */
	public static final void closeLeafNodeEditor(
		EntityNode<?> leafNode,
		boolean save)
	{
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.LOOPS, "EditorHandler.closeLeafNodeEditor()");
		ConsoleLogger.log(ConsoleLogger.LogLevel.LOOPS, "  leafNode: " + leafNode.getText());
		assert leafNode != null;
		IEditorPart editor = EditorHandler.getLeafNodeEditor(leafNode.getEditorInput());
        if(editor != null){
            EditorHandler.closeWorkbenchEditor(editor, save);
        }
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.LOOPS, "EditorHandler.closeLeafNodeEditor()");
	}

	public static final void closeNodeEditors(
		Node node, 
		boolean save)
	{
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.LOOPS, "EditorHandler.closeNodeEditors()");
		ConsoleLogger.log(ConsoleLogger.LogLevel.LOOPS, "  node: " + node.getText());
		assert node != null;
		// Children are closed before the node itself, so a node that is both a parent and an
		// entity node has its descendants' editors closed first.
		if (node instanceof ParentNode<?>) {
			for (Node child : ((ParentNode<?>)node).getChildren()) {
				closeNodeEditors(child, save);
			}
		}
		if (node instanceof EntityNode<?>) {
			closeLeafNodeEditor((EntityNode<?>)node, save);
		}
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.LOOPS, "EditorHandler.closeNodeEditors()");
	}

    /**
     * Opens the editor associated with the given node.
     * 
     * @param leafNode
     *            {@link EntityNode<?>} : the leafnode containing the required
     *            information.
     */
    public static void openEntityNodeEditor(EntityNode<?> leafNode)
    {
    	assert leafNode != null;
    	// Without a license the call returns silently and no editor opens.
    	if (leafNode.hasLicense()) {
        	openLeafNodeEditor(leafNode);
    	}
    }

    private static void openLeafNodeEditor(EntityNode<?> leafNode)
    {
    	assert leafNode != null;
        EditorInput<?> input = leafNode.getEditorInput();

        // If an editor with an equal input is already open, its input instance replaces the
        // node's, so the open call hands the workbench the input it already holds.
        int editorIndex = getLeafNodeEditorIndex(input);
        if(editorIndex >= 0){
            input = (EditorInput<?>) getWorkbenchEditorInput(editorIndex);
        }

        if(!input.getClass().getName().contains("AnalysisWizard") ){
            EditorHandler.openWorkbenchEditor(input, EditorClassMapper.getEditorIdByClass(leafNode.getClass()));
        } else {

            // A data model that is neither an Experiment nor a Target opens nothing.
            if(input.getDataModel() instanceof Experiment ){
                Experiment experiment = (Experiment) input.getDataModel();

                // Finds the leaf of the same class as the given node under the experiment's tree
                // node; that leaf's class selects the editor id.
                LeafNode node = NodeUtils.findNode(ProjectExplorerUtils.getExperimentNodeFromExperiment(experiment), leafNode.getClass());

                // Passes the node's own input, not a reused one, with MATCH_NONE so the page does
                // not reuse an existing editor.
                openWorkbenchEditorWithoutMatching(leafNode.getEditorInput(), EditorClassMapper.getEditorIdByClass(node.getClass()));
            } else if(input.getDataModel() instanceof Target){
                Target target = (Target) input.getDataModel();

                TargetNode node = ProjectExplorerUtils.getTargetNodeFromTarget(target);

                openWorkbenchEditorWithoutMatching(leafNode.getEditorInput(), EditorClassMapper.getEditorIdByClass(node.getClass()));
            }
        }
    }

    /**
     * With default matching, an open editor with an equal input is activated rather than a second
     * one created.
     */
    private static void openWorkbenchEditor(IEditorInput input, String editorId)
    {
        try {
            PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                .getActivePage().openEditor(input, editorId);
        } catch (Exception exc) {
            Utils.handleException(exc, EditorHandler.ERROR_OPENING_EDITOR);
        }
    }

    private static void openWorkbenchEditorWithoutMatching(IEditorInput input, String editorId)
    {
        try {
            PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                .getActivePage().openEditor(input, editorId, false, IWorkbenchPage.MATCH_NONE);
        } catch (Exception exc) {
            Utils.handleException(exc, EditorHandler.ERROR_OPENING_EDITOR);
        }
    }

    /**
     * When save is true, a dirty editor is saved before closing; when false, its changes are
     * dropped.
     */
    private static void closeWorkbenchEditor(IEditorPart part, boolean save)
    {
        PlatformUI.getWorkbench().getActiveWorkbenchWindow()
            .getActivePage().closeEditor(part, save);
    }

    /**
     * Linear scan that re-reads the editor count each pass; for example, with three editors and a
     * match at the second, it returns 1, and -1 when none match.
     */
    private static int getLeafNodeEditorIndex(EditorInput<?> input)
    {
        for (int i = 0; i < getWorkbenchEditorCount(); i++) {
            IEditorInput editorInput = getWorkbenchEditorInput(i);
            // A null input means reading it failed and was already reported, so it is skipped.
            if (editorInput != null && editorInput.equals(input)) {
                return i;
            }
        }
        return -1;
    }

    private static IEditorPart getLeafNodeEditor(EditorInput<?> input){
    	for (int i = 0; i < getWorkbenchEditorCount(); i++) {
            IEditorReference editor = getWorkbench().getActiveWorkbenchWindow()
                    .getActivePage().getEditorReferences()[i];
            IEditorInput editorInput = null;
            try {
                editorInput = editor.getEditorInput();
            } catch (PartInitException exc) {
                Utils.handleException(exc, EditorHandler.ERROR_FINDING_EDITOR);
            }
            if (editorInput != null && editorInput.equals(input)) {
                // getEditor(false) does not create the editor, so a matched but not yet restored
                // editor yields null.
                return editor.getEditor(false);
            }
        }
    	return null;
    }

    private static int getWorkbenchEditorCount()
    {
        return getWorkbench().getActiveWorkbenchWindow()
                .getActivePage().getEditorReferences().length;
    }

    /**
     * Returns null when the input cannot be read, after reporting the failure.
     */
    private static IEditorInput getWorkbenchEditorInput(int index)
    {
        IEditorInput input = null;
        try {
            input = getWorkbench().getActiveWorkbenchWindow()
                .getActivePage().getEditorReferences()[index].getEditorInput();
        } catch (PartInitException exc) {
            Utils.handleException(exc, EditorHandler.ERROR_FINDING_EDITOR);
        }
        return input;
    }

    private static IWorkbench getWorkbench()
    {
        return UIPlugin.getDefault().getWorkbench();
    }

}
