/*
 * Second step of the mean comparison wizard. A MeanComparisonGroupsComposite picks a sample
 * property and its values in the shared settings, and the page is complete once these define
 * groups to compare.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.meancomparison;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.meancomparison.MeanComparisonGroupsComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class MeanComparisonGroupsWizardPage extends WizardPage {
	private static final String PAGE_NAME = "Groups";
	private static final String PAGE_DESCRIPTION = "Step 2/4: Define your groups";
	
	private StatisticsSettings statisticsSettings;
	private Experiment experiment;
	
	private MeanComparisonGroupsComposite groupsComposite;

	public MeanComparisonGroupsWizardPage(StatisticsSettings statisticsSettings, Experiment experiment) {
		super(PAGE_NAME);
		setTitle(PAGE_NAME);
		setDescription(PAGE_DESCRIPTION);
		
		this.statisticsSettings = statisticsSettings;
		this.experiment = experiment;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		
		groupsComposite = new MeanComparisonGroupsComposite(statisticsSettings, experiment);
		groupsComposite.createContents(composite);
		
		setControl(composite);
	}
	
	public void dispose(){
		if(groupsComposite != null)
			groupsComposite.dispose();
	}

	/**
	 * Needs a non-null sample property and at least two selected values, so one value gives false
	 * and two give true. The null check comes first, so the value list is not read when no
	 * property is chosen.
	 */
	public boolean isPageComplete(){
		if(statisticsSettings.meanComparison.sampleProperty.get() == null
				|| statisticsSettings.meanComparison.samplePropertyValues.get().size() < 2)
			return false;
		else
			return true;
	}
}
