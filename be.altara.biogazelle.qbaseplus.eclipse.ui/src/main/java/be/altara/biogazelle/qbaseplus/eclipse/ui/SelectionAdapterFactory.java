/*
 * Builds SWT selection listeners that, on each widget selection, ask the workbench evaluation
 * service to re-evaluate the given property ids through ServiceRequestEvaluationUtil.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class SelectionAdapterFactory {
    
    private SelectionAdapterFactory() {
        
    }
    
    /**
     * The varargs array is captured, so every selection re-requests the same properties.
     */
    public static SelectionAdapter getSelectionAdapter(final ServiceRequestEvaluationEnum... serviceRequestEvaluationEnums) {
        return new SelectionAdapter() {
            
            @Override
            public void widgetSelected(SelectionEvent e) {
                ServiceRequestEvaluationUtil.requestServiceEvaluation(serviceRequestEvaluationEnums);
            }
        };
    }

}
