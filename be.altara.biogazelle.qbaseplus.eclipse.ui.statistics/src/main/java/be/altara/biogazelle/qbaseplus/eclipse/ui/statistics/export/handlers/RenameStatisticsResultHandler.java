/*
 * Renames a statistics result from a command by opening a string dialog on the name of the first
 * selected node. A selection that is not structured is ignored, and any other kind of node reaches
 * the assertion.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.export.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree.StatisticsResultNode;
import be.altara.eclipse.ui.WorkbenchUtils;
import be.altara.eclipse.ui.treeviewer.model.Node;

import org.beedraz.eclipse.ui.jface.dialogs.StringBeedDialog;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handles rename of a {@link StatisticsResultNode}
 * 
 */
public class RenameStatisticsResultHandler extends AbstractHandler {

    private static final String LBL_STATISTICS_NAME = "Result Name: ";
    private static final String TITLE_RENAME_STATISTICS = "Rename Result";

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        ISelection selection = HandlerUtil.getActiveWorkbenchWindow(event)
                .getActivePage().getSelection();

        if (selection != null && selection instanceof IStructuredSelection) {

            renameSelectedNode((IStructuredSelection) selection);
        }

        return null;
    }

    private void renameSelectedNode(IStructuredSelection selection) {

        // An empty selection yields null here, which fails the instanceof test below; an element
        // that is not a Node fails at this cast.
        Node node = (Node) selection.getFirstElement();

        if (node instanceof StatisticsResultNode) {
            StatisticsResultNode statisticsNode = (StatisticsResultNode) node;
            // The dialog receives the result's name field itself, not a string copied from it.
            StringBeedDialog.openDialog(WorkbenchUtils.shell(),
                    TITLE_RENAME_STATISTICS,
                    LBL_STATISTICS_NAME,
                    statisticsNode.getStatisticsResult().name);

        } else {
            // This is reached for any first element that is not a StatisticsResultNode. With
            // assertions disabled, the command then does nothing.
            assert false : "Unhandled rename node. Should not occur!";
        }
    }

}
