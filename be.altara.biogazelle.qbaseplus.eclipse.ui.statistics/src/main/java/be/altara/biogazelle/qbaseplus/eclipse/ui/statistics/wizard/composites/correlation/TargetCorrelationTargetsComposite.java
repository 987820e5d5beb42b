/*
 * Builds a wizard page with two side-by-side checkable lists of the experiment's targets of
 * interest, one for the X variable and one for Y, and keeps the settings'
 * targetCorrelation.targets1 and targets2 sets equal to what is checked in each list. Every change
 * goes through handleTargetsSelectionChanged: a click in either table, the Select all and Select
 * none buttons, and the end of createChoice. That method clears and refills both sets from the
 * tables' check states. refreshContents offers the two correlation tests and shows a warning until
 * each list has at least one checked target. Both tables must exist before the sync or info
 * methods run, since they read the tables directly.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.correlation;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.CommonWizardComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetComparator;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Target correlation step within the statistics wizard.
 * <p>
 * Calculate the correlation between two sets of targets.
 * </p>
 */
public class TargetCorrelationTargetsComposite extends CommonWizardComposite {

    // -----------------------------------------------------------------------------------------
    // Messages
    //
    private static final String PAGE_INVALID_SELECTION = "At least one target needs to be selected for both the X and the Y variable.";

    private static final String PAGE_INFO = "Select one or more targets for both the X and the Y variable.";

    // -----------------------------------------------------------------------------------------
    // Model
    //
    private Experiment experiment;

    // -----------------------------------------------------------------------------------------
    // Constants
    //
    private static final StatisticsTest[] ALL_TESTS = { //
    StatisticsTest.CORRELATION_PEARSON, //
            StatisticsTest.CORRELATION_SPEARMAN //
    };

    // -----------------------------------------------------------------------------------------
    // Widgets
    //
    private Table targetsTable1;
    /**
     * The X and Y lists. Each item is checkable and carries its Target as item data, which the
     * getSelectedTargets methods cast back.
     */
    private Table targetsTable2;

    /**
     * Creates the target correlation targets composite
     * 
     * @param settings
     *            the settings of the statistical test
     * @param experiment
     *            the current selected experiment
     */
    public TargetCorrelationTargetsComposite(final StatisticsSettings settings, final Experiment experiment) {
        super(settings);
        // Kept because the tables are filled from it later in createChoice, not here.
        this.experiment = experiment;
    }

