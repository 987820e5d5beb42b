/*
 * Watches workbench parts to drive the analysis wizard's continue flag and to bring the wizard
 * view back. Opening any part asks the shared CanContinueSourceProvider to enable the flag.
 * Closing one of five known editors disables the flag and restores the view. The sample properties
 * editor does this on every close, the other four only once the active page has no editors left.
 * Every lookup goes through the active workbench window at call time, so the listener keeps no
 * state of its own.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.listeners;

import be.altara.biogazelle.qbaseplus.eclipse.ui.sourceprovider.CanContinueSourceProvider;

import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.ISourceProviderService;

public class AnalysisWizardPartListener implements IPartListener2 {
	private static final String ANALYSIS_WIZARD_VIEW = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardView";

	@Override
	public void partClosed(final IWorkbenchPartReference partReference) {
		// Calling equals on the literal keeps a null part id from throwing.
		if ("be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.editors.samplePropertiesEditor".equals(partReference.getId())) {
			disableContinueWizardButton();
			reopenAnalysisWizard();
		}
		if ("be.altara.biogazelle.qbaseplus.eclipse.ui.editors.runEditor".equals(partReference.getId()))
			handleReopenAnalysisWizard();
		if ("be.altara.biogazelle.qbaseplus.eclipse.ui.editors.replicatesControlEditor".equals(partReference.getId()))
			handleReopenAnalysisWizard();
		if ("be.altara.biogazelle.qbaseplus.eclipse.ui.editors.plusMinusControlEditor".equals(partReference.getId()))
			handleReopenAnalysisWizard();
		if ("be.altara.biogazelle.qbaseplus.eclipse.ui.editors.sampleQualityControlEditor".equals(partReference.getId()))
			handleReopenAnalysisWizard();
	}

	private void handleReopenAnalysisWizard() {
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final IWorkbenchPage activePage = window.getActivePage();
		// With no active page nothing happens, and the flag keeps its current value.
		if (activePage != null)
			if (activePage.getEditorReferences().length < 1) {
				disableContinueWizardButton();
				reopenAnalysisWizard();
			}
	}

	private void reopenAnalysisWizard() {
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final IWorkbenchPage activePage = window.getActivePage();
		if (activePage != null) {
			final IViewReference viewReference = activePage.findViewReference(ANALYSIS_WIZARD_VIEW);
			// The state change and the zoom toggle act on the view reference found in this page,
			// and only after them does showView open or activate the view.
			activePage.setPartState(viewReference, IWorkbenchPage.STATE_MINIMIZED);
			activePage.toggleZoom(viewReference);
			// Any exception from showView is swallowed, so handling a close event never throws
			// from here.
			try {
				activePage.showView(ANALYSIS_WIZARD_VIEW);
			} catch (Exception e) {
				// ignore
			}
		}
	}

	@Override
	public void partOpened(final IWorkbenchPartReference partReference) {
		// This runs for every part that opens, views included, not only the tracked editors; the
		// provider still keeps the flag off outside the analysis wizard perspective.
		enableContinueWizardButton();
	}

	private void enableContinueWizardButton() {
		getContinueWizardSourceProvider().toggleCanContinueWizard(true);
	}

	private void disableContinueWizardButton() {
		getContinueWizardSourceProvider().toggleCanContinueWizard(false);
	}

	private CanContinueSourceProvider getContinueWizardSourceProvider() {
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final ISourceProviderService service = (ISourceProviderService) window.getService(ISourceProviderService.class);
		return (CanContinueSourceProvider) service.getSourceProvider(CanContinueSourceProvider.TOGGLE_WIZARD_CONTINUE_STATE);
	}

	@Override
	public void partActivated(final IWorkbenchPartReference partReference) {
		// intentionally blank
	}

	@Override
	public void partBroughtToTop(final IWorkbenchPartReference partReference) {
		// intentionally blank
	}

	@Override
	public void partDeactivated(final IWorkbenchPartReference partReference) {
		// intentionally blank
	}

	@Override
	public void partHidden(final IWorkbenchPartReference partReference) {
		// intentionally blank
	}

	@Override
	public void partInputChanged(final IWorkbenchPartReference partReference) {
		// intentionally blank
	}

	@Override
	public void partVisible(final IWorkbenchPartReference partReference) {
		// intentionally blank
	}

}
