/*
 * Receives an event naming the amplification efficiency part that changed.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae;

public interface AmplificationEfficiencyPartListener {

    public void partChanged(AmplificationEfficiencyPartChangedEvent event);

}
