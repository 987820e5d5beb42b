package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.EditorClassMapper;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;
import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.internal.ErrorEditorPart;

/**
 * B1, B2, C1-C20: in the project explorer of the classic perspective, the Open command on each kind of node of the
 * demo project and its "quick guide" experiment opens the editor EditorClassMapper names for it, on that node's data.
 */
public final class ExplorerEditorsCheck implements Runnable {

    private final Set<String> opened = new TreeSet<String>();

    @Override
    public void run() {
        try {
            ExplorerSupport.explorer();
            Node project = ExplorerSupport.node("Demo project");
            open(project);
            Check.that(opened.size() >= 18, "the editors of every node kind open: " + opened);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            ExplorerSupport.closeEditors();
        }
    }

    /** Opens the first node of each kind below this one (the experiments other than the quick guide, and nodes that need a licence, are skipped). */
    @SuppressWarnings("unchecked")
    private void open(Node node) throws Exception {
        String id = node instanceof LeafNode ? EditorClassMapper.getEditorIdByClass((Class<? extends LeafNode>) node.getClass()) : null;
        if (node instanceof EntityNode && id != null && Workbench.ui(() -> ((EntityNode<?>) node).hasLicense()) && opened.add(id)) {
            ExplorerSupport.select(node);
            ExplorerSupport.run("be.altara.biogazelle.qbaseplus.eclipse.ui.commands.openNode");
            ExplorerSupport.until(() -> Workbench.ui(() -> ExplorerSupport.page().getActiveEditor() != null
                    && ExplorerSupport.page().getActiveEditor().getEditorSite().getId().equals(id)), "the editor " + id);
            IEditorPart editor = Workbench.ui(() -> ExplorerSupport.page().getActiveEditor());
            Check.that(!(editor instanceof ErrorEditorPart), "the editor " + id + " shows " + node.getText());
            Check.that(((EntityNode<?>) node).getEditorInput().equals(editor.getEditorInput()), "the editor " + id + " edits the node's data");
        }
        if (node instanceof ParentNode && !(node.getParent() != null && "Experiments".equals(node.getParent().getText())
                && !"quick guide".equals(node.getText()))) {
            for (Object child : Workbench.ui(() -> ((ParentNode<?>) node).getChildren().toArray())) {
                open((Node) child);
            }
        }
    }
}
