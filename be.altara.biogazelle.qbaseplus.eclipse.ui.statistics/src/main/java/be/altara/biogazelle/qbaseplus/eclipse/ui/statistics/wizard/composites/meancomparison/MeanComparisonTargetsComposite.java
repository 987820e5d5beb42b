/*
 * Builds the target-selection page of the mean-comparison wizard. The experiment's targets of
 * interest are listed in a checkbox table, sorted by TargetComparator and all checked at first.
 * Any check change, including the "Select all" and "Select none" buttons, rebuilds the settings'
 * targets set from the checked rows. refreshContents lists every test that can apply to the number
 * of selected group values; this page never picks a single test.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.meancomparison;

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

public class MeanComparisonTargetsComposite extends CommonWizardComposite {

	private static final String PAGE_INFO =
		"The selection of either a single or multiple targets does not affect the type of test. Analysis\n"+
		"of multiple targets may require multiple testing correction to control the type I error (false\n"+
		"positives) (see next step).";

	/**
	 * Shown when no grouping property is chosen yet: all eight tests remain possible.
	 */
	private static final StatisticsTest[] NO_SAMPLE_PROPERTY_TESTS = {
		StatisticsTest.UNPAIRED_T_TEST,
		StatisticsTest.PAIRED_T_TEST,
		StatisticsTest.MANN_WHITNEY,
		StatisticsTest.WILCOXON_SIGNED_RANK,
		
		StatisticsTest.ONEWAY_ANOVA,
		StatisticsTest.REPEATED_MEASURES_ANOVA,
		StatisticsTest.KRUSKAL_WALLIS,
		StatisticsTest.FRIEDMAN,
	};
	
	/**
	 * Empty, so fewer than two group values lists no test at all.
	 */
	private static final StatisticsTest[] ONE_SAMPLE_PROPERTY_TESTS = {
	};
	
	/**
	 * Exactly two group values allow only the two-group tests.
	 */
	private static final StatisticsTest[] TWO_SAMPLE_PROPERTIES_TESTS = {
		StatisticsTest.UNPAIRED_T_TEST,
		StatisticsTest.PAIRED_T_TEST,
		StatisticsTest.MANN_WHITNEY,
		StatisticsTest.WILCOXON_SIGNED_RANK,
	};
	
	private static final StatisticsTest[] MANY_SAMPLE_PROPERTIES_TESTS = {
		StatisticsTest.ONEWAY_ANOVA,
		StatisticsTest.REPEATED_MEASURES_ANOVA,
		StatisticsTest.KRUSKAL_WALLIS,
		StatisticsTest.FRIEDMAN,
	};
	
	private Table targetsTable;
	private Experiment experiment;

	public MeanComparisonTargetsComposite(StatisticsSettings statisticsSettings, Experiment experiment) {
		super(statisticsSettings);
		this.experiment = experiment;
	}
	
	@Override
	protected void createChoice(Composite composite) {
		new Label(composite, SWT.NONE).setText("Select target(s) for mean comparison");
		
		Composite c = new Composite(composite, SWT.NONE);
		GridLayout layout =  new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		c.setLayout(layout);
		Button selectAllButton = new Button(c, SWT.NONE);
		selectAllButton.setLayoutData(createGridData());
		selectAllButton.setText("Select all");
		selectAllButton.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectAllTargets();
			}
		});
		
		Button selectNoneButton = new Button(c, SWT.NONE);
		selectNoneButton.setLayoutData(createGridData());
		selectNoneButton.setText("Select none");
		selectNoneButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				selectNoneTargets();
			}
		});
		
		createTargetsTable(composite);
	}

	/**
	 * The shared minimum width keeps both buttons the same size.
	 */
	private GridData createGridData() {
		GridData data = new GridData();
		data.minimumWidth = 150;
		return data;
	}
	
	/**
	 * Setting checks in code does not raise the table's selection event, so the settings are
	 * synced explicitly afterwards; the same holds for selectNoneTargets.
	 */
	private void selectAllTargets() {
		for (TableItem item : targetsTable.getItems()) {
			item.setChecked(true);
		}
		handleTargetsSelectionChanged();
	}
	
	private void selectNoneTargets() {
		for (TableItem item : targetsTable.getItems()) {
			item.setChecked(false);
		}
		handleTargetsSelectionChanged();
	}
	
	private void createTargetsTable(Composite composite) {
		// SWT.CHECK adds a checkbox per row; toggling one fires SWT.Selection, which the listener
		// below handles.
		targetsTable = new Table(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.CHECK);
		GridData data = new GridData();
		data.heightHint = 210;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.minimumWidth = 150;
		data.minimumHeight = 200;
		targetsTable.setLayoutData(data);

		targetsTable.addListener(SWT.Selection, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				// Runs on plain row selection as well as on check toggles; the handler rereads
				// every row, so either event leaves the beed correct.
				handleTargetsSelectionChanged();				
			}
		});

		// Sorting a copy leaves the experiment's own collection in its original order.
		List<Target> targets = new ArrayList<>(experiment.targetsOfInterest.get());
		Collections.sort(targets, new TargetComparator());
		for (Target target : targets) {
			TableItem item =  new TableItem(targetsTable, SWT.NONE);
			item.setChecked(true);
			// The Target is attached to its row so getSelectedTargets can read it back without
			// matching names.
			item.setData(target);
			item.setText(target.name.get());
		}
		// Syncs once after filling, so the settings hold every target even if the user never
		// touches the table.
		handleTargetsSelectionChanged();
	}

	@Override
	protected void refreshContents() {
		refreshAvailableTests();
		refreshInfo();
	}
	
	private void refreshAvailableTests() {
		// Example: with group values {A, B, C} the count is 3, so the many-group tests are shown;
		// with {A} only, no test is shown.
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
		setInfoText(PAGE_INFO);
	}

	/**
	 * Clears the set before adding, so unchecked targets drop out; the set always equals the
	 * checked rows.
	 */
	private void handleTargetsSelectionChanged() {
		BeedUtil.clearSetBeed(getStatisticsSettings().meanComparison.targets);
		BeedUtil.addToSetBeed(getStatisticsSettings().meanComparison.targets, getSelectedTargets());
	}

	/**
	 * Rows come back in table order, that is, sorted by TargetComparator.
	 */
	private Collection<Target> getSelectedTargets() {
		Collection<Target> result = new ArrayList<>();
		for (TableItem item : targetsTable.getItems()) {
			if (item.getChecked()) {
				result.add((Target) item.getData());
			}
		}
		return result;
	}
}
