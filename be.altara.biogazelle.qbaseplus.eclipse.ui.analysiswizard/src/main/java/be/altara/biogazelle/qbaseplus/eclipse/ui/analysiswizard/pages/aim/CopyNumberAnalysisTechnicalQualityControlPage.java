/*
 * Reuses the technical quality control page for copy number analysis, setting only its own page
 * name and title.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;

public final class CopyNumberAnalysisTechnicalQualityControlPage extends AnalysisTechnicalQualityControlPage {

    public CopyNumberAnalysisTechnicalQualityControlPage() {
        super("AIM copy number analysis: technical quality control");

        this.setTitle(AnalysisWizardIdentifierFactory.getTitleForCopyNumberAnalysisTechnicalQualityControl());
    }
}
