/*
 * Shows one named sample property per grid column: each instance is built with a property name and
 * looks that key up in the sample's property map for every row it labels.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.labelprovider;

import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.rows.SamplePgridRow;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;

public class SamplePropertyColumnLabelProvider extends GridColumnLabelProvider {
	/**
	 * This is the key into the sample's properties, fixed at construction, so each property column
	 * needs its own provider instance.
	 */
	private String propertyName;

	public SamplePropertyColumnLabelProvider(String propertyName) {
		this.propertyName = propertyName;
	}

	@Override
	public String getText(Object element) {
		assert (element instanceof SamplePgridRow);
		if (element != null) {
			SamplePgridRow row = (SamplePgridRow) element;
			Sample sample = row.getSample();
			if (sample != null) {
				return sample.properties.get(propertyName);
			}
			// A row that holds no sample shows an empty cell instead of doing a lookup.
			return "";
		}
		return super.getText(element);
	}
}
