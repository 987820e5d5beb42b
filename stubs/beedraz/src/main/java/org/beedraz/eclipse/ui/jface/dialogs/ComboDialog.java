// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.eclipse.ui.jface.dialogs;

import java.util.Arrays;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog in which the user picks one of the given items from a read-only combo. OK is enabled
 * once an item is picked.
 */
public class ComboDialog extends Dialog {

  private final String title;
  private final String labelText;
  private final String[] items;

  private Combo combo;
  private String selection;

  /**
   * Opens the dialog and returns the item picked, or null when the dialog is cancelled. With sort,
   * the items are shown in alphabetical order; otherwise in the given order.
   */
  public static String openDialog(Shell shell, String title, String labelText, String[] items, boolean sort) {
    String[] shown = items.clone();
    if (sort) {
      Arrays.sort(shown);
    }
    ComboDialog dialog = new ComboDialog(shell, title, labelText, shown);
    return dialog.open() == Window.OK ? dialog.selection : null;
  }

  protected ComboDialog(Shell shell, String title, String labelText, String[] items) {
    super(shell);
    this.title = title;
    this.labelText = labelText;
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
    Composite composite = (Composite) super.createDialogArea(parent);
    composite.setLayout(new GridLayout(1, false));
    Label label = new Label(composite, SWT.WRAP);
    label.setText(labelText == null ? "" : labelText);
    combo = new Combo(composite, SWT.READ_ONLY);
    combo.setItems(items);
    combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    combo.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        getButton(IDialogConstants.OK_ID).setEnabled(combo.getSelectionIndex() >= 0);
      }
    });
    return composite;
  }

  @Override
  public void create() {
    super.create();
    getButton(IDialogConstants.OK_ID).setEnabled(false);
  }

  @Override
  protected void okPressed() {
    selection = combo.getSelectionIndex() >= 0 ? items[combo.getSelectionIndex()] : null;
    super.okPressed();
  }

}