    @Override
    protected void createChoice(final Composite parent) {
        Composite targets = new Composite(parent, SWT.NONE);
        // Two equal columns filled row by row, so the creation order below pairs each X control
        // with its Y counterpart: labels, then Select all, then Select none, then the tables.
        targets.setLayout(new GridLayout(2, true));

        Label lbl = new Label(targets, SWT.NONE);
        lbl.setText("Target X");
        lbl = new Label(targets, SWT.NONE);
        lbl.setText("Target Y");

        Button btn = new Button(targets, SWT.NONE);
        btn.setLayoutData(createButtonGridData());
        btn.setText("Select all");
        btn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                selectAllTargets1();
            }
        });

        btn = new Button(targets, SWT.NONE);
        btn.setLayoutData(createButtonGridData());
        btn.setText("Select all");
        btn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                selectAllTargets2();
            }
        });

        btn = new Button(targets, SWT.NONE);
        btn.setLayoutData(createButtonGridData());
        btn.setText("Select none");
        btn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent event) {
                selectNoneTargets1();
            }
        });

        btn = new Button(targets, SWT.NONE);
        btn.setLayoutData(createButtonGridData());
        btn.setText("Select none");
        btn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                selectNoneTargets2();
            }
        });

        createTargetsTable1(targets);
        createTargetsTable2(targets);

        // Both tables start fully checked, so this writes every target of interest into both
        // settings sets before the user touches anything. Without it the settings would not
        // reflect the initial checks until the first change.
        handleTargetsSelectionChanged();
    }

    private GridData createButtonGridData() {
        GridData gridData = new GridData();
        gridData.minimumWidth = 150;
        return gridData;
    }

    private void selectAllTargets1() {
        for (TableItem tableItem : targetsTable1.getItems()) {
            tableItem.setChecked(true);
        }
        // Changing checks from code with setChecked sends no SWT.Selection event, so the table
        // listener does not run and the settings must be resynced here. The same holds in the
        // other three select methods.
        handleTargetsSelectionChanged();
    }

    private void selectNoneTargets1() {
        for (TableItem tableItem : targetsTable1.getItems()) {
            tableItem.setChecked(false);
        }
        handleTargetsSelectionChanged();
    }

    private void selectAllTargets2() {
        for (TableItem tableItem : targetsTable2.getItems()) {
            tableItem.setChecked(true);
        }
        handleTargetsSelectionChanged();
    }

    private void selectNoneTargets2() {
        for (TableItem tableItem : targetsTable2.getItems()) {
            tableItem.setChecked(false);
        }
        handleTargetsSelectionChanged();
    }

    private void createTargetsTable1(final Composite parent) {
        // SWT.CHECK gives each row a checkbox. Toggling a box fires SWT.Selection just as
        // selecting a row does, so the listener below resyncs on both.
        targetsTable1 = new Table(parent, SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        GridData gridData = new GridData();
        gridData.heightHint = 210;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.minimumWidth = 150;
        gridData.minimumHeight = 200;
        targetsTable1.setLayoutData(gridData);

        targetsTable1.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(final Event e) {
                handleTargetsSelectionChanged();
            }
        });

        // Sorts a new list rather than the experiment's collection, so the experiment's own order
        // is left as it is.
        List<Target> targets = new ArrayList<Target>(experiment.targetsOfInterest.get());
        Collections.sort(targets, new TargetComparator());
        for (Target target : targets) {
            TableItem tableItem = new TableItem(targetsTable1, SWT.NONE);
            // Every target starts checked, so by default X and Y both hold all targets of
            // interest.
            tableItem.setChecked(true);
            tableItem.setData(target);
            tableItem.setText(target.name.get());
        }
    }

    private void createTargetsTable2(final Composite parent) {
        // Built exactly like the X table but with its own items, so checks in X and Y are
        // independent.
        targetsTable2 = new Table(parent, SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        GridData gridData = new GridData();
        gridData.heightHint = 210;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.minimumWidth = 150;
        gridData.minimumHeight = 200;
        targetsTable2.setLayoutData(gridData);

        targetsTable2.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(final Event e) {
                handleTargetsSelectionChanged();
            }
        });

        List<Target> targets = new ArrayList<Target>(experiment.targetsOfInterest.get());
        Collections.sort(targets, new TargetComparator());
        for (Target target : targets) {
            TableItem tableItem = new TableItem(targetsTable2, SWT.NONE);
            tableItem.setChecked(true);
            tableItem.setData(target);
            tableItem.setText(target.name.get());
        }
    }

    @Override
    protected void refreshContents() {
        // Runs the test list before the message.
        refreshAvailableTests();
        refreshInfo();
    }

    private void refreshAvailableTests() {
        // Both correlation tests are offered whatever is checked.
        showTests(ALL_TESTS);
    }

    private void refreshInfo() {
        // Reads the tables, not the settings. For example, 3 targets checked for X and none for Y
        // gives the warning, and one checked on each side gives the info text.
        if (getSelectedTargets1().size() > 0 && getSelectedTargets2().size() > 0) {
            setInfoText(PAGE_INFO);
        } else {
            setWarningText(PAGE_INVALID_SELECTION);
        }
    }

    private void handleTargetsSelectionChanged() {
        // Clearing before adding replaces the set rather than merging into it, so unchecked
        // targets drop out. Both sets are rebuilt on any change, even if only one table changed.
        BeedUtil.clearSetBeed(getStatisticsSettings().targetCorrelation.targets1);
        BeedUtil.addToSetBeed(getStatisticsSettings().targetCorrelation.targets1, getSelectedTargets1());

        BeedUtil.clearSetBeed(getStatisticsSettings().targetCorrelation.targets2);
        BeedUtil.addToSetBeed(getStatisticsSettings().targetCorrelation.targets2, getSelectedTargets2());
    }

    /**
     * Returns a new list in the table's sorted order on every call. It is empty when nothing is
     * checked or the experiment has no targets of interest.
     */
    private Collection<Target> getSelectedTargets1() {
        Collection<Target> targets = new ArrayList<Target>();
        for (TableItem item : targetsTable1.getItems()) {
            if (item.getChecked()) {
                targets.add((Target) item.getData());
            }
        }
        return targets;
    }

    private Collection<Target> getSelectedTargets2() {
        Collection<Target> targets = new ArrayList<Target>();
        for (TableItem item : targetsTable2.getItems()) {
            if (item.getChecked()) {
                targets.add((Target) item.getData());
            }
        }
        return targets;
    }
}
