/*
 * Builds the top-level export wizard, whose single page lists the export types in a tree and
 * passes the chosen one to JFace's wizard-selection mechanism. The tree gets its items from
 * ExportWizardNodeModel through the content and label providers. A tree selection sets or clears
 * the page's selected node, and WizardSelectionPage's next-page handling then asks that node for
 * its own wizard and moves to that wizard's first page. init sets the title and banner image and
 * has to be called by the code that opens the wizard, while the dialog calls addPages.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardSelectionPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class OpenExportWizard extends Wizard {

    private final static String WINDOW_TITLE = "Export"; //$NON-NLS-1$
    private final static String PAGE_DESCRIPTION = "Choose export type."; //$NON-NLS-1$

    private final static String SELECTION_PAGE_NAME = "Export selection page"; //$NON-NLS-1$

    private final class SelectionPage extends WizardSelectionPage {

        private TreeViewer viewer;

        public SelectionPage(String pageName) {
            super(pageName);
        }

        @Override
        public void createControl(Composite parent) {
            Composite composite = new Composite(parent, SWT.NONE);
            composite.setLayout(new GridLayout());
            composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            setControl(composite);

            Composite wizardSelectionPage = new Composite(composite, SWT.NONE);
            wizardSelectionPage.setLayoutData(new GridData(
                SWT.FILL, SWT.FILL, true, true));
            GridLayout gridLayout = new GridLayout();
            wizardSelectionPage.setLayout(gridLayout);

            createTree(wizardSelectionPage);

            Control treeControl = viewer.getControl();
            layoutTopControl(treeControl);
        }

        /**
         * Configure the supplied Control so that it fills the available
         * space in this wizard page.
         * 
         * @param control
         *            the control to lay out
         */
        private void layoutTopControl(Control control) {
            GridData gd = new GridData(GridData.FILL_BOTH);
            // The small height hint sets the tree's preferred height to 6 pixels, so the item
            // count does not drive the dialog size; FILL_BOTH still stretches the tree over the
            // free space.
            gd.heightHint = 6;
            control.setLayoutData(gd);
        }

        private void createTree(Composite container) {
            viewer = new TreeViewer(container, SWT.SINGLE | SWT.BORDER
                | SWT.H_SCROLL | SWT.V_SCROLL);

            viewer.setContentProvider(new ExportWizardNodeContentProvider());
            viewer.setLabelProvider(new ExportWizardNodeLabelProvider());
            viewer.addSelectionChangedListener(new ISelectionChangedListener() {

                // event handler for selection changes in the tree viewer
                @Override
                public void selectionChanged(SelectionChangedEvent event) {
                    listSelectionChanged(event.getSelection());
                }

            });

            // The input is set last so that both providers and the listener are in place when
            // inputChanged caches the model and the viewer asks for elements.
            viewer.setInput(new ExportWizardNodeModel());
        }

        /**
         * Handles a selection change in the tree viewer: a selected wizard
         * node becomes the selected node, anything else clears it.
         */
        private void listSelectionChanged(ISelection selection) {
            // A TreeViewer reports a structured selection, so this cast holds; an empty selection
            // yields null, which falls into the clearing branch.
            Object selectedNode = ((IStructuredSelection) selection)
                .getFirstElement();
            if (selectedNode instanceof IWizardNode) {
                setSelectedNode((IWizardNode) selectedNode);
                // Page complete stays false, so Finish stays disabled on this one-page wizard;
                // Next, enabled once a node is selected, leads on to the chosen export wizard.
                setPageComplete(false);
            } else {
                setSelectedNode(null);
            }

        }

        @Override
        public IWizardPage getNextPage() {
            // The inherited version returns null without a selected node; otherwise it asks the
            // node for its wizard and returns that wizard's starting page.
            return super.getNextPage();
        }

    }

    public OpenExportWizard() {
        super();
        // Shows Back and Next although only one page is added, so the user can move on to the
        // selected export wizard.
        setForcePreviousAndNextButtons(true);
    }

    /**
     * The constructor does not call this, so the title and banner image appear only if the caller
     * invokes it before the dialog opens.
     */
    public void init() {
        setWindowTitle(WINDOW_TITLE);
        ImageDescriptor image = ExportPlugin
            .getImageDescriptor("icons/full/wizban/export_wiz.png"); //$NON-NLS-1$
        setDefaultPageImageDescriptor(image);
    }

    @Override
    public void addPages() {
        SelectionPage selectionPage = new SelectionPage(SELECTION_PAGE_NAME);
        selectionPage.setDescription(PAGE_DESCRIPTION);

        addPage(selectionPage);
    }

    @Override
    public boolean performFinish() {
        // Does no work and returns true, which lets the dialog close.
        return true;
    }

}
