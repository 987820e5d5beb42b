/*
 * A grid column for one named sample property, which is given at construction and used as both
 * name and label. Values are read from sample.properties by that key and written through
 * SampleUtils.setSampleProperty.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.grid.Column;

public final class SamplePropertyColumn implements Column {

    private String property;

    /**
     * @param property
     *            of this column
     */
    public SamplePropertyColumn(String property) {
        this.property = property;
    }

    @Override
    public String getLabel() {
        return property;
    }

    @Override
    public String getName() {
        return property;
    }

    @Override
    public Object getValue(Object rowElement) {
        assert rowElement instanceof Sample;
        Sample sample = (Sample) rowElement;
        return sample.properties.get(property);
    }

    @Override
    public void setValue(Object rowElements, Object valueToEdit) {
        assert rowElements instanceof Sample;
        String value = (String) valueToEdit;
        // The edited sample is wrapped in a one-element array for the helper. The value must be a
        // String or null because of the cast.
        SampleUtils.setSampleProperty(property, value, new Sample[] {(Sample) rowElements});
    }

}
