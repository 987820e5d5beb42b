/*
 * Command handler that copies to the clipboard by delegating to the active part when that part
 * implements SupportCopyEditor. For any other part, or no part, the command does nothing.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportCopyEditor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class CopyHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        if (part instanceof SupportCopyEditor) {
            ((SupportCopyEditor) part).copyContentsToClipboard();
        }
        return null;
    }
}
