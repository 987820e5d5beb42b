/*
 * Holds the editable quality-control values of an experiment as beeds owned by one aggregate, and
 * gives each a default when the aggregate is built. Each numeric beed is an anonymous
 * EditableDoubleBeed that overrides isAcceptable with the same rule, and four plain
 * EditableBooleanBeeds act as on/off flags for four of the thresholds. The constructor pushes
 * every default through a DoubleEdit or BooleanEdit, so the defaults go through the same
 * goal-and-perform path that later edits use. toString writes one indented line per beed after the
 * superclass output.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.expression.bool.BooleanEdit;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.ppwcode.util.smallfries_I.MultiLineToStringUtil;

/**
 * Quality-control thresholds for an experiment. Every numeric threshold accepts only non-null,
 * non-negative values. Each of the four Enabled flags defaults to false.
 */
public final class ExperimentQualityControlSettings extends AbstractAggregateBeed {

    /**
     * Each Enabled flag is set just before its paired threshold. No acceptance check here reads
     * another beed, so the order only matters when a failure stops the sequence partway.
     */
    public ExperimentQualityControlSettings() {
        // Java runs the field initializers below before this body, so every beed already exists
        // when its edit is built. One edit object targets one beed, so a new edit is created for
        // each beed and the local variable is just reassigned.
        try {
            // setGoal records the wanted value and perform applies it. The two catch blocks below
            // cover the exceptions these calls declare.
            DoubleEdit edit = new DoubleEdit(this.technicalReproducability);
            edit.setGoal(DEFAULT_TECHNICAL_REPRODUCABILITY);
            edit.perform();
            edit = new DoubleEdit(this.negativeControlThreshold);
            edit.setGoal(DEFAULT_NEGATIVE_CONTROL_THRESHOLD);
            edit.perform();
            edit = new DoubleEdit(this.targetStabilityMeasure);
            edit.setGoal(DEFAULT_TARGET_STABILITY_MEASURE);
            edit.perform();
            edit = new DoubleEdit(this.coefficientOfVariation);
            edit.setGoal(DEFAULT_COEFFICIENT_OF_VARIATION);
            edit.perform();
            // The Enabled beeds use EditableBooleanBeed as is, and this class adds no acceptance
            // override for them.
            BooleanEdit booleanEdit = new BooleanEdit(this.wellMaximumCqEnabled);
            booleanEdit.setGoal(DEFAULT_WELL_MAXIMUM_CQ_ENABLED);
            booleanEdit.perform();
            edit = new DoubleEdit(this.wellMaximumCq);
            edit.setGoal(DEFAULT_WELL_MAXIMUM_CQ);
            edit.perform();
            booleanEdit = new BooleanEdit(this.wellMinimumCqEnabled);
            booleanEdit.setGoal(DEFAULT_WELL_MINIMUM_CQ_ENABLED);
            booleanEdit.perform();
            edit = new DoubleEdit(this.wellMinimumCq);
            edit.setGoal(DEFAULT_WELL_MINIMUM_CQ);
            edit.perform();
            booleanEdit = new BooleanEdit(this.targetSampleCombinationAverageCqEnabled);
            booleanEdit.setGoal(DEFAULT_TSC_AVERAGE_CQ_ENABLED);
            booleanEdit.perform();
            edit = new DoubleEdit(this.targetSampleCombinationAverageCq);
            edit.setGoal(DEFAULT_TSC_AVERAGE_CQ);
            edit.perform();
            booleanEdit = new BooleanEdit(this.differenceNegativeControlEnabled);
            booleanEdit.setGoal(DEFAULT_DIFFERENCE_NEGATIVE_CONTROL_ENABLED);
            booleanEdit.perform();
            edit = new DoubleEdit(this.differenceNegativeControl);
            edit.setGoal(DEFAULT_DIFFERENCE_NEGATIVE_CONTROL);
            edit.perform();
            // The last four numeric defaults have no Enabled flag paired with them, so they are
            // set back to back.
            edit = new DoubleEdit(this.lowerBoundaryNormalCopy);
            edit.setGoal(DEFAULT_LOWER_BOUNDARY_NORMAL_COPY);
            edit.perform();
            edit = new DoubleEdit(this.upperBoundaryNormalCopy);
            edit.setGoal(DEFAULT_UPPER_BOUNDARY_NORMAL_COPY);
            edit.perform();
            edit = new DoubleEdit(this.maxCriteriaForPositiveControl);
            edit.setGoal(DEFAULT_MAX_CRITERIA_POSITIVE_CONTROL);
            edit.perform();
            edit = new DoubleEdit(this.minCriteriaForPositiveControl);
            edit.setGoal(DEFAULT_MIN_CRITERIA_POSITIVE_CONTROL);
            edit.perform();
        }
        catch (EditStateException e) {
            // Every default passes its own acceptance check, so no edit here is expected to fail.
            // With assertions off, a failure is swallowed and the remaining defaults are skipped.
            assert false : "Should not happen";
        }
        catch (IllegalEditException e) {
            // As with the state exception above, this catch is only reached if a default fails its
            // edit. With assertions off, the rest of the sequence is skipped and the remaining
            // beeds keep whatever value they had before.
            assert false : "Should not happen";
        }
    }

