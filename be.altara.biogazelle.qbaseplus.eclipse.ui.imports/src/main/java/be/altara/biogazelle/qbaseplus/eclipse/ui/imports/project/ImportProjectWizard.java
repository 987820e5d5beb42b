package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.project;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.ImportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.rdml.RDMLUtil;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;

import java.io.IOException;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Import wizard with a single page in which the user names an RDML file; finishing loads that
 * file's project into the kernel.
 */
public class ImportProjectWizard extends Wizard implements IImportWizard {

  private final static String IMPORT_PROJECT_PAGE_NAME = "Import Project";
  private final static String NEW_PROJECT_ERROR = "Error while importing new project.";

  private String fileName = "";
  private ImportProjectWizardPage importRDMLWizardPage = null;

  /**
   * When IMPORT_RDML is not licensed this returns false and the wizard stays open. Otherwise it
   * returns true once importProject returns; read and edit errors are reported through
   * ImportPlugin.handleException inside the runnable, not through this return value.
   */
  @Override
  public boolean performFinish() {
    // RDML import is allowed ?
    if (Constraints.actionAllowed(LicensedAction.IMPORT_RDML)) {
      // import project
      importProject(SemanticsPlugin.getDefault().getKernel(),
	 importRDMLWizardPage.getRDMLFileName());
    return true;
    } else
      return false;
  }


  /**
   * Import project.
   * Project is unmarschalled from rdml file
   * and integrated into the current kernel.
   *
   * @param kernel        The kernel to import the project into.
   * @param rdmlFileName  The path to the rdml file containing the project.
   */
  private void importProject(final Kernel kernel, final String rdmlFileName) {
    assert kernel != null;
    assert rdmlFileName != null;

    UIPlugin.getDefault().checkExperimentsLoaded(kernel);

    JobUtils.runAsSingleTaskJob(
            IMPORT_PROJECT_PAGE_NAME, "Loading rdml file ...", new Runnable() {
              @Override
              public void run() {
                // Both exception types get the same treatment: NEW_PROJECT_ERROR on the first line
                // of the message, the exception message on the second.
                try {
                  RDMLUtil.unmarshalProject(kernel, rdmlFileName);
                } catch (IllegalEditException e) {
                  ImportPlugin.handleException(e, getErrorMessage(NEW_PROJECT_ERROR, e.getMessage()));
                } catch (IOException e) {
                  ImportPlugin.handleException(e, getErrorMessage(NEW_PROJECT_ERROR, e.getMessage()));
                }
              }
            }
    );
  }

  @Override
  public void init(IWorkbench workbench, IStructuredSelection selection) {
    // Both the workbench and the selection are ignored; init only sets the title and banner image.
    setWindowTitle(IMPORT_PROJECT_PAGE_NAME);
    setDefaultPageImageDescriptor(ImportPlugin.getImageDescriptor("icons/full/wizban/import_wiz.png"));
  }

  @Override
  public void addPages() {
    // call super method
    super.addPages();

    // new import rdml wizard page
    importRDMLWizardPage = new ImportProjectWizardPage(IMPORT_PROJECT_PAGE_NAME);
    importRDMLWizardPage.setTitle(IMPORT_PROJECT_PAGE_NAME);

    if (fileName != "") {
      importRDMLWizardPage.setRDMLFileName(fileName);
    }

    // add import wizard page to the wizard
    addPage(importRDMLWizardPage);
  }

  /**
   * gets the error message as a String
   *
   * @param title   - the first line of the message
   * @param message - part of the message (exception message for example)
   * @return the title and the message, separated by a newline
   */
  private String getErrorMessage(String title, String message) {
    // Example: title "Error while importing new project." and message "x" give those two texts
    // joined by a newline; a null message is appended as the text "null".
    StringBuilder builder = new StringBuilder();
    builder.append(title);
    builder.append("\n");
    builder.append(message);
    return builder.toString();
  }

  /**
   * set the file name
   *
   * @param fileName
   *            - the path of the rdml file
   */
  public void setFileName(String fileName) {
    // Must be called before addPages, because the name is copied into the page only when the page
    // is created there.
    this.fileName = fileName;
  }

}
