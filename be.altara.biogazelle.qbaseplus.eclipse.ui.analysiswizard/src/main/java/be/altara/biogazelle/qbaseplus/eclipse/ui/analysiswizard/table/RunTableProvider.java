package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.Collection;
import java.util.List;

/**
 * Store the filled in data of the run table.
 * 
 */
public final class RunTableProvider {

    /**
     * The singleton instance.
     */
    private static RunTableProvider uniqueRunTableProvider;

    /**
     * A list of runs with the necessary columns.
     */
    private List<RunTableDataElement> runTableDataElements;

    private RunTableProvider() {

    }

    /**
     * Get the run table provider singleton.
     * 
     * @return the run table provider
     */
    public static RunTableProvider getInstance() {
        // Created lazily on the first call; every later call returns the same instance.
        if (uniqueRunTableProvider == null) {
            uniqueRunTableProvider = new RunTableProvider();
        }
        return uniqueRunTableProvider;
    }

    // ====================== METHODS ======================

    /**
     * @return the list of RunTableDataElements
     */
    public List<RunTableDataElement> getRunTableDataElements() {
        // Null until setRunTableDataElements has been called.
        return this.runTableDataElements;
    }

    /**
     * @param rtdes
     *            the list of RunTableDataElements
     */
    public void setRunTableDataElements(List<RunTableDataElement> rtdes) {
        // Stores the caller's list itself, so later changes to that list show through this
        // provider.
        this.runTableDataElements = rtdes;
    }

    /**
     * @return all runTableDataElements that are selected
     */
    public Collection<RunTableDataElement> getSelectedRuns() {
        // Keeps only the rows whose checkbox is ticked.
        Predicate<RunTableDataElement> predicate = new Predicate<RunTableDataElement>() {
            public boolean apply(RunTableDataElement run) {
                return run.isSelected();
            }
        };
        // The returned collection is a live Guava view over the list, so later selection changes
        // show up in it. The list must be set first.
        Collection<RunTableDataElement> selectedRuns = Collections2.filter(this.runTableDataElements, predicate);
        return selectedRuns;
    }
}
