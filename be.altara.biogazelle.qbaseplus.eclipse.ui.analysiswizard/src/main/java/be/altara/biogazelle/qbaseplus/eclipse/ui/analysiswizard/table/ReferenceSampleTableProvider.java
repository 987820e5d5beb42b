package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * This class is responsible for providing the data for
 * the reference sample table.
 */
public final class ReferenceSampleTableProvider {

    /**
     * This is the unique {@link ReferenceSampleTableProvider} instance
     */
    private static ReferenceSampleTableProvider uniqueReferenceSampleTableProvider;

    /**
     * The {@link ReferenceSampleTableDataElement}'s that are necessary to provide
     * the data for the table.
     */
    private List<ReferenceSampleTableDataElement> referenceSampleDataElements = Lists.newArrayList();

    /**
     * Private constructor.
     * This class cannot be instantiated from the outside.
     */
    private ReferenceSampleTableProvider() {
    }

    /**
     *
     * @return
     *      Returns the {@link ReferenceSampleTableProvider}'s instance
     */
    public static ReferenceSampleTableProvider getInstance() {
        // The instance is created on the first call, and later calls return that same instance.
        if (uniqueReferenceSampleTableProvider == null) {
            uniqueReferenceSampleTableProvider = new ReferenceSampleTableProvider();
        }
        return uniqueReferenceSampleTableProvider;
    }

    /**
     * Returns the list of {@link ReferenceSampleTableDataElement}'s of this
     * {@link ReferenceSampleTableProvider}
     *
     * @return
     *      the list of {@link ReferenceSampleTableDataElement}
     */
    public List<ReferenceSampleTableDataElement> getReferenceSampleDataElements() {
        // This returns the live list, so changes a caller makes to it change the table input
        // directly.
        return referenceSampleDataElements;
    }

    /**
     * Sets the {@link ReferenceSampleTableDataElement}'s list.
     *
     * @param referenceSampleDataElements
     */
    public void setReferenceSampleDataElements(List<ReferenceSampleTableDataElement> referenceSampleDataElements) {
        // Any list is accepted, including null. A null list replaces the initial empty list and
        // becomes the table input.
        this.referenceSampleDataElements = referenceSampleDataElements;
    }

}
