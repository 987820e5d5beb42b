package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Subclasses implement createControl and must pass the created control to setControl. setVisible
 * and the dialog's page switching dereference it.
 */
public abstract class GeneralWizardPage {

   /** The title for this page. Default value is an empty string. */
   private String title = "";

   /** The help info for this page. Default value is an empty string. */
   private String helpInfo = "";

   /** Name of the wizard page */
   private String pageName;

   /**
    * The wizard this page is associated with, or <code>null</code> if none. Initially, the reference is
    * <code>null</code>, but is set when the page is added to a wizard.
    * 
    * @see #setWizard
    */
   private GeneralWizard generalWizard;

   /**
    * The page is complete. It is initially <code>true</code>, but can be set to <code>false</code> by subclasses.
    */
   private boolean isPageComplete = true;

   /**
    * The control for the GeneralWizardPage.
    */
   private Control control;

   /**
    * The previous page. Default value is <code>null</code> meaning that there
    * is no previous page.
    */
   private GeneralWizardPage previousPage = null;

   /**
    * Creates a new wizard page with the given name.
    * 
    * @param pageName
    *           the name of this page
    */
   protected GeneralWizardPage(String pageName) {
      // The name is the lookup key for GeneralWizard.getPage, and the dialog looks pages up by
      // fixed names.
      this.pageName = pageName;
   }

   /**
    * Creates the control of this page.
    * 
    * @param parent
    *           the composite to create the control in
    */
   public abstract void createControl(Composite parent);

   /**
    * Return the name of this page
    * 
    * @return the name of this page
    */
   public String getName() {
      return pageName;
   }

   /**
    * Set the wizard that this page is associated with. wizard may be <code>null</code>.
    * 
    * @param newWizard
    */
   public void setWizard(GeneralWizard newWizard) {
      this.generalWizard = newWizard;
   }

   /**
    * Returns the wizard this page is associated with, or <code>null</code> if this page is not associated with a
    * wizard.
    * 
    * @return Returns the wizard this page is associated with
    */
   public GeneralWizard getWizard() {
      return generalWizard;
   }

   /**
    * @return the container
    */
   protected IAnalysisWizardDialog getContainer() {
      if (generalWizard == null) { return null; }
      return generalWizard.getContainer();
   }

   /**
    * Set the flag that describe if current page is completed.
    * 
    * @param pageComplete
    */
   public void setPageComplete(boolean pageComplete) {
      // Buttons are refreshed only when this is the dialog's current page. Other pages just keep
      // the flag, which is read when they become current.
      this.isPageComplete = pageComplete;
      if (isCurrentPage()) {
         generalWizard.getContainer().updateWizardButtons();
      }
   }

   /**
    * @return <code>true</code> if this page is the current page of its container
    */
   private boolean isCurrentPage() {
      // False when the page has no wizard or the wizard has no container yet, so setters called
      // before that only store their value.
      if (getContainer() != null) {
         if (this == getContainer().getCurrentPage()) { return true; }
      }

      return false;
   }

   /**
    * Get the pageComplete flag.The value is determined at creation time but can be modified.
    * 
    * @see #setPageComplete
    * @return Returns the pageComplete.
    */
   public boolean isPageComplete() {
      return isPageComplete;
   }

   /**
    * Returns if this page can be flipped to.
    * 
    * @return <code>true</code> if it is possible to flip to the next page, and <code>false</code> if it is not
    */
   public boolean canFlipToNextPage() {
      // The last page cannot flip, even when complete.
      return (isPageComplete() && !isNextPageNull());
   }

   /**
    * Sets the wizard page's control, a piece of SWT Control.
    * 
    * @param control
    */
   protected void setControl(Control control) {
      this.control = control;
   }

   /**
    * Return the control
    * 
    * @return control
    */
   public Control getControl() {
      return control;
   }

   /**
    * Set this wizard page's visibility.
    * 
    * @param visible
    */
   public void setVisible(boolean visible) {
      // Throws NullPointerException until a control has been set.
      control.setVisible(visible);
   }

   /**
    * @return <code>true</code> if the next page is null
    */
   private boolean isNextPageNull() {
      // A page without a wizard counts as having no next page.
      if (generalWizard == null) return true;
      return generalWizard.isNextPageNull(this);
   }

   /**
    * @return the nextPage
    */
   public GeneralWizardPage getNextPage() {
      if (generalWizard == null) { return null; }
      return generalWizard.getNextPage(this);
   }

   /**
    * Set he previous page
    * 
    * @param previousPage
    */
   public void setPreviousPage(GeneralWizardPage previousPage) {
      this.previousPage = previousPage;
   }

   /**
    * Returns the previous wizard page.
    * 
    * @return the previous wizard page, or <code>null</code> if there is none
    */
   public GeneralWizardPage getPreviousPage() {
      // The link stored by the dialog on forward moves takes precedence. Without it, the page
      // falls back to its predecessor in the wizard's list.
      if (previousPage != null) { return previousPage; }
      if (generalWizard == null) { return null; }
      return generalWizard.getPreviousPage(this);

   }

   /**
    * Sets the title message for this page.
    * 
    * @param title
    *           the new message, or <code>null</code> to clear the message
    */
   public void setTitle(String title) {
      this.title = title;
      if (isCurrentPage()) {
         getContainer().updateTitleBar();
      }
   }

   /**
    * Returns the title for this page.
    * 
    * @return the title for this page, or <code>null</code> if none
    */
   public String getTitle() {
      return title;
   }

   /**
    * @return the help info for this page
    */
   public String getHelpInfo() {
      return helpInfo;
   }

   /**
    * @param helpInfo
    */
   protected void setHelpInfo(String helpInfo) {
      this.helpInfo = helpInfo;
      if (isCurrentPage()) {
         getContainer().updateHelpInfo();
      }
   }

   public boolean performFinish() {
      return false;
   }
}
