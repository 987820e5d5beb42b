package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.semantics.Run;

import java.beans.PropertyChangeSupport;

/**
 * An instance of this class is a DTO
 * for data related to a {@link Run}.
 */
public final class RunTableDataElement extends AnalysisWizardTableDataElement {

    /**
     * The run
     */
    private Run run;

    /**
     * A boolean that indicates if the run
     * is included in the analysis or not.
     */
    private boolean selected;

    /**
     *
     * @return
     *      Returns the run of this
     *      {@link RunTableDataElement}
     */
    public Run getRun() {
        return run;
    }

    /**
     * Setter for the run
     * @param run
     *      The {@link Run} of this
     *      {@link RunTableDataElement}
     */
    public void setRun(Run run) {
        PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
        Run oldValue = this.run;
        this.run = run;
        // No event is fired when both the old and new runs are non-null and equal.
        propertyChangeSupport.firePropertyChange("run", oldValue, run);
    }

    /**
     *
     * @return
     *      True if this run has to be used.
     *      False otherwise.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Setter for the selected property
     * @param selected
     *      selected is true if this run
     *      has to be included in the analysis.
     */
    public void setSelected(boolean selected) {
        PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
        boolean oldValue = this.selected;
        this.selected = selected;
        // The boolean version fires only on a real change. Pressing "all" or "none" on rows
        // already in that state sends no events.
        propertyChangeSupport.firePropertyChange("selected", oldValue, selected);
    }
}
