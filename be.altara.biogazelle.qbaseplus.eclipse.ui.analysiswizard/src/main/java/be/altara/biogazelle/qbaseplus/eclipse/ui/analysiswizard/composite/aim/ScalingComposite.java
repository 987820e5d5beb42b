package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Composite representing the sample scaling screen in the analysis wizard.
 * <p>
 * It is built with the use of radio {@link Button buttons} and three
 * {@link Combo combo boxes}.
 */
public final class ScalingComposite extends Composite {

    // logic
    /**
     * The {@link Experiment} for which the scaling screen is being filled.
     * <p>
     * This is the selection of an experiment in a previous screen.
     */
    private Experiment selectedExperiment;

    /**
     * These three are set only by the combo handlers below. Each stays null until its combo holds
     * a selection, because a combo with no selection reports index -1 and no bimap holds that
     * index.
     */
    private Sample selectedSample;
    private String selectedSampleProperty;
    private String selectedSamplePropertyValue;

    /** A {@link BiMap} which maps a sample on an integer. */
    private BiMap<Sample, Integer> sampleBimap = HashBiMap.create();

    /** A {@link BiMap} which maps a string on an integer. */
    private BiMap<String, Integer> samplePropertyBimap = HashBiMap.create();

    /**
     * A {@link BiMap} which maps a string on an integer.
     * <p>
     * This bimap relates the possible property values with an index.
     */
    private BiMap<String, Integer> samplePropertyValueBimap = HashBiMap.create();

    /**
     * A {@link BiMap} which relates the different {@link Button}s and the
     * possible {@link CNRQScalingType}s.
     */
    private BiMap<CNRQScalingType, Button> radioButtonBimap = HashBiMap.create();

    // name of the text labels
    /** The title of the group control. */
    private static final String
        SAMPLE_SCALING_GROUP_TITLE = "Sample scaling";
    /** The text of the mimimum button. */
    private static final String
        MINIMUM_BUTTON_TEXT = "minimum";
    /** The text of the average button. */
    private static final String
        AVERAGE_BUTTON_TEXT = "average";
    /** The text of the maximum button. */
    private static final String
        MAXIMUM_BUTTON_TEXT = "maximum";
    /** The text of the sample button. */
    private static final String
        SAMPLE_BUTTON = "sample";
    /** The text of the group button. */
    private static final String
        GROUP_BUTTON_TEXT = "group";
    /** The text of the positive control button. */
    private static final String
        POSITIVE_CONTROL_BUTTON_TEXT = "positive control";

    // other controls
    /** The combo box to select a sample. */
    private Combo sampleCombo;
    /**
     * The combo which lists all the sample property names.
     */
    private Combo samplePropertiesCombo;
    /**
     * The combo listing all the values for the selected property in the
     * properties combo box.
     */
    private Combo samplePropertyValuesCombo;

    /**
     * Represents the current action which is selected by the radio buttons.
     *
     * @see #getSelectedAction()
     */
    private CNRQScalingType scalingAction = CNRQScalingType.MIN;

    // radio buttons
    private Button minimumButton;
    /**
     * All six radio buttons share one Group parent, so SWT keeps at most one of them selected when
     * the user clicks.
     */
    private Button averageButton;
    private Button maximumButton;
    private Button sampleButton;
    private Button groupButton;
    private Button positiveControlButton;

    /** The listener reference to listen to when changes in this screen occur. */
    private AnalysisScalingScreenListener analysisScalingScreenListener;

    /**
     * Create the composite.
     *
     * @param parent
     *                  The parent of the <code>Composite</code>.
     * @param style
     *                  The style of the <code>Composite</code>.
     * @param selectedExperiment
     *                  The selected {@link Experiment} in the previous screen.
     *                  Must be non-null.
     * @param analysisScalingScreenListener
     *                  A listener for certain event on this screen. Must be
     *                  non-null.
     */
    public ScalingComposite(Composite parent, int style,
        Experiment selectedExperiment,
        AnalysisScalingScreenListener analysisScalingScreenListener) {
        super(parent, style);
        // This assumes the parent uses a GridLayout, since SWT layouts expect their own layout
        // data type.
        setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // set listener
        this.analysisScalingScreenListener = analysisScalingScreenListener;

        // logic
        this.selectedExperiment = selectedExperiment;

        // ui
        createControls();
        // This must follow createControls because the map is keyed on the button instances created
        // there. The combos stay empty until setSelectedExperiment is called; the experiment given
        // here is only stored.
        initializeButtonBimap();
    }

