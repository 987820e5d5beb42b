/*
 * Wizard page where the user picks the goal of the analysis and sees which tests fit it. A
 * selection in the goal control is written into the settings' goal value. The resulting settings
 * event makes the base class call refreshContents, which picks one of four fixed test lists from
 * the stored goal, passes it to showTests and then resets the page help text. The list on screen
 * therefore follows the stored goal, not the control directly.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.composites;

import static be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest.CORRELATION_PEARSON;
import static be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest.CORRELATION_SPEARMAN;
import static be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest.COX_PROPORTIONAL_HAZARDS;
import static be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest.FRIEDMAN;
import static be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest.KRUSKAL_WALLIS;
import static be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest.MANN_WHITNEY;
import static be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest.ONEWAY_ANOVA;
import static be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest.PAIRED_T_TEST;
import static be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest.REPEATED_MEASURES_ANOVA;
import static be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest.UNPAIRED_T_TEST;
import static be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsTest.WILCOXON_SIGNED_RANK;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.StatisticsGoalControl;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings.StatisticsGoal;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

public class GoalComposite extends CommonWizardComposite {

    /**
     * The line breaks are embedded here, and the info label shows the text with them as given.
     */
    private static final String PAGE_INFO = "Specify the goal of your analysis in the box on the left. The statistical tests that are available to reach\n" 
    + "your goal are displayed on the right. The next three steps of this wizard will narrow down the list until a\n" 
    + "single test fits your specific needs.";
    
    public GoalComposite(StatisticsSettings statisticsSettings) {
        super(statisticsSettings);
    }

    // --------------------------------------------------
    // Goal choice
    // --------------------------------------------------

    private StatisticsGoalControl $goalControl;

    @Override
    protected void createChoice(Composite container) {

        // Created inside the base class's choice column during createContents, before the first
        // refresh reads the goal.
        $goalControl = new StatisticsGoalControl(container);
        $goalControl.addSelectionListener($statisticsGoalControlListener);
    }

    private SelectionListener $statisticsGoalControlListener = new SelectionAdapter() {

        @Override
        public void widgetSelected(SelectionEvent e) {
            updateStatisticsGoal();
        }
    };

    private void updateStatisticsGoal() {
        // The control's value is cast to StatisticsGoal, so the control must return goal values.
        // Writing through BeedUtil fires the settings event that refreshes this page.
        BeedUtil.updateBeedValue(getStatisticsSettings().goal, (StatisticsGoal) $goalControl.getValue());
    }

    // --------------------------------------------------
    // Refresh contents after settings change
    // --------------------------------------------------

    @Override
    protected void refreshContents() {
        refreshAvailableTests();
        refreshInfo();
    }

    // --------------------------------------------------
    // Available tests
    // --------------------------------------------------

    private static final StatisticsSettings.StatisticsTest[] MEAN_COMPARISON_TESTS = { UNPAIRED_T_TEST, PAIRED_T_TEST,
            MANN_WHITNEY, WILCOXON_SIGNED_RANK, ONEWAY_ANOVA, REPEATED_MEASURES_ANOVA, KRUSKAL_WALLIS, FRIEDMAN };

    /**
     * Each list still passes through the supported-test filter in showTests, so fewer names may
     * appear than are listed here.
     */
    private static final StatisticsSettings.StatisticsTest[] CORRELATION_TESTS = { CORRELATION_PEARSON,
            CORRELATION_SPEARMAN };

    private static final StatisticsSettings.StatisticsTest[] SURVIVAL_TESTS = { COX_PROPORTIONAL_HAZARDS };

    /**
     * The union of the three goal lists in the same order, shown when the goal matches none of
     * them.
     */
    private static final StatisticsSettings.StatisticsTest[] ALL_TESTS = { UNPAIRED_T_TEST, PAIRED_T_TEST,
            MANN_WHITNEY, WILCOXON_SIGNED_RANK, ONEWAY_ANOVA, REPEATED_MEASURES_ANOVA, KRUSKAL_WALLIS, FRIEDMAN,
            CORRELATION_PEARSON, CORRELATION_SPEARMAN, COX_PROPORTIONAL_HAZARDS };

    private void refreshAvailableTests() {

        // The stored goal is compared by identity against three goals. Anything else, including no
        // goal at all, falls through to ALL_TESTS.
        if (getStatisticsSettings().goal.get() == StatisticsGoal.MEAN_COMPARISON) {
            showTests(MEAN_COMPARISON_TESTS);
        } else if (getStatisticsSettings().goal.get() == StatisticsGoal.TARGET_CORRELATION) {
            showTests(CORRELATION_TESTS);
        } else if (getStatisticsSettings().goal.get() == StatisticsGoal.SURVIVAL_ANALYSIS) {
            showTests(SURVIVAL_TESTS);
        } else {
            showTests(ALL_TESTS);
        }
    }

    // --------------------------------------------------
    // Info
    // --------------------------------------------------

    private void refreshInfo() {

        // The text does not depend on the settings. Each refresh sets it again, replacing whatever
        // message was shown before.
        setInfoText(PAGE_INFO);
    }

}
