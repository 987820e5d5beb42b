/*
 * Extends the grouping control with a pair of radio buttons for plotting group averages or
 * individual samples. It overrides createControls to use three columns and creates the radio group
 * between the two combos. As a result, row one holds label1, combo1 and the radio group, and row
 * two holds label2 and combo2 beside the radio group's second row. Listener registration and the
 * default reset are extended so that they cover the radio group as well.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.customcontrol.CustomSamplePropertiesRadioButtonGroup;
import be.altara.eclipse.ui.customcontrol.PropertyListener;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class SamplePropertiesGroupingControlWithAverage extends SamplePropertiesGroupingControl {

    public static final String     AVERAGE_RADIO_BUTTON_TEXT    = "Plot group average";
    public static final String     INDIVIDUAL_RADIO_BUTTON_TEXT = "Plot individual samples";

    /**
     * Deliberately has no initializer: it is assigned from createControls during the superclass
     * constructor, and a field initializer would run afterwards and reset it to null.
     */
    private CustomSamplePropertiesRadioButtonGroup radioButtonGroup;

    /**
     * Creates a new SamplePropertiesGroupingControlWithAverage.
     * 
     * @param parent
     *            the parent composite
     * @param experiment
     *            the selected experiment
     */
    public SamplePropertiesGroupingControlWithAverage(Composite parent, Experiment experiment) {
        super(parent, experiment);
    }

    @Override
    protected void createControls(Experiment experiment) {
        // Creation order decides grid placement, so moving the radio group after combo2 would push
        // it into row two.
        createGroupGridLayout(3);
        createSamplePropertiesCombo1(experiment);
        createCustomSamplePropertiesRadioButtonGroup();
        createSamplePropertiesCombo2(experiment);
        addPropertyListenerToSamplePropertiesCombo1();

    }

    private void createCustomSamplePropertiesRadioButtonGroup() {
        radioButtonGroup = new CustomSamplePropertiesRadioButtonGroup(getGroup());
        radioButtonGroup.setTextOfAverageButton(AVERAGE_RADIO_BUTTON_TEXT);
        radioButtonGroup.setTextOfIndividualButton(INDIVIDUAL_RADIO_BUTTON_TEXT);
        GridData data = new GridData();
        data.horizontalAlignment = GridData.BEGINNING;
        // Spans both rows so the radio buttons sit beside both combos without adding a row.
        data.verticalSpan = 2;
        data.horizontalIndent = 0;
        radioButtonGroup.setLayoutData(data);

        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        layout.marginTop = 0;
        radioButtonGroup.setLayout(layout);
    }

    @Override
    public void addPropertyListener(PropertyListener listener) {
        super.addPropertyListener(listener);
        radioButtonGroup.addPropertyListener(listener);
    }

    @Override
    public void removePropertyListener(PropertyListener listener) {
        super.removePropertyListener(listener);
        radioButtonGroup.removePropertyListener(listener);
    }

    public boolean getSelectionOfAverageRadioButton() {
        return radioButtonGroup.getSelectionOfCheckBox();
    }

    @Override
    public void setDefaultValue() {
        super.setDefaultValue();
        // The default state selects "Plot individual samples" and deselects the average option.
        radioButtonGroup.setStateOfAverageCheckBox(false);
        radioButtonGroup.setStateOfIndividualCheckBox(true);
    }

}
