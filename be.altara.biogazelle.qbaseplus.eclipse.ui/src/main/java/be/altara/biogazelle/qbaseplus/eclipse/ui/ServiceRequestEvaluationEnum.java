/*
 * Lists the property ids that the UI asks the workbench evaluation service to re-evaluate. Each
 * constant carries its fully qualified id, which ServiceRequestEvaluationUtil passes to
 * requestEvaluation.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui;

public enum ServiceRequestEvaluationEnum {

    CAN_COPY_EXPERIMENTEDITOR("be.altara.biogazelle.qbaseplus.eclipse.ui.canCopyExperimentEditor"),
    CAN_PASTE_EXPERIMENTEDITOR("be.altara.biogazelle.qbaseplus.eclipse.ui.canPasteExperimentEditor"),
    CAN_PRINT_EXPERIMENTEDITOR("be.altara.biogazelle.qbaseplus.eclipse.ui.canPrintExperimentEditor"), 
    CAN_UNDO("be.altara.biogazelle.qbaseplus.eclipse.ui.canUndo"), 
    CAN_REDO("be.altara.biogazelle.qbaseplus.eclipse.ui.canRedo");
    
    private String serviceDescription;
    
    private ServiceRequestEvaluationEnum(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }
    
    /**
     * Returns the id string handed to IEvaluationService.requestEvaluation.
     */
    public String getServiceDescription() {
        return this.serviceDescription;
    }
}
