/*
 * Displays a titled information group holding a wrapping label; the group and label stretch across
 * the full width and stay at the top.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class NoResultsComposite extends Composite {
	
	private static final String LABEL_GROUP_INFORMATION = "Information";

	private Label $informationLabel;
	
	public NoResultsComposite(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(1, false));
		Group group = new Group(this, SWT.NONE);
		group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		group.setLayout(new GridLayout());
		group.setText(LABEL_GROUP_INFORMATION);		
		$informationLabel = new Label(group, SWT.WRAP);
		$informationLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
	}	
	
	/**
	 * The label wraps long text within the group's width instead of widening the composite.
	 */
	public void setText(String text) {
		 $informationLabel.setText(text);
	}	
	
}
