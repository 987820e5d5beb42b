/*
 * Checks whether the active page of the workbench's active window shows the analysis wizard
 * perspective by comparing perspective ids.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.utill;

import org.eclipse.ui.IWorkbench;

public final class CheckActivePerspectiveUtil {

  private static final String WIZARD_PERSPECTIVE_ID =

    "be.altara.biogazelle.qbaseplus.eclipse.ui." +
    "ide.analysisWizardPerspective";

  private CheckActivePerspectiveUtil() { }

  public static boolean isActivePerspectiveAnalysisWizardPerspective(
    IWorkbench workbench
  ) {
    // Calling equals on the constant returns false instead of throwing if the perspective id is
    // null.
    return WIZARD_PERSPECTIVE_ID.equals(getPerspectiveIdOfActivePage(
      workbench
    ));
  }

  private static String getPerspectiveIdOfActivePage(IWorkbench workbench) {
    return workbench.getActiveWorkbenchWindow()
                    .getActivePage()
                    .getPerspective()
                    .getId();
  }
}
