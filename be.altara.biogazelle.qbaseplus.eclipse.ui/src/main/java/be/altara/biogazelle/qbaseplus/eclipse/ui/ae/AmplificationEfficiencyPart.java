/*
 * Defines a source that AmplificationEfficiencyPartListener instances can be added to and removed
 * from.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae;

public interface AmplificationEfficiencyPart {

    public void addAmplificationEfficiencyPartListener(AmplificationEfficiencyPartListener listener);

    public void removeAmplificationEfficiencyPartListener(AmplificationEfficiencyPartListener listener);
    

}