    /**
     * Create the contents of this composite.
     */
    private void createControls() {

        // create composite for the whole composite
        final Composite composite = new Composite(this, SWT.NONE);
        // layout for composite
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
            true));
        composite.setLayout(new GridLayout(1, false));
        // create the controls
        createSampleScalingContent(composite);
    }

    /**
     * Create the content for the interaction with sample scaling.
     *
     * @param composite
     *        The parent {@link Composite} to lay the sub-parts on.
     */
    private void createSampleScalingContent(Composite composite) {
        Group group = new Group(composite, SWT.NONE);
        group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        // The group has three columns. Minimum, average and maximum each span all three. The
        // sample row is a button plus a combo spanning two columns. The group row is a button, the
        // property combo and the value combo. Positive control takes one cell of the last row.
        group.setLayout(new GridLayout(3, false));
        group.setText(SAMPLE_SCALING_GROUP_TITLE);

        minimumButton = new Button(group, SWT.RADIO);
        final GridData gd_minimumButton = new GridData(SWT.BEGINNING, SWT.CENTER,
            false, false);
        gd_minimumButton.horizontalSpan = 3;
        minimumButton.setLayoutData(gd_minimumButton);
        minimumButton.setText(MINIMUM_BUTTON_TEXT);
        // make this the default selected button
        minimumButton.setSelection(true);
        minimumButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // All six buttons run this same body, and the source button decides the scaling
                // type through radioButtonBimap.
                Button selectedButton = (Button) e.getSource();
                handleRadioButtonChangedSelection(selectedButton);
            }
        });

        averageButton = new Button(group, SWT.RADIO);
        final GridData gd_averageButton = new GridData(SWT.BEGINNING, SWT.CENTER,
            false, false);
        gd_averageButton.horizontalSpan = 3;
        averageButton.setLayoutData(gd_averageButton);
        averageButton.setText(AVERAGE_BUTTON_TEXT);
        averageButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Button selectedButton = (Button) e.getSource();
                handleRadioButtonChangedSelection(selectedButton);
            }
        });

        maximumButton = new Button(group, SWT.RADIO);
        final GridData gd_maximumButton = new GridData(SWT.BEGINNING, SWT.CENTER,
            false, false);
        gd_maximumButton.horizontalSpan = 3;
        maximumButton.setLayoutData(gd_maximumButton);
        maximumButton.setText(MAXIMUM_BUTTON_TEXT);
        maximumButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Button selectedButton = (Button) e.getSource();
                handleRadioButtonChangedSelection(selectedButton);
            }
        });

        sampleButton = new Button(group, SWT.RADIO);
        sampleButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false,
            false));
        sampleButton.setText(SAMPLE_BUTTON);
        sampleButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Button selectedButton = (Button) e.getSource();
                handleRadioButtonChangedSelection(selectedButton);
            }
        });
        // The sample combo fills the two remaining cells of the sample row.
        createSampleCombo(group);

        groupButton = new Button(group, SWT.RADIO);
        groupButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false,
            false));
        groupButton.setText(GROUP_BUTTON_TEXT);
        groupButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Button selectedButton = (Button) e.getSource();
                handleRadioButtonChangedSelection(selectedButton);
            }
        });
        // These two combos fill the rest of the group row: first the property name, then its
        // values.
        createSamplePropertyCombo(group);
        createSamplePropertyValueCombo(group);

        positiveControlButton = new Button(group, SWT.RADIO);
        positiveControlButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,
            false, false));
        positiveControlButton.setText(POSITIVE_CONTROL_BUTTON_TEXT);
        positiveControlButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Button selectedButton = (Button) e.getSource();
                handleRadioButtonChangedSelection(selectedButton);
            }
        });

        // update enabled of widgets
        setEnabledOfSampleSection(false);
        setEnabledOfGroupSection(false);
    }

    /**
     * Handles the change in selection of the radio buttons.
     * <p>
     * This will store the selected scaling type and toggle the enabled of
     * other widgets if necessary.
     *
     * @param selectedButton
     *                           The current selected button.
     */
    private void handleRadioButtonChangedSelection(Button selectedButton) {
        // get type which is associated with the selected button
        CNRQScalingType type = radioButtonBimap.inverse().get(selectedButton);
        // update possible widget to activate
        if (type == CNRQScalingType.CHOSEN_SAMPLE) {
            setEnabledOfGroupSection(false);
            setEnabledOfSampleSection(true);
        } else if (type == CNRQScalingType.CHOSEN_GROUP) {
            setEnabledOfGroupSection(true);
            setEnabledOfSampleSection(false);
        } else { // default
            // A button missing from radioButtonBimap gives a null type. It lands in this branch,
            // disables both sections, and scalingAction becomes null.
            setEnabledOfGroupSection(false);
            setEnabledOfSampleSection(false);

        }
        scalingAction = type;
        // The listener is told on every radio change. The flip check reads the group button's
        // widget state, not scalingAction.
        analysisScalingScreenListener.changed(checkConditionsCanFlipToNextPage());
    }

    /**
     * Create the sample combo box.
     *
     * @param parent
     *                   The {@link Composite} to add this {@link Combo box} to.
     */
    private void createSampleCombo(Group parent) {
        // READ_ONLY lets the user pick only existing items, so every selection index is one the
        // bimap was filled with.
        sampleCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        // set minimum width and span
        final GridData gd_sampleCombo = new GridData(SWT.FILL, SWT.CENTER, true,
            false);
        // This keeps the combo at least 100 pixels wide.
        gd_sampleCombo.minimumWidth = 100;
        gd_sampleCombo.horizontalSpan = 2;
        sampleCombo.setLayoutData(gd_sampleCombo);

        // initial items
        String[] items = new String[] {};
        // The combo starts empty; fillSampleCombo supplies the items once setSelectedExperiment is
        // called.
        sampleCombo.setItems(items);

        sampleCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleSampleComboSelectionChanged();
            }
        });
    }

    /**
     * Calculates and stores the new sample selected in the sample combo.
     */
    private void handleSampleComboSelectionChanged() {
        // Unlike a property change, a sample change does not notify the listener, since the flip
        // check does not depend on the sample.
        selectedSample = getSampleSelectionFromSampleCombo();
    }

    /**
     * Creates the possible sample property names combo box.
     *
     * @param parent
     *                   The {@link Composite} to add this {@link Combo box} to.
     */
    private void createSamplePropertyCombo(Group parent) {
        samplePropertiesCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        // set minimum width
        final GridData gd_samplePropertiesCombo = new GridData(SWT.FILL,
            SWT.CENTER, true, false);
        gd_samplePropertiesCombo.minimumWidth = 100;
        samplePropertiesCombo.setLayoutData(gd_samplePropertiesCombo);

        // initial items
        String[] samplePropertyStrings = new String[] {};
        samplePropertiesCombo.setItems(samplePropertyStrings);

        samplePropertiesCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleSamplePropertiesComboChanged();
            }
        });
    }

    /**
     * Calculates and stores the new sample property name selected in the sample
     * property combo.
     */
    private void handleSamplePropertiesComboChanged() {
        // Order matters here. The value combo is refilled for the newly read property before its
        // value is read; reading the value first would return a value belonging to the previous
        // property.
        selectedSampleProperty = getSamplePropertyFromSamplePropertyCombo();
        // fillSamplePropertieValueCombo reads the property from the combo itself, not from
        // selectedSampleProperty.
        fillSamplePropertieValueCombo();
        selectedSamplePropertyValue = getSamplePropertyValueFromSamplePropertyValueCombo();
        // The listener is told because the group branch of the flip check depends on both property
        // and value.
        analysisScalingScreenListener.changed(checkConditionsCanFlipToNextPage());
    }

    /**
     * Creates the possible sample property values combo box.
     *
     * @param parent
     *                   The {@link Composite} to add this {@link Combo box} to.
     */
    private void createSamplePropertyValueCombo(Group parent) {
        samplePropertyValuesCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        // set minimum width
        final GridData gd_samplePropertyValuesCombo = new GridData(SWT.FILL,
            SWT.CENTER, true, false);
        gd_samplePropertyValuesCombo.minimumWidth = 100;
        gd_samplePropertyValuesCombo.horizontalSpan = 1;
        samplePropertyValuesCombo.setLayoutData(gd_samplePropertyValuesCombo);

        // initial items
        String[] items = new String[] {};
        samplePropertyValuesCombo.setItems(items);

        samplePropertyValuesCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleSamplePropertyValueChanged();
            }
        });
    }

    /**
     * Calculates and stores the new sample property value selected in the
     * sample property value combo.
     */
    private void handleSamplePropertyValueChanged() {
        // As with the sample combo, a value change does not notify the listener.
        selectedSamplePropertyValue = getSamplePropertyValueFromSamplePropertyValueCombo();
    }

    /**
     * Enables or disables all widgets in the sample section of the sample
     * scaling.
     *
     * @param toggle
     *                   if all widgets in that section be enabled.
     */
    private void setEnabledOfSampleSection(boolean toggle) {
        sampleCombo.setEnabled(toggle);
    }

    /**
     * Enables or disables all widgets in the group section of the sample
     * scaling.
     *
     * @param toggle
     *                   if all widgets in that section be enabled.
     */
    private void setEnabledOfGroupSection(boolean toggle) {
        samplePropertiesCombo.setEnabled(toggle);
        samplePropertyValuesCombo.setEnabled(toggle);
    }

    /**
     * {@link #getSelectedExperiment() setter} for the selected
     * <code>experiment</code>.
     *
     * @param experiment
     *                       The new selected {@link Experiment}.
     * @post | getSelectedExperiment() == experiment
     */
    public void setSelectedExperiment(Experiment experiment) {
        // The fill order matters. Both combos and their selected values are set before
        // setScalingType. Its radio handler asks whether the page can flip, so filling afterwards
        // would report the previous property and value.
        selectedExperiment = experiment;

        fillSampleCombo();
        fillSamplePropertiesCombo();
        setScalingType();
    }

    /**
     * Getter for the <code>selectedExperiment</code>.
     *
     * @return the <code>selectedExperiment</code>.
     */
    private Experiment getSelectedExperiment() {
        return selectedExperiment;
    }

    /**
     * Sets the current scaling type.
     */
    private void setScalingType() {
        // check current type selected
        CNRQScalingType selectedType =
            getSelectedExperiment().cnrqScalingType.get();
        // The stored type must be one of the six in radioButtonBimap; any other type gives a null
        // button here.
        Button button = radioButtonBimap.get(selectedType);
        // In SWT, a programmatic setSelection raises no selection event and does not deselect
        // sibling radio buttons. That is why the other buttons are cleared by hand and the handler
        // is called directly below.
        handleSelectionOfRadioButtons(button,
            radioButtonBimap.inverse().keySet());
        // update enabled of widgets and the scaling action
        handleRadioButtonChangedSelection(button);
    }

    /**
     * Sets the scaling type to its default value.
     * <p>
     * The default value of the scaling is {@link CNRQScalingType#AVG average}.
     *
     * @mutates | this
     * @post | this.getSelectedAction() ==
     *       |   CNRQScalingType.AVG
     */
    public void setScalingTypeToDefault() {
        // default type
        CNRQScalingType selectedType = CNRQScalingType.AVG;
        Button button = radioButtonBimap.get(selectedType);
        handleSelectionOfRadioButtons(button,
            radioButtonBimap.inverse().keySet());
        handleRadioButtonChangedSelection(button);
    }

    /**
     * Selects the given <code>selectedButton</code> and makes sure to
     * deselect all the buttons in the given <code>buttons</code>.
     *
     * @param selectedButton
     *                           The button that should be selected.
     * @param buttons
     *                           The buttons that must be made sure that there
     *                           are not selected.
     */
    private void handleSelectionOfRadioButtons(Button selectedButton,
        Set<Button> buttons) {
        // selectionButton should be selected
        selectedButton.setSelection(true);
        // make sure all other buttons aren't selected
        for (Button aButton : buttons) {
            if (aButton != selectedButton) {
                aButton.setSelection(false);
            }
        }
    }

    /**
     * Fills the sample combo box with all the samples of the selected
     * experiment.
     */
    private void fillSampleCombo() {
        // clear because we already had a bimap filled with the samples
        sampleBimap.clear();

        // get list of sample names
        final List<String> sampleNames = Lists.newArrayList();

        // The bimap indices come from this sorted list, so index n in sampleBimap is the nth combo
        // item. Example: sorted [s1, s2, s3] gives s1→0, s2→1, s3→2, and the combo shows their
        // names in that order.
        List<Sample> samples =
            Lists.newArrayList(getAllSamples());
        // SampleComparator decides both the display order and the indices.
        Collections.sort(samples, new SampleComparator());
        // cycle over the samples
        for (Sample aSample : samples) {
            // add the sample to the sampleBiMap
            sampleBimap.put(aSample, samples.indexOf(aSample));
            // get sample name and add it to the list of sample names
            sampleNames.add(aSample.name.get());
        }

        // add list of sample names to the combo box
        sampleCombo.setItems(getStringArrayFromStringList(sampleNames));
        // perform post-filling for sample combo
        if (!sampleNames.isEmpty()) {
            // This runs only when there are items. With no samples, selectedSample is cleared.
            handlePostFillingOfSampleCombo();
        } else {
            selectedSample = null;
        }
    }

    /** Calculates and stores the sample selected and automatically selects it. */
    private void handlePostFillingOfSampleCombo() {
        // get the sample selection stored in the experiment
        Sample registrySample = getSelectedExperiment().cnrqScalingSample.get();
        // A stored sample that is not among the current samples selects nothing. setItems has
        // cleared the selection, so selectedSample becomes null.
        if (registrySample != null) {
            setSampleSelectionInSampleCombo(registrySample);
        } else {
            // select the first item in the list
            sampleCombo.select(0);
        }
        // call the handle method to set selected variables
        handleSampleComboSelectionChanged();
    }

    /**
     * Fills the sample properties combo box with all the possible property
     * names of the selected experiment.
     */
    private void fillSamplePropertiesCombo() {
        // clear because we already had a bimap filled with the names
        samplePropertyBimap.clear();
        List<String> samplePropertyNames =
            Lists.newArrayList(getAllSamplePropertyNames());
        // This uses natural String order, which is case-sensitive: "Tissue" sorts before "age"
        // because uppercase letters come first.
        Collections.sort(samplePropertyNames);
        // add every name to alphabetised bimap
        for (String aPropertyName : samplePropertyNames) {
            // The names come from a Set, so indexOf gives each name a distinct index that matches
            // its combo position.
            samplePropertyBimap.put(aPropertyName,
                samplePropertyNames.indexOf(aPropertyName));
        }

        // fill combo and perform post-filling
        samplePropertiesCombo
            .setItems(getStringArrayFromStringList(samplePropertyNames));
        if (!samplePropertyNames.isEmpty()) {
            handlePostFillingOfSamplePropertiesCombo();
        } else {
            selectedSampleProperty = null;
            samplePropertyValueBimap.clear();
            samplePropertyValuesCombo.setItems(new String[] {});
            selectedSamplePropertyValue = null;
        }
    }

    /** Calculates and stores the sample property name selected and automatically selects it. */
    private void handlePostFillingOfSamplePropertiesCombo() {
        // get property stored in the experiment
        String registryProperty =
            getSelectedExperiment().cnrqGroupScalingProperty.get();
        if (registryProperty != null) {
            // As with samples, an unknown stored property leaves no selection, so
            // selectedSampleProperty becomes null.
            setSelectedSamplePropertyInSamplePropertyCombo(registryProperty);
        } else {
            // select the first item in the list
            samplePropertiesCombo.select(0);
        }
        // This reads the property, refills the value combo, reads the value and notifies the
        // listener.
        handleSamplePropertiesComboChanged();
        // fill the associated combo
        fillSamplePropertieValueCombo();
    }

    /**
     * Fill the sample properties value combo box with all the possible property
     * values of the selected experiment.
     * <p>
     * These values all belong to the selected sample property.
     */
    private void fillSamplePropertieValueCombo() {
        // clear because we already had a bimap filled with the values
        samplePropertyValueBimap.clear();
        // The values keep the order returned by the experiment and, unlike names and samples, are
        // not sorted. The property is read from the combo and is null when nothing is selected
        // there.
        List<String> samplePropertyValues =
            Lists.newArrayList(getSamplePropertyValues(getSamplePropertyFromSamplePropertyCombo()));

        // add every value to the bimap
        for (String aPropertyValue : samplePropertyValues) {
            samplePropertyValueBimap.put(aPropertyValue,
                samplePropertyValues.indexOf(aPropertyValue));
        }

        // fill combo
        samplePropertyValuesCombo
            .setItems(getStringArrayFromStringList(samplePropertyValues));
        // perform post-filling for property value combo
        if (!samplePropertyValues.isEmpty()) {
            handlePostFillingOfSamplePropertyValueCombo();
        }
    }

    /** Calculates and stores the value of the sample property value selected. */
    private void handlePostFillingOfSamplePropertyValueCombo() {
        // get property value stored in the experiment
        String registryPropertyValue =
            getSelectedExperiment().cnrqGroupScalingPropertyValue.get();
        if (registryPropertyValue != null) {
            // Unlike the other two combos, an unknown stored value falls back to the first item
            // (see setSelectedPropertyValueInSamplePropertyValueCombo).
            setSelectedPropertyValueInSamplePropertyValueCombo(registryPropertyValue);
        } else {
            // select the first item in the list
            samplePropertyValuesCombo.select(0);
        }
        handleSamplePropertyValueChanged();
    }

    /**
     * Converts a list of string objects into a array of strings of the same
     * order.
     *
     * @param list
     *                 The string list that has to be converted.
     * @return the string array version of the given <code>list</code>.
     */
    private String[] getStringArrayFromStringList(List<String> list) {
        return list.toArray(new String[list.size()]);
    }

    /**
     * Get the selected sample in the sample combo box.
     *
     * @return the object reference to the sample which is associated with the
     *         sample combo box.
     */
    private Sample getSampleSelectionFromSampleCombo() {
        // getSelectionIndex returns -1 when nothing is selected. The inverse bimap has no such
        // key, so the result is null.
        int selectionIndex = sampleCombo.getSelectionIndex();
        Sample selectedSample = sampleBimap.inverse().get(selectionIndex);
        return selectedSample;
    }

    /**
     * Selects the given <code>sample</code> in the sample combo.
     *
     * @param sample
     *                   The <code>sample</code> which should be selected in the
     *                   combo.
     */
    private void setSampleSelectionInSampleCombo(Sample sample) {
        // An unknown sample leaves the combo's selection unchanged.
        if (sampleBimap.containsKey(sample)) {
            Integer sampleIndex = sampleBimap.get(sample);
            sampleCombo.select(sampleIndex);
        }
    }

    /**
     * Get the selected sample property name in the sample property name combo
     * box.
     *
     * @return the sample property name selected in the sample property name
     *         combo box.
     */
    private String getSamplePropertyFromSamplePropertyCombo() {
        // As with the sample combo, index -1 yields null.
        int selectionIndex = samplePropertiesCombo.getSelectionIndex();
        String selectedSampleProperty =
            samplePropertyBimap.inverse().get(selectionIndex);
        return selectedSampleProperty;
    }

    /**
     * Selects the given <code>propertyName</code> in the sample property name
     * combo box.
     *
     * @param propertyName
     *                         The <code>propertyName</code> which should be
     *                         selected in the combo.
     */
    private void setSelectedSamplePropertyInSamplePropertyCombo(
        String propertyName) {
        if (samplePropertyBimap.containsKey(propertyName)) {
            Integer sampleIndex = samplePropertyBimap.get(propertyName);
            samplePropertiesCombo.select(sampleIndex);
        }
    }

    /**
     * Get the selected sample property value of the sample property selection
     * in the sample property value combo box.
     *
     * @return the sample property value of the selected property in the sample
     *         property value combo box.
     */
    private String getSamplePropertyValueFromSamplePropertyValueCombo() {
        int selectionIndex = samplePropertyValuesCombo.getSelectionIndex();
        String selectedSamplePropertyValue =
            samplePropertyValueBimap.inverse().get(selectionIndex);
        return selectedSamplePropertyValue;
    }

    /**
     * Selects in the sample property value combo box the given
     * <code>selectedPropertyValue</code> as selection.
     *
     * @param selectedPropertyValue
     *                                  The property value to select.
     */
    private void setSelectedPropertyValueInSamplePropertyValueCombo(
        String selectedPropertyValue) {
        if (samplePropertyValueBimap.containsKey(selectedPropertyValue)) {
            Integer selectedIndex =
              samplePropertyValueBimap.get(selectedPropertyValue);
            samplePropertyValuesCombo.select(selectedIndex);
        } else {
            // select the first item in the list
            samplePropertyValuesCombo.select(0);
        }
    }

    /**
     * Method to get all the samples of the selected experiment.
     *
     * @return all the samples.
     */
    private Iterable<Sample> getAllSamples() {
        return getSelectedExperiment().samples.get();
    }

    /**
     * Method to get alll the possible sample property names.
     *
     * @return all the sample property names.
     */
    private Set<String> getAllSamplePropertyNames() {
        return getSelectedExperiment().allSamplePropertyNames.get();
    }

    /**
     * Get all the possible values for the sample property having the given
     * name.
     *
     * @param propertyName
     *                         The sample property name.
     * @return a collection of the strings representing all the sample property
     *         values of the sample properties having the given name in the
     *         experiment from which they are selected.
     */
    private Collection<String> getSamplePropertyValues(String propertyName) {
        return getSelectedExperiment().getAllSamplePropertyValues(propertyName);
    }

    // public getters to get the selected values
    /**
     * Get the selected sample.
     *
     * @return the selected sample in the sample combo box.
     */
    public Sample getSelectedSample() {
        return selectedSample;
    }

    /**
     * Get the selected sample property name.
     *
     * @return the sample property name as selected in the sample property name
     *         combo box.
     */
    public String getSelectedSampleProperty() {
        return selectedSampleProperty;
    }

    /**
     * Get the selected sample property value.
     *
     * @return the sample property value associated with the sample property
     *         name as selected in the sample property value combo box.
     */
    public String getSelectedSamplePropertyValue() {
        return selectedSamplePropertyValue;
    }

    /**
     * Get the scaling action associated with the selected radio button.
     *
     * @return the scaling action as selected using the radio buttons.
     */
    public CNRQScalingType getSelectedAction() {
        return scalingAction;
    }

    /**
     * Initialize the <code>radioButtonBimap</code> to relate the different
     * radio buttons with the possible scaling actions.
     */
    private void initializeButtonBimap() {
        // Each type needs its own button. A BiMap rejects one value under two keys, and the
        // inverse lookup in handleRadioButtonChangedSelection depends on this one-to-one mapping.
        radioButtonBimap.put(CNRQScalingType.MIN, minimumButton);
        radioButtonBimap.put(CNRQScalingType.AVG, averageButton);
        radioButtonBimap.put(CNRQScalingType.MAX, maximumButton);
        radioButtonBimap.put(CNRQScalingType.CHOSEN_SAMPLE, sampleButton);
        radioButtonBimap.put(CNRQScalingType.CHOSEN_GROUP, groupButton);
        radioButtonBimap.put(CNRQScalingType.POSITIVE_CONTROL,
            positiveControlButton);
    }

    /**
     * Method that checks if it is allowed to flip to the next page.
     * <p>
     * When the group button is selected and no sample property or property
     * value is selected, this method will return <code>false</code>.
     *
     * @return true if flipping to next page is allowed.
     */
    private boolean checkConditionsCanFlipToNextPage() {
        // This reads the group button's widget state rather than scalingAction. Only the group
        // choice can block the page; every other type allows flipping, even with no sample
        // selected. Example: with group selected, property "age" and value null, the result is
        // false.
        if (groupButton.getSelection()) { // group button is selected
            if ((selectedSamplePropertyValue != null)
                && (selectedSampleProperty != null)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * A listener for events in the sample scaling screen.
     */
    public interface AnalysisScalingScreenListener {

        /**
         * Action performed when there a change in one of the widgets in the
         * sample scaling screen.
         *
         * @param canFlipToNext
         *                          If the user is allowed to advance to the
         *                          next page.
         */
        public void changed(boolean canFlipToNext);

    }

}
