package be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.MultiPartInitException;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard utility class for opening editors.
 * 
 */
public final class AnalysisWizardEditorsUtil {

  /**
   * Private default constructor.
   * 
   */
  private AnalysisWizardEditorsUtil() {
  }

  /**
   * Opens an editor with the given file input and the given editor name.
   * 
   * @param editorInput
   *          (T) The editor input.
   * @param editorId
   *          (String) The editor name.
   * @param <T>
   *          The type of the editor input.
   */
  public static <T extends DataModel> void openEditor(final EditorInput<T> editorInput, final String editorId) {
    // The wizard view is minimized before the editor opens. If minimizing throws
    // PartInitException, the editor is not opened at all and the failure is silently dropped.
    try {
      IWorkbenchPage wbp = getActiveWorkBenchPage();
      miniMizeAnalysisWizard(wbp);
      wbp.setPartState(wbp.getReference(wbp.openEditor(editorInput, editorId)), IWorkbenchPage.STATE_MAXIMIZED);
    } catch (PartInitException pie) {
      // when this happens, it's not the end of the world
    }
  }

  /**
   * Opens an editor with the given file input and the given editor name. The
   * analysis wizard is NOT minimized.
   * 
   * @param editorInput
   *          (T) The editor input.
   * @param editorId
   *          (String) The editor name.
   * @param <T>
   *          The type of the editor input.
   */
  public static <T extends DataModel> void openEditorWithoutMinimizingWizard(final EditorInput<T> editorInput,
      final String editorId) {
    try {
      // Any PartInitException is dropped, so the caller cannot tell whether the editor opened.
      getActiveWorkBenchPage().openEditor(editorInput, editorId);
    } catch (PartInitException pie) {
      // when this happens, it's not the end of the world
    }
  }

  /**
   * Opens an editor for all the editor inputs in the given array,
   * using the given array containing the corresponding editor names.
   * 
   * @param editors
   *          (EditorInput<T>[]) The array of editor inputs.
   * @param editorIds
   *          (String[]) The array of editor names.
   * @param <T>
   *          The type of the editor input.
   */
  @SuppressWarnings("unchecked")
  public static <T extends DataModel> void openEditors(final String[] editorIds, final EditorInput<T>... editors) {
    // The ids come first because the inputs are the varargs parameter, which must be last. Inputs
    // and ids are paired by index. As in openEditor, a failing minimize means none of the editors
    // is opened.
    try {
      IWorkbenchPage wbp;
      wbp = getActiveWorkBenchPage();
      miniMizeAnalysisWizard(wbp);
      // With MATCH_NONE, every input gets a new editor, even one that is already open.
      wbp.setPartState(wbp.openEditors(editors, editorIds, IWorkbenchPage.MATCH_NONE)[0], IWorkbenchPage.STATE_MAXIMIZED);
    } catch (MultiPartInitException mpie) {
      // when this happens, it's not the end of the world
    } catch (PartInitException pie) {
      // when this happens, it's not the end of the world
    }
  }

  /**
   * Opens an editor for all the file inputs in the given array, using the
   * corresponding names. This does not minimize the analysis wizard.
   * 
   * @param editors
   *          (EditorInput<T>[]) The array with file inputs.
   * @param editorIds
   *          (String[]) The array of editor names.
   * @param <T>
   *          The type of the editor input.
   */
  @SuppressWarnings("unchecked")
  public static <T extends DataModel> void openEditorsWithoutMinimizingWizard(final String[] editorIds,
      final EditorInput<T>... editors) {
    try {
      // Only MultiPartInitException is caught here, because no view is shown or minimized in this
      // method.
      getActiveWorkBenchPage().openEditors(editors, editorIds, IWorkbenchPage.MATCH_NONE);
    } catch (MultiPartInitException mpie) {
      // when this happens, it's not the end of the world
    }
  }

  /**
   * A method that minimizes the analysis wizard view.
   * 
   * @param theActivePage
   *          The currently active work bench page, needed for the minimizing of
   *          the wizard.
   * @throws PartInitException
   *           Thrown if there is a problem during the minimizing of the
   *           analysis wizard.
   */
  private static void miniMizeAnalysisWizard(final IWorkbenchPage theActivePage) throws PartInitException {
    // first make sure it is displayed (if it is already displayed, nothing
    // will happen)
    theActivePage.showView("be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardView");
    // Continue and the wizard's reset hide the editor area; opening an editor does not show it
    // again on this workbench.
    theActivePage.setEditorAreaVisible(true);
    // Calling showView first makes sure the view is open, so findViewReference returns a reference
    // to minimize rather than null. The wizard is a standalone view outside any part stack, which
    // this workbench does not minimize: the callers maximize the editor area instead, which puts the
    // wizard aside until the editors close.
    theActivePage.setPartState(
        theActivePage.findViewReference("be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardView"),
        IWorkbenchPage.STATE_MINIMIZED);
  }

  /**
   * Returns the active work bench page.
   * 
   * @return IWorkbenchPage The active work bench page.
   */
  private static IWorkbenchPage getActiveWorkBenchPage() {
    // Only works on the UI thread. Off it the workbench reports no active window, and this chain
    // throws NullPointerException.
    return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
  }
}
