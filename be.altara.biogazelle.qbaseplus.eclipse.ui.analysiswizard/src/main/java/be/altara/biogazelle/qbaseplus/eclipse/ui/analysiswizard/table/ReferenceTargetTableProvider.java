package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import java.util.List;

/**
 * This class is responsible for providing the data for
 * the reference target table.
 */
public final class ReferenceTargetTableProvider {

    /**
     * This is the unique {@link ReferenceTargetTableProvider} instance
     */
    private static ReferenceTargetTableProvider uniqueReferenceTargetTableProvider;

    /**
     * The {@link ReferenceTargetTableDataElement}'s that are necessary to provide
     * the data for the table.
     */
    private List<ReferenceTargetTableDataElement> referenceTargetTableDataElements;

    /**
     * Private constructor.
     * This class cannot be instantiated from the outside.
     */
    private ReferenceTargetTableProvider() {
    }

    /**
     *
     * @return
     *      Returns the {@link ReferenceTargetTableProvider} instance
     */
    public static ReferenceTargetTableProvider getInstance() {
        // The instance is created on the first call, and later calls return that same instance.
        if (uniqueReferenceTargetTableProvider == null) {
            uniqueReferenceTargetTableProvider = new ReferenceTargetTableProvider();
        }
        return uniqueReferenceTargetTableProvider;
    }

    /**
     * Returns the list of {@link ReferenceTargetTableDataElement}'s of this
     * {@link ReferenceTargetTableProvider}
     *
     * @return
     *      the list of {@link ReferenceTargetTableDataElement}
     */
    public List<ReferenceTargetTableDataElement> getReferenceTargetTableDataElements() {
        // There is no initial list, so this returns null until a list is set. This is unlike the
        // reference sample provider, which starts with an empty list.
        return referenceTargetTableDataElements;
    }

    /**
     * Sets the {@link ReferenceTargetTableDataElement}'s list.
     *
     * @param referenceTargetTableDataElements
     */
    public void setReferenceTargetTableDataElements(List<ReferenceTargetTableDataElement> referenceTargetTableDataElements) {
        // The reference is kept as given, not copied.
        this.referenceTargetTableDataElements = referenceTargetTableDataElements;
    }

}
