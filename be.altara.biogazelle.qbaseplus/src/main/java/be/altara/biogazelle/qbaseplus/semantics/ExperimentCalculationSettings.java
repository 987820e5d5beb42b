/*
 * Holds an experiment's calculation options as editable beeds inside one aggregate: four enum
 * choices and a PCR replicate count. The constructor gives each enum beed its matching DEFAULT_
 * constant by performing an EnumEdit. toString adds the settings as indented lines after the
 * aggregate's own output.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.enums.AverageCalculationType;
import be.altara.biogazelle.qbaseplus.semantics.enums.CalculationPathWay;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.enumeration.EnumEdit;
import org.beedraz.semantics_II.expression.number.integer.long64.EditableLongBeed;
import org.ppwcode.util.smallfries_I.MultiLineToStringUtil;

public final class ExperimentCalculationSettings extends AbstractAggregateBeed {

    /**
     * The edits run one after another on the enum beeds, which field initialization has already
     * created. numberOfPCRReplicates gets no value here.
     */
    public ExperimentCalculationSettings() {
        try {
            EnumEdit<CalculationPathWay> edit = new EnumEdit<>(this.calculationPathWay);
            edit.setGoal(DEFAULT_CALCULATION_PATHWAY);
            edit.perform();
            EnumEdit<AmplificationEfficiencyType> aeEdit = new EnumEdit<>(this.amplificationEfficiencyType);
            aeEdit.setGoal(DEFAULT_AMPLIFICATION_EFFICIENCY_TYPE);
            aeEdit.perform();
            EnumEdit<NormalizationType> normalizationEdit = new EnumEdit<>(this.normalizationType);
            normalizationEdit.setGoal(DEFAULT_NORMALIZATION_TYPE);
            normalizationEdit.perform();
            EnumEdit<AverageCalculationType> averageCalculationEdit =
                    new EnumEdit<>(this.averageCalculationType);
            averageCalculationEdit.setGoal(DEFAULT_AVERAGE_CALCULATION_TYPE);
            averageCalculationEdit.perform();
        }
        catch (EditStateException e) {
            // Both checked exceptions from perform are caught here. When assertions are disabled,
            // a failing edit is ignored, and any edits after it in the try block are skipped.
            assert false : "Should not happen";
        }
        catch (IllegalEditException e) {
            assert false : "Should not happen";
        }
    }

    /**
     * Default calculation pathway
     */
    public static final CalculationPathWay DEFAULT_CALCULATION_PATHWAY = CalculationPathWay.ACD;

    /**
     * Default amplification efficiency type
     */
    public static final AmplificationEfficiencyType DEFAULT_AMPLIFICATION_EFFICIENCY_TYPE =
            AmplificationEfficiencyType.EXPERIMENT_SPECIFIC;

    /**
     * Default Normalization type
     */
    public static final NormalizationType DEFAULT_NORMALIZATION_TYPE =
            NormalizationType.REFERENCE_TARGETS;

    /**
     * Default average calculation type
     */
    public static final AverageCalculationType DEFAULT_AVERAGE_CALCULATION_TYPE =
            AverageCalculationType.ARITHMETHIC_MEAN;

    /**
     * Public final beeds that callers read and edit directly. The constructor argument names this
     * aggregate as each beed's owner.
     */
    public final EditableEnumBeed<CalculationPathWay> calculationPathWay =
            new EditableEnumBeed<>(this);

    public final EditableEnumBeed<AmplificationEfficiencyType> amplificationEfficiencyType =
            new EditableEnumBeed<>(this);

    public final EditableEnumBeed<NormalizationType> normalizationType =
            new EditableEnumBeed<>(this);

    public final EditableEnumBeed<AverageCalculationType> averageCalculationType =
            new EditableEnumBeed<>(this);

    /**
     * Anonymous subclass that narrows which replicate counts the beed will accept as an edit goal.
     */
    public final EditableLongBeed numberOfPCRReplicates = new EditableLongBeed(this) {
        @Override
        public boolean isAcceptable(Long goal) {
            // Rejects null and any count whose int value is zero or negative. For example, 3
            // passes, while 0, -2 and null fail.
            if (goal == null || goal.intValue() <= 0) {
                return false;
            }
            return true;
        }
    };

    @Override
    public void toString(StringBuffer sb, int level) {
        // Writes the superclass output first, then one line per setting at indent level + 1. Each
        // line ends in a newline. A null value from get() is appended as the text "null".
        super.toString(sb, level);
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("amplificationEfficiencyType: ")
                .append(this.amplificationEfficiencyType.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("normalizationType: ")
                .append(this.normalizationType.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("calculationPathWay: ")
                .append(this.calculationPathWay.get()).append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("numberOfPCRReplicates: ")
                .append(this.numberOfPCRReplicates.get()).append("\n");

    }

}
