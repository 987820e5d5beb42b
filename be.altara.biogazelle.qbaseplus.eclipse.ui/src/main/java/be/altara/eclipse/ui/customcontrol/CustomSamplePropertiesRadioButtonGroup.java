package be.altara.eclipse.ui.customcontrol;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Two radio buttons as a {@link PropertyControl}: plot the average of each sample group, or
 * the individual samples (chosen at first). Choosing the other one reports a property change.
 */
public class CustomSamplePropertiesRadioButtonGroup extends PropertyControl {

	private Button averageButton;

	private Button individualButton;

	public CustomSamplePropertiesRadioButtonGroup(Composite parent) {
		super(parent);
	}

	@Override
	protected void initControl() {
		setLayout(new GridLayout(1, false));
		SelectionAdapter listener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Both buttons report a change of choice; it is told once, by the chosen one.
				if (((Button) e.widget).getSelection()) {
					firePropertyChanged(new PropertyEvent(CustomSamplePropertiesRadioButtonGroup.this));
				}
			}
		};
		averageButton = new Button(this, SWT.RADIO);
		averageButton.addSelectionListener(listener);
		individualButton = new Button(this, SWT.RADIO);
		individualButton.setSelection(true);
		individualButton.addSelectionListener(listener);
	}

	public final void setTextOfAverageButton(String text) {
		averageButton.setText(text);
	}

	public final void setTextOfIndividualButton(String text) {
		individualButton.setText(text);
	}

	/**
	 * @return whether the group average is chosen
	 */
	public final boolean getSelectionOfCheckBox() {
		return averageButton.getSelection();
	}

	public final void setStateOfAverageCheckBox(boolean selected) {
		averageButton.setSelection(selected);
	}

	public final void setStateOfIndividualCheckBox(boolean selected) {
		individualButton.setSelection(selected);
	}
}
