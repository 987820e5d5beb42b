package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;

import java.beans.PropertyChangeSupport;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * This class represents all the columns belonging to a row. Together
 * with a <code>Target</code> describe the datamodel behind a row.
 * 
 * 
 */
public final class TargetTableDataElement extends AnalysisWizardTableDataElement {

    public static final String TARGET_TABLE_SET_SELECTED = "TargetTableSelected";

    // ==================== COMPONENTS =====================

    /**
     * Determines if a target is currently selected
     */
    private boolean selected = false;

    /**
     * The target that needs to be shown in the corresponding row.
     */
    private Target target;

    // ==================== METHODS =====================

    /**
     * @return the target
     */
    public Target getTarget() {
        return this.target;
    }

    /**
     * @param targetToSet
     *            the target to set
     */
    public void setTarget(Target targetToSet) {
        // The change event is fired before selected is adjusted. No event is fired for that
        // adjustment.
        PropertyChangeSupport support = this.propertyChangeSupport;
        Object oldValue = this.target;
        this.target = targetToSet;
        support.firePropertyChange("TargetTableTarget", oldValue, targetToSet); //$NON-NLS-1$
        // The target must not be null. A reference target forces the row to selected. Any other
        // type leaves selected unchanged.
        if (targetToSet.targetType.get() == TargetType.REFERENCE_TARGET) {
            this.selected = true;
        }
    }

    /**
     * @return the selected
     */
    public boolean isSelected() {
        return this.selected;
    }

    /**
     * @param selectedToSet
     *            the selected to set
     */
    public void setSelected(boolean selectedToSet) throws IllegalEditException {
        // Runs first so that, if the model change throws, neither selected nor the listeners are
        // touched.
        updateTargetType();
        PropertyChangeSupport support = this.propertyChangeSupport;
        boolean oldValue = this.selected;
        this.selected = selectedToSet;
        support.firePropertyChange(TARGET_TABLE_SET_SELECTED, oldValue, selectedToSet);
    }

    /**
     * When selecting or unselecting the TargetTableDataElement, the targetType
     * of the <code>Target</code> needs to be changed in the semantic model.
     * 
     * @throws IllegalEditException
     *             <code>IllegalEditException</code> thrown on couldn't change
     *             <code>TargetType</code> of <code>Target</code>
     */
    private void updateTargetType() throws IllegalEditException {
        // swap reference target and target of interest
        TargetType targetType = this.getTarget().targetType.get();
        // Flips the type on every call, whatever value is being set. Types other than these two
        // are left alone.
        if (targetType == TargetType.REFERENCE_TARGET) {
            TargetUtil.changeTargetType(TargetType.TARGET_OF_INTEREST, this.getTarget());
        } else {
            if (targetType == TargetType.TARGET_OF_INTEREST) {
                TargetUtil.changeTargetType(TargetType.REFERENCE_TARGET, this.getTarget());
            }
        }
    }

}
