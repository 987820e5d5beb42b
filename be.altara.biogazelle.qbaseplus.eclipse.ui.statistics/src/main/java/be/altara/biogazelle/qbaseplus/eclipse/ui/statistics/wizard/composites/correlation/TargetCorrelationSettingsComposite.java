/*
 * Wizard page for the correlation options that decide which test runs and how p-values are
 * computed. On selection, the normal distribution and direction controls write their values into
 * the targetCorrelation settings, and the multiple-testing check box is bound straight to its
 * boolean value. Each refresh shows the check box only when more than one target pair will be
 * tested, and it shows the single recommended test. Only while the page is marked active is that
 * test also stored in the settings. dispose unbinds the check box before the base class drops the
 * settings listener.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.correlation;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.DirectionControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.NormalDistributionControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites.CommonWizardComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import org.beedraz.eclipse.ui.jface.property.simple.bool.BooleanBeedCheckBox;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class TargetCorrelationSettingsComposite extends CommonWizardComposite {

    private static final String PAGE_INFO = "The settings in this step determine which test will be used and how p-values will be calculated. If\n"
            + "in doubt, use recommended settings or seek external statistical advise.";

    public TargetCorrelationSettingsComposite(StatisticsSettings statisticsSettings, Experiment experiment) {
        super(statisticsSettings);
    }

    // --------------------------------------------------
    // Choice part
    // --------------------------------------------------

    private NormalDistributionControl $normalDistributionControl;
    private DirectionControl $directionControl;
    /**
     * Bound to the settings value in createChoice and unbound in dispose, so it reads and writes
     * that value itself, with no listener here.
     */
    private BooleanBeedCheckBox $correctMultipleTesting;

    @Override
    protected void createChoice(Composite container) {

        $normalDistributionControl = new NormalDistributionControl(container);
        $normalDistributionControl.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        $normalDistributionControl.setDefaultValue();
        $normalDistributionControl.addSelectionListener($normalDistributionControlListener);

        $directionControl = new DirectionControl(container);
        $directionControl.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        $directionControl.setDefaultValue();
        $directionControl.addSelectionListener($directionControlListener);

        $correctMultipleTesting = new BooleanBeedCheckBox(container);
        $correctMultipleTesting.setLabel("Correct for multiple testing (recommended)");
        $correctMultipleTesting.setBeed(getStatisticsSettings().targetCorrelation.correctMultipleTesting);
    }

    private SelectionListener $normalDistributionControlListener = new SelectionAdapter() {

        @Override
        public void widgetSelected(SelectionEvent e) {
            updateNormalDistributionEnum();
        }
    };

    private void updateNormalDistributionEnum() {
        // The cast means the control must return NormalDistribution values. The write fires the
        // settings event that re-runs refreshContents.
        StatisticsResult.NormalDistribution normalDistribution =
                (StatisticsResult.NormalDistribution) $normalDistributionControl.getValue();
        BeedUtil.updateBeedValue(getStatisticsSettings().targetCorrelation.normalDistribution, normalDistribution);
    }

    private SelectionListener $directionControlListener = new SelectionAdapter() {

        @Override
        public void widgetSelected(SelectionEvent e) {
            updateDirectionEnum();
        }
    };

    private void updateDirectionEnum() {
        StatisticsResult.Direction direction = (StatisticsResult.Direction) $directionControl.getValue();
        BeedUtil.updateBeedValue(getStatisticsSettings().targetCorrelation.direction, direction);
    }

    // --------------------------------------------------
    // Refresh contents
    // --------------------------------------------------

    @Override
    protected void refreshContents() {

        // One test per pair of a first and a second target. For example, 3 and 2 targets give 6
        // tests and show the check box, while 1 and 1 give 1 and an empty list gives 0, and both
        // of those hide it.
        int numberOfTests = getStatisticsSettings().targetCorrelation.targets1.get().size()
                * getStatisticsSettings().targetCorrelation.targets2.get().size();
        if (numberOfTests > 1) {
            $correctMultipleTesting.setVisible(true);
        } else {
            $correctMultipleTesting.setVisible(false);
        }

        refreshAvailableTests();

        refreshInfo();
    }

    private void refreshAvailableTests() {

        StatisticsSettings.StatisticsTest recommendedTest;

        // YES recommends Pearson. NO and any other value, including none, recommend Spearman.
        if (getStatisticsSettings().targetCorrelation.normalDistribution.get() == StatisticsResult.NormalDistribution.YES) {
            recommendedTest = StatisticsSettings.StatisticsTest.CORRELATION_PEARSON;
        } else if (getStatisticsSettings().targetCorrelation.normalDistribution.get() == StatisticsResult.NormalDistribution.NO) {
            recommendedTest = StatisticsSettings.StatisticsTest.CORRELATION_SPEARMAN;
        } else {
            recommendedTest = StatisticsSettings.StatisticsTest.CORRELATION_SPEARMAN;
        }

        showTests(recommendedTest);
        if ($active) {
            // Assigned as a plain field rather than through BeedUtil. While the page is inactive,
            // the recommendation is only displayed and any test already stored is left as it is.
            getStatisticsSettings().test = recommendedTest;
        }
    }

    /**
     * False until setActive(true), so refreshes triggered by settings events before then never
     * change the stored test.
     */
    private boolean $active;

    private void refreshInfo() {
        setInfoText(PAGE_INFO);
    }

    @Override
    public void dispose() {
        // Unbinding first stops the check box from tracking the settings value once the page is
        // gone.
        $correctMultipleTesting.setBeed(null);
        super.dispose();
    }

    /**
     * Activating the page re-runs the recommendation at once, so the stored test matches the
     * current normal distribution value without waiting for a settings event. Deactivating it
     * changes nothing else.
     */
    public void setActive(boolean active) {
        $active = active;
        if ($active) {
            refreshAvailableTests();
        }
    }

}
