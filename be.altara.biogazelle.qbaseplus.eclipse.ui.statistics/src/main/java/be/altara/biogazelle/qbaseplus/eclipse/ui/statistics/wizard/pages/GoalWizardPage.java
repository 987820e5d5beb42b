/*
 * Shows the first wizard step, where a GoalComposite edits the goal kept in the shared
 * StatisticsSettings. The page counts as complete once that goal is set.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.GoalComposite;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class GoalWizardPage extends WizardPage {
	private static final String PAGE_NAME = "Goal";
	private static final String PAGE_DESCRIPTION = "Step 1/4: Specify the goal of your analysis";
	
	private StatisticsSettings statisticsSettings;
	
	private GoalComposite goalComposite;

	/**
	 * The settings object is kept by reference, so the composite built later writes into the same
	 * instance that isPageComplete reads.
	 */
	public GoalWizardPage(StatisticsSettings statisticsSettings) {
		super(PAGE_NAME);
		setTitle(PAGE_NAME);
		setDescription(PAGE_DESCRIPTION);
		
		this.statisticsSettings = statisticsSettings;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		
		goalComposite = new GoalComposite(statisticsSettings);
		goalComposite.createContents(composite);
		
		setControl(composite);
	}
	
	public void dispose(){
		if(goalComposite != null)
			goalComposite.dispose();
	}
	
	/**
	 * The page is complete exactly when the goal property holds a non-null value. The value is
	 * read each time this is called, so a change made through the composite counts at once.
	 */
	public boolean isPageComplete(){
		if(statisticsSettings.goal.get() != null)
			return true;
		else
			return false;
	}
}
