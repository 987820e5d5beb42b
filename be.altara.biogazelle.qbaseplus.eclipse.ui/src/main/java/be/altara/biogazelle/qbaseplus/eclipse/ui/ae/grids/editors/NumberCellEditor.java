package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.editors;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Text cell editor that only accepts numeric input.
 */
public final class NumberCellEditor extends TextCellEditor {
	/**
	 * The colours are read from the workbench display when the class loads, so this class can only
	 * be loaded once the workbench is running.
	 */
	protected final static Device device = PlatformUI.getWorkbench()
			.getDisplay();

	protected final static Color VALID_FOREGROUND = device
			.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);

	protected final static Color VALID_BACKGROUND = device
			.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);

	protected final static Color INVALID_FOREGROUND = device
			.getSystemColor(SWT.COLOR_YELLOW);

	protected final static Color INVALID_BACKGROUND = device
			.getSystemColor(SWT.COLOR_RED);

	protected final static String INVALID_CHARS = "Invalid chars for a number.";

	/**
	 * DecimalFormat is not synchronized, so each editor keeps its own instance. Its symbols come
	 * from the default locale.
	 */
	private final DecimalFormat decimalFormatter = new DecimalFormat();

	/**
	 * Creates a new instance of <code>NumberCellEditor</code>.
	 */
	public NumberCellEditor() {
		super();
		initCellValidator();
	}

	/**
	 * Creates a new instance of <code>NumberCellEditor</code>.
	 * 
	 * @param composite
	 * @param style
	 */
	public NumberCellEditor(Composite composite, int style) {
		super(composite, style);
		initCellValidator();
	}

	/**
	 * Creates a new instance of <code>NumberCellEditor</code>.
	 * 
	 * @param composite
	 */
	public NumberCellEditor(Composite composite) {
		super(composite);
		initCellValidator();
	}

	/**
	 * Parses the given text value into a number.
	 * 
	 * @param value
	 * 
	 * @return the parsed number, or <code>null</code> for an empty text
	 * 
	 * @throws ParseException
	 */
	private Number getNumberValue(Object value) throws ParseException {
		assert value instanceof String;

		final String s = (String) value;

		// Empty text means "no value" and yields null, not zero.
		if (s.equals("")) {
			return null;
		}

		// The whole text must be read as one number, so trailing text such as in "5-" gives a
		// ParseException, as does text that does not start with a number.
		final ParsePosition pos = new ParsePosition(0);
		final Number n = decimalFormatter.parse(s, pos);
		if (n == null || pos.getIndex() != s.length()) {
			throw new ParseException("Unparseable number: \"" + s + "\"",
					pos.getIndex());
		}
		return n;
	}

	/**
	 * @return the current value as a number, or <code>null</code> if it is
	 *         empty or cannot be parsed
	 */
	public Number getNumberValue() {
		try {
			return getNumberValue(getValue());
		}
		catch (final ParseException e) {
			// A parse failure gives null, the same as empty text. Only the error message set here
			// tells the two apart.
			setErrorMessage(e.getMessage());

			return null;
		}
	}

	/**
	 * Installs a validator that checks the input and colours the control.
	 */
	private void initCellValidator() {
		setValidator(new ICellEditorValidator() {
			public String isValid(Object value) {
				String s = null;

				// A value that is not a String is rejected with the same message as text holding
				// illegal characters.
				if ((value instanceof String)
						&& containsOnlyDigits((String) value)) {
					try {
						getNumberValue(value);
					}
					catch (final ParseException e) {
						s = e.getMessage();
					}
				}
				else {
					s = INVALID_CHARS;
				}

				// highlight the control wrt state
				if (s == null) {
					getControl().setForeground(VALID_FOREGROUND);
					getControl().setBackground(VALID_BACKGROUND);
				}
				else {
					getControl().setForeground(INVALID_FOREGROUND);
					getControl().setBackground(INVALID_BACKGROUND);
				}

				return s;
			}
		});
	}

	/**
	 * @param s
	 * 
	 * @return whether the text only holds digits, separators, spaces and
	 *         minus signs
	 */
	private boolean containsOnlyDigits(String s) {
		// This is only a character filter. The pattern also accepts the empty string and sequences
		// such as "--"; parsing then decides.
		return s.matches("[\\d\\.,'` \\-]*");
	}
}
