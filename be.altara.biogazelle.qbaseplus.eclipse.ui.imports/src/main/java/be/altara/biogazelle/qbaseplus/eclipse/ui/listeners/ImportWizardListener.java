package be.altara.biogazelle.qbaseplus.eclipse.ui.listeners;

/**
 * This interface is for the transfer of import job completed event.
 */
public interface ImportWizardListener {

    /**
     * Called when import job completed.
     */
    public void importJobFinished();

}