    /**
     * 0.5 passes the acceptance check below, since 0.5 >= 0.
     */
    public static final Double DEFAULT_TECHNICAL_REPRODUCABILITY = 0.5D;

    /**
     * Besides NaN and negatives being refused, 0 and positive infinity pass. -0.0 also passes,
     * since -0.0 >= 0 is true.
     */
    public final EditableDoubleBeed technicalReproducability = new EditableDoubleBeed(this) {

        // The anonymous subclass replaces the acceptance rule for this one beed. The same body is
        // copied into every numeric beed, so a change to the rule has to be made in each copy.
        @Override
        public boolean isAcceptable(Double goal) {
            // written as !(goal >= 0) so that NaN is rejected as well
            if (goal == null || !(goal >= 0)) {
                return false;
            }
            return true;
        }
    };

    /**
     * 5.0 passes its beed's check. The value is the same as DEFAULT_DIFFERENCE_NEGATIVE_CONTROL,
     * but the two are separate beeds and editing one leaves the other unchanged.
     */
    public static final Double DEFAULT_NEGATIVE_CONTROL_THRESHOLD = 5D;

    /**
     * Same check as technicalReproducability: null, negatives and NaN fail.
     */
    public final EditableDoubleBeed negativeControlThreshold = new EditableDoubleBeed(this) {

        @Override
        public boolean isAcceptable(Double goal) {
            // Worked cases: 5.0 gives !(true), so it is accepted. -1.0 gives !(false), so it is
            // rejected. Double.NaN is rejected because any ordered comparison with NaN is false. A
            // null goal is caught by the first operand before unboxing, so the comparison never
            // throws.
            if (goal == null || !(goal >= 0)) {
                return false;
            }
            return true;
        }
    };

    public static final Double DEFAULT_TARGET_STABILITY_MEASURE = 0.5D;

    /**
     * Same non-negative rule as the beeds above, with default 0.5.
     */
    public final EditableDoubleBeed targetStabilityMeasure = new EditableDoubleBeed(this) {

        @Override
        public boolean isAcceptable(Double goal) {
            if (goal == null || !(goal >= 0)) {
                return false;
            }
            return true;
        }
    };

    /**
     * 0.2 passes because it is non-negative. The check has no upper limit, so any value above 1 is
     * accepted just as readily.
     */
    public static final Double DEFAULT_COEFFICIENT_OF_VARIATION = 0.2D;

    public final EditableDoubleBeed coefficientOfVariation = new EditableDoubleBeed(this) {

        @Override
        public boolean isAcceptable(Double goal) {
            if (goal == null || !(goal >= 0)) {
                return false;
            }
            return true;
        }
    };

