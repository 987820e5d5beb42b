/*
 * Keeps the wizard's pages in a list whose order alone sets the page flow. The starting page is
 * the first entry, next is index + 1 and previous is index - 1. addPage also links each page back
 * to this wizard, so pages can ask it for neighbours and for the dialog container. canFinish holds
 * only while every page is complete, and resetPages drops page controls so the dialog rebuilds
 * them.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * This class is used to simulate wizard in eclipse.
 * 
 */
public class GeneralWizardImpl implements GeneralWizard {

    /** List of pages */
    private List<GeneralWizardPage> pages = Lists.newArrayList();

    /**
     * Set by the dialog's constructor; pages reach it through getWizard().getContainer() to
     * refresh buttons, title and help text.
     */
    private IAnalysisWizardDialog container;

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizard#addPages()
     */
    @Override
    public void addPages() {}

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizard#addPage(be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage)
     */
    @Override
    public void addPage(GeneralWizardPage analysisWizardPage) {
        pages.add(analysisWizardPage);
        // Without this back-link, the page's getNextPage, getPreviousPage and getContainer return
        // null.
        analysisWizardPage.setWizard(this);
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizard#canFinish()
     */
    @Override
    public boolean canFinish() {
        // Iterables.all yields true for an empty list, so a wizard with no pages counts as
        // finishable.
        return Iterables.all(pages,
                new Predicate<GeneralWizardPage>() {

                    @Override
                    public boolean apply(GeneralWizardPage page) {
                        return page.isPageComplete();
                    }
                });
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizard#createPageControls(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createPageControls(Composite parent) {
        for (GeneralWizardPage page : pages) {
            // Eager creation in one parent, used when the dialog does not create pages lazily.
            page.createControl(parent);
        }
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizard#getNextPage(be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage)
     */
    @Override
    public GeneralWizardPage getNextPage(GeneralWizardPage generalWizardPage) {
        return findNextPage(generalWizardPage);
    }

    /**
     * Returns the next page in the page flow, based upon the given page and the current state of the wizard.
     * 
     * @param page
     *            The page to find the successor from
     * @return The next Page
     */
    private GeneralWizardPage findNextPage(GeneralWizardPage page) {
        // indexOf uses equals and returns the first match, so a page added twice always resolves
        // to its first position.
        int index = pages.indexOf(page);

        // With three pages, index 0 gives pages[1] and index 2 gives null; a page not in the list
        // (-1) also gives null rather than pages[0].
        if (index == pages.size() - 1 || index == -1) {
            return null;
        }
        else {
            return pages.get(index + 1);
        }
    }

    @Override
    public boolean isNextPageNull(GeneralWizardPage page) {
        // canFlipToNextPage relies on this to disable Next on the last page.
        GeneralWizardPage nextPage = findNextPage(page);
        if (nextPage == null) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizard#getPage(java.lang.String)
     */
    @Override
    public GeneralWizardPage getPage(String name) {
        // Linear search by name; the first match wins, and null comes back when none matches.
        for (GeneralWizardPage page : pages) {
            if (page.getName().equals(name)) { return page; }
        }
        return null;
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizard#getPageCount()
     */
    @Override
    public int getPageCount() {
        return pages.size();
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizard#getStartingPage()
     */
    @Override
    public GeneralWizardPage getStartingPage() {
        // An empty wizard gives null, which the dialog's showStartingPage checks before showing
        // anything.
        if (pages.size() == 0) { return null; }
        return pages.get(0);
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizard#performCancel()
     */
    @Override
    public boolean performCancel() {
        return true;
    }

    /**
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizard#performFinish()
     */
    @Override
    public boolean performFinish() {
        // With false, the dialog's finishPressed does not switch perspective.
        return false;
    }

    public GeneralWizardPage[] getPages() {
        // The array is newly built on each call, so changing it does not change the page list.
        return pages.toArray(new GeneralWizardPage[pages.size()]);
    }

    public GeneralWizardPage getPreviousPage(GeneralWizardPage page) {
        int index = pages.indexOf(page);

        // A page's own stored previous link takes precedence over this list-based lookup in
        // GeneralWizardPage.getPreviousPage.
        if (index == 0 || index == -1) {
            return null;
        }
        else {
            return pages.get(index - 1);
        }
    }

    @Override
    public void setContainer(IAnalysisWizardDialog wizardDialog) {
        this.container = wizardDialog;
    }

    @Override
    public IAnalysisWizardDialog getContainer() {
        return container;
    }

    @Override
    public void reset() {}

    @Override
    public void resetPages() {
        // Only the references are cleared; the dialog calls createControl again for any page it
        // shows whose control is null.
        GeneralWizardPage[] pages = getPages();
        for (GeneralWizardPage page : pages) {
            page.setControl(null);
        }
    }

}
