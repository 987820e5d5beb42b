/*
 * Reads the toggle state from the command's evaluation context and opens the chosen perspective in
 * the active window. A failure to open it is turned into an ExecutionException for the command
 * framework.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.perspective.Perspective;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.sourceprovider.ToggleWizardButtonSourceProvider;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The tool-bar toggle between the analysis wizard and the classic perspective: shows the one that
 * is not active, as told by {@link ToggleWizardButtonSourceProvider}.
 */
public class ToggleAnalysisWizardHandler extends AbstractHandler {

    private static final String ANALYSE_WIZARD_PERSPECTIVE_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardPerspective";

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // The checked form throws ExecutionException when no window is active, rather than
        // returning null.
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
        Object state = HandlerUtil.getVariable(event, ToggleWizardButtonSourceProvider.TOGGLE_WIZARD_STATE);
        // Only the DISABLED state leads to the wizard perspective. Any other value, including null
        // when the variable is not set, opens Perspective.ID_PERSPECTIVE.
        String perspectiveId = ToggleWizardButtonSourceProvider.DISABLED.equals(state)
                ? ANALYSE_WIZARD_PERSPECTIVE_ID : Perspective.ID_PERSPECTIVE;
        try {
            window.getWorkbench().showPerspective(perspectiveId, window);
        } catch (WorkbenchException e) {
            // The message names the perspective that failed.
            throw new ExecutionException("Cannot open the perspective " + perspectiveId, e);
        }
        return null;
    }
}
