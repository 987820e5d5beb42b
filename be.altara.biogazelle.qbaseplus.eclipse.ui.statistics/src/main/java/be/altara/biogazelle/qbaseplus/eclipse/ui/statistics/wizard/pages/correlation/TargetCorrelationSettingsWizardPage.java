/*
 * Final step of the target correlation wizard, wrapping a TargetCorrelationSettingsComposite built
 * from the shared settings and experiment. It adds no completeness rule of its own and passes
 * activation on to the composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.correlation;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.correlation.TargetCorrelationSettingsComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class TargetCorrelationSettingsWizardPage extends WizardPage {
	private static final String PAGE_NAME = "Settings";
	private static final String PAGE_DESCRIPTION = "Step 4/4: Make final settings";
	
	private StatisticsSettings statisticsSettings;
	private Experiment experiment;
	
	private TargetCorrelationSettingsComposite settingsComposite;

	public TargetCorrelationSettingsWizardPage(StatisticsSettings statisticsSettings, Experiment experiment) {
		super(PAGE_NAME);
		setTitle(PAGE_NAME);
		setDescription(PAGE_DESCRIPTION);
		
		this.statisticsSettings = statisticsSettings;
		this.experiment = experiment;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		
		settingsComposite = new TargetCorrelationSettingsComposite(statisticsSettings, experiment);
		settingsComposite.createContents(composite);
		
		setControl(composite);
	}
	
	public void dispose(){
		if(settingsComposite != null)
			settingsComposite.dispose();
	}

	/**
	 * Defers to the WizardPage flag, so completeness here depends only on what setPageComplete
	 * last set, which is true by default.
	 */
	public boolean isPageComplete(){
		return super.isPageComplete();
	}

	/**
	 * Passes the flag straight to the composite. The composite exists only after createControl has
	 * run, so calls must come after that.
	 */
	public void setActive(boolean status) {
		settingsComposite.setActive(status);
	}
}
