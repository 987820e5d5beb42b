/*
 * Third step of the mean comparison wizard. A MeanComparisonTargetsComposite edits the target
 * collection in the shared settings, and the page is complete once that collection holds at least
 * one target.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.meancomparison;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.meancomparison.MeanComparisonTargetsComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class MeanComparisonTargetsWizardPage extends WizardPage {
	private static final String PAGE_NAME = "Targets";
	private static final String PAGE_DESCRIPTION = "Step 3/4: Select targets";
	
	private StatisticsSettings statisticsSettings;
	private Experiment experiment;
	
	private MeanComparisonTargetsComposite targetsComposite;

	public MeanComparisonTargetsWizardPage(StatisticsSettings statisticsSettings, Experiment experiment) {
		super(PAGE_NAME);
		setTitle(PAGE_NAME);
		setDescription(PAGE_DESCRIPTION);
		
		this.statisticsSettings = statisticsSettings;
		this.experiment = experiment;
	}

	@Override
	public void createControl(Composite parent) {
		// The composite draws into a new child container, which setControl then registers as the
		// page's control.
		Composite composite = new Composite(parent, SWT.NONE);
		
		targetsComposite = new MeanComparisonTargetsComposite(statisticsSettings, experiment);
		targetsComposite.createContents(composite);
		
		setControl(composite);
	}
	
	public void dispose(){
		if(targetsComposite != null)
			targetsComposite.dispose();
	}

	/**
	 * The target collection is read at call time: an empty collection gives false, and one or more
	 * targets give true. size is called on it directly, so the collection is expected to be
	 * non-null.
	 */
	public boolean isPageComplete(){
		if(statisticsSettings.meanComparison.targets.get().size() < 1)
			return false;
		else
			return true;
	}
}
