package be.altara.eclipse.ui.customcontrol;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParsePosition;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A text field for a number, as a {@link PropertyControl}. Numbers are shown and read with a
 * {@link DecimalFormat} pattern in the default locale. The typed text is read when the user
 * presses Enter or leaves the field: an empty text is no number (null), a number different from
 * the current value becomes the value and is reported to the property listeners, and text that
 * is not wholly a number is reported as bad input (red text with the reason as tool tip) and
 * leaves the value as it was.
 */
public class NumberText extends PropertyControl {

	private static final String BAD_INPUT = "Not a number: {0}";

	private Text text;

	private DecimalFormat format;

	private Double value;

	private Color foreground;

	public NumberText(Composite parent) {
		super(parent);
	}

	@Override
	protected void initControl() {
		setLayout(new FillLayout());
		format = new DecimalFormat();
		text = new Text(this, SWT.SINGLE | SWT.BORDER | SWT.RIGHT);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		foreground = text.getForeground();
		text.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				commit();
			}
		});
		text.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				commit();
			}
		});
	}

	/**
	 * @param pattern the {@link DecimalFormat} pattern, e.g. "#,##0.000"
	 */
	public final void setPattern(String pattern) {
		format = new DecimalFormat(pattern);
		setDoubleValue(value);
	}

	/**
	 * @return the value, or null when the field holds no number
	 */
	public final Double getDoubleValue() {
		return value;
	}

	/**
	 * Shows the value, formatted with the pattern; null empties the field. Listeners are not
	 * told.
	 */
	public final void setDoubleValue(Double newValue) {
		value = newValue;
		showText((newValue == null) ? "" : format.format(newValue));
	}

	/**
	 * Shows the text as it is; the value becomes the number it holds, or null. Listeners are
	 * not told.
	 */
	public final void setText(String newText) {
		value = parse(newText);
		showText(newText);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		text.setEnabled(enabled);
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		text.setBackground(color);
	}

	private void showText(String newText) {
		text.setText(newText);
		setBadInput(null);
	}

	/**
	 * Reads what the user typed.
	 */
	private void commit() {
		String typed = text.getText().trim();
		Double parsed = parse(typed);
		if (parsed == null && typed.length() > 0) {
			setBadInput(MessageFormat.format(BAD_INPUT, typed));
			return;
		}
		setBadInput(null);
		if (parsed == null ? value != null : !parsed.equals(value)) {
			setDoubleValue(parsed);
			firePropertyChanged(new PropertyEvent(this));
		}
	}

	/**
	 * @return the number the whole text stands for, or null when it is empty or not a number
	 */
	private Double parse(String string) {
		String trimmed = string.trim();
		ParsePosition position = new ParsePosition(0);
		Number number = format.parse(trimmed, position);
		if (number == null || position.getIndex() != trimmed.length()) {
			return null;
		}
		return number.doubleValue();
	}

	/**
	 * @param message the reason the text is bad, or null when it is fine
	 */
	private void setBadInput(String message) {
		text.setForeground((message == null) ? foreground : getDisplay().getSystemColor(SWT.COLOR_RED));
		text.setToolTipText(message);
	}
}
