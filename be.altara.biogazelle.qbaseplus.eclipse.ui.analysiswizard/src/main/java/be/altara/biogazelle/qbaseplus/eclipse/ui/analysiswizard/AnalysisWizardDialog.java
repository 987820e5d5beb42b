package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.AnalysisWizardHelpBoxComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.AnalysisWizardNavigationButtonBarComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.AnalysisWizardNavigationButtonBarComposite.ButtonBarListener;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.AnalysisWizardTitleComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.AnalysisWizardImportRunPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree.StatisticsUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hosts a GeneralWizard inside an existing composite. The title box is on top, the pages are
 * stacked in a StackLayout, and the help box and navigation buttons sit below. All state is
 * static, so constructing a second dialog replaces the wizard, widgets and current page used by
 * every instance and by updateButtons().
 */
public class AnalysisWizardDialog implements IAnalysisWizardDialog {

   private static final Logger log = LoggerFactory
         .getLogger(AnalysisWizardDialog.class);

   // variables

   /** The height of the wizard page */
   private static final int HEIGHT_HINT_OF_WIZARD_PAGES = 450;

   private static final String QBASE_PERSPECTIVE =
         "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.perspective";

   /** The title composite widget */
   private static AnalysisWizardTitleComposite analysisTitleComposite;
   /** The help box composite widget */
   private static AnalysisWizardHelpBoxComposite helpBoxComposite;
   /** The wizard */
   private static GeneralWizard wizard;
   /** The current wizard page */
   private static GeneralWizardPage currentPage = null;
   /** Variable to determine if user is moving to the previous page */
   private static boolean isMovingToPreviousPage = false;
   /** The composite widget which contains the wizard pages */
   private static Composite pageContainer = null;
   /** Stack layout that will be used for the container */
   private static StackLayout stackLayout;
   /** Flag needed to lazy create wizard pages */
   private static boolean useLazyCreationOfWizardPages = false;
   /** The button bar composite widget */
   private static AnalysisWizardNavigationButtonBarComposite buttonBarComposite;
   /** Variable to disable default button */
   private static boolean disableDefaultButton = false;

   // construction

   /**
    * Creates a new wizard dialog for the given wizard.
    * 
    * @param parent
    *           the parent composite
    * @param newWizard
    *           the wizard this dialog is working on
    * @param needsLazyCreationOfWizardPages
    *           <code>true</code> to use lazy page creation (aka createPageControls)
    */
   public AnalysisWizardDialog(Composite parent, GeneralWizard newWizard,
         boolean needsLazyCreationOfWizardPages) {
      // Create composite for the entire wizard
      Composite wizardMainContainer = new Composite(parent, SWT.NONE);
      wizardMainContainer.setLayoutData(new GridData(SWT.FILL, SWT.TOP,
            true, false));
      GridLayout layout = new GridLayout(1, false);
      layout.marginBottom = 0;
      layout.marginHeight = 0;
      layout.marginLeft = 0;
      layout.marginRight = 0;
      wizardMainContainer.setLayout(layout);

      // Both fields are stored before any create* call, because createPageControls reads them.
      // setContainer also runs first, so pages can reach this dialog through their wizard while
      // their controls are built.
      useLazyCreationOfWizardPages = needsLazyCreationOfWizardPages;
      wizard = newWizard;
      wizard.setContainer(this);

      createTitleBox(wizardMainContainer);
      createCompositeForAnalysisWizardPages(wizardMainContainer);

      Composite navigationButtonContainer = new Composite(
            wizardMainContainer, SWT.NONE);
      navigationButtonContainer.setLayoutData(new GridData(SWT.FILL,
            SWT.BOTTOM, false, true));
      navigationButtonContainer.setLayout(new GridLayout(1, false));

      // The listener comes from createHelpBoxComposite, so the help box is added to the one-column
      // grid first and sits above the button bar.
      ButtonBarListener buttonListener = createHelpBoxComposite(navigationButtonContainer);
      createButtonBar(navigationButtonContainer, buttonListener);

      // Call this method after the help composite and the button bars are created
      createPageControls(pageContainer);
   }

