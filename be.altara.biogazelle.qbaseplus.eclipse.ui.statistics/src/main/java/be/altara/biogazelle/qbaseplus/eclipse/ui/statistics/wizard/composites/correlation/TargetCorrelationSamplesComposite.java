/*
 * Wizard page that chooses which samples the target correlation runs on. The sample selection
 * control writes the sampleSelection value, and each refresh enables the property combo and values
 * table only when that value is not ALL. Picking a property stores its name and rebuilds the table
 * with every value of that property from the experiment, all checked. It then copies the checked
 * values into the samplePropertyValues set, and every later selection event on the table copies
 * them again. The available tests stay Pearson and Spearman regardless of the sample settings.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.correlation;

import static be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest.CORRELATION_PEARSON;
import static be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest.CORRELATION_SPEARMAN;

import be.altara.biogazelle.qbaseplus.eclipse.ui.controls.SamplePropertiesCombo;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.SampleSelectionControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.CommonWizardComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettingsTargetCorrelation;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;
import be.altara.eclipse.ui.customcontrol.PropertyListener;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class TargetCorrelationSamplesComposite extends CommonWizardComposite {

    private static final String PAGE_INFO = "Correlation analysis is performed on all samples with sample type unknown (default) or on a subset\n"
            + "of samples. Define sample subset by selecting one or more values from a sample property.";

    /**
     * Supplies the values listed in the table for the chosen property.
     */
    private Experiment $experiment;

    public TargetCorrelationSamplesComposite(StatisticsSettings statisticsSettings, Experiment experiment) {
        super(statisticsSettings);
        $experiment = experiment;
    }

    // --------------------------------------------------
    // Sample selection
    // --------------------------------------------------

    private static final StatisticsSettings.StatisticsTest[] ALL_TESTS 
        = { CORRELATION_PEARSON, CORRELATION_SPEARMAN };

    private SampleSelectionControl $sampleSelectionControl;
    private SamplePropertiesCombo $samplePropertiesCombo;
    private Table $samplePropertyValues;

    @Override
    protected void createChoice(Composite container) {

        // Widgets are created in this order so each takes the next row of the one-column choice
        // area: selection control, caption, property combo, values table.
        $sampleSelectionControl = new SampleSelectionControl(container);
        $sampleSelectionControl.setDefaultValue();
        $sampleSelectionControl.addSelectionListener($sampleSelectionControlListener);

        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.minimumWidth = 150;
        $sampleSelectionControl.setLayoutData(gridData);

        Label label = new Label(container, SWT.NONE);
        label.setText("Sample selection based on sample property values");

        $samplePropertiesCombo = new SamplePropertiesCombo(container, false, false, $experiment);
        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.minimumWidth = 150;
        $samplePropertiesCombo.setLayoutData(gridData);

        GridLayout gridLayout = new GridLayout();
        $samplePropertiesCombo.setLayout(gridLayout);

        $samplePropertiesCombo.addPropertyListener($samplePropertiesComboPropertyListener);
        // The table must exist before createContents runs the first refreshContents, because that
        // refresh enables or disables it.
        createSamplePropertyValuesTable(container);
    }

    private PropertyListener $samplePropertiesComboPropertyListener = new PropertyListener() {

        @Override
        public void propertyChanged(PropertyEvent event) {
            // The combo's text is stored as the property name, while refreshSamplePropertyValues
            // looks values up with the combo's selection.
            BeedUtil.updateBeedValue(getStatisticsSettings().targetCorrelation.sampleProperty, $samplePropertiesCombo
                    .getText());
            refreshSamplePropertyValues();
        }
    };

    private SelectionListener $sampleSelectionControlListener = new SelectionAdapter() {

        @Override
        public void widgetSelected(SelectionEvent e) {
            updateSampleSelectionEnum();
        }
    };

    private void updateSampleSelectionEnum() {
        StatisticsSettingsTargetCorrelation.SampleSelection sampleSelectionEnum =
                (StatisticsSettingsTargetCorrelation.SampleSelection) $sampleSelectionControl.getValue();
        BeedUtil.updateBeedValue(getStatisticsSettings().targetCorrelation.sampleSelection, sampleSelectionEnum);
    }

    @Override
    protected void refreshContents() {

        // Only ALL disables the property widgets. Any other selection, including none, enables
        // them.
        if (getStatisticsSettings().targetCorrelation.sampleSelection.get() == StatisticsSettingsTargetCorrelation.SampleSelection.ALL) {

            setSamplePropertyEnabled(false);

        } else {

            setSamplePropertyEnabled(true);
        }

        refreshAvailableTests();
        refreshInfo();
    }

    private void setSamplePropertyEnabled(boolean enabled) {
        $samplePropertiesCombo.setEnabled(enabled);
        $samplePropertyValues.setEnabled(enabled);
    }

    private void refreshAvailableTests() {

        showTests(ALL_TESTS);
    }

    private void refreshInfo() {

        setInfoText(PAGE_INFO);
    }

    private void refreshSamplePropertyValues() {

        // Old rows are dropped first, so switching property never mixes the values of two
        // properties.
        $samplePropertyValues.removeAll();
        Collection<String> allSamplePropertyValues = (Collection<String>) (Collection) $experiment
                .getAllSamplePropertyValues($samplePropertiesCombo.getSelection());
        for (String value : allSamplePropertyValues) {
            TableItem sampleValueItem = new TableItem($samplePropertyValues, SWT.NONE);
            // New rows start checked, so a fresh property selects all its values. For example,
            // values {a, b, c} give a set of three until the user unchecks one.
            sampleValueItem.setChecked(true);
            sampleValueItem.setText(value);
        }
        // The set is synced here directly because rows checked in code raise no table event.
        handlePropertyValuesSelectionChanged();
    }

    private void createSamplePropertyValuesTable(Composite container) {

        // SWT.CHECK gives each row a checkbox, and toggling one sends a Selection event to the
        // listener below.
        int checkStyle = SWT.H_SCROLL | SWT.V_SCROLL | SWT.CHECK | SWT.BORDER;
        $samplePropertyValues = new Table(container, checkStyle);
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.minimumWidth = 150;
        gridData.minimumHeight = 200;
        $samplePropertyValues.setLayoutData(gridData);

        $samplePropertyValues.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event e) {
                // Runs on any selection event, whether a row was clicked or its checkbox toggled,
                // and recomputes from all rows rather than from the event.
                handlePropertyValuesSelectionChanged();
            }
        });
    }

    private void handlePropertyValuesSelectionChanged() {

        // The set is cleared and then refilled, so it mirrors exactly the checked rows. Unchecking
        // every row leaves it empty.
        BeedUtil.clearSetBeed(getStatisticsSettings().targetCorrelation.samplePropertyValues);
        Collection<String> selectedPropertyValues = getSelectedPropertyValues();
        BeedUtil.addToSetBeed(getStatisticsSettings().targetCorrelation.samplePropertyValues, selectedPropertyValues);
    }

    private Collection<String> getSelectedPropertyValues() {

        Collection<String> selectedPropertyValues = new ArrayList<String>();
        // Collects the checked rows in table order. Each row's text is the property value put
        // there by refreshSamplePropertyValues.
        for (TableItem item : $samplePropertyValues.getItems()) {
            if (item.getChecked()) {
                selectedPropertyValues.add(item.getText());
            }
        }
        return selectedPropertyValues;
    }
}
