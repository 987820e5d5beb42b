/*
 * Builds a wizard page where the user picks one sample property of the experiment and checks which
 * of its values form the groups for a mean comparison. Choosing a property in the combo stores it
 * in meanComparison.sampleProperty and refills the value table with all of that property's values
 * checked. It then copies the checked values into meanComparison.samplePropertyValues, and each
 * later check change repeats that copy. refreshContents picks the offered tests from the stored
 * property and value count, and picks a warning or info message from the experiment and the
 * widgets. createChoice itself writes nothing to the settings, and the value table stays empty
 * until a property is chosen.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.meancomparison;

import be.altara.biogazelle.qbaseplus.eclipse.ui.controls.SamplePropertiesCombo;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.CommonWizardComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;
import be.altara.eclipse.ui.customcontrol.PropertyListener;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Mean comparison groups step within the statistics wizard.
 * <p>
 * Choose a single sample property and its values to build groups.
 * </p>
 */
public class MeanComparisonGroupsComposite extends CommonWizardComposite {

    // -----------------------------------------------------------------------------------------
    // Messages
    //
    private static final String PAGE_INVALID_EXPERIMENT = "Mean comparison requires at least two groups to be analyzed. The current experiment does not contain\n"
            + "sample properties that can be used to define sample groups. Annotate your samples in the Project explorer\n"
            + "tree under Annotations > Sample properties.";

    private static final String PAGE_NO_SELECTION = "Mean comparison requires at least two groups to be analyzed. A group is defined by samples having the same\n"
            + "value for a given sample property.";

    private static final String PAGE_INVALID_SELECTION = "Mean comparison requires at least two groups to be analyzed. Choose two or more values from the\n"
            + "selected property. Only a single sample property can be used to define groups.";

    private static final String PAGE_SMALL_SELECTION = "Mean comparison requires at least two groups to be analyzed. The selected property does not\n"
            + "contain a sufficient number of values. Annotate your samples in the Project explorer tree under\n"
            + "Annnotations > Sample properties.";

    private static final String PAGE_INFO = "A group is defined by samples having the same value for a given sample property. Only a single sample\n"
            + "property can be used to define groups. The number of groups (selected property values) determines\n"
            + "the type of test that will be used.";

    // -----------------------------------------------------------------------------------------
    // Model
    //
    private Experiment experiment;

    // -----------------------------------------------------------------------------------------
    // Constants
    //
    private static final StatisticsTest[] NO_SAMPLE_PROPERTY_TESTS = { //
    StatisticsTest.UNPAIRED_T_TEST, //
            StatisticsTest.PAIRED_T_TEST, //
            StatisticsTest.MANN_WHITNEY, //
            StatisticsTest.WILCOXON_SIGNED_RANK, //
            StatisticsTest.ONEWAY_ANOVA, //
            StatisticsTest.REPEATED_MEASURES_ANOVA, //
            StatisticsTest.KRUSKAL_WALLIS, //
            StatisticsTest.FRIEDMAN //
    };

    /**
     * With a property chosen but fewer than two values checked, no test is offered at all.
     */
    private static final StatisticsTest[] ONE_SAMPLE_PROPERTY_TESTS = new StatisticsTest[] { //
    // empty
    };

    /**
     * Offered when exactly two values, and so two groups, are checked.
     */
    private static final StatisticsTest[] TWO_SAMPLE_PROPERTIES_TESTS = { //
    StatisticsTest.UNPAIRED_T_TEST, //
            StatisticsTest.PAIRED_T_TEST, //
            StatisticsTest.MANN_WHITNEY, //
            StatisticsTest.WILCOXON_SIGNED_RANK //
    };

    /**
     * Offered when three or more values are checked.
     */
    private static final StatisticsTest[] MANY_SAMPLE_PROPERTIES_TESTS = { //
    StatisticsTest.ONEWAY_ANOVA, //
            StatisticsTest.REPEATED_MEASURES_ANOVA, //
            StatisticsTest.KRUSKAL_WALLIS, //
            StatisticsTest.FRIEDMAN //
    };

    // -----------------------------------------------------------------------------------------
    // Widgets
    //
    private SamplePropertiesCombo samplePropertiesCombo;
    /**
     * Checkable list of the chosen property's values. Items carry no data, so values are read back
     * by their text.
     */
    private Table samplePropertyValues;

    /**
     * Creates the mean comparison groups composite
     * 
     * @param settings
     *            the settings of the statistical test
     * @param experiment
     *            the current selected experiment
     */
    public MeanComparisonGroupsComposite(final StatisticsSettings settings, final Experiment experiment) {
        super(settings);
        this.experiment = experiment;
    }

