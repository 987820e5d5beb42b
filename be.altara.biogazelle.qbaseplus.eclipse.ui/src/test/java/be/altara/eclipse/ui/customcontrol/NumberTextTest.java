/*
 * Tests how the NumberText control turns typed text into its value. The display is created once,
 * with the default locale set to US so that "," groups digits and "." marks decimals. Each test
 * gets a new shell and control showing 2.0 and a listener that stores every property event. The
 * type helper fills the inner text field and fires the event that Enter would fire, so each test
 * can follow what the control did after the input.
 */
package be.altara.eclipse.ui.customcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The quantity field of the run editor: what the user types becomes a number, or is refused.
 * Plain SWT; run under an X server (xvfb-run -a).
 */
class NumberTextTest {

	private static Display display;
	private static Locale locale;

	private Shell shell;
	private NumberText numberText;
	private final List<PropertyEvent> events = new ArrayList<PropertyEvent>();

	@BeforeAll
	static void createDisplay() {
		// Keeps the machine's locale so that disposeDisplay can put it back after all tests.
		locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
		display = new Display();
	}

	@AfterAll
	static void disposeDisplay() {
		display.dispose();
		Locale.setDefault(locale);
	}

	@BeforeEach
	void createNumberText() {
		shell = new Shell(display);
		numberText = new NumberText(shell);
		// Sets grouping and three decimals, which is why 1234.5 is shown as "1,234.500".
		numberText.setPattern("#,##0.000");
		numberText.setDoubleValue(2.0);
		numberText.addPropertyListener(new PropertyListener() {
			public void propertyChanged(PropertyEvent event) {
				events.add(event);
			}
		});
	}

	@AfterEach
	void disposeShell() {
		shell.dispose();
	}

	/** Types the text and presses Enter. */
	private Text type(String typed) {
		// Takes the first child of the control as its text field.
		Text text = (Text) numberText.getChildren()[0];
		text.setText(typed);
		// DefaultSelection is the event a text field fires when Enter is pressed, so the control
		// commits the text here.
		text.notifyListeners(SWT.DefaultSelection, new Event());
		return text;
	}

	@Test
	void typedNumberBecomesTheValueAndIsReported() {
		Text text = type("1,234.5");

		assertEquals(Double.valueOf(1234.5), numberText.getDoubleValue());
		assertEquals("1,234.500", text.getText());
		assertEquals(1, events.size());
		assertEquals(numberText, events.get(0).getPropertyControl());
	}

	@Test
	void textWithTrailingGarbageIsReportedAsBadInputAndKeepsTheValue() {
		Text text = type("12abc");

		assertEquals(Double.valueOf(2.0), numberText.getDoubleValue());
		assertEquals(0, events.size());
		assertNotNull(text.getToolTipText());
		assertEquals(display.getSystemColor(SWT.COLOR_RED), text.getForeground());

		// Valid input must clear the error tooltip that was left by the earlier rejected input.
		type("3");
		assertNull(text.getToolTipText());
		assertEquals(Double.valueOf(3.0), numberText.getDoubleValue());
	}

	@Test
	void emptiedFieldClearsTheValue() {
		// Blank input is not rejected: it makes the value null and counts as one change.
		type("");

		assertNull(numberText.getDoubleValue());
		assertEquals(1, events.size());
	}
}
