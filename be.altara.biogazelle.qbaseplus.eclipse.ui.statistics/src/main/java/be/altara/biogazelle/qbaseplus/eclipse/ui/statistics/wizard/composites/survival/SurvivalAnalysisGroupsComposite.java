/*
 * Builds the wizard step in which the user picks a status sample property, the status values that
 * mean event and no event, and a time property, all taken from the experiment. The four combos
 * share one listener, which copies every current selection into the survival-analysis settings
 * beeds whenever any of them changes. refreshContents then uses those beeds and the widgets to
 * choose which tests to offer and whether to show info or a warning. The two value combos are
 * bound to the status-property beed when they are created and unbound in dispose, before the
 * superclass disposes the widgets.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.survival;

import be.altara.biogazelle.qbaseplus.eclipse.ui.controls.SamplePropertiesCombo;
import be.altara.biogazelle.qbaseplus.eclipse.ui.controls.SamplePropertyValuesCombo;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.CommonWizardComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettingsSurvivalAnalysis;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;
import be.altara.eclipse.ui.customcontrol.PropertyListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * This composite provides a user interface for selecting the status property,
 * its event and no event values, and the time property used in survival analysis.
 */
@SuppressWarnings("restriction")
public class SurvivalAnalysisGroupsComposite extends CommonWizardComposite {
	/**
	 * Warning texts that refreshInfo picks from; its checks run in a fixed order, so only the
	 * first problem found is shown.
	 */
	private static final String PAGE_INVALID_EXPERIMENT = "The current experiment does not contain sample properties to define status and time to event. Annotate\nyour samples in the Project explorer tree under Annotations > Sample properties.";
	private static final String PAGE_NO_SELECTION = "Cox proportional hazards analysis requires the selection of a categorical status property with 2 values\n(event, no event) and a numerical time property (time to event or end of follow-up in case of censored\nobservation).";
	private static final String PAGE_SMALL_SELECTION = "The selected status property does not contain a sufficient number of values. Annotate your samples\nin the Project explorer tree under Annotations > Sample properties";
	private static final String PAGE_DIFFERENT_PROPERTY = "The selected status property and time property must be different.";
	private static final String PAGE_DIFFERENT_PROPERTY_VALUE = "The selected event and no event property values must be different.";
	/**
	 * The neutral info text reuses the no-selection wording, so the untouched page, a complete
	 * valid page and a partial selection show the same words, the last one styled as a warning.
	 */
	private static final String PAGE_INFO = PAGE_NO_SELECTION;

	/**
	 * Source of the sample property names and values for the combos and for the checks in
	 * refreshInfo.
	 */
	private Experiment experiment;
	
	public SurvivalAnalysisGroupsComposite(StatisticsSettings statisticsSettings, Experiment experiment) {
		super(statisticsSettings);
		this.experiment = experiment;
	}

	/**
	 * Offered when the four settings are either all untouched or all filled in.
	 */
	private static final StatisticsTest[] ALL_SURVIVAL_ANALYSIS_TESTS =
			{
			 StatisticsTest.COX_PROPORTIONAL_HAZARDS
			};

	/**
	 * Empty list, used to hide every test while the selection is only partly filled in.
	 */
	private static final StatisticsTest[] NO_SURVIVAL_ANALYSIS_TESTS =
			{};

	private SamplePropertiesCombo samplePropertiesCombo;
	private SamplePropertyValuesCombo samplePropertyValuesEvent;
	private SamplePropertyValuesCombo samplePropertyValuesNoEvent;
	private SamplePropertiesCombo timePropertySamplePropertiesCombo;

	/**
	 * Rewrites all four beeds from the widgets on any change, not just the one that fired. The
	 * status property is written first; the value combos are bound to that beed, so their
	 * selections are read only after it has been updated.
	 */
	private PropertyListener samplePropertiesComboPropertyListener = new PropertyListener() {
		public void propertyChanged(PropertyEvent event) {
			BeedUtil.updateBeedValue(getStatisticsSettings().survivalAnalysis.statusProperty, samplePropertiesCombo.getText());
			BeedUtil.updateBeedValue(getStatisticsSettings().survivalAnalysis.eventPropertyValue, samplePropertyValuesEvent.getPropertyValueSelection());
			BeedUtil.updateBeedValue(getStatisticsSettings().survivalAnalysis.noEventPropertyValue, samplePropertyValuesNoEvent.getPropertyValueSelection());
			BeedUtil.updateBeedValue(getStatisticsSettings().survivalAnalysis.timeProperty, timePropertySamplePropertiesCombo.getText());
		}
	};

