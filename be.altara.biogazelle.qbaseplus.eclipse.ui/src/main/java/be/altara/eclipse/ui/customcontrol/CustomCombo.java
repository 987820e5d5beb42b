package be.altara.eclipse.ui.customcontrol;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A read-only combo as a {@link PropertyControl}: choosing an item reports a property change.
 * Subclasses fill the items and map the text to their values.
 */
public class CustomCombo extends PropertyControl {

	private Combo combo;

	public CustomCombo(Composite parent) {
		super(parent);
	}

	@Override
	protected void initControl() {
		setLayout(new FillLayout());
		combo = new Combo(this, SWT.READ_ONLY);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				firePropertyChanged(new PropertyEvent(CustomCombo.this));
			}
		});
	}

	/**
	 * @return the combo widget
	 */
	public final Combo getCombo() {
		return combo;
	}

	/**
	 * @return the text of the chosen item, or "" when none is chosen
	 */
	public final String getText() {
		return combo.getText();
	}

	/**
	 * Chooses the item with this text; a text that is no item clears the choice.
	 */
	public final void setText(String text) {
		int index = combo.indexOf(text);
		if (index >= 0) {
			combo.select(index);
		} else {
			combo.deselectAll();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		combo.setEnabled(enabled);
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		combo.setBackground(color);
	}
}
