/*
 * Second step of the target correlation wizard. It builds a TargetCorrelationSamplesComposite over
 * the shared StatisticsSettings and Experiment, then judges completeness from the sample selection
 * that the composite stores in the settings' targetCorrelation part.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.pages.correlation;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.correlation.TargetCorrelationSamplesComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettingsTargetCorrelation;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class TargetCorrelationSamplesWizardPage extends WizardPage {
	private static final String PAGE_NAME = "Samples";
	private static final String PAGE_DESCRIPTION = "Step 2/4: Select your samples";
	
	private StatisticsSettings statisticsSettings;
	private Experiment experiment;
	
	private TargetCorrelationSamplesComposite samplesComposite;

	public TargetCorrelationSamplesWizardPage(StatisticsSettings statisticsSettings, Experiment experiment) {
		super(PAGE_NAME);
		setTitle(PAGE_NAME);
		setDescription(PAGE_DESCRIPTION);
		
		this.statisticsSettings = statisticsSettings;
		this.experiment = experiment;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		
		samplesComposite = new TargetCorrelationSamplesComposite(statisticsSettings, experiment);
		samplesComposite.createContents(composite);
		
		setControl(composite);
	}
	
	public void dispose(){
		if(samplesComposite != null)
			samplesComposite.dispose();
	}
	
	/**
	 * With sample selection ALL the page is always complete. With any other selection it needs a
	 * non-null sample property and at least one chosen property value. For example, a non-ALL
	 * selection with a property set and zero values gives false, while one value gives true. The
	 * short-circuit || means the value list is read only when the property is non-null.
	 */
	public boolean isPageComplete(){
		if(statisticsSettings.targetCorrelation.sampleSelection.get() != StatisticsSettingsTargetCorrelation.SampleSelection.ALL
				&& (statisticsSettings.targetCorrelation.sampleProperty.get() == null
						|| statisticsSettings.targetCorrelation.samplePropertyValues.get().size() < 1))
			return false;
		else
			return true;
	}

}