	/**
	 * Two-column grid. Labels and property combos span both columns and so take a full row each,
	 * while each event or no event label sits beside its combo on one row.
	 */
	protected void createChoice(Composite parent) {
		Composite parentComposite = new Composite(parent, SWT.NONE);
		parentComposite.setLayout(new GridLayout(2, false));

		// status property with its event and no event values
		{
			Label propertyLabel = new Label(parentComposite, SWT.NONE);
			propertyLabel.setLayoutData(createLabelGridData());
			propertyLabel.setText("Select status property");
	
			samplePropertiesCombo = new SamplePropertiesCombo(parentComposite, false, false, experiment);
			{
				GridData gd = new GridData();
				gd.horizontalAlignment = SWT.FILL;
				gd.grabExcessHorizontalSpace = true;
				gd.minimumWidth = 150;
				gd.horizontalSpan = 2;
				samplePropertiesCombo.setLayoutData(gd);
			}
			samplePropertiesCombo.setLayout(new GridLayout());
			samplePropertiesCombo.addPropertyListener(samplePropertiesComboPropertyListener);

			// Created here so the event and no event rows sit directly below the status combo in
			// grid order.
			createSamplePropertyValuesCombos(parentComposite);
		}
		
		{
			Label propertyLabel = new Label(parentComposite, SWT.NONE);
			propertyLabel.setLayoutData(createLabelGridData());
			propertyLabel.setText("Select time property");
	
			// Set up like the status combo and wired to the same shared listener, so a change of
			// time property also refreshes the status and value beeds.
			timePropertySamplePropertiesCombo = new SamplePropertiesCombo(parentComposite, false, false, experiment);
			{
				GridData gd = new GridData();
				gd.horizontalAlignment = SWT.FILL;
				gd.grabExcessHorizontalSpace = true;
				gd.minimumWidth = 150;
				gd.horizontalSpan = 2;
				timePropertySamplePropertiesCombo.setLayoutData(gd);
			}
			timePropertySamplePropertiesCombo.setLayout(new GridLayout());
			timePropertySamplePropertiesCombo.addPropertyListener(samplePropertiesComboPropertyListener);
		}
	}

	/**
	 * Spans both grid columns so the label takes a row of its own above its combo.
	 */
	private GridData createLabelGridData() {
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.horizontalSpan = 2;
		return gd;
	}

	/**
	 * Create and initialize combo's to select sample property values.
	 * 
	 * @param choiceComposite The composite to which the combo's will be added.
	 */
	private void createSamplePropertyValuesCombos(Composite choiceComposite) {
		// The label and the combo fill the two columns of one row.
		Label propertyValueLabel = new Label(choiceComposite, SWT.NONE);
		propertyValueLabel.setText("event");
		samplePropertyValuesEvent = new SamplePropertyValuesCombo(choiceComposite, experiment);
		samplePropertyValuesEvent.setLayoutData(createComboGridData());
		samplePropertyValuesEvent.setLayout(new GridLayout());
		// Binds the combo to the status-property beed of the settings; dispose clears this
		// binding.
		samplePropertyValuesEvent.setSamplePropertyBeed(getStatisticsSettings().survivalAnalysis.statusProperty);
		samplePropertyValuesEvent.addPropertyListener(samplePropertiesComboPropertyListener);
		
		Label propertyValueLabel2 = new Label(choiceComposite, SWT.NONE);
		propertyValueLabel2.setText("no event");
		samplePropertyValuesNoEvent = new SamplePropertyValuesCombo(choiceComposite, experiment);
		samplePropertyValuesNoEvent.setLayoutData(createComboGridData());
		samplePropertyValuesNoEvent.setLayout(new GridLayout());
		samplePropertyValuesNoEvent.setSamplePropertyBeed(getStatisticsSettings().survivalAnalysis.statusProperty);
		samplePropertyValuesNoEvent.addPropertyListener(samplePropertiesComboPropertyListener);
	}

	/**
	 * No horizontal span, so the combo takes a single column next to its label.
	 */
	private GridData createComboGridData() {
		GridData data = new GridData();
		data.minimumWidth = 120;
		data.grabExcessHorizontalSpace = true;
		return data;
	}

