/*
 * Text field editor whose widget is created with SWT.PASSWORD, so typed characters are masked,
 * while storing, loading and validation stay those of StringFieldEditor. Only getTextControl is
 * overridden: it builds the Text once per editor, wires listeners chosen by validateStrategy back
 * into the inherited valueChanged, refreshValidState and clearErrorMessage, and reuses the widget
 * until it is disposed. Those callbacks are how a page such as the network settings page sees
 * edits and re-validates.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.preferences;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Just as {@link StringFieldEditor}, but with hidden characters.
 */
public final class PasswordStringFieldEditor extends StringFieldEditor {

    /**
     * Used to determine when validation should occur.
     */
    private int validateStrategy = VALIDATE_ON_KEY_STROKE;

    /**
     * Text limit of string's text widget. Initially unlimited.
     */
    private int textLimit = UNLIMITED;

    /**
     * The password text field, or null if not created yet.
     */
    private Text textField;

    /**
     * UNLIMITED is passed as the width. The superclass constructor builds the controls and so
     * calls getTextControl below; because textField has no initializer, the widget created there
     * stays assigned afterwards.
     */
    public PasswordStringFieldEditor(final String name, final String labelText,
            final Composite parent) {
        super(name, labelText, UNLIMITED, parent);
    }

    /**
     * TextFieldEditor does not support hidden characters. This method has the
     * same content as parent class, only adjusted styles.
     */
    @Override
    public Text getTextControl(final Composite parent) {
        // Created lazily on the first call; the dispose listener below resets the field to null,
        // so a later call builds a fresh widget instead of returning a disposed one.
        if (textField == null) {
            textField = new Text(parent, SWT.SINGLE | SWT.PASSWORD | SWT.BORDER);
            textField.setFont(parent.getFont());
            switch (validateStrategy) {
            case VALIDATE_ON_KEY_STROKE:
                // Key-stroke mode: each key release and each focus loss hands the text to
                // valueChanged, which fires the property change the page listens to when the text
                // differs from the last value.
                textField.addKeyListener(new KeyAdapter() {
                    /*
                     * (non-Javadoc)
                     * 
                     * @see
                     * org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse
                     * .swt.events.KeyEvent)
                     */
                    @Override
                    public void keyReleased(final KeyEvent event) {
                        valueChanged();
                    }
                });
                textField.addFocusListener(new FocusAdapter() {
                    /*
                     * (non-Javadoc)
                     * 
                     * @see
                     * org.eclipse.swt.events.FocusListener#focusLost(org.eclipse
                     * .swt.events.FocusEvent)
                     */
                    @Override
                    public void focusLost(final FocusEvent event) {
                        valueChanged();
                    }
                });
                break;
            case VALIDATE_ON_FOCUS_LOST:
                // Focus-lost mode: typing only clears the error, gaining focus re-checks validity,
                // and leaving the field commits the value and clears the error.
                textField.addKeyListener(new KeyAdapter() {
                    /*
                     * (non-Javadoc)
                     * 
                     * @see
                     * org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse
                     * .swt.events.KeyEvent)
                     */
                    @Override
                    public void keyPressed(final KeyEvent e) {
                        clearErrorMessage();
                    }
                });
                textField.addFocusListener(new FocusAdapter() {
                    /*
                     * (non-Javadoc)
                     * 
                     * @see
                     * org.eclipse.swt.events.FocusListener#focusGained(org.eclipse
                     * .swt.events.FocusEvent)
                     */
                    @Override
                    public void focusGained(final FocusEvent e) {
                        refreshValidState();
                    }

                    /*
                     * (non-Javadoc)
                     * 
                     * @see
                     * org.eclipse.swt.events.FocusListener#focusLost(org.eclipse
                     * .swt.events.FocusEvent)
                     */
                    @Override
                    public void focusLost(final FocusEvent e) {
                        valueChanged();
                        clearErrorMessage();
                    }
                });
                break;
            default:
                // Any other strategy value fails this assertion with an exception.
                Assert.isTrue(false, "Unknown validate strategy"); //$NON-NLS-1$
            }
            textField.addDisposeListener(new DisposeListener() {
                /*
                 * (non-Javadoc)
                 * 
                 * @see
                 * org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse
                 * .swt.events.DisposeEvent)
                 */
                public void widgetDisposed(final DisposeEvent event) {
                    textField = null;
                }
            });
            if (textLimit > 0) {// Only set limits above 0 - see SWT spec
                textField.setTextLimit(textLimit);
            }
        } else {
            // Reusing the widget requires the same parent, and checkParent asserts that.
            checkParent(textField, parent);
        }
        return textField;
    }
}
