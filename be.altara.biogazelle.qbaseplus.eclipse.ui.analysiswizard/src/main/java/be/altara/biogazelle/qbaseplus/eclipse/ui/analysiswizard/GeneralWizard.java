package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard;

import org.eclipse.swt.widgets.Composite;

/**
 * The page list and navigation of a wizard hosted by an IAnalysisWizardDialog. The dialog calls
 * setContainer before page controls are created, and pages reach the dialog through
 * getContainer().
 */
public interface GeneralWizard {

   /**
    * Add pages.
    */
   public void addPages();

   public void addPage(GeneralWizardPage analysisWizardPage);

   public boolean canFinish();

   public GeneralWizardPage getNextPage(GeneralWizardPage generalWizardPage);

   public GeneralWizardPage getPage(String name);

   public int getPageCount();

   public GeneralWizardPage getStartingPage();

   public boolean performCancel();

   public boolean performFinish();

   /**
    * @param parent
    */
   public void createPageControls(Composite parent);

   public GeneralWizardPage[] getPages();

   /**
    * The list-order predecessor; pages consult it only when they hold no stored previous link.
    */
   public GeneralWizardPage getPreviousPage(GeneralWizardPage page);

   public IAnalysisWizardDialog getContainer();

   public void setContainer(IAnalysisWizardDialog container);

   /**
    * @param page
    * @return <code>true</code> if the next page is null
    */
   public boolean isNextPageNull(GeneralWizardPage page);

   /**
    * Reset this wizard with the state it has when it is created
    */
   public void reset();
   
   /**
    * Reset the pages
    */
   public void resetPages();
   
}
