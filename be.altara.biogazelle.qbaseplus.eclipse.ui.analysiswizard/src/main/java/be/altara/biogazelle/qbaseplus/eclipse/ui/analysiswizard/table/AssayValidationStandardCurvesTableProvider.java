package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * <p>
 * Very simple data provider for the {@link AssayValidationEfficienciesStandardCurvesTable}.
 * The only need is to hold the objects that are set to the table.
 * This is done as a singleton. Via {@link #setAssayValidationDataElements(List)} and
 * {@link #getAssayValidationDataElements()} the user of this class can set the data to the table and request the data that is 
 * to be set to the table.
 * </p>
 */
public final class AssayValidationStandardCurvesTableProvider {

	/**
	 * Created lazily without synchronization, so getInstance must be called from a single thread.
	 */
	private static AssayValidationStandardCurvesTableProvider	uniqueTableProvider;

	/**
	 * Starts as an empty list, so the table input is not null before the first set.
	 */
	private List<AssayValidationEfficienciesStandardCurvesTableDataElement>	assayValidationDataElements	= Lists.newArrayList();

	/**
	 * Private constructor for this singleton
	 */
	private AssayValidationStandardCurvesTableProvider() {

	}

	/**
	 * Creates a new assay validation table provider. The provider is returned
	 * as singleton through this method.
	 * 
	 * @return an instance of this {@link AssayValidationStandardCurvesTableProvider}.
	 */
	public static AssayValidationStandardCurvesTableProvider getInstance() {
		if (uniqueTableProvider == null) {
			uniqueTableProvider = new AssayValidationStandardCurvesTableProvider();
		}
		return uniqueTableProvider;
	}


	/**
	 * @return The last set {@link List} of
	 *         {@link AssayValidationEfficienciesStandardCurvesTableDataElement}
	 */
	public List<AssayValidationEfficienciesStandardCurvesTableDataElement> getAssayValidationDataElements() {
		// Returns the live list, so changes made by a caller are seen by the table.
		return this.assayValidationDataElements;
	}

	/**
	 * Sets the last set {@link List} of
	 * {@link AssayValidationEfficienciesStandardCurvesTableDataElement} to the given list of
	 * {@link AssayValidationEfficienciesStandardCurvesTableDataElement}.
	 * 
	 * @param assayValidationDataElements
	 *            the new list of stored {@link AssayValidationEfficienciesStandardCurvesTableDataElement} to set
	 */
	public void setAssayValidationDataElements(final List<AssayValidationEfficienciesStandardCurvesTableDataElement> assayValidationDataElements) {
		// Stores the given reference as is; a null list becomes the table input.
		this.assayValidationDataElements = assayValidationDataElements;
	}

}
