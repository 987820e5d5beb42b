/*
 * Right-aligned column showing each row's coefficient of variation. Only reference target rows and
 * the average row get a coloured background, judged against the experiment's QC
 * coefficient-of-variation threshold.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.targetstability;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

final class CoefficientOfVariationColumn extends CustomTableViewerColumn{

	private static final String HEADER_TEXT = "CV";

	public CoefficientOfVariationColumn(TargetStabilityTableViewer tableViewer) {
		super(tableViewer);
		setText(HEADER_TEXT);
		setAlignment(SWT.RIGHT);
		setWidth(60);
	}

	protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
		return new CustomTableViewerColumnLabelProvider(){
			@Override
			public String getText(Object element) {
				assert element instanceof TargetStabilityRow;
				if(element != null){
					return TargetStabilityLayout.formatValueAsString(((TargetStabilityRow) element).getCVValue());
				}else{
					return super.getText(element);
				}
			}
			@Override
			public Color getBackground(Object element) {
				assert element instanceof TargetStabilityRow;
				// For example, a CV of 0.2 with a threshold of 0.25 is green, 0.3 is red, and a
				// null on either side is white; separator rows keep the default background.
				if(element !=null && ( element instanceof ReferenceTargetRow || element instanceof AverageRow)){
					return TargetStabilityLayout.evalValuesToColor(((TargetStabilityRow)element).getCVValue(), getThreshold());
				}
				return super.getBackground(element);
			}
		};
	}

	public final Double getThreshold(){
		// Read on every paint, so a changed QC setting shows at the next redraw; the viewer's
		// experiment must be non-null at that point.
		return ((TargetStabilityTableViewer)getCustomTableViewer()).getExperiment().qcSettings.coefficientOfVariation.get();
	}

}