	@Override
	protected void refreshContents() {
		refreshAvailableTests();
		refreshInfo();
	}

	/**
	 * Shows the Cox test when all four settings are null, meaning untouched, or all four are
	 * non-null and non-empty. A mix hides every test: for example, status "Outcome" with event and
	 * no event values chosen but time still null, or time set to "".
	 */
	private void refreshAvailableTests() {
		StatisticsSettingsSurvivalAnalysis survivalAnalysisSettings = getStatisticsSettings().survivalAnalysis;
		if (survivalAnalysisSettings.statusProperty.get() == null &&
				survivalAnalysisSettings.eventPropertyValue.get() == null &&
				survivalAnalysisSettings.noEventPropertyValue.get() == null &&
				survivalAnalysisSettings.timeProperty.get() == null) {
			showTests(ALL_SURVIVAL_ANALYSIS_TESTS);
		} else if (survivalAnalysisSettings.statusProperty.get() != null && !survivalAnalysisSettings.statusProperty.get().equals("") &&
				survivalAnalysisSettings.eventPropertyValue.get() != null && !survivalAnalysisSettings.eventPropertyValue.get().equals("") &&
				survivalAnalysisSettings.noEventPropertyValue.get() != null && !survivalAnalysisSettings.noEventPropertyValue.get().equals("") &&
				survivalAnalysisSettings.timeProperty.get() != null && !survivalAnalysisSettings.timeProperty.get().equals("")) {
			showTests(ALL_SURVIVAL_ANALYSIS_TESTS);
		} else {
			showTests(NO_SURVIVAL_ANALYSIS_TESTS);
		}
	}

	/**
	 * Runs its checks in order and shows only the first that matches. No sample properties in the
	 * experiment gives a warning whatever else is set. All four beeds null gives plain info. Next,
	 * any empty combo selection gives the no-selection warning. This check reads the widgets, not
	 * the beeds, and because it comes first, the equals calls further down are reached only when
	 * all four selections are non-empty.
	 */
	private void refreshInfo() {
		StatisticsSettingsSurvivalAnalysis survivalAnalysisSettings = getStatisticsSettings().survivalAnalysis;
		if (experiment.allSamplePropertyNames.get().size() == 0) {
			setWarningText(PAGE_INVALID_EXPERIMENT);
		} else if (survivalAnalysisSettings.statusProperty.get() == null &&
				survivalAnalysisSettings.eventPropertyValue.get() == null &&
				survivalAnalysisSettings.noEventPropertyValue.get() == null &&
				survivalAnalysisSettings.timeProperty.get() == null) {
			setInfoText(PAGE_INFO);
		} else if (samplePropertiesCombo.getSelection() == null || samplePropertiesCombo.getSelection().equals("") ||
				samplePropertyValuesEvent.getPropertyValueSelection() == null || samplePropertyValuesEvent.getPropertyValueSelection().equals("") ||
				samplePropertyValuesNoEvent.getPropertyValueSelection() == null || samplePropertyValuesNoEvent.getPropertyValueSelection().equals("") ||
				timePropertySamplePropertiesCombo.getSelection() == null || timePropertySamplePropertiesCombo.getSelection().equals("")) {
			setWarningText(PAGE_NO_SELECTION);
		} else if (experiment.getAllSamplePropertyValues(samplePropertiesCombo.getSelection()).size() < 2) {
			setWarningText(PAGE_SMALL_SELECTION);
		} else if (survivalAnalysisSettings.eventPropertyValue.get().equals(survivalAnalysisSettings.noEventPropertyValue.get())) {
			setWarningText(PAGE_DIFFERENT_PROPERTY_VALUE);
		} else if (survivalAnalysisSettings.statusProperty.get().equals(survivalAnalysisSettings.timeProperty.get())) {
			setWarningText(PAGE_DIFFERENT_PROPERTY);
		} else {
			setInfoText(PAGE_INFO);
		}
	}
	
	/**
	 * Unbinds both value combos from the settings beed before the superclass disposes the widgets.
	 */
	public void dispose() {
		samplePropertyValuesEvent.setSamplePropertyBeed(null);
		samplePropertyValuesNoEvent.setSamplePropertyBeed(null);
		super.dispose();
	}

}
