/*
 * Shows the third survival analysis step, where targets are chosen, and reports it complete once
 * at least one target is held. createControl builds a SurvivalAnalysisTargetsComposite over the
 * shared settings and experiment inside a new container and hands that container to the wizard.
 * dispose forwards only once the composite exists.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.survival;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.survival.SurvivalAnalysisTargetsComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class SurvivalAnalysisTargetsWizardPage extends WizardPage {
   private static final String    PAGE_NAME        = "Targets";
   private static final String    PAGE_DESCRIPTION = "Step 3/4: Select targets";

   private StatisticsSettings            statisticsSettings;
   private Experiment                    experiment;

   private SurvivalAnalysisTargetsComposite targetsComposite;

   public SurvivalAnalysisTargetsWizardPage(StatisticsSettings statisticsSettings, Experiment experiment) {
      super("Targets");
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

      targetsComposite = new SurvivalAnalysisTargetsComposite(statisticsSettings, experiment);
      targetsComposite.createContents(container);

      setControl(container);
   }

   @Override
   public void dispose() {
      if (targetsComposite != null) {
         targetsComposite.dispose();
      }
   }

   @Override
   public boolean isPageComplete() {
      // The target list is read from the shared settings on every call. An empty list gives false,
      // and one or more targets give true.
      if (statisticsSettings.survivalAnalysis.targets.get().size() < 1) {
         return false;
      } else {
         return true;
      }
   }
}
