/*
 * Table column that shows each sample's normalization factor with its standard error, centred
 * under a fixed header. Its label provider unwraps the SampleRow handed in by the viewer and
 * passes the row's sample to getColumnText, which formats both values.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.table;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

import org.eclipse.swt.SWT;

final class NormalizationFactorColumn extends CustomTableViewerColumn {
	/**
	 * constructor
	 * @param tableViewer the parent table viewer
	 */
	public NormalizationFactorColumn(CustomTableViewer tableViewer) {
		super(tableViewer);
		setAlignment(SWT.CENTER);
		// Runs after the alignment is set, so the header text comes from getHeader, which returns
		// the fixed label.
		updateHeader();
	}
	
	/*
	 * Label literals 
	 */
	private static final String NF_LABEL = "Normalization Factor";
	private static final String PLUS_MIN = " \u00b1 ";
	
	// getHeader / getColumnText
	@Override
	protected final String getHeader() {
		return NF_LABEL;
	}
	
	@Override
	protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
		return new CustomTableViewerColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				assert element instanceof SampleRow;
                if (element != null) {
                	SampleRow sampleRow = (SampleRow) element;
                	return getColumnText(sampleRow.getSample());
                }
                return super.getText(element);
			}
		};
	}

	private String getColumnText(Sample sample) {
		// Both the factor and its standard error must be effective; if either is not, or there is
		// no sample, the cell is empty rather than showing half a value.
		if (sample != null
			&& sample.normalizationFactor.isEffective()
			&& sample.standardErrorNormalizationFactor.isEffective()) {
			StringBuilder sb = new StringBuilder();

			sb.append(QBasePlusDecimalFormat.normal.format(sample.normalizationFactor.getDouble()));
			// The text is the factor, then a plus-minus sign with a space on each side, then the
			// standard error, both in the same number format.
			sb.append(PLUS_MIN);
			sb.append(QBasePlusDecimalFormat.normal.format(sample.standardErrorNormalizationFactor.getDouble()));
			return sb.toString();
		}
		return "";
		
	}
}
