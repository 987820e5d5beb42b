package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import java.util.List;

/**
 * <p>
 * provider of the data for the
 * {@link CalculatedEfficienciesStandardCurvesTable}. The provider is a singleton.
 * </p>
 */
public class CalculatedEfficienciesStandardCurvesTableDataProvider {

	/**
	 * Created lazily without synchronization, so getInstance must be called from a single thread.
	 */
	private static CalculatedEfficienciesStandardCurvesTableDataProvider	uniqueStandardCurvesTableProvider;

	/**
	 * Null until setStandardCurvesTableDataElements is called.
	 */
	private List<CalculatedEfficienciesStandardCurvesTableDataElement>	standardCurvesTableDataElements;

	/**
	 * Creates a new StandardCurvesTableDataProvider. The provider is returned
	 * as singleton through the method {@link #getInstance()}.
	 */
	private CalculatedEfficienciesStandardCurvesTableDataProvider() {

	}
	/**
	 * @return an instance of this {@link CalculatedEfficienciesStandardCurvesTableDataProvider}.
	 */
	public static CalculatedEfficienciesStandardCurvesTableDataProvider getInstance() {
		if (uniqueStandardCurvesTableProvider == null) {
			uniqueStandardCurvesTableProvider = new CalculatedEfficienciesStandardCurvesTableDataProvider();
		}
		return uniqueStandardCurvesTableProvider;
	}

	/**
	 * @return the last set {@link List} of
	 *         {@link CalculatedEfficienciesStandardCurvesTableDataElement}
	 */
	public List<CalculatedEfficienciesStandardCurvesTableDataElement> getStandardCurvesTableDataElements() {
		// Returns the live list, or null if none has been set.
		return this.standardCurvesTableDataElements;
	}

	/**
	 * Sets the last set {@link List} of
	 * {@link CalculatedEfficienciesStandardCurvesTableDataElement} to the given list of
	 * {@link CalculatedEfficienciesStandardCurvesTableDataElement}.
	 * 
	 * @param standardCurvesTableDataElements
	 *            the new list of stored {@link CalculatedEfficienciesStandardCurvesTableDataElement} to set
	 */
	public void setStandardCurvesTableDataElements(final List<CalculatedEfficienciesStandardCurvesTableDataElement> standardCurvesTableDataElements) {
		// Stores the given reference as is.
		this.standardCurvesTableDataElements = standardCurvesTableDataElements;
	}

}
