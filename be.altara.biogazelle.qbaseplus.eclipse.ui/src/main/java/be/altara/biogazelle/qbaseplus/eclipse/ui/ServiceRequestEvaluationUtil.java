/*
 * Asks the workbench evaluation service to re-evaluate the property ids carried by the given enum
 * constants. Expressions that depend on those properties are then recomputed.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.IEvaluationService;

public class ServiceRequestEvaluationUtil {
    
    private ServiceRequestEvaluationUtil() {
        
    }
    
    public static void requestServiceEvaluation(final ServiceRequestEvaluationEnum... serviceRequestEnums) {
        // Does nothing at all when the semantics plugin is not loaded or the workbench is not
        // running.
        if (SemanticsPlugin.getDefault() != null && PlatformUI.isWorkbenchRunning()) {
            final IEvaluationService service = (IEvaluationService) SemanticsPlugin.getDefault().getWorkbench().getService(IEvaluationService.class);
            // syncExec runs the requests on the UI thread and blocks the caller until they finish;
            // an empty argument list requests nothing.
            Display.getDefault().syncExec(new Runnable() {
                
                public void run() {
                    for (ServiceRequestEvaluationEnum sree: serviceRequestEnums) {
                        service.requestEvaluation(sree.getServiceDescription());    
                    }
                    
                }
            });
        }
    }

}
