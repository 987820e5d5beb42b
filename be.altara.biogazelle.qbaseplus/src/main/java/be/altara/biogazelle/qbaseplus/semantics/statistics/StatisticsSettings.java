/*
 * Groups all statistics settings in one bean: an editable goal choice, one settings bean for each
 * analysis kind, each registered as an aggregate element, and a plain test field. StatisticsTest
 * pairs each test with its display name.
 */
package be.altara.biogazelle.qbaseplus.semantics.statistics;

import org.beedraz.semantics_II.bean.AbstractBeanBeed;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;

public class StatisticsSettings extends AbstractBeanBeed {

    public enum StatisticsGoal {
        MEAN_COMPARISON,
        TARGET_CORRELATION,
        SURVIVAL_ANALYSIS
    }

    public enum StatisticsTest {
        UNPAIRED_T_TEST("Unpaired t-test"),
        PAIRED_T_TEST("Paired t-test"),
        MANN_WHITNEY("Mann-Whitney"),
        WILCOXON_SIGNED_RANK("Wilcoxon signed rank"),
        ONEWAY_ANOVA("One-way ANOVA"),
        REPEATED_MEASURES_ANOVA("Repeated measures ANOVA"),
        KRUSKAL_WALLIS("Kruskal Wallis"),
        FRIEDMAN("Friedman"),
        CORRELATION_PEARSON("Pearson correlation"),
        CORRELATION_SPEARMAN("Spearman correlation"), 
        COX_PROPORTIONAL_HAZARDS("Cox proportional hazards");

        private StatisticsTest(String name) {
            $name = name;
        }

        public String getName() {
            return $name;
        }

        private String $name;
    }

    /**
     * Field initializers run before this body, so targetCorrelation already exists when it is
     * registered. The other two settings beans are created here and then registered.
     */
    public StatisticsSettings() {
        this.registerAggregateElement(this.targetCorrelation);
        this.meanComparison = new StatisticsSettingsMeanComparison();
        this.registerAggregateElement(this.meanComparison);
        this.survivalAnalysis = new StatisticsSettingsSurvivalAnalysis();
        this.registerAggregateElement(this.survivalAnalysis);
    }

    public final EditableEnumBeed<StatisticsGoal> goal = new EditableEnumBeed<StatisticsGoal>(this);

    public final StatisticsSettingsTargetCorrelation targetCorrelation = new StatisticsSettingsTargetCorrelation();

    public final StatisticsSettingsMeanComparison meanComparison;

    public final StatisticsSettingsSurvivalAnalysis survivalAnalysis;

    /**
     * Unlike the other members it is a plain mutable field, not a beed, and stays null until set.
     */
    public StatisticsTest test;

}
