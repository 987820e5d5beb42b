/*
 * Callbacks a page uses to reach its dialog: get the current page, refresh buttons, title and help
 * text, and switch default-button handling.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard;

public interface IAnalysisWizardDialog{

   public void updateWizardButtons();

   public GeneralWizardPage getCurrentPage();

   public void updateTitleBar();

   public void updateHelpInfo();

   /**
    * @param disableDefaultButton
    */
   public void disableDefaultButton(boolean disableDefaultButton);
   
   public boolean canFinish();

}
