package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

/**
 * Data element for the {@link AssayValidationEfficienciesStandardCurvesTable}, extends
 * {@link AnalysisWizardTableDataElement}
 */
public final class AssayValidationEfficienciesStandardCurvesTableDataElement extends AnalysisWizardTableDataElement {

	/**
	 * Property name of the change event fired by setSelected; listeners must match this exact
	 * string.
	 */
	public static final String	SELECTED_CURVES_TABLE_PROPERTY	= "SelectedStandardCurvesTable";

	/**
	 * {@link Sample} of which this object is the data element.
	 */
	private Sample							sample;
	/**
	 * The {@link SampleType} of the {@link Sample} of this {@link AssayValidationEfficienciesStandardCurvesTableDataElement}
	 */
	private SampleType sampleType;
	private boolean							selected	= false;

	/**
	 * @return The {@link Sample} of which this object is the data element.
	 */
	public Sample getSample() {
		return this.sample;
	}

	/**
	 * Sets the {@link #sample} field of this {@link AssayValidationEfficienciesStandardCurvesTableDataElement}. Also sets
	 * the {@link #sampleType} of this {@link AssayValidationEfficienciesStandardCurvesTableDataElement}
	 * 
	 * @param sample
	 *            the sample to set
	 * 
	 */
	public void setSample(final Sample sample) {
		// The sample type is read before the sample is stored, so a null sample throws here and
		// leaves both fields unchanged. It is captured once, so getSampleType keeps the type the
		// sample had at this moment, even after the editing support changes it.
		this.sampleType = sample.sampleType.get();
		this.sample = sample;
	}


	/**
	 * @return a check that indicates if the data element is selected.
	 */
	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * @param selected
	 *            sets the field {@link #selected}
	 */
	public void setSelected(final boolean selected) {
		// The old value is read before the assignment inside the argument list, so the event
		// carries the old and new value in that order.
		this.propertyChangeSupport.firePropertyChange(SELECTED_CURVES_TABLE_PROPERTY, this.selected, this.selected = selected);
	}

	/**
	 * @return the name of the {@link Sample} for which this object is a data element.
	 *         If the {@link #sample} field is <code>null</code> <code>null</code> will be returned.
	 */
	public String getSampleName() {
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

	/**
	 * @return  the {@link SampleType} of the {@link Sample} of this data element
	 */
	public SampleType getSampleType() {
	  // This is the type captured by setSample, not the sample's current type.
	  return this.sampleType;
  }
}