   /**
    * Drops every page's control and shows the starting page again. The exception is a start from
    * the project explorer: then the import-run page gets the provider's selected experiment and is
    * shown. The flag is cleared, so the next reset starts normally.
    */
   public void reset() {
      wizard.resetPages();

      AnalysisWizardProvider analysisWizardProvider = AnalysisWizardProvider
            .getInstance();

      // If we start the wizard from the menu
      if (!analysisWizardProvider.isAnalysedFromProjectExplorer()) {
         showStartingPage(pageContainer);
      }
      // Otherwise if we start the wizard from the project explorer
      else {
         // Pages are found by name, and getPage returns null when no page matches. The wizard must
         // register pages under exactly these names, and this one must be an
         // AnalysisWizardImportRunPage.
         GeneralWizardPage importRunPage = wizard
               .getPage("Analysis import run");
         // The start page becomes current first, so showPage records it as the import-run page's
         // previous page and Back returns to it.
         currentPage = wizard.getPage("Analysis start page");
         // resetPages has just cleared every control, so this normally builds both pages. The
         // start page needs a control because showPage hides it through setVisible, which
         // dereferences the control.
         if (importRunPage.getControl() == null) {
            currentPage.createControl(pageContainer);
            importRunPage.createControl(pageContainer);
         }

         ((AnalysisWizardImportRunPage) importRunPage)
               .setSelectedExperiment(analysisWizardProvider
                     .getSelectedExperiment());
         showPage(importRunPage);
         analysisWizardProvider.setAnalysedFromProjectExplorer(false);
      }
   }

   private void createCompositeForAnalysisWizardPages(
         Composite wizardMainContainer) {
      stackLayout = new StackLayout();
      pageContainer = new Composite(wizardMainContainer, SWT.NONE);
      GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
      // Minimum and hint are both 450 px, so the page area keeps that height whatever the page
      // content.
      gd.minimumHeight = HEIGHT_HINT_OF_WIZARD_PAGES;
      gd.heightHint = HEIGHT_HINT_OF_WIZARD_PAGES;
      pageContainer.setLayoutData(gd);
      pageContainer.setLayout(stackLayout);
   }

