/*
 * Technical quality control page for reference gene selection; it sets only its page name and
 * title on the inherited page.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;

public final class SelectionOfReferenceGenesTechnicalQualityControlPage  extends AnalysisTechnicalQualityControlPage {
	
	public SelectionOfReferenceGenesTechnicalQualityControlPage() {
		super("AIM selection of reference genes technical control page");
		setTitle(AnalysisWizardIdentifierFactory.getTitleForReferenceGenesTechnicalQualityControl());
	}
}