    @Override
    protected void createChoice(final Composite parent) {
        Label lbl = new Label(parent, SWT.NONE);
        lbl.setText("Select at least two values for a single sample property");

        samplePropertiesCombo = new SamplePropertiesCombo(parent, false, false, experiment);
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.minimumWidth = 160;
        gridData.horizontalIndent = -5;
        samplePropertiesCombo.setLayoutData(gridData);
        samplePropertiesCombo.setLayout(new GridLayout());
        samplePropertiesCombo.addPropertyListener(samplePropertiesComboPropertyListener);

        createSamplePropertyValuesTable(parent);
    }

    private void createSamplePropertyValuesTable(final Composite parent) {
        // Items are checkable, and toggling a box fires SWT.Selection, which resyncs the settings
        // through the listener below.
        samplePropertyValues = new Table(parent, SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.minimumWidth = 150;
        gridData.minimumHeight = 200;
        gridData.verticalAlignment = SWT.TOP;
        samplePropertyValues.setLayoutData(gridData);

        samplePropertyValues.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(final Event e) {
                handlePropertyValuesSelectionChanged();
            }
        });
    }

    @Override
    protected void refreshContents() {
        refreshAvailableTests();
        refreshInfo();
    }

    private void refreshAvailableTests() {
        // Works from the settings, not the widgets. With no property stored, all eight tests are
        // shown. For a property with values ctrl, drugA and drugB: one checked shows none, two
        // checked shows the two-group tests, and all three checked shows the multi-group tests.
        if (getStatisticsSettings().meanComparison.sampleProperty.get() == null) {
            showTests(NO_SAMPLE_PROPERTY_TESTS);
        } else if (getStatisticsSettings().meanComparison.samplePropertyValues.get().size() < 2) {
            showTests(ONE_SAMPLE_PROPERTY_TESTS);
        } else if (getStatisticsSettings().meanComparison.samplePropertyValues.get().size() == 2) {
            showTests(TWO_SAMPLE_PROPERTIES_TESTS);
        } else {
            showTests(MANY_SAMPLE_PROPERTIES_TESTS);
        }
    }

    private void refreshInfo() {
        // Checks run from broadest to narrowest and the first match wins: the experiment has no
        // properties, then nothing is selected in the combo, then the property has fewer than two
        // values at all, then fewer than two are checked. For example, a property with 3 values
        // and 1 checked gives PAGE_INVALID_SELECTION.
        if (experiment.allSamplePropertyNames.get().size() == 0) {
            setWarningText(PAGE_INVALID_EXPERIMENT);
        } else if (samplePropertiesCombo.getSelection() == null || samplePropertiesCombo.getSelection().equals("")) {
            setWarningText(PAGE_NO_SELECTION);
        } else {
            if (experiment.getAllSamplePropertyValues(samplePropertiesCombo.getSelection()).size() < 2) {
                setWarningText(PAGE_SMALL_SELECTION);
            } else if (getSelectedPropertyValues().size() < 2) {
                setWarningText(PAGE_INVALID_SELECTION);
            } else {
                setInfoText(PAGE_INFO);
            }
        }
    }

    private PropertyListener samplePropertiesComboPropertyListener = new PropertyListener() {

        @Override
        public void propertyChanged(final PropertyEvent event) {
            // Stores the combo's text, while the table below is refilled from its selection.
            BeedUtil.updateBeedValue(getStatisticsSettings().meanComparison.sampleProperty,
                    samplePropertiesCombo.getText());
            refreshSamplePropertyValues();
        }
    };

    private void refreshSamplePropertyValues() {
        // Drops the previous property's values before refilling. Every new value starts checked,
        // so by default each value becomes a group.
        samplePropertyValues.removeAll();
        for (String propertyValue : experiment.getAllSamplePropertyValues(samplePropertiesCombo.getSelection())) {
            TableItem tableItem = new TableItem(samplePropertyValues, SWT.NONE);
            tableItem.setChecked(true);
            tableItem.setText(propertyValue);
        }
        // setChecked sends no selection event, so the settings are synced explicitly after the
        // refill.
        handlePropertyValuesSelectionChanged();
    }

    private void handlePropertyValuesSelectionChanged() {
        // Clearing first makes the set equal to the checked values, so unchecked ones are removed
        // rather than kept from an earlier state.
        BeedUtil.clearSetBeed(getStatisticsSettings().meanComparison.samplePropertyValues);
        BeedUtil.addToSetBeed(getStatisticsSettings().meanComparison.samplePropertyValues, getSelectedPropertyValues());
    }

    /**
     * Returns a new list in table order on every call. It is empty when the table is empty or
     * nothing is checked, which refreshInfo treats as fewer than two.
     */
    private Collection<String> getSelectedPropertyValues() {
        Collection<String> values = new ArrayList<String>();
        for (TableItem item : samplePropertyValues.getItems()) {
            if (item.getChecked()) {
                values.add(item.getText());
            }
        }
        return values;
    }
}
