package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

import java.beans.PropertyChangeSupport;

/**
 * This class serves as a DTO object for rows that
 * will be put in the reference samples table.
 */
public final class ReferenceSampleTableDataElement extends AnalysisWizardTableDataElement {

    /**
     * The regex to match a trailing zero decimal part of a number.
     */
    private static final String REGEX_REMOVE_DECIMAL_PART = "\\.0*$";

    /**
     * Static string for table that need to know if the
     * selected of a {@link ReferenceSampleTableDataElement}
     * has changed.
     */
    public static final String SELECTED_REFERENCE_SAMPLE_TABLE_PROPERTY = "SelectedReferenceSampleTable";

    /**
     * The {@link Sample} for this {@link ReferenceSampleTableDataElement}.
     */
    private Sample sample;

    /**
     * The selected property of the {@link ReferenceSampleTableDataElement}
     */
    private boolean selected = false;

    /**
     * The {@link SampleType} of this {@link ReferenceSampleTableDataElement},
     * as it was when the {@link Sample} was set.
     */
    private SampleType sampleType;


    /**
     * getter for sample
     * @return
     *      The {@link Sample} of the {@link ReferenceSampleTableDataElement}
     */
    public Sample getSample() {
        return sample;
    }

    /**
     * Setter for the {@link Sample} that is belonging to this
     * {@link ReferenceSampleTableDataElement}
     * @param sample
     */
    public void setSample(Sample sample) {
        // The type is read before any field changes, so a null sample throws NullPointerException
        // and leaves the element unchanged. The type is a snapshot: later changes to the sample's
        // type do not update it.
        this.sampleType = sample.sampleType.get();
        PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
        Sample oldValue = this.sample;
        this.sample = sample;
        // This event name is a literal and not the public constant. Listeners must use this exact
        // string.
        propertyChangeSupport.firePropertyChange("SampleReferenceSampleTable", oldValue, sample);
    }

    /**
     *
     * @return
     *      returns true if this {@link ReferenceSampleTableDataElement} is selected,
     *      false otherwise.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Setter for the selected property of a
     * {@link ReferenceSampleTableDataElement}.
     *
     * @param selected
     *      selected is true if this {@link ReferenceSampleTableDataElement}
     *      should be selected.
     */
    public void setSelected(boolean selected) {
        PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
        boolean oldValue = this.selected;
        this.selected = selected;
        // PropertyChangeSupport fires nothing when the old and new booleans are equal, so setting
        // the same value again notifies no one.
        propertyChangeSupport.firePropertyChange(SELECTED_REFERENCE_SAMPLE_TABLE_PROPERTY, oldValue, selected);

    }

    /**
     * Returns the sample name of this {@link ReferenceSampleTableDataElement}
     *
     * @return
     *      the sample name
     */
    public String getSampleName() {
        // Without a sample the name is null.
        if (isSampleNotNull()) {
            return this.getSample().name.get();
        }
        return null;
    }

    /**
     * Returns the copy number of this {@link ReferenceSampleTableDataElement}
     *
     * @return
     *      the copy number
     */
    public String getCopyNumber() {
        if(isSampleNotNull()){
            // The result is null when there is no sample or no positive-control quantity.
            if(this.getSample().quantityPositiveControl.get()!=null){
                Double copyNumber = this.getSample().quantityPositiveControl.get();
                String copyNumberString = copyNumber.toString();
                // Double.toString always contains a decimal point, and the regex removes a point
                // that is followed only by zeros at the end. For example 5000.0 becomes "5000" and
                // 2.5 stays "2.5". A value like 1.0E7 stays "1.0E7", because it does not end in
                // zeros after the point.
                return copyNumberString.replaceAll(REGEX_REMOVE_DECIMAL_PART,"");
            }
        }
        return null;
    }

    /**
     *
     * @return
     *      Returns true if the sample is not null,
     *      false if not.
     */
    private boolean isSampleNotNull() {
        if (this.getSample() != null) {
            return true;
        }
        return false;
    }

    /**
     *
     * @return
     *      Returns the {@link SampleType} of this
     *      {@link ReferenceSampleTableDataElement}.
     */
    public SampleType getSampleType() {
        // This is the type captured in setSample, not the sample's current type.
        return this.sampleType;
    }

}
