/*
 * Carries the part that changed to AmplificationEfficiencyPartListener.partChanged.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae;

public class AmplificationEfficiencyPartChangedEvent {
    
    private AmplificationEfficiencyPart part;
    
    public AmplificationEfficiencyPartChangedEvent(AmplificationEfficiencyPart part) {
        // The part is required; with assertions enabled, a null part fails here.
        assert part != null;
        this.part = part;
    }

    public AmplificationEfficiencyPart getPart() {
        return this.part;
    }
}
