package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

/**
 * Defines the reference targets that should be analyzed separately, together
 * with the currently selected targets of interest.
 * 
 * 
 */
public final class SeparateReferenceTargetTableDataElementRow extends ReferenceTargetTableDataElement {
    /**
     * This row always shows an empty target name.
     */
    @Override
    public String getTargetName() {
        return ""; //$NON-NLS-1$
    }
}
