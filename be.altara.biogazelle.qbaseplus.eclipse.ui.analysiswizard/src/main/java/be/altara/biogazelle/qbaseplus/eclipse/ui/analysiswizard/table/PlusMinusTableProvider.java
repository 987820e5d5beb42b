package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import java.util.List;

/**
 * This class is responsible for providing
 * the data of the {@link PlusMinusResultTable}.
 */
public class PlusMinusTableProvider {

    /**
     * {@link PlusMinusTableProvider} instance
     */
    private static PlusMinusTableProvider uniquePlusMinusTableProvider;

    /**
     * The {@link List} of {@link PlusMinusDataElement}' that
     * are part of this provider.
     */
    private List<PlusMinusDataElement> plusMinusDataElements;

    /**
     * Private constructor for the {@link PlusMinusTableProvider}
     */
    private PlusMinusTableProvider() {

    }

    /**
     *
     * @return
     *      Returns the {@link PlusMinusTableProvider} instance.
     */
    public static PlusMinusTableProvider getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // instance. All result tables therefore read one shared list.
        if (uniquePlusMinusTableProvider == null) {
            uniquePlusMinusTableProvider = new PlusMinusTableProvider();
        }
        return uniquePlusMinusTableProvider;
    }

    /**
     *
     * @return
     *      Returns the {@link PlusMinusDataElement}' that are part
     *      of this {@link PlusMinusTableProvider}
     */
    public List<PlusMinusDataElement> getPlusMinusDataElements() {
        // This returns the stored list itself, not a copy. It is null until a list is set.
        return plusMinusDataElements;
    }

    /**
     *
     * @param plusMinusDataElements
     *      The {@link PlusMinusDataElement}' that must be
     *      part of this {@link PlusMinusTableProvider}.
     */
    public void setPlusMinusDataElements(List<PlusMinusDataElement> plusMinusDataElements) {
        // The reference is kept as given, so later changes the caller makes to that list show up
        // in the table input.
        this.plusMinusDataElements = plusMinusDataElements;
    }
}
