package be.altara.eclipse.ui.swt.radiogroup;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Layout;

/**
 * A titled group of radio buttons, one for each constant of an enumeration, to choose one.
 * Subclasses give the constants, their labels and which of them may be chosen; the three arrays
 * have the same length and order. The buttons are made in the constructor; a change of what
 * {@link #getSelectable()} gives takes effect at the next {@link #setEnabled(boolean)}.
 *
 * @param <T> the enumeration
 */
public abstract class RadioButtonEnumerationControl<T extends Enum<T>> extends Composite {

	private final Group group;

	private final List<Button> buttons = new ArrayList<Button>();

	private final List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();

	/**
	 * @param parent the parent
	 * @param title the title of the group
	 */
	public RadioButtonEnumerationControl(Composite parent, String title) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		group = new Group(this, SWT.NONE);
		group.setText(title);
		group.setLayout(createLayout());

		T[] values = getValues();
		String[] descriptions = getDescriptions();
		for (int i = 0; i < values.length; i++) {
			Button button = new Button(group, SWT.RADIO);
			button.setText(descriptions[i]);
			button.setData(values[i]);
			button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Radio buttons also report losing the selection; only the chosen one counts.
					if (((Button) e.widget).getSelection()) {
						fireSelectionEvent(e);
					}
				}
			});
			buttons.add(button);
		}
		applyEnabled(true);
	}

	/**
	 * @return the layout of the buttons in the group: one a row, unless a subclass says
	 *         otherwise; called in the constructor
	 */
	public Layout createLayout() {
		return new GridLayout(1, false);
	}

	/**
	 * @return the constants, one button each
	 */
	public abstract T[] getValues();

	/**
	 * @return the label of each constant
	 */
	public abstract String[] getDescriptions();

	/**
	 * @return whether each constant may be chosen
	 */
	public abstract boolean[] getSelectable();

	/**
	 * @return the chosen constant, or null when none is chosen
	 */
	@SuppressWarnings("unchecked")
	public T getValue() {
		for (Button button : buttons) {
			if (button.getSelection()) {
				return (T) button.getData();
			}
		}
		return null;
	}

	/**
	 * Chooses the constant, without telling the selection listeners; null clears the choice.
	 */
	public void setValue(T value) {
		for (Button button : buttons) {
			button.setSelection(button.getData() == value);
		}
	}

	/**
	 * Chooses the first constant that may be chosen, without telling the selection listeners.
	 */
	public void setDefaultValue() {
		T[] values = getValues();
		boolean[] selectable = getSelectable();
		for (int i = 0; i < values.length; i++) {
			if (selectable[i]) {
				setValue(values[i]);
				return;
			}
		}
	}

	/**
	 * Enables the control; a button is enabled only when its constant may be chosen.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		applyEnabled(enabled);
	}

	private void applyEnabled(boolean enabled) {
		boolean[] selectable = getSelectable();
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setEnabled(enabled && selectable[i]);
		}
	}

	/**
	 * The listener is told when the user chooses a constant; the event's widget is its button.
	 */
	public void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(listener);
	}

	public void removeSelectionListener(SelectionListener listener) {
		selectionListeners.remove(listener);
	}

	private void fireSelectionEvent(SelectionEvent e) {
		for (SelectionListener listener : new ArrayList<SelectionListener>(selectionListeners)) {
			listener.widgetSelected(e);
		}
	}

	/**
	 * @return the group that holds the buttons
	 */
	protected final Group getGroup() {
		return group;
	}
}
