/*
 * Wizard page that collects the path of an RDML file through a text field and a Browse button.
 * setRDMLFileName only stores a starting value, which createControl copies into the text field, so
 * it must be called before the control is created. getRDMLFileName and isPageComplete read the
 * text widget directly, so they need createControl to have run first. Each edit of the text calls
 * handleEvent, which refreshes the page message and asks the wizard container to re-evaluate its
 * buttons.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.project;

import be.altara.eclipse.ui.DialogUtils;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class ImportProjectWizardPage extends WizardPage implements Listener {

  /** constants **/
  private static final String LABEL_BROWSE_BUTTON = "Browse";
  private static final String LABEL_IMPORT_FILE = "RDML file : ";
  private static final String EMPTY_FILE_NAME_TEXT = "Browse for project import file.";
  /** the initial rdml file name **/
  private String rdmlFileName = "";
  /** components **/
  private Text rdmlFileNameText = null;
  private Button browseButton = null;

  /**
   * Constructor
   */
  public ImportProjectWizardPage(String title) {
    super(title);
  }

  public final String getRDMLFileName() {
    return rdmlFileNameText.getText();
  }

  public void setRDMLFileName(String rdmlFileName) {
    this.rdmlFileName = rdmlFileName;
  }

  @Override
  public void createControl(Composite parent) {
    // new composite
    Composite composite = new Composite(parent, SWT.NONE);
    // Three columns hold the label, the stretching text field and the Browse button in one row.
    composite.setLayout(new GridLayout(3, false));

    // import file label
    new CLabel(composite, SWT.NONE).setText(LABEL_IMPORT_FILE);

    // new file name text widget
    GridData data = new GridData();
    data.widthHint = 250;
    data.horizontalAlignment = GridData.FILL;
    data.grabExcessHorizontalSpace = true;
    rdmlFileNameText = new Text(composite, SWT.BORDER);
    rdmlFileNameText.setLayoutData(data);
    // The initial value is set before the Modify listener is attached, so no event fires here, and
    // the explicit updateStatus call below sets the first message.
    rdmlFileNameText.setText(rdmlFileName);

    // new browse button
    data = new GridData();
    data.horizontalAlignment = GridData.END;
    data.widthHint = 80;
    browseButton = new Button(composite, SWT.NONE);
    browseButton.setText(LABEL_BROWSE_BUTTON);
    browseButton.setLayoutData(data);
    browseButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        doBrowseButtonClick();
      }
    });

    // modify listener
    rdmlFileNameText.addListener(SWT.Modify, this);

    // update status
    updateStatus();

    // set new control
    setControl(composite);
  }

  /**
   * browse button clicked
   */
  private void doBrowseButtonClick() {
    String fileName = DialogUtils.openProjectRDMLFile();
    // A null result leaves the text unchanged; otherwise setText fires a Modify event that updates
    // the message and the buttons.
    if (fileName != null) {
      // set file name text
      rdmlFileNameText.setText(fileName);
    }
  }


  /**
   * Only an empty string counts as incomplete; a path made of spaces still counts as complete.
   */
  @Override
  public boolean isPageComplete() {

    if (getRDMLFileName().equals(""))
      return false;
    return true;

  }

  /**
   * update status
   */
  public final void updateStatus() {
    if (getRDMLFileName().equals("")) {
      setMessage(EMPTY_FILE_NAME_TEXT, WizardPage.INFORMATION);
    } else {
      setMessage(null);
    }
  }

  @Override
  public void handleEvent(Event event) {
    updateStatus();
    // notify wizard
    this.getWizard().getContainer().updateButtons();
  }


}
