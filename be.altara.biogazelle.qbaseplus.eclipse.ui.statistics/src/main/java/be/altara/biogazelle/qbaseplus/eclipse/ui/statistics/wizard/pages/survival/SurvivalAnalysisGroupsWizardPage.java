/*
 * Shows the groups step of a four-step survival analysis wizard and decides when that step is
 * complete. The constructor stores the shared settings and experiment references. createControl
 * builds a SurvivalAnalysisGroupsComposite over them inside a fresh container. isPageComplete
 * reads the survival-analysis properties straight from the settings object on every call, so
 * whatever changes them between calls changes the answer. dispose forwards to the composite only
 * when createControl has already run.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.survival;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.survival.SurvivalAnalysisGroupsComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class SurvivalAnalysisGroupsWizardPage extends WizardPage {
   private static final String    PAGE_NAME        = "Groups";
   private static final String    PAGE_DESCRIPTION = "Step 2/4: Define your groups";

   private StatisticsSettings            statisticsSettings;
   private Experiment                    experiment;

   private SurvivalAnalysisGroupsComposite groupsComposite;

   public SurvivalAnalysisGroupsWizardPage(StatisticsSettings statisticsSettings, Experiment experiment) {
      super(PAGE_NAME);
      setTitle(PAGE_NAME);
      setDescription(PAGE_DESCRIPTION);

      this.statisticsSettings = statisticsSettings;
      this.experiment = experiment;
   }

   /**
    * This method creates the GUI controls for the page.
    */
   public void createControl(Composite parent) {
      // SWT.NULL is zero, so the container gets no style bits; it becomes the page's control
      // through setControl once the composite has drawn into it.
      Composite container = new Composite(parent, SWT.NULL);

      groupsComposite = new SurvivalAnalysisGroupsComposite(statisticsSettings, experiment);
      groupsComposite.createContents(container);

      setControl(container);
   }

   @Override
   public void dispose() {
      // groupsComposite stays null until createControl runs, so a page disposed before it was ever
      // shown skips the forward.
      if (groupsComposite != null) {
         groupsComposite.dispose();
      }
   }

   @Override
   public boolean isPageComplete() {
      // The page is incomplete if any of status, event value, no-event value or time is null or
      // empty. It is also incomplete if status and time name the same property, or if the event
      // and no-event values are equal. For example, status "Status" and time "Status" give false.
      // The null and empty tests come first, and the || short-circuits, so the later equals calls
      // never run on a null status or event value.
      if (statisticsSettings.survivalAnalysis.statusProperty.get() == null
          || statisticsSettings.survivalAnalysis.statusProperty.get().equals("")
          || statisticsSettings.survivalAnalysis.eventPropertyValue.get() == null
          || statisticsSettings.survivalAnalysis.eventPropertyValue.get().equals("")
          || statisticsSettings.survivalAnalysis.noEventPropertyValue.get() == null
          || statisticsSettings.survivalAnalysis.noEventPropertyValue.get().equals("")
          || statisticsSettings.survivalAnalysis.timeProperty.get() == null
          || statisticsSettings.survivalAnalysis.timeProperty.get().equals("")
          || statisticsSettings.survivalAnalysis.statusProperty.get()
          .equals(statisticsSettings.survivalAnalysis.timeProperty.get())
          || statisticsSettings.survivalAnalysis.eventPropertyValue.get()
          .equals(statisticsSettings.survivalAnalysis.noEventPropertyValue.get())) {
         return false;
      } else {
         return true;
      }
   }
}
