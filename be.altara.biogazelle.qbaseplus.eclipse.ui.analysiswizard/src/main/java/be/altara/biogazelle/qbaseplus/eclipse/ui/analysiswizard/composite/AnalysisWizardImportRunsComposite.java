/*
 * Shows the names of an experiment's runs inside an analysis wizard page and lets the user import
 * more runs through an import-run wizard. setSelectedExperiment rebuilds the backing runNames list
 * from the experiment's runs, sorted with RunComparator, and then copies that list into the SWT
 * list widget. The button opens an ImportRunWizard dialog with this composite registered as its
 * observer. When the wizard calls updateImportRunListener, the names it reports are appended to
 * runNames on the display thread and the widget is refilled.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite;

import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.RunComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.ImportRunListener;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.ImportRunWizard;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.eclipse.ui.WorkbenchUtils;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

public class AnalysisWizardImportRunsComposite extends Composite implements ImportRunListener {
    private static final String IMPORTED_RUN_NAMES_LABEL_TEXT = "Imported run names";
    private static final String IMPORT_RUN_BUTTON_TEXT = "Import runs";

    /**
     * The import wizard opened last, replaced each time the button is pressed;
     * updateImportRunListener reads its run names, so it must be set before the wizard notifies.
     */
    private ImportRunWizard importRunWizard;

    private List runNamesList;

    /**
     * Model behind runNamesList: the widget is only ever rebuilt from this list by
     * setContentOfRunNameList and is never edited directly.
     */
    private java.util.List<String> runNames = Lists.<String> newArrayList();

    Text experimentImportFileNameText;
    Button browseButton;

    /**
     * Handed to the import wizard's init, so imports go against the experiment shown here.
     */
    private Experiment selectedExperiment;

    public AnalysisWizardImportRunsComposite(final Composite parent, final int style, final Experiment selectedExperiment) {
        super(parent, style);
        this.selectedExperiment = selectedExperiment;

        GridData gdThis = new GridData(GridData.FILL, GridData.FILL, true, true);
        setLayoutData(gdThis);

        // Controls must exist before setSelectedExperiment runs, because it fills runNamesList;
        // swapping these two calls would dereference a null widget.
        createControls();
        setSelectedExperiment(selectedExperiment);
    }

    // ------------- Creating controls ------------------
    private void createControls() {
        Composite wrapper = new Composite(this, SWT.NONE);
        GridData gdComposite = new GridData(GridData.FILL, GridData.FILL, true, true);
        wrapper.setLayoutData(gdComposite);
        GridLayout glComposite = new GridLayout(1, false);
        wrapper.setLayout(glComposite);

        createImportRunComposite(wrapper);
    }

    /**
     * Builds a new wizard on every call and registers this composite as its observer, so the
     * callback lands in updateImportRunListener; the selection passed to init is always empty.
     */
    private void openImportImportRunWizard() {
        StructuredSelection selection = StructuredSelection.EMPTY;

        importRunWizard = new ImportRunWizard();
        importRunWizard.addObserver(this);
        importRunWizard.init(WorkbenchUtils.activeWindow().getWorkbench(), selection, selectedExperiment);
        WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), importRunWizard);
        dialog.open();
    }

    private void createImportRunComposite(Composite parent) {
        GridData gdlistComposite = new GridData(GridData.FILL, GridData.FILL, true, false);
        GridLayout glCnmImportSheet = new GridLayout(1, false);

        glCnmImportSheet.marginWidth = 25;
        glCnmImportSheet.marginHeight = 5;
        glCnmImportSheet.verticalSpacing = 0;
        glCnmImportSheet.horizontalSpacing = 10;

        Composite listComposite = new Composite(parent, SWT.NONE);
        listComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
        listComposite.setLayoutData(gdlistComposite);
        listComposite.setLayout(glCnmImportSheet);

        Label importedDataTypesLabel = new Label(listComposite, SWT.NONE);
        GridData gdDataTypesLabel = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
        importedDataTypesLabel.setLayoutData(gdDataTypesLabel);
        importedDataTypesLabel.setText(IMPORTED_RUN_NAMES_LABEL_TEXT);

        // SWT.MULTI allows several names to be selected, and V_SCROLL lets a long run list scroll
        // inside the 300-pixel height hint set below.
        runNamesList = new List(listComposite, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
        runNamesList.setEnabled(true);

        GridData listFormData = new GridData(SWT.LEFT, SWT.FILL, true, false);
        listFormData.widthHint = 300;
        listFormData.heightHint = 300;
        runNamesList.setLayoutData(listFormData);

        Button importRunWizardButton = new Button(listComposite, SWT.PUSH);
        GridData gdSliceImportComposite = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
        gdSliceImportComposite.verticalIndent = 5;

        importRunWizardButton.setLayoutData(gdSliceImportComposite);
        importRunWizardButton.setText(IMPORT_RUN_BUTTON_TEXT);
        importRunWizardButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                openImportImportRunWizard();
            }
        });

    }

    public final String getExperimentImportFileName() {
        return experimentImportFileNameText.getText();
    }

    /**
     * Clears the widget and re-adds every name in runNames order, so the widget mirrors the list
     * exactly; for example, runNames [A, B] gives two rows, A then B.
     */
    private void setContentOfRunNameList() {
        runNamesList.removeAll();
        Iterator<String> iterator = runNames.iterator();
        while (iterator.hasNext()) {
            runNamesList.add(iterator.next());
        }
    }

    /**
     * Rebuilds runNames from scratch: a null experiment leaves the list and the widget empty;
     * otherwise runs whose name is null are skipped, so runs named B, null and A yield two entries
     * in comparator order.
     */
    public void setSelectedExperiment(final Experiment selectedExperiment) {
        // Clear and reset the names of the runs
        runNames.clear();

        // Add names if experiment is not null
        if (selectedExperiment != null) {
            // Lists.newArrayList copies the runs into a new list, so sorting does not reorder the
            // experiment's own collection.
            java.util.List<Run> runs = Lists.newArrayList(selectedExperiment.runs.get());
            Collections.sort(runs, new RunComparator());
            for (Run aRun : runs) {
                String name = aRun.name.get();
                if (name != null) {
                    runNames.add(name);
                }
            }
        }

        // Set the contents of the list
        setContentOfRunNameList();

        this.selectedExperiment = selectedExperiment;
    }

    @Override
    public void updateImportRunListener() {
        // asyncExec queues the update on the display thread, which SWT requires for touching
        // widgets, whatever thread calls this listener. Imported names are appended after the
        // existing ones and are not re-sorted.
        Display.getDefault().asyncExec(new Runnable() {

            @Override
            public void run() {
                // Reads the field when the runnable executes, so the names come from whichever
                // wizard was opened last.
                Set<String> importedRuns = importRunWizard.getRunNames();
                runNames.addAll(importedRuns);
                setContentOfRunNameList();
            }
        });
    }
}
