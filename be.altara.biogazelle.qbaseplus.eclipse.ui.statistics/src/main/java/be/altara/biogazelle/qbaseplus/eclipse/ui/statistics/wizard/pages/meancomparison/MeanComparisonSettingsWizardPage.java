/*
 * Final step of the mean comparison wizard, wrapping a MeanComparisonSettingsComposite over the
 * shared settings and experiment. Completeness asks the composite's static determineTest which
 * test the current settings lead to, requires StatisticsUtil to support it, then applies the
 * pairing rule.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.meancomparison;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.meancomparison.MeanComparisonSettingsComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.util.data.StatisticsUtil;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class MeanComparisonSettingsWizardPage extends WizardPage {
	private static final String PAGE_NAME = "Settings";
	private static final String PAGE_DESCRIPTION = "Step 4/4: Make final settings";
	
	private StatisticsSettings statisticsSettings;
	private Experiment experiment;
	
	private MeanComparisonSettingsComposite settingsComposite;

	public MeanComparisonSettingsWizardPage(StatisticsSettings statisticsSettings, Experiment experiment) {
		super(PAGE_NAME);
		setTitle(PAGE_NAME);
		setDescription(PAGE_DESCRIPTION);
		
		this.statisticsSettings = statisticsSettings;
		this.experiment = experiment;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		
		settingsComposite = new MeanComparisonSettingsComposite(statisticsSettings, experiment);
		settingsComposite.createContents(composite);
		
		setControl(composite);
	}
	
	public void dispose(){
		if(settingsComposite != null)
			settingsComposite.dispose();
	}

	/**
	 * An unsupported test ends the check with false before pairing is looked at.
	 */
	public boolean isPageComplete(){
		if(!StatisticsUtil.supportedTest(MeanComparisonSettingsComposite.determineTest(statisticsSettings, experiment))){
			return false;
		}
		
		// Only Paired.YES needs a pairing property, and any other paired value leaves the page
		// complete. For example, YES with a null pairing property gives false.
		if(statisticsSettings.meanComparison.paired.get() == StatisticsResult.Paired.YES){
			if(statisticsSettings.meanComparison.pairingProperty.get() != null)
				return true;
			else
				return false;
		}
		else
			return true;
	}

	/**
	 * Passes the flag on to the composite. The composite is created in createControl, so this must
	 * not be called before the control exists.
	 */
	public void setActive(boolean status) {
		settingsComposite.setActive(status);
	}
}
