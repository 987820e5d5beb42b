/*
 * Builds the wizard step for choosing the targets of survival analysis. It shows the experiment's
 * targets of interest, sorted, as a table of check rows that start out all checked. A row toggle,
 * Select all or Select none each rebuilds the targets set beed in the settings from the checked
 * rows, by clearing it and then adding them. refreshContents offers the Cox test depending on the
 * four status and time settings and shows fixed info text.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.survival;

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
 * This composite provides a user interface for selecting one or more targets
 * of interest that will be used in survival analysis.
 */
@SuppressWarnings("restriction")
public class SurvivalAnalysisTargetsComposite extends CommonWizardComposite {
	private static final String PAGE_INFO = "The selection of either a single or multiple targets does not affect the type of test. Analysis\nof multiple targets may require multiple testing correction to control the type I error (false\npositives) (see next step).";

	private Experiment experiment;
	
	private static final StatisticsTest[] ALL_SURVIVAL_ANALYSIS_TESTS =
			{
			 StatisticsTest.COX_PROPORTIONAL_HAZARDS
			};

	private static final StatisticsTest[] NO_SURVIVAL_ANALYSIS_TESTS =
			{};

	/**
	 * Each row's data holds its Target; getSelectedTargets reads it back from there.
	 */
	private Table targetsTable;
	
	public SurvivalAnalysisTargetsComposite(StatisticsSettings statisticsSettings, Experiment experiment) {
		super(statisticsSettings);
		this.experiment = experiment;
	}

	protected void createChoice(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText("Select target(s) for survival analysis");

		// Zero margins so the two buttons line up with the label and table around them.
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		{
			GridLayout gridLayout = new GridLayout(2, false);
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			buttonComposite.setLayout(gridLayout);
		}

		Button selectAllButton = new Button(buttonComposite, SWT.NONE);
		selectAllButton.setLayoutData(createButtonGridData());
		selectAllButton.setText("Select all");
		selectAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectAllTargets();
			}
		});

		Button selectNoneButton = new Button(buttonComposite, SWT.NONE);
		selectNoneButton.setLayoutData(createButtonGridData());
		selectNoneButton.setText("Select none");
		selectNoneButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectNoneTargets();
			}
		});
		createTargetsTable(parent);
	}

	private GridData createButtonGridData() {
		GridData gridData = new GridData();
		gridData.minimumWidth = 150;
		return gridData;
	}

	/**
	 * Checks every row and then syncs the settings once, rather than once per row.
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

	private void createTargetsTable(Composite parent) {
		// SWT.CHECK gives each row a checkbox, which getSelectedTargets reads.
		targetsTable = new Table(parent, SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		{
			GridData gridData = new GridData();
			gridData.heightHint = 210;
			gridData.grabExcessHorizontalSpace = true;
			gridData.grabExcessVerticalSpace = true;
			gridData.minimumWidth = 150;
			gridData.minimumHeight = 200;
			targetsTable.setLayoutData(gridData);
		}
		// Check toggles and plain row selection both arrive as Selection events; each one resyncs
		// the whole set.
		targetsTable.addListener(SWT.Selection,new Listener() {
			public void handleEvent(Event event) {
				handleTargetsSelectionChanged();
			}
		});

		// The targets are copied into a new list, so sorting leaves the experiment's collection
		// untouched.
		List<Target> targets = new ArrayList<Target>(experiment.targetsOfInterest.get());
		// sorted targets are easier to find
		Collections.sort(targets, new TargetComparator());
		for (Target target : targets) {
			TableItem item = new TableItem(targetsTable, SWT.NONE);
			item.setChecked(true);
			item.setData(target);
			item.setText(target.name.get());
		}
		// Syncs once at creation, so the settings already hold every target before the user acts.
		// The settings step reads the size of this set to decide whether to show its correction
		// checkbox.
		this.handleTargetsSelectionChanged();
	}
	
	@Override
	protected void refreshContents() {
		refreshAvailableTests();
		refreshInfo();
	}
	
	/**
	 * Same rule as the groups step, except that only null is checked, so an empty-string setting
	 * here counts as filled in.
	 */
	private void refreshAvailableTests() {
		if (getStatisticsSettings().survivalAnalysis.statusProperty.get() == null &&
				getStatisticsSettings().survivalAnalysis.eventPropertyValue.get() == null &&
				getStatisticsSettings().survivalAnalysis.noEventPropertyValue.get() == null &&
				getStatisticsSettings().survivalAnalysis.timeProperty.get() == null) {
			showTests(ALL_SURVIVAL_ANALYSIS_TESTS);
		} else if (getStatisticsSettings().survivalAnalysis.statusProperty.get() != null &&
				getStatisticsSettings().survivalAnalysis.eventPropertyValue.get() != null &&
				getStatisticsSettings().survivalAnalysis.noEventPropertyValue.get() != null &&
				getStatisticsSettings().survivalAnalysis.timeProperty.get() != null) {
			showTests(ALL_SURVIVAL_ANALYSIS_TESTS);
		} else {
			showTests(NO_SURVIVAL_ANALYSIS_TESTS);
		}
	}

	private void refreshInfo() {
		setInfoText(PAGE_INFO);
	}
	
	/**
	 * Clearing first means that unchecked targets drop out; adding alone would keep them.
	 */
	private void handleTargetsSelectionChanged() {
		BeedUtil.clearSetBeed(getStatisticsSettings().survivalAnalysis.targets);
		BeedUtil.addToSetBeed(getStatisticsSettings().survivalAnalysis.targets, getSelectedTargets());
	}
	
	/**
	 * Rows are in sorted order, so the targets come back in that order.
	 */
	private Collection<Target> getSelectedTargets() {
		Collection<Target> targets = new ArrayList<Target>();
		for (TableItem item : targetsTable.getItems())
			if (item.getChecked())
				targets.add((Target) item.getData());
		return targets;
	}

}