    /**
     * The maximum is stored and checked even while its Enabled flag is false, so turning the flag
     * on later uses whatever threshold value is current.
     */
    public static final Double DEFAULT_WELL_MAXIMUM_CQ = 35.0D;

    /**
     * Boxed Boolean, so BooleanEdit.setGoal in the constructor receives an object and not a
     * primitive.
     */
    public static final Boolean DEFAULT_WELL_MAXIMUM_CQ_ENABLED = false;

    public final EditableDoubleBeed wellMaximumCq = new EditableDoubleBeed(this) {

        @Override
        public boolean isAcceptable(Double goal) {
            if (goal == null || !(goal >= 0)) {
                return false;
            }
            return true;
        }
    };

    /**
     * Nothing in this class ties this flag to wellMaximumCq. Setting either one never changes or
     * rechecks the other.
     */
    public final EditableBooleanBeed wellMaximumCqEnabled = new EditableBooleanBeed(this);

    /**
     * 0.0 is the lowest value the acceptance check allows, so this default sits exactly on the
     * bound.
     */
    public static final Double DEFAULT_WELL_MINIMUM_CQ = 0.0D;

    /**
     * Paired with wellMinimumCqEnabled. With both defaults, the lower Cq bound is 0.0 and switched
     * off.
     */
    public static final Boolean DEFAULT_WELL_MINIMUM_CQ_ENABLED = false;

    /**
     * Checked on its own, not against wellMaximumCq, so a minimum above the maximum is still
     * accepted.
     */
    public final EditableDoubleBeed wellMinimumCq = new EditableDoubleBeed(this) {

        @Override
        public boolean isAcceptable(Double goal) {
            if (goal == null || !(goal >= 0)) {
                return false;
            }
            return true;
        }
    };

    /**
     * This flag is independent of wellMinimumCq in the same way that wellMaximumCqEnabled is
     * independent of its threshold.
     */
    public final EditableBooleanBeed wellMinimumCqEnabled = new EditableBooleanBeed(this);

    public static final Double DEFAULT_TSC_AVERAGE_CQ = 35.0D;

    public static final Boolean DEFAULT_TSC_AVERAGE_CQ_ENABLED = false;

    /**
     * Same rule and the same 35.0 default as wellMaximumCq, but the two beeds are separate and
     * checked on their own.
     */
    public final EditableDoubleBeed targetSampleCombinationAverageCq = new EditableDoubleBeed(this) {

        @Override
        public boolean isAcceptable(Double goal) {
            if (goal == null || !(goal >= 0)) {
                return false;
            }
            return true;
        }
    };

    /**
     * Declared after its threshold, while the constructor sets this flag before the threshold. The
     * defaults never read each other, so neither order affects the result.
     */
    public final EditableBooleanBeed targetSampleCombinationAverageCqEnabled =
            new EditableBooleanBeed(this);

    public static final Double DEFAULT_DIFFERENCE_NEGATIVE_CONTROL = 5D;

    public static final Boolean DEFAULT_DIFFERENCE_NEGATIVE_CONTROL_ENABLED = false;

    /**
     * Example: a goal of 0.0 is accepted and a goal of -0.5 is rejected by the check below.
     */
    public final EditableDoubleBeed differenceNegativeControl = new EditableDoubleBeed(this) {

        @Override
        public boolean isAcceptable(Double goal) {
            if (goal == null || !(goal >= 0)) {
                return false;
            }
            return true;
        }
    };

    /**
     * The last of the four Enabled flags. All four default to false through the BooleanEdits in
     * the constructor.
     */
    public final EditableBooleanBeed differenceNegativeControlEnabled = new EditableBooleanBeed(
            this);

    /**
     * The lower and upper boundaries are validated separately. With the defaults, lower 1.414 sits
     * below upper 2.449, but nothing here keeps that order.
     */
    public static final Double DEFAULT_LOWER_BOUNDARY_NORMAL_COPY = 1.414D;

