// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.eclipse.ui.jface.dialogs;

import org.beedraz.eclipse.ui.jface.BeedControl;
import org.beedraz.eclipse.ui.jface.BeedControlEvent;
import org.beedraz.eclipse.ui.jface.BeedControlListener;
import org.beedraz.eclipse.ui.jface.property.simple.string.StringBeedText;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that edits an {@link EditableStringBeed} in a text field. OK is enabled only while the
 * text is acceptable for the beed; OK sets the text on the beed.
 */
public class StringBeedDialog extends Dialog {

  private final String title;
  private final String labelText;
  private final EditableStringBeed beed;

  private StringBeedText beedText;

  /**
   * Opens the dialog; returns Window.OK when the new value was set on the beed, Window.CANCEL
   * otherwise.
   */
  public static int openDialog(Shell shell, String title, String labelText, EditableStringBeed beed) {
    return new StringBeedDialog(shell, title, labelText, beed).open();
  }

  protected StringBeedDialog(Shell shell, String title, String labelText, EditableStringBeed beed) {
    super(shell);
    this.title = title;
    this.labelText = labelText;
    this.beed = beed;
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
    composite.setLayout(new GridLayout(2, false));
    Label label = new Label(composite, SWT.NONE);
    label.setText(labelText == null ? "" : labelText);
    beedText = new StringBeedText(composite);
    GridData data = new GridData(GridData.FILL_HORIZONTAL);
    data.widthHint = 200;
    beedText.setLayoutData(data);
    beedText.setBeed(beed);
    beedText.addListener(new BeedControlListener() {
      public void beedControlChanged(BeedControlEvent event) {
        updateOkButton();
      }
    });
    return composite;
  }

  @Override
  public void create() {
    super.create();
    updateOkButton();
  }

  private void updateOkButton() {
    if (getButton(IDialogConstants.OK_ID) != null) {
      getButton(IDialogConstants.OK_ID).setEnabled(beedText.getState() != BeedControl.State.INVALID);
    }
  }

  @Override
  protected void okPressed() {
    beedText.apply();
    if (beedText.getState() != BeedControl.State.INVALID) {
      super.okPressed();
    }
  }

}
