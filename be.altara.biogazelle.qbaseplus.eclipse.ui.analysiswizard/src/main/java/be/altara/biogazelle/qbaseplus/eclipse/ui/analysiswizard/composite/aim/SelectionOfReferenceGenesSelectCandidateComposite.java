/*
 * Lets the user choose between using every target as a candidate reference gene or picking
 * candidates from a target table, and records that choice. Two radio buttons in a one-column grid
 * flip the chosen action and switch the table between enabled and disabled. The table is created
 * disabled, matching the default action. Setting an experiment stores it and hands it to a
 * target-table helper, then refreshes the table.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.TargetTableUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.SelectionOfReferenceGenesTargetTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.TargetTable;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public final class SelectionOfReferenceGenesSelectCandidateComposite extends Composite {

    private static final String SELECT_CANDIDATE_REFERENCE_GENES_BUTTON_TEXT = "Select candidate reference genes";
    private static final String USE_ALL_TARGETS_BUTTON_TEXT = "Use all targets as candidate reference genes";

    private TargetTable targetTable;
    private TargetTableUtil targetTableUtil;
    private Experiment selectedExperiment;

    /**
     * Starts as the all-targets action to match the button selected by default. Only the two radio
     * listeners change it, and setting a new experiment does not reset it.
     */
    SelectCandidateUserAction selectedUserAction = SelectCandidateUserAction.USE_ALL_TARGETS_AS_CANDITDATE_REFERENCE_GENES;

    public SelectionOfReferenceGenesSelectCandidateComposite(Composite parent, int style, Experiment selectedExperiment) {
        super(parent, style);
        this.selectedExperiment = selectedExperiment;
        targetTableUtil = new TargetTableUtil();
        setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        createControls();
    }

    private void createControls() {
        // Composite
        final Composite compositeSelectCandidateComposite = new Composite(this, SWT.NONE);
        compositeSelectCandidateComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        compositeSelectCandidateComposite.setLayout(new GridLayout(1, false));

        // use all targets button
        final Button btnUseAllTargets = new Button(compositeSelectCandidateComposite, SWT.RADIO);
        btnUseAllTargets.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        btnUseAllTargets.setText(USE_ALL_TARGETS_BUTTON_TEXT);
        // select per default:
        btnUseAllTargets.setSelection(true);
        btnUseAllTargets.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // In all-targets mode the table is greyed out so it cannot be edited while it has
                // no effect on the action.
                toggleEnabledOfCandidateReferenceGenesSection(false);
                selectedUserAction = SelectCandidateUserAction.USE_ALL_TARGETS_AS_CANDITDATE_REFERENCE_GENES;
            }
        });

        // selection of candidate reference genes button
        final Button btnSelectCandidateGenes = new Button(compositeSelectCandidateComposite, SWT.RADIO);
        btnSelectCandidateGenes.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        btnSelectCandidateGenes.setText(SELECT_CANDIDATE_REFERENCE_GENES_BUTTON_TEXT);
        btnSelectCandidateGenes.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Enabling the table here is the only way it becomes editable after construction.
                toggleEnabledOfCandidateReferenceGenesSection(true);
                selectedUserAction = SelectCandidateUserAction.SELECT_CANDIDATE_REFERENCE_GENES;
            }
        });

        // The table is added after both buttons, so the single-column grid places it below them.
        createTargetTable(compositeSelectCandidateComposite);

    }

    private void createTargetTable(Composite parent) {
        targetTable = new SelectionOfReferenceGenesTargetTable(parent, SWT.NONE);
        final GridData gd_targetTable = new GridData(SWT.LEFT, SWT.FILL, false, false);
        targetTable.setLayoutData(gd_targetTable);
        // Disabled at creation because the all-targets button starts selected.
        targetTable.setEnabled(false);
    }

    private void toggleEnabledOfCandidateReferenceGenesSection(boolean toggle) {
        targetTable.setEnabled(toggle);
    }

    private Experiment getSelectedExperiment() {
        return selectedExperiment;
    }

    /**
     * Replaces the stored experiment and rebuilds the table from it; the chosen action is kept.
     */
    public void setSelectedExperiment(Experiment selectedExperiment) {
        this.selectedExperiment = selectedExperiment;
        fillTargetTable();
    }

    private void fillTargetTable() {
        // The helper receives only the experiment; refreshTable then runs on this composite's
        // table so it redraws after that fill.
        targetTableUtil.fillTargetTable(getSelectedExperiment());
        targetTable.refreshTable();
    }

    // public methods
    public SelectCandidateUserAction getSelectedAction() {
        return selectedUserAction;
    }

    public enum SelectCandidateUserAction {
        USE_ALL_TARGETS_AS_CANDITDATE_REFERENCE_GENES, SELECT_CANDIDATE_REFERENCE_GENES,
    }

}
