/*
 * Eclipse plug-in activator that holds one shared instance, one kernel and the
 * PersistenceListenerWrapper that streams kernel changes to the workspace directory.
 * loadOrCreateKernel first tries to load a kernel through a new streamer. If that yields none, it
 * builds a kernel filled with demo experiments and attaches a streamer to it. setKernel swaps in
 * another kernel and streamer after detaching the old streamer. The experiment operations delegate
 * to the current streamer, so a kernel must be loaded or set before unmarshalExperiment,
 * loadExperiment or unloadExperiment.
 */
package be.altara.biogazelle.qbaseplus;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.demo.KernelDemoFill;
import be.altara.biogazelle.qbaseplus.semantics.util.data.KernelUtil;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentFileException;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentVersionException;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceExceptionHandler;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;
import be.altara.eclipse.debug.ConsoleLogger;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class SemanticsPlugin extends AbstractUIPlugin {

  // The plug-in ID
  public static final String IDE_WORKBENCH = "be.altara.biogazelle.qbaseplus.semantics"; //$NON-NLS-1$
  /**
   * Derived from this class's package, so it is "be.altara.biogazelle.qbaseplus" and differs
   * from IDE_WORKBENCH.
   */
  public static final String PLUGIN_ID = SemanticsPlugin.class.getPackage().getName();
  // The shared instance
  private static SemanticsPlugin plugin;

  // listener on the kernel to stream the changes to disk
  private PersistenceListenerWrapper streamer;

  /**
   * The constructor
   */
  public SemanticsPlugin() {
    super();
    ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, "Create Plugin: " + PLUGIN_ID);
  }


  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);
    // The instance is published only after the superclass has started, so getDefault returns null
    // before start and after stop.
    plugin = this;
    this.setDebugging(false);
    ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, "Start Plugin: " + PLUGIN_ID);
  }

  @Override
  public void stop(BundleContext context) throws Exception {
    plugin = null;
    // Removes the streamer's listeners on shutdown; the kernel field itself is left in place.
    stopStreamer();
    super.stop(context);
    ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, "Stop Plugin: " + PLUGIN_ID);
  }

  /**
   * Returns the shared instance
   */
  public static SemanticsPlugin getDefault() {
    return plugin;
  }

  private String getOutputPath() {

    return Platform.getLocation().toString() + "/";
  }

  private Kernel kernel;

  public final Kernel getKernel() {

    return kernel;
  }

  public final Kernel loadOrCreateKernel(
      PersistenceExceptionHandler exceptionHandler) {

    // Only the first call does any work; later calls return the cached kernel, including a demo
    // kernel.
    if (kernel == null) { // not yet created
      loadKernel(exceptionHandler);
      if (kernel == null) { // no kernel loaded
        createDemoKernel(exceptionHandler);
      }
    }

    return kernel;
  }

  private void loadKernel(PersistenceExceptionHandler exceptionHandler) {

    try {
      // The field is assigned only after the streamer has produced a kernel. An IOException
      // therefore leaves the streamer field unchanged and kernel null, and loadOrCreateKernel
      // falls back to the demo kernel.
      PersistenceListenerWrapper streamer = new PersistenceListenerWrapper(getOutputPath(), exceptionHandler);
      kernel = streamer.getKernel();
      this.streamer = streamer;
    }
    catch (IllegalEditException e) {
      assert false : "Should not happen.";
      kernel = null;
    }
    catch (IOException e) {
      kernel = null;
    }
  }

  private void createDemoKernel(PersistenceExceptionHandler exceptionHandler) {
    try {
      kernel = KernelUtil.createNewKernel();
      KernelDemoFill.fillWithDemoInformationExperiments(kernel);
      // If this constructor throws FileNotFoundException, kernel keeps the filled demo kernel
      // while streamer keeps its previous value.
      streamer = new PersistenceListenerWrapper(getOutputPath(), kernel, exceptionHandler);
    }
    catch (IllegalEditException e) {
      assert false : "Shouldn't happen";
      kernel = null;
    }
    catch (java.io.FileNotFoundException e) {
      assert false : "No workspace found! Should not occur!";
    }
  }

  private void stopStreamer() {

    if (streamer != null) {
      streamer.removeListeners();
    }
  }

  public final PersistenceListenerWrapper setKernel(Kernel kernel, String path,
      PersistenceExceptionHandler exceptionHandler) throws
      FileNotFoundException {
    // The new streamer is built before the old one is stopped, so if its constructor throws, the
    // current kernel and streamer stay active.
    PersistenceListenerWrapper newStreamer = new PersistenceListenerWrapper(path, kernel, exceptionHandler);
    stopStreamer();
    this.kernel = kernel;
    this.streamer = newStreamer;
    return streamer;
  }

  public final Experiment unmarshalExperiment(Experiment experiment) throws IllegalEditException, IOException,
    InvalidExperimentVersionException,
    InvalidExperimentFileException {
    assert streamer != null;
    return streamer.unmarshalExperiment(experiment);
  }

  public final void loadExperiment(Experiment experiment) {
    assert streamer != null;
    streamer.loadExperiment(experiment);
  }

  public final void unloadExperiment(Experiment experiment) {
    assert streamer != null;
    streamer.unloadExperiment(experiment);
  }

  public final void marshalExperiment(Experiment experiment) {
    // Unlike the other experiment operations, this call is skipped rather than asserted when no
    // streamer exists, so it can run before any kernel is loaded.
    if (streamer != null) {
      streamer.marshalExperimentAndHandleException(experiment);
    }
  }
}
