package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.eclipse.debug.ConsoleLogger;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 * 
 */
public class AnalysisWizardPlugin extends AbstractUIPlugin {

   // The plug-in ID
   public static final String PLUGIN_ID = 
       "be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard"; //$NON-NLS-1$

   // The shared instance
   private static AnalysisWizardPlugin plugin;

   /** Constructs the standalone plugin. */
   public AnalysisWizardPlugin() {
      ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, ("Create Plugin: " + PLUGIN_ID));
      SemanticsPlugin.getDefault();
   }

   /**
    * {@inheritDoc}
    */
   public void start(BundleContext context) throws Exception {
      super.start(context);
      // getDefault() returns null before start and after stop.
      plugin = this;
      ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, ("Start Plugin: " + PLUGIN_ID));
   }

   /**
    * {@inheritDoc}
    */
   public void stop(BundleContext context) throws Exception {
      // Cleared before super.stop, so getDefault() already returns null while the plug-in shuts
      // down.
      plugin = null;
      super.stop(context);
      ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, ("Stop Plugin: " + PLUGIN_ID));
   }

   /**
    * Returns the shared instance.
    * 
    * @return the shared instance
    */
   public static AnalysisWizardPlugin getDefault() {
      return plugin;
   }
   
}
