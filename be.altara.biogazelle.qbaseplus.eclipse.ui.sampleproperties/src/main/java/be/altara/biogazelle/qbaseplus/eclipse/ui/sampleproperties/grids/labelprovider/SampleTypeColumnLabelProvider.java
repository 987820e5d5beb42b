/*
 * Shows the description of a sample's type in a grid cell, and an empty cell when the row holds no
 * sample.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.labelprovider;

import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.rows.SamplePgridRow;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;

public class SampleTypeColumnLabelProvider extends GridColumnLabelProvider {

	@Override
	public String getText(Object element) {
		assert (element instanceof SamplePgridRow);
		SamplePgridRow row = (SamplePgridRow) element;
		Sample sample = row.getSample();
		if (sample != null) {
			return sample.sampleType.get().getDescription();
		}
		return "";
	}
}
