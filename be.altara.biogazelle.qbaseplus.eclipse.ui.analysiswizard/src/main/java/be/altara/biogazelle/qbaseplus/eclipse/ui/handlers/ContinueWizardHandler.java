/*
 * Command handler that leaves the analysis wizard's editor stage. It closes every editor in the
 * active page, hides the editor area and then turns off the shared continue flag held by the
 * CanContinueSourceProvider registered under TOGGLE_WIZARD_CONTINUE_STATE.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.sourceprovider.CanContinueSourceProvider;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.ISourceProviderService;

public final class ContinueWizardHandler extends AbstractHandler {
	public ContinueWizardHandler() {
	}

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final IWorkbenchPage page = window.getActivePage();

		// Passing false closes the editors without saving them or asking to save, so unsaved
		// changes are dropped.
		page.closeEditors(page.getEditorReferences(), false);
		page.setEditorAreaVisible(false);
		disableContinueWizardButton();

		return null;
	}

	private void disableContinueWizardButton() {
		getContinueWizardSourceProvider().toggleCanContinueWizard(false);
	}

	private CanContinueSourceProvider getContinueWizardSourceProvider() {
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// The provider is looked up from the active window's source provider service on each call
		// and then cast, so it must be registered under that name with this type.
		final ISourceProviderService service = (ISourceProviderService) window.getService(ISourceProviderService.class);
		return (CanContinueSourceProvider) service.getSourceProvider(CanContinueSourceProvider.TOGGLE_WIZARD_CONTINUE_STATE);
	}
}
