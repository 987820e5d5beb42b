package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * {@link TargetTable} without a label and with a fixed height.
 */
public final class NormalizationTargetTable extends TargetTable {

	/**  
	 * @param parent the composite this {@link NormalizationTargetTable} is using as its parent
	 * @param style the SWT style this {@link NormalizationTargetTable} uses.
	 */
	public NormalizationTargetTable(final Composite parent, final int style) {
		super(parent, style);
	}

	@Override
	protected boolean createLabel() {
		// No label is created above this table.
		return false;
	}

	@Override
	protected GridData getGridDataForTableComposite() {
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		// The table starts at 150 pixels and is not laid out smaller; it grabs only vertical
		// space.
		gridData.minimumHeight = 150;
		gridData.heightHint = 150;
		return gridData;
	}
}
