package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

/**
 * <p>
 * Data element for the {@link CalculatedEfficienciesStandardCurvesTable}, can be linked to a {@link Sample} instance.
 * </p>
 */
public class CalculatedEfficienciesStandardCurvesTableDataElement {

	/**
	 * The sample represented by this CalculatedEfficienciesStandardCurvesTableDataElement
	 */
	private Sample	sample;

	/**
	 * @return The sample represented by this CalculatedEfficienciesStandardCurvesTableDataElement
	 */
	public Sample getSample() {
		return this.sample;
	}

	/**
	 * Sets the sample represented by this CalculatedEfficienciesStandardCurvesTableDataElement
	 * 
	 * @param sample The sample to set
	 */
	public void setSample(final Sample sample) {
		// No change event is fired here, because this class does not extend
		// AnalysisWizardTableDataElement.
		this.sample = sample;
	}

	/**
	 * @return the name of the {@link Sample} for which this object is a data element.
	 *         If the {@link #sample} field is <code>null</code> <code>null</code> will be returned.
	 */
	public String getSampleName() {
		// Returns null when no sample is set.
		if (isSampleNotNull()) {
			return this.getSample().name.get();
		}
		return null;
	}

	/**
	 * @return the quantity of the {@link Sample} for which this object is a data element.
	 *         If the {@link #sample} field is <code>null</code> <code>null</code> will be returned.
	 */
	public Double getQuantity() {
		if (isSampleNotNull()) {
			return this.getSample().quantity.get();
		}
		return null;
	}

	/**
	 * @return <code>true</code> if the field {@link #sample} is not <code>null</code>,
	 *         <code>false</code> otherwise.
	 */
	private boolean isSampleNotNull() {
		if (this.getSample() != null) {
			return true;
		}
		return false;
	}
}
