/*
 * Shows the last of the four survival analysis steps and allows finishing only when the chosen
 * test is supported. createControl builds a SurvivalAnalysisSettingsComposite over the shared
 * settings and experiment. isPageComplete asks the composite class which test the current settings
 * and experiment give, then asks StatisticsUtil whether that test is supported. setActive forwards
 * to the composite without a null check, so createControl must run before it.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.survival;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.survival.SurvivalAnalysisSettingsComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.util.data.StatisticsUtil;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class SurvivalAnalysisSettingsWizardPage extends WizardPage {

   private static final String                    PAGE_NAME        = "Settings";
   private static final String                    PAGE_DESCRIPTION = "Step 4/4: Make final settings";

   private StatisticsSettings                            statisticsSettings;
   private Experiment                                    experiment;

   private SurvivalAnalysisSettingsComposite settingsComposite;

   public SurvivalAnalysisSettingsWizardPage(StatisticsSettings statisticsSettings, Experiment experiment) {
      // The literal matches PAGE_NAME, so the page's name and its title are both "Settings".
      super("Settings");
      setTitle(PAGE_NAME);
      setDescription(PAGE_DESCRIPTION);

      this.statisticsSettings = statisticsSettings;
      this.experiment = experiment;
   }

   /**
    * This method creates the GUI controls for the page.
    */
   public void createControl(Composite parent) {
      Composite container = new Composite(parent, SWT.NULL);

      settingsComposite = new SurvivalAnalysisSettingsComposite(statisticsSettings, experiment);
      settingsComposite.createContents(container);

      setControl(container);
   }

   @Override
   public void dispose() {
      if (settingsComposite != null) {
         settingsComposite.dispose();
      }
   }

   @Override
   public boolean isPageComplete() {
      // The test is worked out again on each call from the current settings, so a later change to
      // the settings can switch the page between complete and incomplete.
      if (!StatisticsUtil
         .supportedTest(SurvivalAnalysisSettingsComposite.determineTest(statisticsSettings, experiment))) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * settingsComposite is assigned only in createControl; a call made before that throws
    * NullPointerException.
    */
   public void setActive(boolean visible) {
      settingsComposite.setActive(visible);
   }

}
