/*
 * Models an interrun calibrator as a bean beed with a name, a bidirectional link to one Experiment
 * and a bidirectional link to many Samples. The isAcceptable overrides keep these links
 * consistent, so the calibrator and its samples must refer to the same Experiment. For the name,
 * the linked experiment is asked whether the name is unique.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import org.beedraz.semantics_II.bean.AbstractBeanBeed;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.association.set.EditableBidirToOneBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.ppwcode.util.smallfries_I.MultiLineToStringUtil;

/**
 * An interrun calibrator sample
 */
public final class InterrunCalibrator extends AbstractBeanBeed {

    public final EditableBidirToOneBeed<Experiment, InterrunCalibrator> experiment = new EditableBidirToOneBeed<Experiment, InterrunCalibrator>(
        this) {

        @Override
        public boolean isAcceptable(BidirToManyBeed<Experiment, InterrunCalibrator> goal) {
            if (goal == null) {
                return true;
            }
            // The goal's owner is cast to Experiment. Every sample already linked must point to
            // that same Experiment, compared by identity, or the change is refused. With no
            // samples, any experiment is accepted.
            Experiment givenExperiment = (Experiment) goal.getOwner();
            for (Sample sample : samples.get()) {
                if (sample.experiment.getOne() != givenExperiment) {
                    return false;
                }
            }
            return true;
        }

    };

    public final EditableStringBeed name = new EditableStringBeed(this) {
        @Override
        public boolean isAcceptable(String goal) {
            // Needs a non-null name of at most 256 characters with no leading or trailing space; "
            // A" fails, for example. Once an experiment is linked, it is asked whether the name is
            // unique, and this calibrator is passed along.
            return goal != null
                    && goal.length() <= 256
                    && !goal.startsWith(" ")
                    && !goal.endsWith(" ")
                    && (experiment.get() == null || experiment.getOne().uniqueInterrunCalibratorName(
                            goal, InterrunCalibrator.this));
        }

    };

    public final BidirToManyBeed<InterrunCalibrator, Sample> samples = new BidirToManyBeed<InterrunCalibrator, Sample>(
        this) {

        @Override
        public boolean isAcceptable(Sample sample) {
            if (sample == null) {
                return false;
            }
            // With no experiment linked, any non-null sample is accepted. Linking an experiment
            // later requires every such sample to match it.
            if (experiment.getOne() == null) {
                return true;
            }
            if (sample.experiment.getOne() == experiment.getOne()) {
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    public void toString(StringBuffer sb, int level) {
        super.toString(sb, level);
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("name: ").append(this.name.get())
                .append("\n");
        sb.append(MultiLineToStringUtil.indent(level + 1)).append("samples:\n");
        this.samples.toString(sb, level + 2);
    }

}