   private void createButtonBar(Composite navigationButtonContainer,
         ButtonBarListener buttonListener) {
      buttonBarComposite = new AnalysisWizardNavigationButtonBarComposite(
            navigationButtonContainer, SWT.NONE, buttonListener);
      buttonBarComposite.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM,
            true, false));
      FillLayout fillLayout = new FillLayout();
      buttonBarComposite.setLayout(fillLayout);
   }

   /**
    * Disable the default button so that click on the 'return/enter' button will
    * not activate the next/finish button
    */
   @Override
   public void disableDefaultButton(boolean isDisableDefaultButton) {
      disableDefaultButton = isDisableDefaultButton;
      if (isDisableDefaultButton) {
         buttonBarComposite.setHiddenButtonDefault();
      }
      else {
         buttonBarComposite.setNextButtonDefault();
      }
   }

   /**
    * Create help box composite.
    * 
    * @param navigationButtonContainer
    *           the parent of composite
    * @return the listener for the navigation buttons
    */
   private ButtonBarListener createHelpBoxComposite(
         Composite navigationButtonContainer) {
      helpBoxComposite = new AnalysisWizardHelpBoxComposite(
            navigationButtonContainer, SWT.NONE);
      helpBoxComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
            false));
      FillLayout fillLayout = new FillLayout();
      helpBoxComposite.setLayout(fillLayout);
      helpBoxComposite.setHelpContent("Help info\nHelp info\nHelp info\nHelp info\nHelp info\n");

      return createButtonBarListener();
   }

   private void createTitleBox(Composite wizardMainContainer) {
      analysisTitleComposite = new AnalysisWizardTitleComposite(
            wizardMainContainer, SWT.NONE);
      // Placeholder values; the first update() after a page is shown replaces them with the page
      // title.
      analysisTitleComposite.setAnalysisWizardTitle("Phase", "Step");
      GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
      // Fixed title height of 60 px.
      gd.heightHint = 60;
      analysisTitleComposite.setLayoutData(gd);
      FillLayout fillLayout = new FillLayout();
      analysisTitleComposite.setLayout(fillLayout);
   }

   private static boolean useLazyWizardPageCreation() {
      return useLazyCreationOfWizardPages;
   }

   /**
    * True only when every page reports complete; a wizard with no pages yields true.
    */
   @Override
   public boolean canFinish() {
      for (int i = 0; i < wizard.getPages().length; i++) {
         if (!wizard.getPages()[i].isPageComplete()) { return false; }
      }
      return true;
   }

   /**
    * Create the page controls, hide them and show the starting page.
    * 
    * @param pageContainer
    *           the composite that contains the wizard pages
    */
   private void createPageControls(Composite pageContainer) {
      // Create all the page controls
      // when lazy initialization of the pages is used,
      // no need to create any page controls at all
      if (!useLazyWizardPageCreation()) {
         // Eager mode builds every page control now. Lazy mode builds each control the first time
         // its page is shown, in showStartingPage or updateForPage.
         wizard.createPageControls(pageContainer);
      }
      // Hides every page that already has a control, so only the starting page ends up visible.
      // Pages without a control are skipped because setVisible would dereference null.
      for (GeneralWizardPage page : wizard.getPages()) {
         if (page.getControl() != null) {
            page.setVisible(false);
         }
      }
      showStartingPage(pageContainer);
   }

   private void showStartingPage(Composite pageContainer) {
      currentPage = wizard.getStartingPage();
      // With no pages nothing is shown, and buttons, help and title are not updated.
      if (currentPage == null) return;

      if (currentPage.getControl() == null) {
         // create the specific control for the wizard page
         currentPage.createControl(pageContainer);
         // createControl implementations must call setControl. This is only checked when
         // assertions are enabled.
         assert currentPage.getControl() != null;
      }
      currentPage.setVisible(true);
      setTopControlOfStackLayout(currentPage);
      update();
   }

   /**
    * Set the top control of the StackLayout to the given GeneralWizardPage.
    * 
    * @param currentPage
    */
   private static void setTopControlOfStackLayout(GeneralWizardPage currentPage) {
      stackLayout.topControl = currentPage.getControl();
      // layout() is what makes the StackLayout bring the new topControl to the front.
      pageContainer.layout();
   }

   /**
    * Ignores null and the page already shown. A forward move records the current page as the new
    * page's previous page, so Back retraces the path actually taken rather than the list order. A
    * back move consumes the flag once and leaves the stored link alone.
    */
   private static void showPage(GeneralWizardPage nextPage) {
      if (nextPage == null || nextPage == currentPage) return;
      // Set previous page
      if (!isMovingToPreviousPage) {
         nextPage.setPreviousPage(currentPage);
      }
      // Set variable back to default
      else {
         isMovingToPreviousPage = false;
      }
      updateForPage(nextPage);
   }

   @Override
   public GeneralWizardPage getCurrentPage() {
      return currentPage;
   }

   private static void updateForPage(GeneralWizardPage nextPage) {
      // create the specific control for the wizard page
      if (nextPage.getControl() == null) {
         nextPage.createControl(pageContainer);
         // A freshly built control is packed to its preferred size before it becomes the top
         // control.
         nextPage.getControl().pack();
      }
      // oldPage needs a control here, because setVisible(false) dereferences it.
      GeneralWizardPage oldPage = currentPage;
      currentPage = nextPage;
      currentPage.setVisible(true);

      // Hide the old page
      if (oldPage != null) {
         oldPage.setVisible(false);
      }
      setTopControlOfStackLayout(currentPage);
      update();
   }

   /**
    * Each step reads currentPage, so call this only once currentPage is set. updateButtons and the
    * help update throw when it is null.
    */
   private static void update() {
      updateButtons();
      performUpdateHelpInfo();
      performUpdateTitle();
   }

   private static void nextPressed() {
      // Get the next page
      GeneralWizardPage nextPage = currentPage.getNextPage();
      // Nothing happens on the last page, since the wizard returns no successor.
      if (nextPage == null) return;
      showPage(nextPage);
   }

   private static void backPressed() {
      // Get previous page
      GeneralWizardPage previousPage = currentPage.getPreviousPage();
      if (previousPage == null) return;
      // Set just before showPage, so the page being returned to keeps its own previous link
      // instead of pointing at the page being left.
      isMovingToPreviousPage = true;
      showPage(previousPage);
   }

   private static void finishPressed() {
      boolean canFinish = wizard.performFinish();
      // When performFinish returns false the wizard stays as it is. GeneralWizardImpl always
      // returns false, so only an overriding wizard switches perspective here.
      if (canFinish) {
         switchToQbasePerspective();
      }
   }

   /**
    * A failed perspective switch is only printed; the experiment and statistics result are still
    * opened afterwards. The result is then cleared from the provider, so a later finish does not
    * reopen it.
    */
   private static void switchToQbasePerspective() {
      Experiment selectedExperiment = AnalysisWizardProvider
            .getInstance().getSelectedExperiment();
      try {
         PlatformUI
               .getWorkbench()
               .showPerspective(
                     QBASE_PERSPECTIVE,
                     PlatformUI.getWorkbench().getActiveWorkbenchWindow());
      }
      catch (WorkbenchException e) {
         e.printStackTrace();
      }

      if (selectedExperiment != null) {
         ProjectExplorerUtils.openExperiment(selectedExperiment, false);
      }

      StatisticsResult statisticsResult = AnalysisWizardProvider
            .getInstance().getStatisticsResult();
      if (statisticsResult != null) {
         StatisticsUtils
               .openStatisticsResult(statisticsResult, true);
      }
      AnalysisWizardProvider.getInstance().setStatisticsResult(null);
   }

   @Override
   public void updateWizardButtons() {
      updateButtons();
   }

   /**
    * Back is enabled when the page has a stored previous link or a list predecessor. Next needs a
    * complete page with a successor. The hidden button is default after disableDefaultButton(true);
    * otherwise Finish is default when it is enabled and Next is not, and Next is default else.
    */
   public static void updateButtons() {
      boolean finishEnabled = wizard.canFinish();

      // back button is enabled if the current page has a previous page
      buttonBarComposite.setEnabledOfBackButton(currentPage.getPreviousPage() != null);

      boolean nextEnabled = currentPage.canFlipToNextPage();

      buttonBarComposite.setEnabledOfNextButton(nextEnabled);
      buttonBarComposite.setEnalbledOfFinishButton(finishEnabled);

      if (disableDefaultButton) {
         buttonBarComposite.setHiddenButtonDefault();
      }
      else if (!nextEnabled && finishEnabled) {
         buttonBarComposite.setFinishButtonDefault();
      }
      else {
         buttonBarComposite.setNextButtonDefault();
      }
   }

   private static ButtonBarListener createButtonBarListener() {
      ButtonBarListener listener = new ButtonBarListener() {

         @Override
         public void handleNextButton() {
            nextPressed();
         }

         @Override
         public void handleFinishButton() {
            finishPressed();
         }

         // Opens the selected experiment and switches perspective. Unlike finish, it opens no
         // statistics result and leaves the provider's result set.
         @Override
         public void handleCloseButton() {
            if (AnalysisWizardProvider.getInstance()
                  .getSelectedExperiment() != null) {
               ProjectExplorerUtils
                     .openExperiment(AnalysisWizardProvider
                           .getInstance()
                           .getSelectedExperiment(), true);
            }
            switchToQbasePerspective(QBASE_PERSPECTIVE);
         }

         // Overloads the outer no-argument method and takes the perspective id. A failure is only
         // logged.
         private void switchToQbasePerspective(String newPerspectiveName) {
            try {
               PlatformUI
                     .getWorkbench()
                     .showPerspective(
                           newPerspectiveName,
                           PlatformUI.getWorkbench()
                                 .getActiveWorkbenchWindow());
            }
            catch (WorkbenchException e) {
               log.warn("Can not switch to analyse wizard perspective!");
            }
         }

         @Override
         public void handleBackButton() {
            backPressed();
         }
      };
      return listener;
   }

   @Override
   public void updateTitleBar() {
      performUpdateTitle();
   }

   @Override
   public void updateHelpInfo() {
      performUpdateHelpInfo();
   }

   private static void performUpdateTitle() {
      String title = null;
      if (currentPage != null) {
         title = currentPage.getTitle();
      }
      // A null title (setTitle(null) is allowed) is shown as empty.
      if (title == null) {
         title = "";
      }

      setAnalysisWizardTitle(title);
   }

   private static void setAnalysisWizardTitle(String title) {
      String projectAndExperiment = "";
      Experiment exp = AnalysisWizardProvider.getInstance()
            .getSelectedExperiment();
      // The project and experiment suffix is left out on the start page and when no experiment is
      // selected. For example, project "P1" with experiment "E2" gives "P1 / E2".
      if (exp != null
            && !currentPage.getName().equals(
                  "Analysis start page")) {
         String experimentName = AnalysisWizardProvider.getInstance()
               .getSelectedExperiment().name.get();
         String projectName = exp.getProject().name.get();
         projectAndExperiment = projectName + " / " + experimentName;
      }

      analysisTitleComposite
            .setAnalysisWizardTitle(title, projectAndExperiment);
   }

   private static void performUpdateHelpInfo() {
      String helpInfo = currentPage.getHelpInfo();
      helpBoxComposite.setHelpContent(helpInfo);
   }
}
