/*
 * Loads a kernel through a persistence wrapper over a fixed data directory, prints it and the
 * memory use, and attaches it to a kernel tree controller backed by a project explorer tree
 * viewer. It then unloads and reloads an experiment of the first project a thousand times,
 * printing memory after each reload.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer;

import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers.KernelTreeController;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.util.MemoryUtil;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceExceptionHandler;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;

import java.io.IOException;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.swt.widgets.Shell;

@SuppressWarnings("nls")
public class TestPersistence {

  /**
   * Persistence exceptions are only printed to standard output, so the run goes on after a failed
   * load or unload.
   */
  private static PersistenceExceptionHandler handler = new PersistenceExceptionHandler() {

    @Override
    public void handle(Exception e) {
      System.out.println(e);
    }

  };

  public static void main(String[] args) throws IllegalEditException, IOException {
    String dataDir = "C:\\Users\\testuser\\workspace\\";
    PersistenceListenerWrapper wrapper = new PersistenceListenerWrapper(dataDir, handler);
    Kernel kernel = wrapper.getKernel();

    StringBuffer sb = new StringBuffer();
    kernel.toString(sb, 0);
    System.out.println(sb);

    MemoryUtil.printMemory("");
    System.out.println("creating Kernel Tree");

    // the controller needs its tree viewer before it takes a kernel
    KernelTreeController controller = new KernelTreeController();
    ProjectExplorerTreeViewer viewer = new ProjectExplorerTreeViewer(new Shell());
    viewer.setContentProvider(new ProjectExplorerContentProvider());
    controller.setTreeViewer(viewer);
    controller.setKernel(kernel);

    // Takes whichever project the set's iterator yields first; a kernel with no projects makes
    // next() throw.
    Project p = kernel.projects.get().iterator().next();

    for (int i = 0; i < 1000; i++) {
      System.out.println("<--UNLOAD: " + i);
      // The experiment is looked up from the project again before each unload and each load
      // instead of being kept in a variable.
      unloadExperiment(wrapper, p.experiments.get().iterator().next());

      System.out.println("-->LOAD: " + i);
      loadExperiment(wrapper, p.experiments.get().iterator().next());
      MemoryUtil.printMemory("");
    }

    System.out.println("--> Done. <--");
  }

  /**
   * Thin wrapper that calls the persistence wrapper directly, with no editor, dialog or job
   * handling.
   */
  private static void loadExperiment(PersistenceListenerWrapper wrapper, Experiment experiment) {
    assert experiment != null;

    wrapper.loadExperiment(experiment);
  }

  private static void unloadExperiment(PersistenceListenerWrapper wrapper, Experiment experiment) {
    assert experiment != null;

    wrapper.unloadExperiment(experiment);
  }

}
