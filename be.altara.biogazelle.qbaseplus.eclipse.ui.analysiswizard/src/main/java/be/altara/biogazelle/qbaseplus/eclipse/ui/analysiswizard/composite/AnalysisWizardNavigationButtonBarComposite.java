/*
 * Draws a wizard-style navigation bar with Back, Next, Finish and Close buttons and forwards each
 * click to the ButtonBarListener passed to the constructor. An empty spacer composite sits in the
 * first column of a three-column grid, and the button composite spans the other two columns.
 * Callers drive the bar through the enable setters and pick which button the shell treats as its
 * default. An invisible, disabled button with no listener can be made the default, so that no
 * visible button is the default.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class AnalysisWizardNavigationButtonBarComposite extends Composite {

    // Interfaces
    public interface ButtonBarListener {
        void handleBackButton();

        void handleNextButton();

        void handleFinishButton();

        void handleCloseButton();
    }

    // -------- Attributes -----------------
    private final static String CLOSE_BUTTON_TEXT = "Close";
    private final static String FINISH_BUTTON_TEXT = "Finish";
    private final static String NEXT_BUTTON_TEXT = "Next >";
    private final static String BACK_BUTTON_TEXT = "< Back";
    public static ButtonBarListener ButtonBarListener;

    // Controls
    Button backButton;
    Button nextButton;
    Button finishButton;
    Button hiddenButton;

    /**
     * The handler is not kept in a field; it is captured only by the button listeners, so it must
     * be non-null or the first click fails.
     */
    public AnalysisWizardNavigationButtonBarComposite(final Composite parent, final int style, final ButtonBarListener
                                                      handler) {
        super(parent, style);

        // Create a parent for the button bar
        Composite buttonBarParent = new Composite(this, SWT.NONE);
        // The spacer takes the first column and the button composite spans the remaining two.
        buttonBarParent.setLayout(new GridLayout(3, false));
        createEmptySpacerComposite(buttonBarParent);
        createCompositeForButtons(handler, buttonBarParent);
    }

    private void createCompositeForButtons(final ButtonBarListener buttonBarListener, final Composite parent) {
        Composite compositeForButtons = new Composite(parent, SWT.NONE);
        GridData gdButtonComposite = new GridData(SWT.FILL, SWT.FILL, true, false);
        gdButtonComposite.horizontalSpan = 2;
        compositeForButtons.setLayoutData(gdButtonComposite);

        // Five columns, one per button, so every button sits on a single row in creation order:
        // hidden, Back, Next, Finish, Close.
        GridLayout glCompositeForButtons = new GridLayout(5, false);
        compositeForButtons.setLayout(glCompositeForButtons);

        // Hidden button for default button
        GridData gdHiddenButtonButton = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
        // Still occupies the first grid cell while invisible, because its GridData does not
        // exclude it, so the visible buttons keep their positions.
        hiddenButton = new Button(compositeForButtons, SWT.PUSH);
        hiddenButton.setLayoutData(gdHiddenButtonButton);
        hiddenButton.setVisible(false);
        // It also has no selection listener, so making it the shell default gives the Enter key
        // nothing to trigger.
        hiddenButton.setEnabled(false);

        // Back button
        GridData gdBackButton = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
        backButton = new Button(compositeForButtons, SWT.PUSH);
        backButton.setLayoutData(gdBackButton);
        backButton.setText(BACK_BUTTON_TEXT);
        backButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                buttonBarListener.handleBackButton();
            }
        });

        // Next button
        GridData gdNextButton = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
        nextButton = new Button(compositeForButtons, SWT.PUSH);
        nextButton.setLayoutData(gdNextButton);
        nextButton.setText(NEXT_BUTTON_TEXT);
        nextButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                buttonBarListener.handleNextButton();
            }
        });

        // Finish button
        GridData gdFinishButton = new GridData(SWT.FILL, SWT.CENTER, true, false);
        finishButton = new Button(compositeForButtons, SWT.PUSH);
        finishButton.setLayoutData(gdFinishButton);
        finishButton.setText(FINISH_BUTTON_TEXT);
        finishButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                buttonBarListener.handleFinishButton();
            }
        });

        // Close button
        GridData gdCloseButton = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
        // Close is kept only in a local variable because no setter changes it, so it stays
        // enabled.
        Button closeButton = new Button(compositeForButtons, SWT.PUSH);
        closeButton.setLayoutData(gdCloseButton);
        closeButton.setText(CLOSE_BUTTON_TEXT);
        closeButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                buttonBarListener.handleCloseButton();
            }
        });
    }

    private void createEmptySpacerComposite(final Composite parent) {
        Composite emptyComposite = new Composite(parent, SWT.NONE);
        GridData gdEmptyComposite = new GridData(GridData.FILL, GridData.FILL, true, true);
        emptyComposite.setLayoutData(gdEmptyComposite);
        GridLayout glEmptyComposite = new GridLayout(1, false);
        emptyComposite.setLayout(glEmptyComposite);

        Label emptyLabel = new Label(emptyComposite, SWT.NONE);
        emptyLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        emptyLabel.setText("");
    }

    /**
     * These setters change only the enabled state; which button is the default is set separately.
     */
    public void setEnabledOfBackButton(final boolean isEnabled) {
        backButton.setEnabled(isEnabled);
    }

    public void setEnabledOfNextButton(final boolean isEnabled) {
        nextButton.setEnabled(isEnabled);
    }

    public void setEnalbledOfFinishButton(final boolean isEnalbled) {
        finishButton.setEnabled(isEnalbled);
    }

    /**
     * A shell has one default button, the one fired when Enter is pressed, so each of these three
     * calls replaces whichever default was set before.
     */
    public void setFinishButtonDefault() {
        getActiveShell().setDefaultButton(finishButton);
    }

    public void setHiddenButtonDefault() {
        getActiveShell().setDefaultButton(hiddenButton);
    }

    public void setNextButtonDefault() {
        getActiveShell().setDefaultButton(nextButton);
    }

    /**
     * @return The active shell.
     */
    private Shell getActiveShell() {
        // The shell that holds these buttons: the workbench window's, except while the workbench
        // parks the view elsewhere during a perspective switch.
        return getShell();
    }
}
