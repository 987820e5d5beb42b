/*
 * Sets up the analysis wizard perspective with no editor area and one standalone view, and leaves
 * the layout movable rather than fixed.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class AnalysisWizardPerspective implements IPerspectiveFactory {

	private static final String analysisWizardViewId = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardView";
	
	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);	
	
		// The view has no title bar (false) and sits on top, taking 0.95 of the space next to the
		// given reference id.
		layout.addStandaloneView(analysisWizardViewId, false, IPageLayout.TOP, (float)0.95, "org.eclipse.ui.editorss");
		layout.setFixed(false);
	}
}
