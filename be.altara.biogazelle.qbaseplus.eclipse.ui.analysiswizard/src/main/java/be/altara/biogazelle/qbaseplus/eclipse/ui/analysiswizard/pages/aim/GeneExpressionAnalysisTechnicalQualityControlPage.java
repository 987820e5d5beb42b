/*
 * Technical quality control page for gene expression analysis; it sets only its page name and
 * title and inherits everything else.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;

public class GeneExpressionAnalysisTechnicalQualityControlPage  extends AnalysisTechnicalQualityControlPage {

	public GeneExpressionAnalysisTechnicalQualityControlPage() {
		super("AIM gene expression anqlysis: technical quality control");
		setTitle(AnalysisWizardIdentifierFactory.getTitleForGeneExpressionTechnicalQualityControl());
	}

}
