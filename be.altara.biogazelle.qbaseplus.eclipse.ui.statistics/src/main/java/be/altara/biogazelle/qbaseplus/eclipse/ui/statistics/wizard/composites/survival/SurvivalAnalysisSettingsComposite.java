/*
 * Builds the wizard step that sets how p-values are calculated: the test direction and whether to
 * correct for multiple testing. The direction control pushes its value into the settings through a
 * selection listener, while the checkbox is bound straight to its settings beed. refreshContents
 * shows the checkbox only when more than one target is chosen, then refreshes the tests and the
 * info text. The chosen test is written into the settings only while the step is active, and
 * setActive(true) writes it again at once.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.survival;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.DirectionControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.CommonWizardComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest;

import org.beedraz.eclipse.ui.jface.property.simple.bool.BooleanBeedCheckBox;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * This composite provides a user interface for selecting the settings that
 * determine how p-values are calculated in survival analysis.
 */
@SuppressWarnings("restriction")
public class SurvivalAnalysisSettingsComposite extends CommonWizardComposite {

	private static final String PAGE_INFO = "The settings in this step determine how p-values will be calculated. If in doubt, use recommended\nsettings or seek external statistical advise.";

	private Experiment experiment;
	private DirectionControl directionControl;
	private BooleanBeedCheckBox correctMultipleTesting;

	/**
	 * Casts the control's value to a direction before storing it in the settings.
	 */
	private SelectionListener directionControlListener = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			BeedUtil.updateBeedValue(getStatisticsSettings().survivalAnalysis.direction, (StatisticsResult.Direction) directionControl.getValue());
		}
	};
	
	/**
	 * Controls whether refreshAvailableTests writes the chosen test into the shared settings; it
	 * is false until setActive(true) is called.
	 */
	private boolean active;

	public SurvivalAnalysisSettingsComposite(StatisticsSettings statisticsSettings, Experiment experiment) {
		super(statisticsSettings);
		this.experiment = experiment;
	}
	
	protected void createChoice(Composite parent) {
		directionControl = new DirectionControl(parent);
		directionControl.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// The default is set before the listener is attached, so this first value does not reach
		// the settings through the listener.
		directionControl.setDefaultValue();
		directionControl.addSelectionListener(directionControlListener);

		correctMultipleTesting = new BooleanBeedCheckBox(parent);
		correctMultipleTesting.setLabel("Correct for multiple testing (recommended)");
		// Bound directly to the settings beed; dispose clears the binding.
		correctMultipleTesting.setBeed(getStatisticsSettings().survivalAnalysis.correctMultipleTesting);
	}

	@Override
	protected void refreshContents() {
		// Correction only matters when there are several targets. With one target the checkbox is
		// hidden, and with three it is shown.
		if (getStatisticsSettings().survivalAnalysis.targets.get().size() > 1)
			correctMultipleTesting.setVisible(true);
		else
			correctMultipleTesting.setVisible(false);

		refreshAvailableTests();
		refreshInfo();
	}
	
	/**
	 * A null test would show an empty list. The offered test is stored in the settings only when
	 * the step is active, so an inactive step does not overwrite the choice.
	 */
	private void refreshAvailableTests() {
		StatisticsTest test = determineTest(getStatisticsSettings(), experiment);
		if (test == null)
			showTests();
		else
			showTests(test);
		if (active) {
			getStatisticsSettings().test = test;
		}
	}

	/**
	 * Returns the Cox test whatever settings or experiment are passed in. Being public and static,
	 * it can be called without an instance.
	 */
	public static StatisticsTest determineTest(
			StatisticsSettings statisticsSettings, Experiment experiment) {
		return StatisticsTest.COX_PROPORTIONAL_HAZARDS;
	}

	private void refreshInfo() {
		setInfoText(PAGE_INFO);
	}
	
	public void dispose() {
		correctMultipleTesting.setBeed(null);
		super.dispose();
	}

	/**
	 * Activation re-runs refreshAvailableTests so that the test is stored at once, without waiting
	 * for the next refresh.
	 */
	public void setActive(boolean active) {
		this.active = active;
		if (active) {
			refreshAvailableTests();
		}
	}

}
