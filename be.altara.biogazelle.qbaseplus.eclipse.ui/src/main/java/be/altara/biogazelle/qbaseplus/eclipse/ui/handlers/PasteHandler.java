/*
 * Command handler that pastes from the clipboard by delegating to the active part when that part
 * implements SupportPasteEditor. For any other part, or no part, the command does nothing.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportPasteEditor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class PasteHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        if (part instanceof SupportPasteEditor) {
            ((SupportPasteEditor) part).pasteContentsFromClipboard();
        }
        return null;
    }
}
