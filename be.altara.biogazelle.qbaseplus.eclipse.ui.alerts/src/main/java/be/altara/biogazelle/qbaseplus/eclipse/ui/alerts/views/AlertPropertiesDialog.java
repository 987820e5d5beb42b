package be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.views;

import be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.model.AlertUtil;
import be.altara.biogazelle.qbaseplus.semantics.alerts.Alert;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * <p>{@link TrayDialog} subclass that shows the properties of an {@link Alert}.</p>
 */
public final class AlertPropertiesDialog
        extends TrayDialog {

    // === Static Members ===================================================

    /**
     * The background color for all text widgets.
     */
    private static final Color COLOR_TEXT_BACKGROUND =
            Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);

    /**
     * The label describing the message section.
     */
    private static final String LABEL_MESSAGE = "Message : ";

    /**
     * The label describing the reference.
     */
    private static final String LABEL_REFERENCE = "Reference : ";

    /**
     * The label describing the source.
     */
    private static final String LABEL_SOURCE = "Source : ";

    /**
     * The label describing the solution section.
     */
    private static final String LABEL_SOLUTION = "Solution : ";

    /**
     * The title of the {@link Dialog}.
     */
    private static final String DIALOG_TITLE = "Alert Properties";

    /**
     * The width of the {@link Dialog}.
     */
    private static final int DIALOG_WIDTH = 500;

    /**
     * The height of the {@link Dialog}.
     */
    private static final int DIALOG_HEIGHT = 400;

    // === Members ============================================================

    /**
     * The {@link Alert} this {@link Dialog} shows the properties of.
     */
    private Alert<?> $alert;

    // === Constructors =======================================================

    /**
     * <p>Creates a new {@link AlertPropertiesDialog} instance.</p>
     * @param parentShell
     *        The parent {@link Shell}.
     * @param alert
     *        The {@link Alert} to show the properties of.
     * @pre alert != null;
     */
    public AlertPropertiesDialog(final Shell parentShell, final Alert<?> alert) {
        super(parentShell);
        // Adds modal, resizable, close, border and title bits on top of the base style rather than
        // replacing it. RESIZE lets the user enlarge the sash area below.
        setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE | SWT.CLOSE | SWT.BORDER | SWT.TITLE);

        // This precondition is checked only when assertions are enabled. Otherwise a null alert is
        // stored and only reaches AlertUtil when the dialog area is built.
        assert alert != null;
        $alert = alert;
    }

    // === Methods ============================================================

    /**
     * {@inheritDoc}
     */
    @Override
    protected void configureShell(final Shell shell) {
        shell.setText(DIALOG_TITLE);
        shell.setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        // Runs after the title and size are set, so anything the superclass sets on the shell
        // afterwards takes precedence.
        super.configureShell(shell);
    }

    /**
     * Create the OK button.
     * @param parentShell
     *        The parent {@link Composite}.
     */
    @Override
    protected void createButtonsForButtonBar(final Composite parentShell) {
        // Only an OK button is created, so there is no cancel path. Passing true makes it the
        // default button, so Enter closes the dialog.
        createButton(parentShell, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Control createDialogArea(final Composite parentShell) {
        final Composite ret = createDialogComposite(parentShell);
        // Fill and grab in both directions so the area follows the resizable shell.
        ret.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return ret;
    }

    /**
     * <p>Creates the dialog area where the properties are shown.</p>
     * @param parentShell
     *        The parent {@link Composite}.
     * @return The dialog area where the properties are shown.
     */
    private Composite createDialogComposite(final Composite parentShell) {
        final Composite ret = new Composite(parentShell, SWT.NONE);
        // Two columns: each row is a caption label followed by its value. The sash below spans
        // both columns.
        ret.setLayout(new GridLayout(2, false));

        new CLabel(ret, SWT.NONE).setText(LABEL_SOURCE);
        new CLabel(ret, SWT.NONE).setText(AlertUtil.getSourceLabel(getAlert()));

        new CLabel(ret, SWT.NONE).setText(LABEL_REFERENCE);
        new CLabel(ret, SWT.NONE).setText(AlertUtil.getReference(getAlert()));

        // A vertical sash stacks the message above the solution, with a draggable divider between
        // them.
        final SashForm diagramSash = new SashForm(ret, SWT.VERTICAL);
        diagramSash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

        createMessageSection(diagramSash);
        createSolutionSection(diagramSash);
        // Must follow both create calls, because the weights array length has to equal the sash's
        // child count. The weights 1:1 give the message and solution panes equal halves of the
        // height.
        diagramSash.setWeights(new int[] { 1, 1 });

        return ret;
    }

    /**
     * Creates the message section of this {@link Dialog},
     * showing the message of the {@link Alert}
     * @param parent
     *        The parent {@link Composite}.
     */
    private void createMessageSection(final Composite parent) {
        final Composite messageSection = new Composite(parent, SWT.NONE);
        messageSection.setLayout(new GridLayout(1, false));
        new CLabel(messageSection, SWT.NONE).setText(LABEL_MESSAGE);
        // WRAP with only V_SCROLL: long lines wrap instead of scrolling sideways.
        final Text messageValue = new Text(
                messageSection,
                SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
        messageValue.setText(AlertUtil.getMessage(getAlert()));
        // COLOR_TEXT_BACKGROUND is taken from Display.getCurrent() once, at class initialization.
        // That returns null off the UI thread, so this class must first be loaded on the UI
        // thread. It is a system color and must not be disposed here.
        messageValue.setBackground(COLOR_TEXT_BACKGROUND);
        messageValue.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }

    /**
     * Creates the solution section of this {@link Dialog},
     * showing the possible solution of the {@link Alert}
     * @param parent
     *        The parent {@link Composite}.
     */
    private void createSolutionSection(final Composite parent) {
        final Composite solutionSection = new Composite(parent, SWT.NONE);
        solutionSection.setLayout(new GridLayout(1, false));
        new CLabel(solutionSection, SWT.NONE).setText(LABEL_SOLUTION);
        final Text solutionValue = new Text(
                solutionSection,
                SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
        // Built the same way as the message section, so the two panes look alike.
        solutionValue.setText(AlertUtil.getSolution(getAlert()));
        solutionValue.setBackground(COLOR_TEXT_BACKGROUND);
        solutionValue.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }

    // --- Observers ----------------------------------------------------------

    /**
     * <p>Return the {@link Alert} this {@link Dialog} shows the properties of.</p>
     * @return The {@link Alert} this {@link Dialog} shows the properties of.
     */
    public final Alert<?> getAlert() {
        return $alert;
    }

}
