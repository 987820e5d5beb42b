package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * {@link Dialog} capable of enforcing unique names with a combo
 *
 */
public final class ChangePropertyNameComboDialog extends Dialog implements ModifyListener {

    /**
     * The width of the combo
     */
    private static final int COMBO_WIDTH_HINT = 200;

    /**
     * These colors are fetched when the class is first loaded, so the workbench display must
     * already exist by then. They are system colors owned by the display and must never be
     * disposed here.
     */
    static final Device device = PlatformUI.getWorkbench().getDisplay();
    static final Color INVALID_BACKGROUND = device.getSystemColor(SWT.COLOR_RED);
    static final Color CLEAN_BACKGROUND = device.getSystemColor(SWT.COLOR_WHITE);
    static final Color CLEAN_FOREGROUND = device.getSystemColor(SWT.COLOR_BLACK);
    static final Color INVALID_FOREGROUND = device.getSystemColor(SWT.COLOR_YELLOW);

    /**
     * The title of the dialog.
     */
    private String title;
    /**
     * The information label.
     */
    private String infoText;
    /**
     * The user input label.
     */
    private String userInputLabelText;
    /**
     * The combo items.
     */
    private String[] items;
    /**
     * The name box to input a new name
     */
    private Text newName;
    /**
     * The old name
     */
    private String oldName;
    /**
     * The new name
     */
    private String userInput;
    /**
     * The combo where the user can select the old name
     */
    private Combo combo;
    /**
     * The information label.
     */
    private CLabel infoLabel;

    /**
     * Open a new instance of this dialog.
     * @param shell the parent {@link Shell}.
     * @param title the title of the dialog.
     * @param infoText the information text.
     * @param userInputLabelText the user input label.
     * @param items the combo items.
     * @return the user input and the old name
     */
    public static String[] openDialog(Shell shell, String title, String infoText, String userInputLabelText,
            String[] items) {
        // Index 0 holds the new name and index 1 the old name. If the dialog is cancelled, both
        // entries stay null.
        String[] result = new String[2];
        ChangePropertyNameComboDialog dialog = new ChangePropertyNameComboDialog(shell, title, infoText,
                userInputLabelText, items);
        // The getters return values copied in okPressed, because the widgets are already disposed
        // once open() returns.
        if (dialog.open() == Window.OK) {
            result[0] = dialog.getUserInput();
            result[1] = dialog.getOldName();
        }
        return result;
    }

    /**
     * Create a new instance.
     * @param shell The parent {@link Shell}.
     * @param title The title for the dialog.
     * @param infoText The information text.
     * @param userInputLabelText The user input label.
     * @param items The combo items.
     */
    protected ChangePropertyNameComboDialog(Shell shell, String title, String infoText, String userInputLabelText,
            String[] items) {
        super(shell);
        this.title = title;
        this.infoText = infoText;
        this.userInputLabelText = userInputLabelText;
        this.items = items;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        if (title != null) {
            shell.setText(title);
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // dialog area
        Composite composite = (Composite) super.createDialogArea(parent);
        // The layout has two columns. The blank label spans both and only adds a spacer row above
        // the inputs.
        composite.setLayout(new GridLayout(2, false));

        CLabel blankLabel = new CLabel(composite, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalSpan = 2;
        blankLabel.setLayoutData(gridData);

        infoLabel = new CLabel(composite, SWT.NONE);
        infoLabel.setText(infoText);

        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.CENTER;
        gridData.widthHint = COMBO_WIDTH_HINT;

        // READ_ONLY means the combo text is always one of the items, or empty before anything is
        // chosen.
        combo = new Combo(composite, SWT.READ_ONLY);
        combo.setLayoutData(gridData);
        combo.setItems(items);
        combo.setVisibleItemCount(items.length);
        combo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                validate();
            }
        });
        // setText on newName fires modifyText, which paints the field red because the text equals
        // an existing item. The later call restores normal colors and keeps OK disabled, so it
        // must stay after setText.
        combo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                newName.setText(((Combo) e.getSource()).getText());
                newName.setFocus();
                newName.selectAll();
                disableOKWithNormalBackGround();
            }
        });

        CLabel userInputLabel = new CLabel(composite, SWT.NONE);
        userInputLabel.setText(userInputLabelText);

        newName = new Text(composite, SWT.BORDER);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.CENTER;
        gridData.widthHint = COMBO_WIDTH_HINT;
        newName.setLayoutData(gridData);
        // The dialog itself is the listener, so every edit of the new name revalidates it.
        newName.addModifyListener(this);

        return composite;
    }

    @Override
    public void create() {
        super.create();
        // This must run after super.create(), because getButton(OK) returns nothing until the
        // button bar exists. With an empty name it leaves OK disabled from the start.
        validate();
    }

    /**
     * Validate the user input.
     */
    private void validate() {
        handleUserValidation();
    }

    /**
     * Enables the OK button only when an existing name is selected and the new name is not in use yet.
     */
    private void handleUserValidation() {
        // An empty name disables OK without painting the field as an error.
        if (newName.getText().equals("")) {
            disableOKWithNormalBackGround();
        } else {
            // OK is enabled only when the combo holds an existing item and the new name is not an
            // item. Example: with items {"a","b"} and "a" selected, the new name "c" enables OK,
            // while "b" disables it and turns the field red.
            if (!validSelection(combo.getText()) && validSelection(newName.getText())) {
                getButton(OK).setEnabled(true);
                newName.setBackground(CLEAN_BACKGROUND);
                newName.setForeground(CLEAN_FOREGROUND);
            } else {
                getButton(OK).setEnabled(false);
                newName.setBackground(INVALID_BACKGROUND);
                newName.setForeground(INVALID_FOREGROUND);
            }
        }

    }

    /**
     * @param text the name to check
     * @return false if the text is one of the combo items, true otherwise
     */
    private boolean validSelection(String text) {
        // The comparison is exact and case-sensitive, so "A" counts as unused when the items
        // contain "a".
        for (String name : items) {
            if (text.equals(name)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void okPressed() {
        // Both widgets are read before super.okPressed() closes the dialog and disposes them.
        userInput = newName.getText();
        oldName = combo.getText();
        super.okPressed();
    }

    @Override
    public void modifyText(ModifyEvent e) {
        handleUserValidation();
    }

    /**
     * @return the input
     */
    private String getUserInput() {
        return userInput;
    }

    /**
     * @return the oldName
     */
    private String getOldName() {
        return oldName;
    }

    /**
     * disables the ok button and sets normal colors for the text
     */
    private void disableOKWithNormalBackGround() {
        getButton(OK).setEnabled(false);
        newName.setBackground(CLEAN_BACKGROUND);
        newName.setForeground(CLEAN_FOREGROUND);
    }
}
