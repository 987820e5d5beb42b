/*
 * Reuses the technical quality control page for assay validation, changing only its page name and
 * title.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;

public final class AssayValidationTechnicalControlPage extends AnalysisTechnicalQualityControlPage {

    public AssayValidationTechnicalControlPage() {
        super("AIM assay validation technical control page");

        this.setTitle(AnalysisWizardIdentifierFactory.getTitleForAssayValidationTechnicalQualityControl());
    }
}
