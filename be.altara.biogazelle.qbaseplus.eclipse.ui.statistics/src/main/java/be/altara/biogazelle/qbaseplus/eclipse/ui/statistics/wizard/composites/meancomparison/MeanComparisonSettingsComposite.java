/*
 * Builds the mean-comparison settings page of the statistics wizard and chooses the test to run.
 * createChoice builds the normality, paired, pairing-property and direction controls and a
 * multiple-testing checkbox. Each control's listener copies its value into the matching beed of
 * the shared StatisticsSettings.meanComparison. refreshContents reads those beeds and the
 * experiment to enable, disable or hide controls, then asks determineTest for a test based on
 * group count, pairing, normality and sample counts. createChoice must run before refreshContents,
 * which dereferences every control it creates. The test is written to settings.test only after
 * setActive(true).
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.meancomparison;

import be.altara.biogazelle.qbaseplus.eclipse.ui.controls.SamplePropertiesCombo;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.DirectionControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.NormalDistributionControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.PairedControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.CommonWizardComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.Direction;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.NormalDistribution;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult.Paired;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;
import be.altara.eclipse.ui.customcontrol.PropertyListener;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.beedraz.eclipse.ui.jface.property.simple.bool.BooleanBeedCheckBox;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class MeanComparisonSettingsComposite extends
		CommonWizardComposite {

	/**
	 * Shown unchanged by refreshInfo on every refresh.
	 */
	private static final String PAGE_INFO =
		"The settings in this step determine which test will be used and how p-values will be calculated. If\n"+
		"in doubt, use recommended settings or seek external statistical advise.";

	public MeanComparisonSettingsComposite(StatisticsSettings statisticsSettings, Experiment experiment) {
		super(statisticsSettings);
		this.experiment = experiment;
	}
	
	/**
	 * Source of the sample property names for the pairing combo and of the samples counted by
	 * determineTest.
	 */
	private Experiment experiment;
	private NormalDistributionControl normalDistributionControl;
	private PairedControl pairedControl;
	private SamplePropertiesCombo samplePropertiesCombo;
	private DirectionControl directionControl;
	/**
	 * Bound directly to its beed rather than through a listener, so toggling it writes straight
	 * into the settings; dispose unbinds it.
	 */
	private BooleanBeedCheckBox correctMultipleTesting;

	@Override
	protected void createChoice(Composite composite) {
		
		normalDistributionControl = new NormalDistributionControl(composite);
		normalDistributionControl.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		normalDistributionControl.setDefaultValue();
		// The listener ignores its event argument, which lets refreshContents call it with null to
		// re-sync the beed.
		normalDistributionControl.addSelectionListener(normalDistributionControlListener);
		
		Composite pairingComposite = new Composite(composite, SWT.NONE);
		pairingComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		GridLayout layout = new GridLayout(2, false);
		// The negative left margin pulls this two-column row left against the parent's margin.
		layout.marginLeft = -5;
		pairingComposite.setLayout(layout);
		
		pairedControl = new PairedControl(pairingComposite);
		GridData data = new GridData();
		data.widthHint = 120;
		pairedControl.setLayoutData(data);
		pairedControl.setDefaultValue();
		pairedControl.addSelectionListener(pairedControlListener);
		
		Group group = new Group(pairingComposite, SWT.NONE);
		group.setText("Pairing property");
		group.setLayout(new FillLayout());
		group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true));
		Composite groupComposite = new Composite(group, SWT.NONE);
		groupComposite.setLayout(new GridLayout(2, false));
		samplePropertiesCombo = new SamplePropertiesCombo(
			groupComposite, false, false, experiment);
		samplePropertiesCombo.setLayoutData(createGridDataForSamplePropertiesCombo());
		samplePropertiesCombo.setLayout(new GridLayout());
		// Starts disabled; refreshContents enables it only while paired is YES.
		samplePropertiesCombo.setEnabled(false);
		samplePropertiesCombo.addPropertyListener(samplePropertiesComboPropertyListener);
		
		directionControl = new DirectionControl(composite);
		directionControl.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		directionControl.setDefaultValue();
		directionControl.addSelectionListener(directionControlListener);
		
		correctMultipleTesting = new BooleanBeedCheckBox(composite);
		correctMultipleTesting.setLabel("Correct for multiple testing (recommended)");
		// Binding here, instead of a listener, means the checkbox both shows and edits
		// meanComparison.correctMultipleTesting.
		correctMultipleTesting.setBeed(getStatisticsSettings().meanComparison.correctMultipleTesting);
	}
	
	private GridData createGridDataForSamplePropertiesCombo() {
		return new GridData(SWT.FILL, SWT.FILL, true, false);
	}

	@Override
	protected void refreshContents() {
		// The grouping property is excluded from the pairing choices further down, so pairing
		// needs at least one other property name; with one or none, "Yes" is disabled.
		if (experiment.allSamplePropertyNames.get().size() > 1) {
			pairedControl.setEnableYes(true);
		} else {
			pairedControl.setEnableYes(false);
		}

		// With a single target there is nothing to correct across, so the checkbox is hidden.
		if (getStatisticsSettings().meanComparison.targets.get().size() > 1) {
			correctMultipleTesting.setVisible(true);
		} else {
			correctMultipleTesting.setVisible(false);
		}
		
		if (getStatisticsSettings().meanComparison.paired.get() == Paired.YES) {
			samplePropertiesCombo.setEnabled(true);
		} else {
			samplePropertiesCombo.setEnabled(false);
		}
		
		// The current grouping property is removed from the pairing combo, so a sample cannot be
		// paired by the same property that splits it into groups.
		Collection<String> collection = new ArrayList<>(1);
		collection.add(getStatisticsSettings().meanComparison.sampleProperty.get());
		samplePropertiesCombo.setExcludeProperties(collection);
		
		// This first pass uses the settings as they stand; the branch below may change the
		// normality and paired beeds and then recomputes.
		refreshAvailableTests();
		refreshInfo();
		
		// With more than two groups only "Yes" stays enabled for normality and "Yes" is disabled
		// for pairing; the listeners are then fired by hand so the beeds take the controls'
		// current values before the test is recomputed.
		if (getStatisticsSettings().meanComparison.samplePropertyValues.get().size() > 2) {
			directionControl.setVisible(false);
			normalDistributionControl.setEnableNo(false);
			normalDistributionControl.setEnableUnkown(false);
			normalDistributionControlListener.widgetSelected(null);
			pairedControl.setEnableYes(false);
			pairedControlListener.widgetSelected(null);
			refreshAvailableTests();
		} else {
			directionControl.setVisible(true);
			normalDistributionControl.setEnableNo(true);
			normalDistributionControl.setEnableUnkown(true);
		}
	}
	
	/**
	 * A null test from determineTest shows the tests with no single one chosen; otherwise only the
	 * chosen test is shown. The page's own display is refreshed either way, but settings.test
	 * changes only while active.
	 */
	private void refreshAvailableTests() {
		StatisticsTest test = determineTest(getStatisticsSettings(), experiment);
		if (test == null) {
			showTests();
		} else {
			showTests(test);
		}
		
		if (active) {
			getStatisticsSettings().test = test;
		}
	}
	
	/**
	 * Static and free of widget state, so it can be called outside this page. Worked numbers: two
	 * groups, paired, normality unknown, 5 complete pairs gives PAIRED_T_TEST and 6 gives
	 * WILCOXON_SIGNED_RANK; two groups, unpaired, unknown, 7 samples gives UNPAIRED_T_TEST and 8
	 * gives MANN_WHITNEY. More than two groups, paired, unknown gives null, as do zero or one
	 * group values.
	 */
	public static StatisticsTest determineTest(StatisticsSettings statisticsSettings, Experiment experiment) {
		StatisticsTest test;
		
		if (statisticsSettings.meanComparison.samplePropertyValues.get().size() == 2) {

			if (statisticsSettings.meanComparison.paired.get() == Paired.YES) {
				if (getNormalDistribution(statisticsSettings) == NormalDistribution.YES) {
					test = StatisticsTest.PAIRED_T_TEST;
				} else if(getNormalDistribution(statisticsSettings) == NormalDistribution.NO) {
					test = StatisticsTest.WILCOXON_SIGNED_RANK;
				} else if (numberOfPairs(statisticsSettings, experiment) < 6) {
					test = StatisticsTest.PAIRED_T_TEST;
				} else {
					test = StatisticsTest.WILCOXON_SIGNED_RANK;
				}
			} else {
				if (getNormalDistribution(statisticsSettings) == NormalDistribution.YES) {
					test = StatisticsTest.UNPAIRED_T_TEST;
				} else if(getNormalDistribution(statisticsSettings) == NormalDistribution.NO) {
					test = StatisticsTest.MANN_WHITNEY;
				} else if(numberOfSamples(statisticsSettings, experiment) < 8) {
					test = StatisticsTest.UNPAIRED_T_TEST;
				} else {
					test = StatisticsTest.MANN_WHITNEY;
				}
			}
		} else if (statisticsSettings.meanComparison.samplePropertyValues.get().size() > 2) {
			
			if (statisticsSettings.meanComparison.paired.get() == Paired.YES) {
				if (getNormalDistribution(statisticsSettings) == NormalDistribution.YES) {
					test = StatisticsTest.REPEATED_MEASURES_ANOVA;
				} else if(getNormalDistribution(statisticsSettings) == NormalDistribution.NO) {
					test = StatisticsTest.FRIEDMAN;
				} else {
					// Repeated-measures data with unknown normality has no sample-count fallback,
					// unlike every other unknown case, and yields no test.
					test = null;
				}
			} else {
				if (getNormalDistribution(statisticsSettings) == NormalDistribution.YES) {
					test = StatisticsTest.ONEWAY_ANOVA;
				} else if(getNormalDistribution(statisticsSettings) == NormalDistribution.NO) {
					test = StatisticsTest.KRUSKAL_WALLIS;
				} else if(numberOfSamples(statisticsSettings, experiment) < 8) {
					test = StatisticsTest.ONEWAY_ANOVA;
				} else {
					test = StatisticsTest.KRUSKAL_WALLIS;
				}
			}
		} else {
			test = null;
		}
		return test;
	}
	
	private void refreshInfo() {
		setInfoText(PAGE_INFO);
	}
	
	private static NormalDistribution getNormalDistribution(StatisticsSettings settings) {
		return settings.meanComparison.normalDistribution.get();
	}
	
	/**
	 * Returns a lazy view from two chained filters: the first keeps only samples that are not
	 * excluded and are of type UNKNOWN, the second keeps those whose grouping-property value is
	 * one of the selected group values. The predicates run again on each iteration of the result,
	 * so each caller sees the experiment's current samples.
	 */
	private static Iterable<Sample> getAllSamples(
		final StatisticsSettings statisticsSettings, Experiment experiment) {
		
		final String sampleProperty = statisticsSettings.meanComparison.sampleProperty.get();
		final Set<String> samplePropertyValues = statisticsSettings.meanComparison.samplePropertyValues.get();

		Iterable<Sample> samples = Iterables.filter(experiment.samples.get(), new Predicate<Sample>() {
			
			@Override
			public boolean apply(Sample sample) {
				
				// keep only included samples of type UNKNOWN (drops the NTCs and NACs)
				if (
					(sample.excluded.get() == Boolean.FALSE)
					&&
					sample.sampleType.get() == SampleType.UNKNOWN) {
					
					return true;
				} else {
					return false;
				}
			}
		});
		
		// filter the samples with current sampleProperty
		return Iterables.filter(samples, new Predicate<Sample>() {

			@Override
			public boolean apply(Sample sample) {
				if (samplePropertyValues.contains(sample.properties.get(sampleProperty))) {
					return true;
				} else {
					return false;
				}
			}
		});
	}
	
	/**
	 * Counts by walking the whole filtered view, so the cost grows with the number of samples in
	 * the experiment.
	 */
	private static int numberOfSamples(final StatisticsSettings statisticsSettings, Experiment experiment) {
		
		return Iterables.size(getAllSamples(statisticsSettings, experiment));
	}
	
	/**
	 * Groups the filtered samples by their pairing-property value and counts the values whose
	 * sample count exactly equals the number of groups. Example: groups {A, B}; pairing value p1
	 * has samples in A and B, p2 only in A, p3 in A and B; the counts are 2, 1 and 2, giving 2
	 * pairs. A value with more samples than groups is not counted either.
	 */
	private static int numberOfPairs(StatisticsSettings statisticsSettings, Experiment experiment) {
		
		String pairingProperty = statisticsSettings.meanComparison.pairingProperty.get();
		
		Map<String, Integer> map = new HashMap<>();
		for (Sample sample : getAllSamples(statisticsSettings, experiment)) {
			String propertyValue = sample.properties.get(pairingProperty);
			Integer count = map.get(propertyValue);
			int newCount;
			if (count == null) {
				newCount = 1;
			} else {
				newCount = count + 1;
			}
			map.put(propertyValue, newCount);
		}
		
		int nofPropertyValues = statisticsSettings.meanComparison.samplePropertyValues.get().size();

		int nofPairs = 0;
		// iterate over all collected keys, and count the number of samples;
		// if this number equals the number of property-values, than we have a pair.
		for (Integer count : map.values()) {
			if (count == nofPropertyValues) { // we found a pair
				nofPairs++;
			}
		}
		return nofPairs;
	}

	/**
	 * Each of these listeners copies its control's current value into one beed, so the settings
	 * always follow the widgets.
	 */
	private SelectionListener normalDistributionControlListener = new SelectionAdapter() {

		@Override
		public void widgetSelected(SelectionEvent e) {
			BeedUtil.updateBeedValue(getStatisticsSettings().meanComparison.normalDistribution, (NormalDistribution) normalDistributionControl.getValue());
		}
	};
	
	private SelectionListener pairedControlListener = new SelectionAdapter() {

		@Override
		public void widgetSelected(SelectionEvent e) {
			BeedUtil.updateBeedValue(getStatisticsSettings().meanComparison.paired, (Paired) pairedControl.getValue());
		}
	};
	
	private PropertyListener samplePropertiesComboPropertyListener = new PropertyListener() {
		
		@Override
		public void propertyChanged(PropertyEvent event) {
			// The selected property name becomes the key that numberOfPairs groups samples by.
			BeedUtil.updateBeedValue(
				getStatisticsSettings().meanComparison.pairingProperty, samplePropertiesCombo.getSelection());
		}
	};
	
	private SelectionListener directionControlListener = new SelectionAdapter() {

		@Override
		public void widgetSelected(SelectionEvent e) {
			BeedUtil.updateBeedValue(
				getStatisticsSettings().meanComparison.direction, (Direction) directionControl.getValue());
		}
	};

	@Override
	public void dispose() {
		// Unbinds the checkbox from the shared beed before the widgets go away.
		correctMultipleTesting.setBeed(null);
		super.dispose();
	}

	/**
	 * False until setActive(true), so refreshes that happen earlier never write settings.test.
	 */
	private boolean active;
	
	/**
	 * Turning the page on recomputes the test and stores it at once; turning it off keeps whatever
	 * test was last stored.
	 */
	public void setActive(boolean active) {
		this.active = active;
		
		if (active) {
			refreshAvailableTests();
		}
	}
}
