/*
 * Shows a one-page wizard where the user picks which kind of import to run on a given file: a run,
 * a project or an experiment. The inner selection page fills a single-selection tree from a
 * WizardNodeModel built on the file name stored by init, so init must be called before the page
 * creates its controls. Picking an entry hands that node to the JFace selection page, whose Next
 * button then opens the chosen node's nested import wizard and continues with its pages.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.associationwizard;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.ImportImageKeys;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.ImportPlugin;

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

public class FileAssociationWizard extends Wizard {

    private static final String SELECTION_PAGE_NAME = "RDML selection page";
    private static final String WINDOW_TITLE = "Import RDML";
    /**
     * Starts as an empty string and is replaced by init; it is read once, when the selection page
     * builds the input for its tree.
     */
    private String fileName;

    public FileAssociationWizard() {
        fileName = "";
        // Forces the Next button to show even though only one page is added here, because every
        // page after it comes from the nested wizard of the chosen node.
        setForcePreviousAndNextButtons(true);
    }

    public void init(String theFileName) {
        setWindowTitle(WINDOW_TITLE);
        setDefaultPageImageDescriptor(ImportPlugin.getImageDescriptor(ImportImageKeys.IMPORT_RUN_BANNER));
        this.fileName = theFileName;
    }

    @Override
    public void addPages() {
        addPage(new SelectionPage(SELECTION_PAGE_NAME));
    }

    /**
     * Finishing does no work and just lets the dialog close; the import itself is carried out by
     * the nested wizard reached through Next.
     */
    @Override
    public boolean performFinish() {
        return true;
    }

    private final class SelectionPage extends WizardSelectionPage {
        private TreeViewer viewer;

        @SuppressWarnings("SameParameterValue")
        public SelectionPage(String pageName) {
            super(pageName);
        }

        @Override
        public void createControl(Composite parent) {
            Composite container = new Composite(parent, SWT.NONE);
            container.setLayout(new GridLayout());
            container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            setControl(container);

            Composite treeContainer = new Composite(container, SWT.NONE);
            treeContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            treeContainer.setLayout(new GridLayout());

            createTree(treeContainer);
            layoutTopControl(viewer.getControl());
        }

        private void layoutTopControl(Control control) {
            GridData gd = new GridData(GridData.FILL_BOTH);
            gd.heightHint = 6;
            control.setLayoutData(gd);
        }

        private void createTree(Composite container) {
            viewer = new TreeViewer(container, SWT.SINGLE | SWT.H_SCROLL
                    | SWT.V_SCROLL | SWT.BORDER);
            viewer.setContentProvider(new WizardNodeContentProvider());
            viewer.setLabelProvider(new WizardNodeLabelProvider());
            viewer.addSelectionChangedListener(new ISelectionChangedListener() {
                @Override
                public void selectionChanged(SelectionChangedEvent event) {
                    listSelectionChanged(event.getSelection());
                }
            });
            // Setting the input makes the content provider store this model and list its three
            // nodes as the top-level entries of the tree.
            viewer.setInput(new WizardNodeModel(fileName));
        }

        /**
         * A selected IWizardNode becomes the page's selected node, which Next uses to open that
         * node's wizard; an empty selection gives a null first element, so the selected node is
         * cleared.
         */
        private void listSelectionChanged(ISelection selection) {
            IStructuredSelection ssel = (IStructuredSelection) selection;
            Object object = ssel.getFirstElement();
            if (object instanceof IWizardNode) {
                setSelectedNode((IWizardNode) object);
                setPageComplete(false);
            } else {
                setSelectedNode(null);
            }
        }

        @Override
        public IWizardPage getNextPage() {
            return super.getNextPage();
        }
    }
}
