package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import org.beedraz.eclipse.ui.jface.property.simple.string.StringBeedTextArea;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 *  The conclusion composite.
 */
public class ConclusionCompositeCreator {
	
	/**
	 * Create the controls for this composite.
	 * 
	 * @param parent
	 *            the parent of the controls
	 * @param labelName
	 * 			  the name of the conclusion label
	 */
	public final void createControls(Composite parent, String labelName) {
		final GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		// Replaces any layout the parent already had. The label goes in the first column and the
		// text area follows it.
		parent.setLayout(gridLayout);
		// <begin> create controls
		// labels
		GridData labelGridData = new GridData();
		// Top-aligned so that the label stays level with the first line of the multi-line text.
		labelGridData.verticalAlignment = SWT.BEGINNING;
		$conclusionLabel = new CLabel(parent, SWT.NONE);
		$conclusionLabel.setText(labelName);

		$conclusionLabel.setLayoutData(labelGridData);
		// text areas
		GridData textAreaGridData = new GridData(GridData.FILL_BOTH);
		textAreaGridData.widthHint = 300;
		textAreaGridData.horizontalSpan = 1;

		// FILL_BOTH lets the area grow with the parent. widthHint only sets its preferred width of
		// 300.
		$conclusionBeedTextArea = new StringBeedTextArea(parent, SWT.MULTI | SWT.V_SCROLL| SWT.WRAP | SWT.BORDER);	
		$conclusionBeedTextArea.setLayoutData(textAreaGridData);
		
	}

	private CLabel $conclusionLabel;

	public final CLabel getConclusionLabel() {
		return $conclusionLabel;
	}

	private StringBeedTextArea $conclusionBeedTextArea;

	public final StringBeedTextArea getConclusionBeedTextArea() {
		return $conclusionBeedTextArea;
	}
	
}
