package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * Store the filled in data of the target table.
 * 
 */
public final class TargetTableProvider {

    /**
     * The singleton instance.
     */
    private static TargetTableProvider uniqueTargetTableProvider;

    /**
     * Keep a reference to the target table data elements
     */
    private List<TargetTableDataElement> targetTableDataElements = Lists.newArrayList();

    /**
     * Starts with an empty list, not null, so getTargetTableDataElements never returns null unless
     * null is set.
     */
    private TargetTableProvider() {

    }

    /**
     * Get the target table provider singleton.
     * 
     * @return the target table provider
     */
    public static TargetTableProvider getInstance() {
        if (uniqueTargetTableProvider == null) {
            uniqueTargetTableProvider = new TargetTableProvider();
        }
        return uniqueTargetTableProvider;
    }

    // ====================== METHODS ======================

    /**
     * @return the list of TargetTableDataElements
     */
    public List<TargetTableDataElement> getTargetTableDataElements() {
        return this.targetTableDataElements;
    }

    /**
     * @param ttdes
     *            the list of TargetTableDataElements
     */
    public void setTargetTableDataElements(List<TargetTableDataElement> ttdes) {
        // Stores the caller's list itself rather than a copy.
        this.targetTableDataElements = ttdes;
    }
}