    public final EditableDoubleBeed lowerBoundaryNormalCopy = new EditableDoubleBeed(this) {

        @Override
        public boolean isAcceptable(Double goal) {
            if (goal == null || !(goal >= 0)) {
                return false;
            }
            return true;
        }
    };

    public static final Double DEFAULT_UPPER_BOUNDARY_NORMAL_COPY = 2.449D;

    /**
     * An upper boundary of 1.0 passes this check even while the lower boundary holds 1.414,
     * because neither beed reads the other.
     */
    public final EditableDoubleBeed upperBoundaryNormalCopy = new EditableDoubleBeed(this) {

        @Override
        public boolean isAcceptable(Double goal) {
            if (goal == null || !(goal >= 0)) {
                return false;
            }
            return true;
        }
    };

    /**
     * 35.0 is accepted. The only bound on a new value is the non-negative test below.
     */
    public static final Double DEFAULT_MAX_CRITERIA_POSITIVE_CONTROL = 35D;

    public final EditableDoubleBeed maxCriteriaForPositiveControl = new EditableDoubleBeed(this) {

        @Override
        public boolean isAcceptable(Double goal) {
            if (goal == null || !(goal >= 0)) {
                return false;
            }
            return true;
        }
    };

    public static final Double DEFAULT_MIN_CRITERIA_POSITIVE_CONTROL = 5D;

    /**
     * Not compared with maxCriteriaForPositiveControl. The defaults 5 and 35 keep min below max
     * only by choice of values.
     */
    public final EditableDoubleBeed minCriteriaForPositiveControl = new EditableDoubleBeed(this) {

        // Same rule as every other threshold here: null, negatives and NaN are refused.
        @Override
        public boolean isAcceptable(Double goal) {
            if (goal == null || !(goal >= 0)) {
                return false;
            }
            return true;
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public void toString(StringBuffer sb, int level) {
        // Output order differs from declaration order. Each Enabled flag is printed directly after
        // its threshold.
        super.toString(sb, level);

        // Each field line is indented one step deeper than level, so with level 0 every field line
        // uses indent(1). That places the fields under the header written by super.toString. get()
        // reads the beed's current value, so the output reflects any edits made since
        // construction.
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("coefficientOfVariation: ")
                .append(this.coefficientOfVariation.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("targetStabilityMeasure: ")
                .append(this.targetStabilityMeasure.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("negativeControlThreshold: ")
                .append(this.negativeControlThreshold.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("technicalReproducability: ")
                .append(this.technicalReproducability.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("wellMaximumCq: ")
                .append(this.wellMaximumCq.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("wellMaximumCq enabled: ")
                .append(this.wellMaximumCqEnabled.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("wellMinimumCq: ")
                .append(this.wellMinimumCq.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("wellMinimumCq enabled: ")
                .append(this.wellMinimumCqEnabled.get()).append("\n");
        // The longer labels are split over several lines only for width. The output is still one
        // line per beed.
        sb.append(MultiLineToStringUtil.indent(level + 1))
                .append("targetSampleCombinationAverageCq: ")
                .append(this.targetSampleCombinationAverageCq.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1))
                .append("targetSampleCombinationAverageCq enabled: ")
                .append(this.targetSampleCombinationAverageCqEnabled.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("differenceNegativeControl: ")
                .append(this.differenceNegativeControl.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1))
                .append("differenceNegativeControl enabled: ")
                .append(this.differenceNegativeControlEnabled.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("lowerBoundaryNormalCopy: ")
                .append(this.lowerBoundaryNormalCopy.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("upperBoundaryNormalCopy: ")
                .append(this.upperBoundaryNormalCopy.get()).append("\n");
        // The last two lines print max before min, the same order in which the two fields are
        // declared and set in the constructor.
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("maxCriteriaForPositiveControl: ")
                .append(this.maxCriteriaForPositiveControl.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("minCriteriaForPositiveControl: ")
                .append(this.minCriteriaForPositiveControl.get()).append("\n");

    }

}
