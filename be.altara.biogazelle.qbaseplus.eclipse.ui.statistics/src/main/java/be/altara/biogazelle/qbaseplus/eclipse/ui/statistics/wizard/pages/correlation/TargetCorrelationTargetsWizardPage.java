/*
 * Third step of the target correlation wizard. A TargetCorrelationTargetsComposite fills two
 * target collections in the shared settings, and the page checks that they form a usable pair.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.correlation;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.correlation.TargetCorrelationTargetsComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import java.util.Collection;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class TargetCorrelationTargetsWizardPage extends WizardPage {
	private static final String PAGE_NAME = "Targets";
	private static final String PAGE_DESCRIPTION = "Step 3/4: Select targets";
	
	private StatisticsSettings statisticsSettings;
	private Experiment experiment;
	
	private TargetCorrelationTargetsComposite targetsComposite;

	public TargetCorrelationTargetsWizardPage(StatisticsSettings statisticsSettings, Experiment experiment) {
		super(PAGE_NAME);
		setTitle(PAGE_NAME);
		setDescription(PAGE_DESCRIPTION);
		
		this.statisticsSettings = statisticsSettings;
		this.experiment = experiment;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		
		targetsComposite = new TargetCorrelationTargetsComposite(statisticsSettings, experiment);
		targetsComposite.createContents(composite);
		
		setControl(composite);
	}
	
	public void dispose(){
		if(targetsComposite != null)
			targetsComposite.dispose();
	}

	/**
	 * Both collections must be non-empty, and when each holds exactly one element those two must
	 * differ. The comparison uses ==, so it tests object identity, not equals. For example, sizes
	 * 1 and 1 holding the same object give false, sizes 1 and 3 give true, and sizes 0 and 2 give
	 * false.
	 */
	public boolean isPageComplete(){
		Collection<?> collTarget1 = statisticsSettings.targetCorrelation.targets1.get();
		Collection<?> collTarget2 = statisticsSettings.targetCorrelation.targets2.get();
		
		// This case is handled before the emptiness test because with sizes 1 and 1 neither side
		// is empty, so that test alone would accept it.
		if(collTarget1.size() == 1 && collTarget2.size() == 1){
			Object target1 = collTarget1.iterator().next();
			Object target2 = collTarget2.iterator().next();
			if(target1 == target2)
				return false;
			else
				return true;
		}
		else if(collTarget1.size() < 1 || collTarget2.size() < 1)
			return false;
		else
			return true;
	}
}
