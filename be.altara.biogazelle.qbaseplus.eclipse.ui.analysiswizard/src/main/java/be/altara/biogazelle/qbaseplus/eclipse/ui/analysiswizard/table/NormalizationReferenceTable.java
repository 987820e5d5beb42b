package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * {@link ReferenceTargetTable} with a two column layout and a fixed height.
 */
public final class NormalizationReferenceTable extends ReferenceTargetTable {

	/**  
	 * @param parent the composite this {@link NormalizationReferenceTable} is using as its parent
	 * @param style the SWT style this {@link NormalizationReferenceTable} uses.
	 */
	public NormalizationReferenceTable(final Composite parent, final int style) {
		super(parent, style);
	}

	@Override
	protected GridLayout getTableCompositeLayout() {
		// Two-column layout for the table composite.
		return new GridLayout(2, false);
	}

	@Override
	protected GridData getGridDataForTableComposite() {
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		// The table starts at 150 pixels and is not laid out smaller; it grabs only vertical
		// space.
		gridData.heightHint = 150;
		gridData.minimumHeight = 150;
		return gridData;
	}



}
