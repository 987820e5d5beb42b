package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.adapter;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.sourceprovider.ToggleWizardButtonSourceProvider;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * Keeps the wizard/classic toggle state ({@link ToggleWizardButtonSourceProvider}) in step with the
 * perspective that is active.
 */
public class AnalysisWizardPerspectiveAdapter extends PerspectiveAdapter {

	private static final String ANALYSE_WIZARD_PERSPECTIVE_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardPerspective";

	/**
	 * Listens to the window's perspectives and takes the state from the one active now: a start may
	 * restore either perspective before this is installed.
	 */
	public void install(IWorkbenchWindow window) {
		window.addPerspectiveListener(this);
		perspectiveActivated(window.getActivePage(), window.getActivePage().getPerspective());
	}

	@Override
	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
		ISourceProviderService service = page.getWorkbenchWindow().getService(ISourceProviderService.class);
		ToggleWizardButtonSourceProvider provider = (ToggleWizardButtonSourceProvider) service
				.getSourceProvider(ToggleWizardButtonSourceProvider.TOGGLE_WIZARD_STATE);
		if (provider != null) {
			provider.toggleWizardButtonState(ANALYSE_WIZARD_PERSPECTIVE_ID.equals(perspective.getId()));
		}
	}
}
