/*
 * Starts the workbench, shows the analysis wizard perspective and runs the toggle command twice
 * through the handler service, checking the active perspective and the source provider's state
 * after each run. It then imitates a start that restores the classic perspective: the provider is
 * put in the state it has at a start, and installing a new perspective adapter must bring it to
 * the classic state. It ends by showing the analysis wizard perspective again.
 */
package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.adapter.AnalysisWizardPerspectiveAdapter;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.sourceprovider.ToggleWizardButtonSourceProvider;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * A9: the tool-bar toggle leaves the analysis wizard for the classic perspective and comes back, and the toggle's
 * state follows the active perspective, also the one a start restores (the state is taken from it as the start
 * installs the perspective adapter).
 */
public final class ToggleCheck implements Runnable {

    /**
     * The same key serves as the provider's id for the lookup and as the key in the provider's
     * state map.
     */
    private static final String STATE = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.AnalysisWizardSourceProvider.active";

    @Override
    public void run() {
        try {
            Workbench.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Workbench.ui(() -> {
            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            // Starting from the wizard perspective makes the first toggle lead to the classic one.
            window.getWorkbench().showPerspective("be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardPerspective", window);
            toggle(window);
            Check.equal("be.altara.biogazelle.qbaseplus.eclipse.ui.ide.perspective", window.getActivePage().getPerspective().getId(),
                    "perspective after the toggle");
            Check.equal("CLASSIC_PERSPECTIVE", state(window), "toggle state in the classic perspective");
            toggle(window);
            Check.equal("be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardPerspective",
                    window.getActivePage().getPerspective().getId(), "perspective after the second toggle");
            Check.equal("ANALYSE_WIZARD_PERSPECTIVE", state(window), "toggle state in the analysis wizard");
            // After the classic perspective is shown, the provider is forced back to its start
            // value, so only the adapter's install can move the state to CLASSIC_PERSPECTIVE.
            window.getWorkbench().showPerspective(WizardDialogs.CLASSIC, window);
            ((ToggleWizardButtonSourceProvider) window.getService(ISourceProviderService.class).getSourceProvider(STATE))
                    .toggleWizardButtonState(true); // the provider's state at a start
            new AnalysisWizardPerspectiveAdapter().install(window);
            Check.equal("CLASSIC_PERSPECTIVE", state(window), "toggle state in a restored classic perspective");
            // Leaves the analysis wizard perspective active when the check ends.
            window.getWorkbench().showPerspective("be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardPerspective", window);
            return null;
        });
    }

    /**
     * Runs the command as its tool-bar button would, with no triggering event.
     */
    private static void toggle(IWorkbenchWindow window) throws Exception {
        window.getService(IHandlerService.class).executeCommand("be.altara.biogazelle.qbaseplus.eclipse.ui.ide.toggleAnalysisWizard", null);
    }

    /**
     * Reads the value the provider holds under STATE right now, such as CLASSIC_PERSPECTIVE.
     */
    private static Object state(IWorkbenchWindow window) {
        return window.getService(ISourceProviderService.class).getSourceProvider(STATE).getCurrentState().get(STATE);
    }
}
